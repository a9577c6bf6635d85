/*
 * Receives the reply to an avatar upload. On success the body, decoded as UTF-8, is a file name
 * that is appended to a fixed image base URL; that URL is shown in faceImage, stored as
 * personalInfo.face and passed to saveInfo. On failure the loading dialog closes and a toast is
 * shown.
 */
package com.dradenix.mjweather.activity.account;

import com.dradenix.mjweather.R;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.Charset;

class PersonalInfoFaceUploadHandler extends AsyncHttpResponseHandler {
    final PersonalInfoActivity activity;

    PersonalInfoFaceUploadHandler(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The body is used as the bare file name with no trimming or check, so an empty body
        // yields the base URL alone.
        String str = new String(responseBody, Charset.forName("UTF-8"));
        this.activity.dismissLoadDialog();
        // The loading dialog is closed before the image load and save start, so saveInfo can open
        // its own progress UI.
        this.activity.loadImage(this.activity.faceImage, "http://cdn.weatherapp.example/images/sns_user_face/" + str, R.drawable.sns_face_default);
        this.activity.personalInfo.face = ("http://cdn.weatherapp.example/images/sns_user_face/" + str);
        this.activity.saveInfo(this.activity.personalInfo.face);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        this.activity.dismissLoadDialog();
        Toast.makeText(this.activity, "上传头像失败", Toast.LENGTH_SHORT).show();
        // The failure cause is logged along with the activity for diagnosis.
        MojiLog.errorWithObjectException(this.activity, "failuer", error);
    }
}
