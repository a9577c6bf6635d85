/*
 * Writes a successful binary response to a fixed file path and reports to subclass callbacks:
 * onDownloadComplete after the file is written, onDownloadFailed when the request itself fails.
 */
package com.dradenix.mjweather.util.http;

import android.widget.Toast;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.log.MojiLog;

import cz.msebera.android.httpclient.Header;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 下载数据并写入本地文件的BinaryHttpResponseHandler
 * 
 */
public abstract class MojiJsonHttpResponseHandlerForDownload  extends BinaryHttpResponseHandler {
    private final String filePath;

    public MojiJsonHttpResponseHandlerForDownload(String filePath) {
        super();
        this.filePath = filePath;
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        FileOutputStream outputStream;
        try {
            // Overwrites any existing file. An IOException here skips onDownloadComplete and is
            // only printed, so neither callback runs.
            outputStream = new FileOutputStream(filePath);
            outputStream.write(responseBody);
            outputStream.close();
            onDownloadComplete(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        MojiLog.error("MojiJsonHttpResponseHandlerForDownload", "下载完成");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onDownloadFailed();
    }

    protected abstract void onDownloadFailed();
    protected abstract void onDownloadComplete(String filePath);

    /**
     * Not called by the handler itself; subclasses call it to show a short network-error toast.
     */
    public void showNetworkError() {
        Toast.makeText(Gl.Ct(), R.string.network_exception, Toast.LENGTH_SHORT).show();
    }
}
