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
	final SnsLoginActivity activity3;

	TencentLoginListener(SnsLoginActivity activity, Activity activity2) {
		super(activity2);
		this.activity3 = activity;
	}

	/**
	 * Stat value is 1 when opened from the circle and 2 otherwise. The share flag and user infos
	 * are set before the login task starts.
	 */
	@Override
	protected void onAuthorizeDone() {
		super.onAuthorizeDone();
		if (activity3.fromCircle) {
			StatUtil.eventBothWithValue(STAT_TAG.forum_qq_login_ok, "1");
		} else {
			StatUtil.eventBothWithValue(STAT_TAG.forum_qq_login_ok, "2");
		}

		Gl.saveIsShareToBlog(ShareMicroBlogUtil.ManualShareType.Tencent
				.ordinal(), true);
		activity3.initSnsUserInfos();
		activity3.startLoginTask(SnsLoginType.Tencent.ordinal());
	}

	/**
	 * optString yields an empty string when openid is absent, and that is what gets saved.
	 */
	@Override
	public void onComplete(JSONObject obj) {
		super.onComplete(obj);
		Gl.saveTencentOpenID(obj.optString("openid"));

	}
}
