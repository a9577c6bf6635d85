/*
 * Handles the JSON reply to an email registration from MailRegisterActivity. On success it shows a
 * toast, returns RESULT_OK to the caller with the submitted name and password, and finishes the
 * activity. When the activity was opened from the topic login, success and failure each also log
 * and record their own statistics event.
 */
package com.dradenix.mjweather.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class MailRegisterResponseHandler extends
		MojiJsonHttpResponseHandler {

	final MailRegisterActivity activity;
	final String name;
	final String psw;
	MailRegisterResponseHandler(MailRegisterActivity activity, Context context, String name, String psw) {
		super(context);
		this.activity = activity;
		this.name = name;
		this.psw = psw;
	}

	@Override
	protected void jsonSuccess(JSONObject results) throws Exception {
		if (activity.fromTopicLogin) {
			// 圈子登录注册成功
			MojiLog.debug(this, "forum_circle_signup_success");
			StatUtil.eventBoth(STAT_TAG.forum_circle_signup_success);
		}

		Toast.makeText(activity, R.string.register_success,
				Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		// The extras carry exactly the name and password given to the constructor, under the keys
		// name and psw.
		intent.putExtra("name", name);
		intent.putExtra("psw", psw);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();

	}

	@Override
	protected void jsonfailure() {
		// The base class's failure handling runs first, before the topic-login failure event is
		// recorded.
		super.jsonfailure();
		if (activity.fromTopicLogin) {
			// 圈子登录注册失败
			MojiLog.debug(this, "forum_circle_signup_failed");
			StatUtil.eventBoth(STAT_TAG.forum_circle_signup_failed);
		}

	}

}
