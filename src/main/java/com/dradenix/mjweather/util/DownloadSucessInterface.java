/*
 * Callbacks for download success or failure and an unzipped result's path.
 */
package com.dradenix.mjweather.util;

public interface DownloadSucessInterface {
    
    public void onDownloadSuccess();
    
    
    public void onDownloadFailure();
    
    
    public void onUnzipSucess(String path);

}
