/*
 * Download handler for an image used in manual sharing. On success it closes sdk.dialog, stores
 * the downloaded file path as the share data's blog picture, then opens the share platform. On
 * failure it closes the dialog and shows the manual_share_fail toast.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandlerForDownload;

class ManualShareResponseHandler extends MojiJsonHttpResponseHandlerForDownload {
    final MojiJsSdk sdk;

    ManualShareResponseHandler(final MojiJsSdk data, final String url){
        super(url);
        this.sdk = data;
    }

    @Override
    protected void onDownloadComplete(String response_Picpath) {
        sdk.dialog.dismiss();
        sdk.shareData.setBlog_pic_url(response_Picpath);
        sdk.openSharePlatform();
    }

    @Override
    protected void onDownloadFailed() {
        sdk.dialog.dismiss();
        Toast.makeText(Gl.Ct(), R.string.manual_share_fail,
                Toast.LENGTH_SHORT).show();
    }
}
