/*
 * Authorization listener that links the third-party auth flow to SnsLoginActivity. onComplete
 * stores the returned openid. Once authorization is done, it reports a statistic, saves the
 * share-to-blog flag for this platform as true, calls initSnsUserInfos, and starts the login task
 * with the SnsLoginType.Tencent ordinal.
 */
package com.dradenix.mjweather.activity.account;

import android.app.Activity;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.account.SnsLoginActivity.SnsLoginType;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.blogs.TencentAuthListener;

import org.json.JSONObject;

class TencentLoginListener extends TencentAuthListener {
	final SnsLoginActivity loginActivity;

	TencentLoginListener(SnsLoginActivity activity, Activity authActivity) {
		super(authActivity);
		this.loginActivity = activity;
	}

	@Override
	protected void onAuthorizeDone() {
		super.onAuthorizeDone();
		// Value 1 marks a login started from the circle, and 2 marks any other.
		if (loginActivity.fromCircle) {
			StatUtil.eventBothWithValue(STAT_TAG.forum_qq_login_ok, "1");
		} else {
			StatUtil.eventBothWithValue(STAT_TAG.forum_qq_login_ok, "2");
		}

		Gl.saveIsShareToBlog(ShareMicroBlogUtil.ManualShareType.Tencent
				.ordinal(), true);
		loginActivity.initSnsUserInfos();
		loginActivity.startLoginTask(SnsLoginType.Tencent.ordinal());
	}

	@Override
	public void onComplete(JSONObject obj) {
		super.onComplete(obj);
		Gl.saveTencentOpenID(obj.optString("openid"));

	}
}
