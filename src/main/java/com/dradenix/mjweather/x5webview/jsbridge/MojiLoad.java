/*
 * Logs a user in for the web bridge through a chain of async steps. login stores the name and
 * password and, only when a network is available, sends a user_type 0 request handled by
 * LoadResponseHandler. handleSnsLogin saves the sns and session ids and requests profile info
 * through PersonalInfoResponseHandler. completeLogin then registers a system account with periodic
 * sync, saves the session, posts refresh events and reports to loadingCallback. Before
 * completeLogin runs, personalInfo and loadingCallback must both be set.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.os.Bundle;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.account.PersonalInfo;
import com.dradenix.mjweather.data.event.ChangeEvent;
import com.dradenix.mjweather.data.event.FeedManagEvent;
import com.dradenix.mjweather.data.liveview.MsgMgr;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.MD5Util;
import com.dradenix.mjweather.util.RegexUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.db.SnsUserInfoSqliteManager;
import com.dradenix.mjweather.util.log.MojiLog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MojiLoad {

	private String logTag = "MojiLoad";

	private String loginPwd;
	private String loginName;

	/**
	 * 本地数据库
	 */
	SnsUserInfoSqliteManager snsUserInfoManager = new SnsUserInfoSqliteManager(
			Gl.Ct());

	PersonalInfo personalInfo;

	LoadingCallback loadingCallback = null;


    /**
     * With no network, nothing is sent, the phone-login flag is left unchanged, and the callback
     * is never reached.
     */
    public void login(String name, String pwd) {
        loginPwd = pwd;
        loginName = name;

        if (Util.isNetworkAvailable(Gl.Ct())) {

            requestLogin(0);

            // The phone flag is set only after the request has been dispatched, based on the
            // format of the login name.
            if (RegexUtil.isPhoneNumber(name)) {
                Gl.setIsLoginByPhone(true);
            } else {
                Gl.setIsLoginByPhone(false);
            }
        }
    }

    private void requestLogin(int user_type) {
        try {
            JSONObject jsonObject = new JSONObject();
            // user_type is sent as a string, and the password is sent as MD5Util.md5Salted's
            // output rather than the raw value.
            jsonObject.put("user_type", user_type + "");
            jsonObject.put("login_name", loginName);
            jsonObject.put("login_pwd", MD5Util.md5Salted(loginPwd));

            UserAsynClient.login(Gl.Ct(), jsonObject,
                    new LoadResponseHandler(this,user_type));
        } catch (Exception e) {
            // Failures while building the request are only logged, so the login silently does not
            // proceed.
            MojiLog.errorWithObjectException(Gl.Ct(), "", e);
        }
    }


	/**
	 * 处理通用登陆信息
	 * 
	 * @param jsonObject
	 */
	void handleSnsLogin(JSONObject jsonObject, final int user_type) {
		final String sns_id = jsonObject.optString("sns_id");
		final String session_id = jsonObject.optString("session_id");
		// The ids are stored joined by a comma, for example "12,abc". If building the profile
		// request JSON fails, the stored value is reset to "".
		String sns_id_combineWith_sessionId = sns_id + "," + session_id;
		Gl.saveSnsIdAndSessionIdForLogin(sns_id_combineWith_sessionId);

		final JSONObject jsonObjectPersonal = new JSONObject();
		try {
			jsonObjectPersonal.put("position", "1");
		} catch (JSONException e) {
			Gl.saveSnsIdAndSessionIdForLogin("");
		}

        LiveViewAsynClient.getProfileInfo(Gl.Ct(), jsonObjectPersonal,
                new PersonalInfoResponseHandler(this,user_type,sns_id,jsonObject));
    }

    /**
     * 完成所有登录流程
     *
     */
    final void completeLogin(JSONObject jsonObject,final int user_type) {
        String accountType = "com.dradenix.phone.tencent.authaccount";
        // The account is named after personalInfo.nick, which must already be set; the result of
        // addAccountExplicitly is not checked.
        Account account = new Account(personalInfo.nick, accountType);
        AccountManager mAccountManager = AccountManager
                .get(Gl.Ct());
        if (mAccountManager != null) {
            mAccountManager.addAccountExplicitly(account, null, null);
        }

        String tencentBlogType = "com.dradenix.phone.tencent.account";
        ContentResolver.setIsSyncable(account, tencentBlogType, 1);
        ContentResolver.setSyncAutomatically(account, tencentBlogType, true);
        // The periodic sync interval is in seconds, so 1800 means a sync every 30 minutes.
        ContentResolver.addPeriodicSync(account, tencentBlogType,
                Bundle.EMPTY, 1800);

        try {
            // Comparing the two strings is the same as user_type == 0; only that user type records
            // the login name as the account.
            if (String.valueOf(user_type).equals(
                    String.valueOf(0))) {
                Gl.setSnsMojiAccount(loginName);
            }

            SnsMgr.getInstance().sharing = true;

            String session_id = jsonObject.optString("session_id");
            Gl.saveSessionID(session_id);

            // 上报推送ClientId
            Gl.sendCliendIdHttp();
            // 通知主界面刷新登录信息
            EventBus.getDefault().post(
                    new ChangeEvent(ChangeEvent.EventMessage.UPDATE_UI));
            // 通知登录状态变化
            EventBus.getDefault().post(
                    new ChangeEvent(ChangeEvent.EventMessage.LOGIN));

            // 登陆成功后获取消息数目
            if (!MsgMgr.getInstance().isHasNewMsg()
                    || MsgMgr.getInstance().getMsgCount().equals("")) {
                MsgMgr.getInstance().excuteGetPersonalMsgCountTask();
            }

            // 登录成功后推送绑定
            Gl.sendCliendIdHttp();
            EventBus.getDefault().post(
                    new FeedManagEvent(2));


            // loadingCallback must have been set through setLoadingSuccess. Any exception in this
            // block is logged and shows a login-failure toast instead.
            loadingCallback.LoadingSuccess(true);

        } catch (Exception e) {
            MojiLog.errorWithException(logTag, "", e);
            Toast.makeText(Gl.Ct(), R.string.account_login_fail,
                    Toast.LENGTH_SHORT).show();
        }
    }

	//异步数据回调
	interface LoadingCallback{
		void LoadingSuccess(Boolean result);
	}

	public void setLoadingSuccess(LoadingCallback loadingCallback){
		this.loadingCallback = loadingCallback;
	}
}
