/*
 * Receives the reply of a face image upload for BigFaceActivity and closes the loading dialog
 * either way. On success the face address is built and passed to BigFaceActivity.updateFace; on
 * failure a toast is shown and the error is logged.
 */
package com.dradenix.mjweather.activity.liveview;

import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.log.MojiLog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.Charset;

/**
 * The upload reply body is the face file name; the full face URL is then saved to the profile.
 */
class UploadFaceResponseHandler extends AsyncHttpResponseHandler {
    final BigFaceActivity activity;

    UploadFaceResponseHandler(BigFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
        // Trimmed so that a trailing newline in the body does not end up in the face address,
        // which is this name appended to a fixed image base.
        String name = new String(data, Charset.forName("UTF-8")).trim();
        activity.dismissLoadDialog();
        BigFaceActivity.updateFace(activity, "http://cdn.weatherapp.example/images/sns_user_face/" + name);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        activity.dismissLoadDialog();
        Toast.makeText(activity, R.string.upload_fail, Toast.LENGTH_SHORT).show();
        MojiLog.errorWithObjectException(activity, "upload face failed", throwable);
    }
}
