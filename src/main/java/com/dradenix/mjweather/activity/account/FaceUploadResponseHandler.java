/*
 * Handles the HTTP reply to a profile-picture upload from ModifyPersionalInfoActivity. On success
 * the response body is read as UTF-8 text, appended to a fixed image base URL and passed to
 * submitProfile. On failure the loading dialog is dismissed, a toast is shown and the error is
 * logged.
 */
package com.dradenix.mjweather.activity.account;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.Charset;

class FaceUploadResponseHandler extends AsyncHttpResponseHandler {

	final ModifyPersionalInfoActivity activity;

	FaceUploadResponseHandler(ModifyPersionalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
		// The body is expected to be just the uploaded file's name; the full picture URL is built
		// from it below.
		String url = new String(binaryData, Charset.forName("UTF-8"));
		Log.i("OUTPUT", url);
		activity.submitProfile("https://cdn.weather.example/images/sns_user_face/" + url);
		return;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] binaryData,
			Throwable error) {
		activity.dismissLoadDialog();
		Toast.makeText(activity, "上传头像失败", Toast.LENGTH_SHORT).show();
		MojiLog.errorWithException(ModifyPersionalInfoActivity.logTag, "failuer", error);
		return;
	}
}
