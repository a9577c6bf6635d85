/*
 * Handles the reply to a face image upload for FillInfoActivity. On success, the body is read as
 * an image file name, the full face URL is built from it, and that URL is both saved and kept on
 * personalInfo. On failure, the loading dialog closes, a toast is shown and the error is logged.
 */
package com.dradenix.mjweather.activity.liveview;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.Charset;

class FaceUploadResponseHandler extends AsyncHttpResponseHandler {
    final FillInfoActivity fillInfoActivity;

    FaceUploadResponseHandler(FillInfoActivity fillInfoActivity) {
        this.fillInfoActivity = fillInfoActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
        // Unlike onFailure, this path leaves the loading dialog open.
        String s = new String(data, Charset.forName("UTF-8"));
        fillInfoActivity.saveUserInfo("http://cdn.weatherapp.example/images/sns_user_face/" + s);
        fillInfoActivity.personalInfo.face = "http://cdn.weatherapp.example/images/sns_user_face/" + s;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        fillInfoActivity.dismissLoadDialog();
        Toast.makeText(fillInfoActivity, "上传头像失败", Toast.LENGTH_SHORT).show();
        MojiLog.errorWithObjectException(fillInfoActivity, "failuer", throwable);
    }
}
