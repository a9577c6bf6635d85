/*
 * Download handler for a share image. On success it hands the downloaded file path to
 * sdk.onShareImageReady, without closing the dialog here. On failure it closes sdk.dialog and
 * shows a fixed short toast.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandlerForDownload;

class ShareDownloadResponseHandler extends MojiJsonHttpResponseHandlerForDownload {
    final MojiJsSdk sdk;

    ShareDownloadResponseHandler(final MojiJsSdk data, final String url){
        super(url);
        this.sdk = data;
    }

    @Override
    protected void onDownloadComplete(String response_Picpath) {
        sdk.onShareImageReady(response_Picpath);
    }

    @Override
    protected void onDownloadFailed() {
        sdk.dialog.dismiss();
        Toast.makeText(Gl.Ct(), "分享失败", Toast.LENGTH_SHORT).show();
    }
}
