/*
 * Drives a login screen that signs a user in with an email or phone account and password, or
 * through Sina Weibo, Tencent QQ or WeChat authorization, and then submits one login request to
 * the server. Each successful route ends in startLoginTask. Its LoginTask fills the matching slot
 * of snsUserInfos, fetching Weibo profile data when needed, then logs stats and calls submitLogin,
 * which builds the JSON body in buildLoginParams and passes the reply to SnsLoginResponseHandler.
 * WeChat results arrive as an EventBus event and go through GetTokenTask first, Tencent results
 * come back through onActivityResult, and Weibo results come through SinaAuthListener. The
 * snsUserInfos and shareInfos arrays are built from the share database by initSnsUserInfos and
 * initShareViews, and every route reads them.
 */
package com.dradenix.mjweather.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.Blog;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.JsSdkEvent;
import com.dradenix.mjweather.data.event.WXLoginResultEvent;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.MD5Util;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.RegexUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.blogs.ShareInfo;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.blogs.ShareWXUtil;
import com.dradenix.mjweather.util.blogs.SinaBlog;
import com.dradenix.mjweather.util.blogs.TencentAuthListener;
import com.dradenix.mjweather.util.blogs.TencentQQ;
import com.dradenix.mjweather.util.blogs.TencentWeiboUtil;
import com.dradenix.mjweather.util.blogs.WeiboAuthAsyncListener;
import com.dradenix.mjweather.util.db.ShareOAuthShareSqliteManager;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.image.BitmapDiskCache;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.liveview.RoundImageView;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself on EventBus in initEvent and unregisters in onDestroy, so onEventMainThread
 * receives WeChat results between those two points.
 */
