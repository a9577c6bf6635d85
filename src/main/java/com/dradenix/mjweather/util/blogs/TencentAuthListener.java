/*
 * Handles the result of a QQ sign-in. onComplete stores the token, expiry, open id and sign-in
 * time in persistent storage, where TencentWeiboUtil.isAuthorized checks them. It passes a
 * complete set to the Tencent instance and then requests the user's profile through
 * TencentUserInfoListener. Errors and cancels are ignored.
 */
package com.dradenix.mjweather.util.blogs;

import android.app.Activity;
import android.text.TextUtils;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.log.MojiLog;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class TencentAuthListener implements IUiListener {
	
	static final String logTag = TencentAuthListener.class.getSimpleName();
    Activity activity;
    public Tencent tencent;
    private UserInfo userInfo;

    /**
     * Only instances built with an Activity can handle onComplete, since it uses both activity and
     * tencent; the no-argument constructor leaves them unset.
     */
    public TencentAuthListener(Activity activity) {
        this.activity  = activity;
        tencent = Tencent.a("YOUR_TENCENT_APP_ID", activity.getApplicationContext());
    }
    
    public TencentAuthListener() {
		
	}
    

	@Override
	public void onComplete(Object response) {
		// Any response that is not a JSONObject is dropped.
		if (response != null) {
			if (response instanceof JSONObject) {
				onComplete((JSONObject) response);
			}
		}
	}
	
	public void onComplete(JSONObject jsonObject) {
		MojiLog.debugWithObject(this, "QQ login complete");
		
		// optString yields "" for a missing key. The empty values are still saved below, and
		// isAuthorized then reports false.
		String tencentAccessToken = jsonObject.optString("access_token");
		String expires_inToken = jsonObject.optString("expires_in");
		String tencentOpenId = jsonObject.optString("openid");
		Gl.saveAndroidSDKSharePersistent("ACCESS_TOKEN", tencentAccessToken);
		Gl.saveAndroidSDKSharePersistent("EXPIRES_IN", expires_inToken);
		Gl.saveAndroidSDKSharePersistent("OPEN_ID", tencentOpenId);
		MojiLog.debug("qqq","TENCENT_EXPIRES_IN = " + expires_inToken);
		Gl.saveAndroidSDKSharePersistentLong("TENCENT_AUTHORIZE_TIME",System.currentTimeMillis()); // 记录当前授权的时间  
		
		if (!TextUtils.isEmpty(tencentAccessToken) && !TextUtils.isEmpty(expires_inToken) && !TextUtils.isEmpty(tencentOpenId)) {
			tencent.a(tencentAccessToken, expires_inToken);
			tencent.setOpenId(tencentOpenId);
		}
		
		fetchUserInfo();
	}

	protected void onAuthorizeDone() {
	}

	@Override
	public void onError(UiError error) {
	}

	@Override
	public void onCancel() {
	}
	
	private void fetchUserInfo() {
		userInfo = new UserInfo(activity, tencent.b());
		userInfo.getUserInfo(new TencentUserInfoListener(this));
	}
	
	
}
