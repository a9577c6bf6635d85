/*
 * Base activity for the login screens that also serves as the UI for an account authenticator
 * request. Setup is split across the initWindow, initView, initEvent and initData hooks. A login
 * moves from fetchPersonalInfo through SnsLoginInfoHandler to onLoginSuccess, which registers a
 * system sync account, stores session state, posts events and finishes. finish hands the stored
 * result bundle, or a cancel, to any AccountAuthenticatorResponse taken from the launching intent.
 * Subclasses and the handlers in this package read and write the shared protected fields directly.
 */
package com.dradenix.mjweather.activity.account;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity.SnsLoginType;
import com.dradenix.mjweather.activity.credit.CreditTaskHelper;
import com.dradenix.mjweather.activity.liveview.FillInfoActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.account.PersonalInfo;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.ChangeEvent;
import com.dradenix.mjweather.data.event.FeedManagEvent;
import com.dradenix.mjweather.data.forum.CreditTaskType;
import com.dradenix.mjweather.data.liveview.MsgMgr;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.db.SnsUserInfoSqliteManager;
import com.dradenix.mjweather.util.log.MojiLog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

abstract class SnsLoginBaseActivity extends BaseFragmentActivity {

	public static final String NEED_TOAST = "need_toast";
	public static final String TOAST_CONTENT = "coast_content";
	
	
	protected Context appContext;

	protected TextView loginMsgView;

	/**
	 * 扭动
	 */
	private Animation shakeAnimation;

	protected InputMethodManager inputMethodManager;

	/**
	 * Non-null only when the launching intent carried an authenticator response; it is cleared in
	 * finish so the result is delivered once.
	 */
	private AccountAuthenticatorResponse accountAuthenticatorResponse;
	/**
	 * The bundle delivered to the authenticator on finish; when it is null, the request is
	 * reported as canceled.
	 */
	private Bundle resultBundle;

	/**
	 * Read from the launching intent; registerSyncAccount adds an empty auth token only when this
	 * equals the account type string.
	 */
	protected String authTokenType;

	/**
	 * The simple class name of the concrete subclass, used as the log tag.
	 */
	protected String tag;

	/**
	 * 默认是false，如果调起之后当前账号没有得到注册，则给固定注册数量
	 */
	protected boolean showFeedRegister;

	/**
	 * 个人信息数据库
	 */
	protected SnsUserInfoSqliteManager userInfoManager;

	/** 个人信息 */
	protected PersonalInfo personalInfo;
	
	/**
	 * When true, back presses and login results are also reported under the forum circle
	 * statistics.
	 */
	protected boolean fromCircle;
	
	/** 进度对话框 */
	protected ProgressDialog progressDialog;

	@Override
	protected void initWindow() {
		appContext = getApplicationContext();
		tag = this.getClass().getSimpleName();
	}

