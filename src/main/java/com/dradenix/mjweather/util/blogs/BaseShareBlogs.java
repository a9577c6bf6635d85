/*
 * Abstract base for share helpers whose three hooks do nothing by default: the SSO handler and
 * share-content builders return null and the bundle filler leaves the bundle as it is.
 */
package com.dradenix.mjweather.util.blogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.analytics.social.UMPlatformData;

import java.util.List;

public abstract class BaseShareBlogs {
	/**
	 * Subclasses override only the hooks they use; callers of the default must expect null here.
	 */
	protected SsoHandler createSsoHandler(Activity activity, WeiboAuthListener mAuthListener) {
		return null;
	}
	
	protected String buildShareContent(ShareInfo pref, Context applicationContext, boolean isEnergyWeather, List<UMPlatformData> mUMPlatformDataList) {
		return null;
	}
	
	protected void fillShareBundle(Bundle bundle, Context context, boolean bLogged) {
	}
	
}