public class SnsLoginActivity extends SnsLoginBaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
	private final String tag2 = SnsLoginActivity.class.getSimpleName();
	/**
	 * Ordinals double as array indexes and as the user_type sent for non-WeChat logins; end is a
	 * sentinel that sizes snsUserInfos at four slots and is not itself a login route.
	 */
	public enum SnsLoginType {
		Moji, Sina, Tencent, WeiXin, end
	};

	/**
	 * Request code whose OK result triggers onLoginSuccess with the stored loginJson and
	 * loginIndex.
	 */
	public static final int SNS_LOGIN = 1;
	/**
	 * Shared by the register screen and the phone quick-login screen; an OK result with name and
	 * psw extras logs in with them, and an OK result without data closes this screen.
	 */
	public static final int REQUEST_REGISTER = 3;
	/**
	 * Request code handled in onActivityResult by reading the stored Tencent token and starting a
	 * Tencent login.
	 */
	public static final int TENCENT_AUTH_PASSED = 689;
	/**
	 * Matches the first three ManualShareType values, which initShareViews walks by ordinal to
	 * fill shareInfos.
	 */
	private final int shareChannelCount = 3;
	private JSONObject loginJson;
	private ShareOAuthShareSqliteManager shareDbManager;
	/**
	 * Indexed by SnsLoginType ordinal: 0 Moji, 1 Sina, 2 Tencent, 3 WeiXin; initSnsUserInfos
	 * replaces every slot, so references taken before a call go stale.
	 */
	private final SnsUserInfo[] snsUserInfos = new SnsUserInfo[SnsLoginType.end.ordinal()];
	/**
	 * Indexed by ManualShareType ordinal; registerSyncAccount reads the Sina entry to decide
	 * whether Weibo authorization can be skipped.
	 */
	private final ShareInfo[] shareInfos = new ShareInfo[shareChannelCount];
	private int loginIndex = 0;
	private Context appContext2;
	EditText loginNameEdit;
	private EditText loginPwdEdit;
	private RoundImageView faceImage;
	private Button loginButton;
	private TextView retrievePsdText;
	private ImageView sinaIcon;
	private ImageView qqIcon;
	private ImageView weixinIcon;
	private Button phoneLoginButton;
	Dialog loginDialog;
	private LinearLayout firstLoginLayout;
	private SinaBlog sinaBlog;
	private SsoHandler ssoHandler;
	private ShareOAuthShareSqliteManager shareInfoManager;
	private TencentAuthListener tencentAuthListener;
	/**
	 * Weibo user id resolved in initSnsUserInfos; while it is empty, fillUserInfo may look the
	 * Weibo profile up by screen name instead of by id.
	 */
	private String sinaAccount;

	/**
	 * Fired after WeChat authorization; the event carries the code that GetTokenTask exchanges for
	 * a token and profile before the login starts.
	 */
	public void onEventMainThread(WXLoginResultEvent event) {
		if (event != null) {
			GetTokenTask getTokenTask = new GetTokenTask();

			getTokenTask.execute(new String[] { event.getResultCode() });
		}
	}

	@Override
	protected void initWindow() {
		super.initWindow();
		setContentView(R.layout.layout_sns_login);
		appContext2 = this;
	}

	@Override
	protected void initView() {
		super.initView();
		loginNameEdit = (EditText) findViewById(R.id.edit_login_name);
		loginPwdEdit = (EditText) findViewById(R.id.edit_login_pw);
		faceImage = (RoundImageView) findViewById(R.id.rvi_header);
		loginButton = (Button) findViewById(R.id.bt_sns_login);
		retrievePsdText = (TextView) findViewById(R.id.retrievePsdBtn);
		sinaIcon = (ImageView) findViewById(R.id.iv_login_sina);
		qqIcon = (ImageView) findViewById(R.id.iv_login_qq);
		weixinIcon = (ImageView) findViewById(R.id.iv_login_weixin);
		phoneLoginButton = (Button) findViewById(R.id.bt_go_to_phone_login);
		phoneLoginButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		phoneLoginButton.getPaint().setAntiAlias(true);
		firstLoginLayout = (LinearLayout) findViewById(R.id.first_login_layout);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		loginNameEdit.setOnFocusChangeListener(this);
		loginPwdEdit.setOnFocusChangeListener(this);
		loginNameEdit.setOnClickListener(this);
		loginPwdEdit.setOnClickListener(this);
		phoneLoginButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		retrievePsdText.setOnClickListener(this);
		sinaIcon.setOnClickListener(this);
		qqIcon.setOnClickListener(this);
		weixinIcon.setOnClickListener(this);
		// sinaBlog and shareDbManager must exist before initSnsUserInfos, which queries the share
		// database and may ask sinaBlog for a Weibo id; it also writes into loginNameEdit, so the
		// views must already be bound.
		sinaBlog = new SinaBlog();
		shareDbManager = new ShareOAuthShareSqliteManager(this);
		initSnsUserInfos();
		initShareViews();
		// This registration pairs with the unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initData() {
		super.initData();
		// handleIntentExtras sets fromCircle and showFeedRegister, which the click and result
		// handlers read later for stats.
		loadFaceImage();
		handleIntentExtras();
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleBar.setBackgroundResource(R.drawable.clear);
		// Clicks on this button reach onClick, whose btn_custom_button case opens the register
		// screen.
		Button register = (Button) LayoutInflater.from(this).inflate(R.layout.button_custom_view, mTitleBar, false);
		register.setText(R.string.register);
		register.setOnClickListener(this);
		setCustomView(register);
	}

	/**
	 * Validates the typed account and password, stores them in the Moji slot and starts a login;
	 * the password stays as typed here and goes through MD5Util.md5Salted only in
	 * buildLoginParams.
	 */
	private void startFillInfo() {
		final String password = loginPwdEdit.getText().toString();
		// Only the account is trimmed; the password keeps any spaces the user typed.
		String account = Util.trimText(loginNameEdit.getText().toString());
		if (!checkLoginInput(account, password)) {
			return;
		}
		loginMsgView.setVisibility(View.INVISIBLE);
		snsUserInfos[SnsLoginType.Moji.ordinal()].setSnsUserAccount(account);
		snsUserInfos[SnsLoginType.Moji.ordinal()].setSnsUserPw(password);
		MojiLog.debug(tag2, "uerInfo.getSnsUserPw() set");
		snsUserInfos[SnsLoginType.Moji.ordinal()].setLoginType(String.valueOf(SnsLoginType.Moji.ordinal()));
		startLoginTask(SnsLoginType.Moji.ordinal());
		// The phone flag is set after startLoginTask returns, from the same trimmed account; an
		// email account clears it.
		if (RegexUtil.isPhoneNumber(account)) {
			Gl.setIsLoginByPhone(true);
		} else {
			Gl.setIsLoginByPhone(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (!Util.canClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.edit_login_name:
			loginNameEdit.setCursorVisible(true);
			break;
		case R.id.retrievePsdBtn:
			if (fromCircle) {
				StatUtil.eventBoth(STAT_TAG.forum_circle_btn_password_remember);
			}
			EventManager.getInstance().logEventWithParams(EVENT_TAG.ME_LANDING_CLICK, "1");
			showRetrievePsdDialog();
			break;
		case R.id.bt_sns_login:
			startFillInfo();
			// The keyboard is hidden even when validation fails and no login starts.
			inputMethodManager.hideSoftInputFromWindow(loginPwdEdit.getApplicationWindowToken(), 0);
			break;
		// 跳转到手机快速登录
		case R.id.bt_go_to_phone_login:
			EventManager.getInstance().logEventWithParams(EVENT_TAG.ME_LANDING_CLICK, "2");
			Intent intent = new Intent(this, PhoneQuickLoginActivity.class);
			if (fromCircle) {
				MojiLog.debug(tag2, "from_topic_regist");
				StatUtil.eventBoth(STAT_TAG.forum_circle_signup);
				intent.putExtra("from_topic_login", true);
			}
			intent.putExtra("need_toast", false);
			// Uses REQUEST_REGISTER as well, so the quick-login result goes through the same
			// handling in onActivityResult as a registration.
			startActivityForResult(intent, REQUEST_REGISTER);
			break;
		// 注册，结果由 REQUEST_REGISTER 带回
		case R.id.btn_custom_button:
			startActivityForResult(new Intent(this, PhoneRegisterFirstActivity.class), REQUEST_REGISTER);
			break;
		// weixin
		case R.id.iv_login_weixin:
			// Stat value "1" marks the circle flow and "2" the normal flow; the Weibo and QQ
			// branches below use the same convention.
			if (fromCircle) {
				StatUtil.eventBothWithValue(STAT_TAG.forum_wechat_login, "1");
			} else {
				StatUtil.eventBothWithValue(STAT_TAG.forum_wechat_login, "2");
			}
			loginWithWeixin();
			break;
		// sina
		case R.id.iv_login_sina:
			if (fromCircle) {
				StatUtil.eventBoth(STAT_TAG.forum_circle_weibo_login);
				StatUtil.eventBothWithValue(STAT_TAG.forum_weibo_login, "1");
			} else {
				StatUtil.eventBothWithValue(STAT_TAG.forum_weibo_login, "2");
			}
			registerSyncAccount();
			break;
		// qq
		case R.id.iv_login_qq:
			if (fromCircle) {
				StatUtil.eventBoth(STAT_TAG.forum_circle_qq_login);
				// 圈子qq登录
				StatUtil.eventBothWithValue(STAT_TAG.forum_qq_login, "1");
			} else {
				StatUtil.eventBothWithValue(STAT_TAG.forum_qq_login, "2");
			}
			loginWithTencent();
			break;
		default:
			break;
		}
	}

	/**
	 * Starts a Weibo login: with a Sina binding already in shareInfos the stored uid is saved and
	 * the login starts at once, otherwise SSO authorization runs and SinaAuthListener starts the
	 * login when it completes.
	 */
	private void registerSyncAccount() {
		if (Util.isConnectInternet(Gl.Ct())) {
			final int sinaIndex = ShareMicroBlogUtil.ManualShareType.Sina.ordinal();
			if (shareInfos[sinaIndex].isTypeExist()) {
				final String uid = Gl.getAndroidSDKSharePersistent("uid");
				Gl.saveSinaUid(uid);
				startLoginTask(SnsLoginType.Sina.ordinal());
			} else {
				// ssoHandler is kept in a field because onActivityResult must forward the SSO
				// result to authorizeCallBack.
				ssoHandler = sinaBlog.createSsoHandler(this, new SinaAuthListener());
			}
		} else {
			ToastUtil.showToastResShort(appContext, R.string.network_exception);
		}

	}

	/**
	 * When already authorized, the stored OPEN_ID is saved and the login starts; otherwise auth
	 * opens QQ login, whose result returns through handleTencentAuthResult.
	 */
	private void loginWithTencent() {
		if (Util.isConnectInternet(Gl.Ct())) {
			if (TencentWeiboUtil.isAuthorized()) {
				Gl.saveTencentOpenID(Gl.getAndroidSDKSharePersistent("OPEN_ID"));
				startLoginTask(SnsLoginType.Tencent.ordinal());
			} else {
				auth(this);
			}
		} else {
			ToastUtil.showToastResShort(appContext, R.string.network_exception);
		}
	}

	/**
	 * Sends a WeChat authorization request; the reply does not come back here but as a
	 * WXLoginResultEvent handled by onEventMainThread. The state string differs for the circle
	 * flow.
	 */
	private void loginWithWeixin() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		if (fromCircle) {
			req.state = "wechat_topic_login_test";
		} else {
			req.state = "wechat_moji_login_test";
		}
		// A false return means the request was not sent, so the no_has_weixin toast shows and no
		// login starts.
		if (!ShareWXUtil.getWXApi(this).a(req)) {
			ToastUtil.showToastResShort(appContext, R.string.no_has_weixin);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		handleTencentAuthResult(requestCode, resultCode, data);
		MojiLog.verbose(tag2, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		dismissLoginProgress();
		// Stays null until registerSyncAccount has started a Weibo SSO.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		switch (requestCode) {
		case SNS_LOGIN:
			if (resultCode == Activity.RESULT_OK) {
				showLoginProgress();
				// The user id comes from the account field rather than from the login reply.
				String userID = loginNameEdit.getText().toString().trim();
				onLoginSuccess(loginJson, loginIndex, userID);

			}
			break;
		case REQUEST_REGISTER:
			// An OK result with data fills both fields and re-enters startFillInfo, so the
			// returned credentials pass the same validation as typed ones.
			if (resultCode == Activity.RESULT_OK && data != null) {
				loginNameEdit.setText(data.getStringExtra("name"));
				loginPwdEdit.setText(data.getStringExtra("psw"));
				startFillInfo();
				if (showFeedRegister) {
					EventManager.getInstance().logEvent(EVENT_TAG.FEED_REGISTER_COUNT);
				}
			}
			if (resultCode == Activity.RESULT_OK && data == null) {
				finish();
			}
			break;
		case TENCENT_AUTH_PASSED:
			String token = Gl.getAndroidSDKSharePersistent("ACCESS_TOKEN");
			String username = Gl.getAndroidSDKSharePersistent("OPEN_ID");
			// Without a stored token the case returns early, skipping the binding and the login;
			// super and the dismiss above have already run.
			if (Util.isNull(token)) {
				return;
			}
			Gl.saveTencentOpenID(username);
			TencentWeiboUtil.saveOauthInfo(appContext2);
			// Marks Tencent as a share target and rebuilds snsUserInfos from the database before
			// logging in, so the Tencent slot picks up the newly saved binding.
			int tencentIndex = ShareMicroBlogUtil.ManualShareType.Tencent.ordinal();
			Gl.saveIsShareToBlog(tencentIndex, true);
			initSnsUserInfos();
			startLoginTask(SnsLoginType.Tencent.ordinal());
			break;
		default:
			break;
		}
	}

	/**
	 * Forwards only the QQ login result (request code 11101 with RESULT_OK) to the Tencent SDK,
	 * and only after auth has created a listener.
	 */
	private void handleTencentAuthResult(int requestCode, int resultCode, Intent data) {
		// 11101: QQ login request code
		if (requestCode == 11101 && resultCode == Activity.RESULT_OK) {
			if (tencentAuthListener != null)
				Tencent.handleResultData(data, tencentAuthListener);
		}
	}

	/**
	 * Keeps the listener in a field because handleTencentAuthResult needs it when the result
	 * returns through onActivityResult.
	 */
	public void auth(Activity act) {
		tencentAuthListener = new TencentLoginListener(this, act);
		TencentQQ.getInstance(act.getApplicationContext()).login(act, tencentAuthListener);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String account = Util.trimText(loginNameEdit.getText().toString());
		if (v.equals(loginNameEdit)) {
			if (!hasFocus) {
				if (Util.isNull(account)) {
					showLoginMessage(R.string.account_null);
				} else if (RegexUtil.isEmail(account) || RegexUtil.isPhoneNumber(account)) {
					loginMsgView.setVisibility(View.INVISIBLE);

				} else {
					showLoginMessage(R.string.account_not_norm);
				}
			} else if (fromCircle) {
				MojiLog.debug(tag2, "forum_circle_txt_admin_login");
				StatUtil.eventBoth(STAT_TAG.forum_circle_txt_admin_login);
			}
		} else if (v.equals(loginPwdEdit)) {
			if (hasFocus && fromCircle) {
				MojiLog.debug(tag2, "forum_circle_txt_password_login");
				StatUtil.eventBoth(STAT_TAG.forum_circle_txt_password_login);
			}
		}
	}

	/**
	 * Every login route converges here, and each call runs its own LoginTask.
	 */
	final void startLoginTask(int loginType) {
		final LoginTask task = new LoginTask();
		task.execute(new Integer[] { Integer.valueOf(loginType) });
	}

	/**
	 * Exceptions from building the parameters or sending the request are logged and swallowed,
	 * with no message to the user.
	 */
	private void submitLogin(int loginType) {
		try {
			final JSONObject params = buildLoginParams(loginType);
			final SnsLoginResponseHandler handler = new SnsLoginResponseHandler(this, this, loginType);
			UserAsynClient.login(this, params, handler);
		} catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}

	}

	/**
	 * Builds the request body from the snsUserInfos slot of the given type. For example, a Tencent
	 * login puts user_type "2", the stored ACCESS_TOKEN, sex only when it is "1" or "2", and birth
	 * and sign when present. Every type then adds nick and face. WeChat sends user_type "6"
	 * instead of its ordinal 3.
	 */
	private JSONObject buildLoginParams(int loginType) throws JSONException {
		SnsUserInfo info = snsUserInfos[loginType];
		final JSONObject params = new JSONObject();
		params.put("login_name", info.getSnsUserAccount());
		// login_pwd is added for every type, not only for account logins.
		params.put("login_pwd", MD5Util.md5Salted(info.getSnsUserPw()));
		if (loginType == SnsLoginType.WeiXin.ordinal()) {
			String accessToken = Gl.getAndroidSDKSharePersistent("wx_access_token");
			params.put("access_token", accessToken);
			params.put("user_type", "6");
			if (Util.isNotNull(info.sex) && (info.sex.equals("1") || info.sex.equals("2"))) {
				params.put("sex", info.sex);
			}
		} else {
			params.put("user_type", "" + loginType);
		}

		if (loginType == SnsLoginType.Tencent.ordinal()) {
			String t_access_ = Gl.getAndroidSDKSharePersistent("ACCESS_TOKEN");
			params.put("access_token", t_access_);
			// 性别
			if (Util.isNotNull(info.sex) && (info.sex.equals("1") || info.sex.equals("2"))) {
				params.put("sex", info.sex);
			}
			// 生日
			if (Util.isNotNull(info.birth)) {
				params.put("birth", info.birth);
			}
			// 个人简介
			if (Util.isNotNull(info.sign)) {
				// Drops one trailing character at a time until MojiTextUtil.isOverLength with
				// limit 42 no longer holds; the trimmed sign is also written back into the slot.
				while (MojiTextUtil.isOverLength(info.sign, 42)) {
					info.sign = info.sign.substring(0, info.sign.length() - 1);
				}
				params.put("sign", info.sign);
			}
		}
		if (loginType == SnsLoginType.Sina.ordinal()) {
			// Weibo reads its token under the lower-case key access_token, Tencent under
			// ACCESS_TOKEN and WeChat under wx_access_token.
			String s_access_ = Gl.getAndroidSDKSharePersistent("access_token");
			params.put("access_token", s_access_);
			// 性别
			if (Util.isNotNull(info.sex) && (info.sex.equals("1") || info.sex.equals("2"))) {
				params.put("sex", info.sex);
			}
			// 个人简介
			if (Util.isNotNull(info.sign)) {
				while (MojiTextUtil.isOverLength(info.sign, 42)) {
					info.sign = info.sign.substring(0, info.sign.length() - 1);
				}
				params.put("sign", info.sign);
			}

		}

		// With org.json, a null nickName or faceImageUrl leaves that key out of the body.
		params.put("nick", info.nickName);
		params.put("face", info.faceImageUrl);
		return params;
	}

	/**
	 * Calls fillUserInfo from doInBackground, then in onPostExecute logs the per-channel success
	 * stat and calls submitLogin. loginType is stored by the first step and read by the second.
	 */
	private class LoginTask extends MojiAsyncTask {

		private int loginType;

		@Override
		protected Object doInBackground(Object[] params) {
			return prepareUserInfo((Integer[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleUserInfoPrepared((Void) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Progress is not shown when the activity is already finishing.
			if (!SnsLoginActivity.this.isFinishing()) {
				showLoginProgress();
			}
		}

		protected Void prepareUserInfo(Integer... loginTypes) {
			loginType = loginTypes[0];
			// Maps the ordinal back to the enum, so loginType must be 0 to 3.
			SnsLoginType type = SnsLoginType.values()[loginType];
			fillUserInfo(type);
			return null;
		}

		protected void handleUserInfoPrepared(Void result) {
			// super.onPostExecute is called here because the onPostExecute override above
			// delegates without calling it.
			super.onPostExecute(result);
			Log.i(tag2, " loginType =" + loginType);
			if (loginType == SnsLoginType.Sina.ordinal()) {
				if (fromCircle) {
					StatUtil.eventBothWithValue(STAT_TAG.forum_weibo_login_success, "1");
				} else {
					StatUtil.eventBothWithValue(STAT_TAG.forum_weibo_login_success, "2");
				}
			} else if (loginType == SnsLoginType.Tencent.ordinal()) {
				if (fromCircle) {
					StatUtil.eventBothWithValue(STAT_TAG.forum_qq_login_success, "1");
				} else {
					StatUtil.eventBothWithValue(STAT_TAG.forum_qq_login_success, "2");
				}
			} else if (loginType == SnsLoginType.WeiXin.ordinal()) {
				if (fromCircle) {
					StatUtil.eventBothWithValue(STAT_TAG.forum_wechat_login_success, "1");
				} else {
					StatUtil.eventBothWithValue(STAT_TAG.forum_wechat_login_success, "2");
				}
			}
			// Stats are logged for the three third-party types only; a Moji login goes straight to
			// submitLogin.
			submitLogin(loginType);
		}
	}

	/**
	 * Only the Weibo case fetches data; Moji and WeiXin just record their ordinal as loginType,
	 * since WeChat profile fields were already set by GetTokenTask.
	 */
	private void fillUserInfo(SnsLoginType type) {
		switch (type) {
		case Moji:
			snsUserInfos[SnsLoginType.Moji.ordinal()].loginType = String.valueOf(SnsLoginType.Moji.ordinal());
			break;
		case WeiXin: {
			snsUserInfos[SnsLoginType.WeiXin.ordinal()].loginType = String.valueOf(SnsLoginType.WeiXin.ordinal());
			break;
		}
		case Sina: {
			try {
				String account = snsUserInfos[SnsLoginType.Sina.ordinal()].account;
				String nick = snsUserInfos[SnsLoginType.Sina.ordinal()].nickName;
				// Token and expiry are looked up per Weibo nickname, so the key is the
				// CHANNEL_SINA name followed by the nickname.
				String key = ShareMicroBlogUtil.ChannelType.CHANNEL_SINA.toString() + nick;
				String result = "";
				String faceImgUrl = "";
				// With no resolved sinaAccount and an account that is null or equal to the
				// nickname, the screen name is the only identifier; otherwise account is used as
				// the Weibo uid.
				if (Util.isNull(sinaAccount) && (account == null || account.equals(nick))) {
					result = sinaBlog
							.getUserInfoByScreenName(Gl.getBlogOauthToken(key), Gl.getBlogExpiresIn(key),
									nick);
					faceImgUrl = ShareMicroBlogUtil.getJsonString(result, "profile_image_url");

				} else {
					result = sinaBlog
							.getUserInfoByUid(Gl.getBlogOauthToken(key), Gl.getBlogExpiresIn(key),
									account);
					faceImgUrl = ShareMicroBlogUtil.getJsonString(result, "profile_image_url");
				}
				snsUserInfos[SnsLoginType.Sina.ordinal()].sign = ShareMicroBlogUtil.getJsonString(result,
						"description");
				// Weibo gender m becomes sex "1" and f becomes "2"; any other value leaves sex
				// unchanged.
				String tempSex = ShareMicroBlogUtil.getJsonString(result, "gender");
				if (Util.isNotNull(tempSex)) {
					if (tempSex.equals("m")) {
						snsUserInfos[SnsLoginType.Sina.ordinal()].sex = "1";
					} else if (tempSex.equals("f")) {
						snsUserInfos[SnsLoginType.Sina.ordinal()].sex = "2";
					}
				}
				MojiLog.debug(tag2, "sina faceImgUrl : " + faceImgUrl);
				snsUserInfos[SnsLoginType.Sina.ordinal()].setSnsUserFaceImgUrl(faceImgUrl);
				snsUserInfos[SnsLoginType.Sina.ordinal()].loginType = String.valueOf(SnsLoginType.Sina.ordinal());
			} catch (Exception e) {
				MojiLog.errorWithObjectException(this, "", e);
			}
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Creates one ShareInfo per share channel, then loadShareBlogs overlays each stored blog
	 * binding onto the matching entry.
	 */
	public void initShareViews() {
		shareInfoManager = new ShareOAuthShareSqliteManager(this);
		for (int i = 0; i < shareChannelCount; ++i) {
			ShareMicroBlogUtil.ManualShareType type = ShareMicroBlogUtil.ManualShareType.values()[i];
			ShareInfo shareInfo = new ShareInfo(type);
			shareInfos[i] = shareInfo;
		}
		loadShareBlogs();
	}

	private void loadShareBlogs() {
		List<Blog> list = shareInfoManager.getAllBlogs();
		if (list.size() != 0) {
			for (Blog blog : list) {
				ShareMicroBlogUtil.fillShareInfoArray(blog, shareInfos);
			}
		}
	}

	/**
	 * Rebuilds every snsUserInfos slot. Slots 1 to 3 are filled from the share database using
	 * ChannelType at index i - 1, so ChannelType must list Sina, Tencent and WeiXin in the same
	 * order as SnsLoginType after Moji. Slot 0 is reset to an empty SnsUserInfo, dropping earlier
	 * credentials, and the saved Moji account is put back into the name field.
	 */
	final void initSnsUserInfos() {

		for (int i = SnsLoginType.Sina.ordinal(); i < SnsLoginType.end.ordinal(); ++i) {
			SnsUserInfo info = new SnsUserInfo();

			snsUserInfos[i] = info;

			String channelStr = ShareMicroBlogUtil.ChannelType.values()[i - 1].toString();
			Blog shareInfo = shareDbManager.getBlogByType(channelStr);
			String name = shareDbManager.getNickNameByType(ShareMicroBlogUtil.ChannelType.values()[i - 1].toString());
			// Unbound channels keep a blank SnsUserInfo.
			if (shareInfo.shareTypeExist) {
				snsUserInfos[i].setTypeExist(true);
				MojiLog.debug(tag2, "initSnsUserInfos tencent name: " + name);
				snsUserInfos[i].setSnsUserNickName(name);
				String key = ShareMicroBlogUtil.ChannelType.CHANNEL_SINA.toString() + snsUserInfos[i].nickName;
				// A stored blogId becomes the account directly. Otherwise a Weibo binding looks up
				// its id through sinaBlog and writes it back with updateBlogId. Any other binding,
				// or a failed lookup, falls back to the nickname as the account.
				if (!Util.isNull(shareInfo.blogId)) {
					snsUserInfos[i].setSnsUserAccount(shareInfo.blogId);
				} else {
					if (shareInfo.shareAccountType.equals(ShareMicroBlogUtil.ChannelType.CHANNEL_SINA.toString())) {
						// This also sets the sinaAccount field that fillUserInfo consults.
						sinaAccount = sinaBlog.getUserField(name, Gl.getBlogOauthToken(key),
								Gl.getBlogExpiresIn(key), "id");
					} else {
						sinaAccount = shareInfo.blogId;
					}
					if (!Util.isNull(sinaAccount)) {
						shareDbManager.updateBlogId(name, ShareMicroBlogUtil.ChannelType.CHANNEL_SINA.toString(), sinaAccount);
						snsUserInfos[i].setSnsUserAccount(sinaAccount);
					} else {
						snsUserInfos[i].setSnsUserAccount(name);
					}
				}
			}
		}
		SnsUserInfo info = new SnsUserInfo();
		snsUserInfos[SnsLoginType.Moji.ordinal()] = info;
		String account = Gl.getSnsMojiAccount();
		if (account != null && !account.equals("")) {
			loginNameEdit.setText(account);
			// Places the cursor after the prefilled account.
			loginNameEdit.setSelection(account.length());
		}
	}

	/**
	 * With a saved face URL, the avatar replaces the first-login layout. The image is read from
	 * the disk cache file named by md5Key of the URL and, if that gives no bitmap, loaded from the
	 * URL with a default placeholder. Without a URL, the first-login layout shows instead.
	 */
	private void loadFaceImage() {
		String faceImgUrl = Gl.getFaceUrl();
		if (!faceImgUrl.equals("")) {
			faceImage.setVisibility(View.VISIBLE);
			firstLoginLayout.setVisibility(View.INVISIBLE);
			final String ugcImgCachePath = SkinUtil.sUgcImgCacheDir
					+ BitmapDiskCache.md5Key(faceImgUrl);
			Bitmap decodeSampledBitmapFromFile = BitmapDiskCache.getInstance()
					.decodeSampledBitmap(ugcImgCachePath, 0, 0);
			if (decodeSampledBitmapFromFile != null) {
				faceImage.setImageBitmap(decodeSampledBitmapFromFile);
			} else {
				loadImage(faceImage, faceImgUrl, R.drawable.sns_face_default_login);
			}
		} else {
			faceImage.setVisibility(View.INVISIBLE);
			firstLoginLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Checks in order and stops at the first failure: network, empty account, an account that is
	 * neither email nor phone number, empty password. Only the network failure shows a toast, so
	 * being offline with empty fields gives just that toast.
	 */
	private boolean checkLoginInput(String account, String password) {
		if (!Util.isConnectInternet(Gl.Ct())) {
			ToastUtil.showToastResShort(appContext, R.string.network_exception);
			return false;
		} else if (Util.isNull(account)) {
			showLoginMessage(R.string.account_null);
			return false;
		} else if (!RegexUtil.isEmail(account) && !RegexUtil.isPhoneNumber(account)) {
			showLoginMessage(R.string.account_not_norm);
			return false;
		} else if (Util.isNull(password)) {
			showLoginMessage(R.string.password_null);
			return false;
		}
		return true;
	}

	/**
	 * With no extras at all, the default please-log-in toast still shows. With extras, need_toast
	 * defaults to true, and coast_content replaces the default text when present. from_topic_login
	 * and from_feed_register set the flags used for stats.
	 */
	private void handleIntentExtras() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			ToastUtil.showToastResShort(appContext, R.string.sns_login_please);
		} else if (bundle.getBoolean("need_toast", true)) {
			String coastWord = bundle.getString("coast_content");
			if (Util.isNull(coastWord)) {
				coastWord = ResUtil.getString2(R.string.sns_login_please);
			}
			ToastUtil.showToastShort(appContext, coastWord);
		}
		if (bundle != null && bundle.getBoolean("from_topic_login", false)) {
			MojiLog.debug(tag2, "from_topic_login");
			StatUtil.eventBoth(STAT_TAG.forum_circle_login);
			fromCircle = true;
		}
		if (bundle != null && bundle.getBoolean("from_feed_register", false)) {
			showFeedRegister = true;
		}
	}

	/**
	 * Builds the forgot-password dialog from the array_retrievePsd strings; each row gets a
	 * RetrievePsdItemClickListener holding its position and the dialog.
	 */
	private void showRetrievePsdDialog() {
		View view = View.inflate(this, R.layout.dialog_login_retrievepsd_list, null);
		RadioGroup dialog_list_rb = (RadioGroup) view.findViewById(R.id.dialog_list);
		RelativeLayout dialog_cancel = (RelativeLayout) view.findViewById(R.id.dialog_cancel);
		TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title_name);
		loginDialog = new CustomDialog(this);
		dialog_cancel.setOnClickListener(new SnsLoginDialogDismissListener(this));
		String[] mItemData = Gl.Ct().getResources().getStringArray(R.array.array_retrievePsd);
		dialog_title.setText(R.string.password_forget);
		int length = mItemData.length;
		for (int i = 0; i < length; i++) {
			View mineView = View.inflate(this, R.layout.dialog_retrievepsd_item, null);
			TextView item_nametv = (TextView) mineView.findViewById(R.id.dialog_item_name);
			item_nametv.setText(mItemData[i]);
			mineView.setOnClickListener(new RetrievePsdItemClickListener(i, loginDialog));
			// The last row hides its divider.
			if (i == length - 1) {
				mineView.findViewById(R.id.dialog_item_divider).setVisibility(View.GONE);
			}
			// Rows are 45 dp tall, converted to pixels with the screen density.
			dialog_list_rb.addView(mineView, i,
					new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, (int) (45.0F * ResUtil.getDensity())));
		}
		loginDialog.setContentView(view);
		loginDialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams params = loginDialog.getWindow().getAttributes();
		// The dialog width is the screen width less 15 dp; for example, a width of 1080 at density
		// 3 gives 1080 - 45 = 1035.
		params.width = UiUtil.getScreenWidth()
				- (int) (15.0F * ResUtil.getDensity());
		loginDialog.show();
	}

	/**
	 * Handles Weibo SSO. processAuthInBackground stores the returned bundle through
	 * sinaBlog.fillShareBundle. onCompletePostExecute then marks Weibo as a share target, rebuilds
	 * snsUserInfos so the Sina slot reflects the new binding, and starts the Weibo login.
	 */
	private class SinaAuthListener extends WeiboAuthAsyncListener {
		@Override
		public void onAuthCancel() {
			Toast.makeText(getApplicationContext(), R.string.sina_authorization_cancled, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public boolean processAuthInBackground(Bundle values) {
			sinaBlog.fillShareBundle(values, SnsLoginActivity.this, false);
			return true;
		}

		@Override
		public void onCompletePostExecute(Boolean success) {
			if (fromCircle) {
				StatUtil.eventBothWithValue(STAT_TAG.forum_weibo_login_ok, "1");
			} else {
				// 普通登录
				StatUtil.eventBothWithValue(STAT_TAG.forum_weibo_login_ok, "2");
			}
			int sinaIndex = ShareMicroBlogUtil.ManualShareType.Sina.ordinal();
			Gl.saveIsShareToBlog(sinaIndex, true);
			initSnsUserInfos();
			startLoginTask(SnsLoginType.Sina.ordinal());
		}

	}

	/**
	 * Position 0 opens phone recovery with fromwhere 3 and position 1 opens email recovery; the
	 * dialog is dismissed after the activity starts.
	 */
	private class RetrievePsdItemClickListener implements View.OnClickListener {
		private final int position;
		private final Dialog dialog;

		public RetrievePsdItemClickListener(int position, Dialog dialog) {
			this.position = position;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// 手机找回密码
			if (position == 0) {
				intent.setClass(SnsLoginActivity.this, RetrievePsdForPhoneFirstActivity.class);
				intent.putExtra("fromwhere", 3);
			}// 邮箱找回密码
			else if (position == 1) {
				intent.setClass(SnsLoginActivity.this, RetrievePsdForEMailActivity.class);
			}
			startActivity(intent);
			dialog.dismiss();
		}
	}

	@Override
	public void finish() {
		Intent intent = getIntent();
		if (intent != null) {
			if (1 == intent.getIntExtra("need_return", 0))
			{
				EventBus.getDefault().post(new JsSdkEvent(Gl.isSnsLogin()));
			}
		}

		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Exchanges the WeChat authorization code for a token and openid, fetches the user profile
	 * with them, and in onPostExecute copies the profile into the WeiXin slot before starting the
	 * login; a null result shows login_failed.
	 */
	protected class GetTokenTask extends MojiAsyncTask {
		@Override
		protected Object doInBackground(Object[] params) {
			return requestWeixinUserInfo((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleWeixinUserInfo((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String requestWeixinUserInfo(String... params) {
			String result = null;
			String getTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
					+ params[0] + "&grant_type=authorization_code";

			try {
				// An empty reply ends the task with null, which handleWeixinUserInfo reports as
				// login_failed.
				result = HttpUtil.getRequest(getTokenUrl, 0L, false).content;
				if (Util.isNull(result)) {
					return null;
				}

				try {

					JSONObject json = new JSONObject(result);
					// Both openid and access_token must be present; the token is saved under
					// wx_access_token for buildLoginParams, and the profile reply replaces the
					// token reply as the result.
					if (json.has("openid") && json.has("access_token")) {

						String weixinUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="
								+ json.getString("access_token") + "&openid=" + json.getString("openid");

						String userInfo = HttpUtil.getRequest(weixinUrl, 0L, false).content;

						// token信息保存

						Gl.saveAndroidSDKSharePersistent("wx_access_token", json.getString("access_token"));
						result = userInfo;

					} else {
						return null;
					}
				} catch (Exception e) {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return result;
		}

		protected void handleWeixinUserInfo(String result) {
			super.onPostExecute(result);
			if (result != null) {
				MojiLog.info("weixin", result);
				try {
					JSONObject json = new JSONObject(result);

					// Each profile field is copied only when present; a parse failure still starts
					// the login with whatever was copied.
					if (json.has("nickname")) {
						snsUserInfos[SnsLoginType.WeiXin.ordinal()].nickName = json.getString("nickname");
					}
					if (json.has("openid")) {
						snsUserInfos[SnsLoginType.WeiXin.ordinal()].account = json.getString("openid");
						Gl.saveWeixinOpenID(json.getString("openid"));
					}
					if (json.has("headimgurl")) {
						String headimgurl = json.getString("headimgurl");
						if (Util.isNotNull(headimgurl) && headimgurl.length() > 0) {
							try {
								// The last character of the avatar URL is replaced by 64, so a URL
								// ending in /0 ends in /64.
								headimgurl = headimgurl.substring(0, headimgurl.length() - 1);
								headimgurl = headimgurl + "64";
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						snsUserInfos[SnsLoginType.WeiXin.ordinal()].faceImageUrl = headimgurl;
						MojiLog.debug("Weixin", "Weixin-headimgurl:" + headimgurl);
					}

					if (json.has("sex")) {
						// sex is stored as returned; buildLoginParams sends it only when it is "1"
						// or "2".
						snsUserInfos[SnsLoginType.WeiXin.ordinal()].sex = json.getString("sex");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				startLoginTask(SnsLoginType.WeiXin.ordinal());
			}
			else {

				ToastUtil.showToastRes(appContext, R.string.login_failed, Toast.LENGTH_SHORT);
			}

		}
	}
}