	@Override
	protected void initView() {
		loginMsgView = (TextView) findViewById(R.id.tv_login_msg);
		// The message area starts invisible and becomes visible only through showLoginMessage.
		loginMsgView.setVisibility(View.INVISIBLE);

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	@Override
	protected void initEvent() {
		// The animation is loaded once and reused; showLoginMessage needs it set before it is
		// used.
		if (null == shakeAnimation) {
			shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		}
		// SnsLoginInfoHandler and onDestroy both rely on this shared instance having been set.
		userInfoManager = SnsUserInfoSqliteManager.getInstance();
	}

	@Override
	protected void initData() {
		accountAuthenticatorResponse = getIntent().getParcelableExtra(
				AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
		// onRequestContinued tells the authenticator that the request is being handled by this
		// activity.
		if (accountAuthenticatorResponse != null) {
			accountAuthenticatorResponse.onRequestContinued();
		}
		authTokenType = this.getIntent().getStringExtra(
				"mojiweather_authtokenType");
	}

	/**
	 * 调用接口，获取个人信息
	 */
	protected void fetchPersonalInfo(final JSONObject response,
			final int loginType, final String mojiAccount) {
		final String snsID = response.optString("sns_id");
		// The sns id and session id are stored as one comma-joined string, e.g. ids 12 and ab give
		// "12,ab"; SnsLoginInfoHandler clears it again on failure and after success.
		Gl
				.saveSnsIdAndSessionIdForLogin(snsID
						+ ","
						+ response.optString("session_id"));
		JSONObject obj = new JSONObject();
		try {
			// Only a JSONException on this put clears the stored pair, and the profile request is
			// still sent afterwards.
			obj.put("position", "1");
		} catch (JSONException jsonException) {
			Gl.saveSnsIdAndSessionIdForLogin("");
			MojiLog.errorWithObjectException(appContext, "", jsonException);
		}
		LiveViewAsynClient.getProfileInfo(this, obj,
				new SnsLoginInfoHandler(this, this, loginType, snsID, response, mojiAccount));
	}

	/**
	 * 登录成功后，获取相关信息并处理相关逻辑
	 */
	protected void onLoginSuccess(final JSONObject loginResponse,
			final int loginType, final String mojiAccount) {
		// When no PersonalInfo was parsed, nothing else runs, finish included.
		if (personalInfo == null) {
			return;
		}
		// This call sits before the try block, so an exception here is not turned into
		// onLoginFailed.
		registerSyncAccount();
		try {
			String loginTypeStr = String.valueOf(loginType);
			// loginType is compared as a string with the Moji ordinal and with "4"; only those two
			// values save mojiAccount.
			if (loginTypeStr.equals(String
					.valueOf(SnsLoginType.Moji.ordinal()))|| loginTypeStr.equals("4")) {
				Gl.setSnsMojiAccount(mojiAccount);
			}
			SnsMgr.getInstance().sharing = true;
			Gl.saveSessionID(loginResponse.optString("session_id"));
			Gl.sendCliendIdHttp();

			EventBus.getDefault().post(new ChangeEvent(ChangeEvent.EventMessage.UPDATE_UI));
			EventBus.getDefault().post(new ChangeEvent(ChangeEvent.EventMessage.LOGIN));

			// The message count is fetched when no new message is flagged or when the cached count
			// is empty.
			if (!MsgMgr.getInstance().isHasNewMsg()
					|| MsgMgr.getInstance().getMsgCount().equals("")) {
				MsgMgr.getInstance().excuteGetPersonalMsgCountTask();
			}
			Gl.sendCliendIdHttp();
			setResult(Activity.RESULT_OK);

			// The fill-info screen opens only when city, birth, sex and sign are all empty, and it
			// is started before this activity finishes.
			if (Util.isEmpty(personalInfo.city) && Util.isEmpty(personalInfo.birth)
					&& Util.isEmpty(personalInfo.sex) && Util.isEmpty(personalInfo.sign)) {
				startFillInfo();
			}

			EventBus.getDefault().post(new FeedManagEvent(2));
			// Credit task and analytics errors are logged inside their own try blocks, so they
			// neither abort the login nor skip finish.
			try {
				CreditTaskHelper.executeTaskQuiet(
						CreditTaskType.REGISTER_LOGIN, null,
						true);
				CreditTaskHelper.handlePendingTask();
			} catch (Exception e) {
				MojiLog.errorObjectThrowable(tag, e);
			}

			try {
				// An index outside SnsLoginType throws here, and the exception is only logged.
				SnsLoginType snsLoginType = SnsLoginType.values()[loginType];
				if (snsLoginType == SnsLoginType.Moji) {
					MobclickAgent.onProfileSignIn(mojiAccount);
				} else {
					MobclickAgent.onProfileSignIn(snsLoginType.name(),
							mojiAccount);
				}
			} catch (Exception e) {
				MojiLog.errorObjectThrowable(tag, e);
			}

			finish();
		} catch (Exception e) {
			// Any other failure in the sequence is logged and leads to onLoginFailed instead of
			// finish.
			MojiLog.errorWithException(tag, "", e);
			onLoginFailed();
		}
	}

	private void startFillInfo() {
		Intent intent = new Intent(this, FillInfoActivity.class);
		intent.putExtra("from", SnsLoginActivity.class.getSimpleName());
		intent.putExtra("personal_info", personalInfo);
		startActivity(intent);
	}

	/**
	 * Adds a system account named after the nickname and turns on automatic sync with a periodic
	 * sync every 1800 seconds (30 minutes). It then stores the account name and type as the
	 * authenticator result that finish returns.
	 */
	private void registerSyncAccount() {
		AccountManager manager;
		Account account = new Account(personalInfo.nick,
				"com.dradenix.phone.tencent.authaccount");
		manager = AccountManager.get(appContext);
		if (manager != null) {
			manager.addAccountExplicitly(account, null, null);
		}
		ContentResolver.setIsSyncable(account, "com.dradenix.phone.tencent.account", 1);
		ContentResolver.setSyncAutomatically(account,
				"com.dradenix.phone.tencent.account", true);
		ContentResolver.addPeriodicSync(account, "com.dradenix.phone.tencent.account",
				Bundle.EMPTY, 1800);

		Intent intent = new Intent();
		intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, personalInfo.nick);
		intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE,
				"com.dradenix.phone.tencent.authaccount");
		if (authTokenType != null
				&& authTokenType
						.equals("com.dradenix.phone.tencent.authaccount")) {
			intent.putExtra(AccountManager.KEY_AUTHTOKEN, "");
		}
		setAccountAuthenticatorResult(intent.getExtras());
		setResult(RESULT_OK, intent);
	}

