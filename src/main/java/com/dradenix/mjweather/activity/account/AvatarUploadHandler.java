/*
 * Receives the result of an avatar upload for the third-party login setup screen. On success it
 * passes the resulting image address on to the activity's profile upload. On failure it shows a
 * short toast and logs the error.
 */
package com.dradenix.mjweather.activity.account;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.Charset;

class AvatarUploadHandler extends AsyncHttpResponseHandler {
	final SetThirdPartLoginActivity activity;

	AvatarUploadHandler(SetThirdPartLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		// The body is decoded as UTF-8 and appended as-is to a fixed image base address, with no
		// trimming or parsing.
		String result = new String(response, Charset.forName("UTF-8"));
		activity.uploadProfile(
				"http://cdn.example/images/sns_user_face/" + result);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] errorResponse, Throwable e) {
		Toast.makeText(activity, "上传头像失败", Toast.LENGTH_SHORT).show();
		MojiLog.errorWithException(SetThirdPartLoginActivity.TAG, "failuer", e);
	}
}