	/**
	 * Maps loginType to the value logged for the landing button: Moji gives 1, Tencent 3, WeiXin 4
	 * and Sina 5, a raw 4 not matched earlier gives 2, and any other type logs nothing.
	 * SnsLoginResponseHandler passes landingResult 1 on success and 2 on failure.
	 */
	protected void reportLandingClick(int loginType, int landingResult) {
		if (loginType == SnsLoginType.Moji.ordinal()) {
			EventManager.getInstance().logEventWithDuration(
					EVENT_TAG.ME_LANDING_BUTTON_CLICK, "1", landingResult);
		} else if (loginType == SnsLoginType.Tencent.ordinal()) {
			EventManager.getInstance().logEventWithDuration(
					EVENT_TAG.ME_LANDING_BUTTON_CLICK, "3", landingResult);
		} else if (loginType == SnsLoginType.WeiXin.ordinal()) {
			EventManager.getInstance().logEventWithDuration(
					EVENT_TAG.ME_LANDING_BUTTON_CLICK, "4", landingResult);
		} else if (loginType == SnsLoginType.Sina.ordinal()) {
			EventManager.getInstance().logEventWithDuration(
					EVENT_TAG.ME_LANDING_BUTTON_CLICK, "5", landingResult);
		} else if (loginType == 4) {
			EventManager.getInstance().logEventWithDuration(
					EVENT_TAG.ME_LANDING_BUTTON_CLICK, "2", landingResult);
		}
	}

	/**
	 * Set the result that is to be sent as the result of the request that
	 * caused this Activity to be launched. If result is null or this method is
	 * never called then the request will be canceled.
	 * 
	 * @param result
	 *            this is returned as the result of the AbstractAccountAuthenticator
	 *            request
	 */
	public final void setAccountAuthenticatorResult(Bundle result) {
		resultBundle = result;
	}

	/**
	 * Reports the authenticator result before closing; clearing the response makes any later
	 * finish call skip the report.
	 */
	@Override
	public void finish() {
		if (accountAuthenticatorResponse != null) {
			if (resultBundle != null) {
				accountAuthenticatorResponse.onResult(resultBundle);
			} else {
				accountAuthenticatorResponse.onError(
						AccountManager.ERROR_CODE_CANCELED, "canceled");
			}
			accountAuthenticatorResponse = null;
		}
		dismissLoginProgress();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This relies on initEvent having set userInfoManager.
		userInfoManager.checkOpen();
	}

	@Override
	protected void onBackBtnClick() {
		if (fromCircle) {
			StatUtil.eventBoth(STAT_TAG.forum_circle_back_login);
		}
		super.onBackBtnClick();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press first runs onBackBtnClick for its statistics and then the default key
		// handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackBtnClick();
			return super.onKeyDown(keyCode, event);
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 显示错误/提示的信息
	 * 
	 * @param resId
	 */
	protected void showLoginMessage(int resId) {
		// Requires initView and initEvent to have run, because it uses loginMsgView and
		// shakeAnimation.
		loginMsgView.setVisibility(View.VISIBLE);
		loginMsgView.setText(resId);
		loginMsgView.startAnimation(shakeAnimation);
	}

	protected void showLoginProgress() {
		// A single dialog is created lazily and reused, and its settings are reapplied on each
		// show.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(ResUtil.getString(R.string.str_logining));
		progressDialog.show();
	}

	protected void onLoginFailed() {
        ToastUtil.showToastResShort(appContext, R.string.account_login_fail);
		dismissLoginProgress();
	}

	/**
	 * Does nothing when the dialog was never created, so finish can call it unconditionally.
	 */
	protected void dismissLoginProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
