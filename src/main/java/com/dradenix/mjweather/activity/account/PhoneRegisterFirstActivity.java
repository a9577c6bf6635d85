/*
 * Runs the first step of phone registration: the user enters a number, and submitPhone checks the
 * network, that the number is not empty and its format before asking the server about its
 * registered and bound status. The reply goes to PhoneRegisterBindCheckHandler.
 * checkPhoneRegistered sends a second, plain query handled by PhoneRegisterNextHandler. The two
 * dialog methods offer a rebind or a login for numbers already in use. A switch to mail
 * registration is started for a result, and its outcome is passed back to this screen's caller.
 */
package com.dradenix.mjweather.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.RegexUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;

/**
 * 手机注册 单独注册提示点击注册：（需输入手机号） 输入手机号码 下一步 转到手机号注册第二步
 */
public class PhoneRegisterFirstActivity extends BaseFragmentActivity implements View.OnClickListener{

	/** UI */
	private EditText phoneEdit;
	private Button nextButton;
	private TextView mailRegisterText;
	private TextView protocolText;
	private TextView errorText;
	private Animation shakeAnim;
	private CustomDialog dialog;

	/** Data */
	boolean fromTopicLogin;

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.register_phone);
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.phone_register_first_activity);
		Intent intent = getIntent();
		if (intent != null && intent.getBooleanExtra("from_topic_login", false)) {
			fromTopicLogin = true;
		}
	}

	@Override
	protected void initView() {
		phoneEdit = (EditText) findViewById(R.id.et_num);
		nextButton = (Button) findViewById(R.id.btn_ok);
		mailRegisterText= (TextView) findViewById(R.id.tv_mail_register);
		protocolText = (TextView) findViewById(R.id.tv_protocol);
		errorText = (TextView) findViewById(R.id.errorMsg);
		setupProtocolLink();
	}

	private void setupProtocolLink() {
		String protocol = ResUtil.getString2(R.string.account_register_protocol);
		SpannableString 	string = new SpannableString(protocol);
		string.setSpan(new PhoneRegisterProtocolSpan(this),0 ,protocol.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		protocolText.setText(string);
		protocolText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void initEvent() {
		nextButton.setOnClickListener(this);
		mailRegisterText.setOnClickListener(this);
		// Focus changes on the phone field are handled by PhoneRegisterFocusListener.
		phoneEdit.setOnFocusChangeListener(new PhoneRegisterFocusListener(this));
	}

	@Override
	protected void onBackBtnClick() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden before finishing so it does not linger over the previous screen.
		manager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
		if (fromTopicLogin) {
			StatUtil.eventBoth(STAT_TAG.forum_circle_back_signup);
		}
		finish();
	}

	@Override
	protected void initData() {
		if (shakeAnim == null) {
			// Loaded once and reused by every error message in submitPhone.
			shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
		}
	}

	@Override
	public void onClick(View view) {
		if(!Util.canClick()){
			return;
		}
		switch (view.getId()) {
		case R.id.btn_ok:
			if (fromTopicLogin) {
				StatUtil.eventBoth(STAT_TAG.forum_circle_signup_btn_signup);
			}
			submitPhone();
			break;

		case R.id.tv_mail_register:
			Intent intent = new Intent(this,MailRegisterActivity.class);
			if (fromTopicLogin) {
				StatUtil.eventBoth(STAT_TAG.forum_circle_signup_btn_email);
				intent.putExtra("from_topic_login", true);
			}
			// Request code 1 is matched in onActivityResult.
			startActivityForResult(intent, 1);
			break;
		}
	}

	private void submitPhone(){
		// The raw field text is validated and sent; it is not trimmed here.
		String phone = phoneEdit.getText().toString();
		/** 网络不给力 */
		if (!Util.isNetworkAvailable(PhoneRegisterFirstActivity.this)) {
			Toast.makeText(this, R.string.network_exception,
					Toast.LENGTH_LONG).show();
			return;
		}
		/** 手机号码不能为空 */
		if (Util.isEmpty(phone)) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.phone_not_null);
			errorText.startAnimation(shakeAnim);
			return;
		}
		/** 手机号码格式不正确 */
		if (!RegexUtil.isPhoneNumber(phone)) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.skin_binding_phone_num_tips);
			errorText.startAnimation(shakeAnim);
			return;
		}
		showLoadDialog();
		// 校验最终保存的手机号码是否已注册
		MojiRequestParams params = new MojiRequestParams();
		params.put("mobile", phone);
		params.put("isValidRegistered", "1");
		params.put("isValidBinded", "1");
		MojiLog.debugWithObject(this, "mobile = " + params.toString());
		UserAsynClient.getSmsCodeByUserId(params, new PhoneRegisterBindCheckHandler(this, this, phone));
	}

	/**
	 * Shows the loading dialog and queries the same endpoint again with only the mobile parameter;
	 * the reply goes to PhoneRegisterNextHandler.
	 */
	final void checkPhoneRegistered(final String phone){
		showLoadDialog();
		MojiRequestParams params = new MojiRequestParams();
		params.put("mobile", phone);
		MojiLog.debugWithObject(this, "mobile = " + params.toString());
		UserAsynClient.getSmsCodeByUserId(params,new PhoneRegisterNextHandler(this, this,phone));
	}

	/**
	 * 提示已经注册过， 是否需要改绑
	 * @param phone 手机号码
	 */
	public void showBindedPhoneDialogForReBind(String message, String phone){
		// The positive button is labelled cancel and only closes the dialog. The negative button
		// is labelled OK and passes the phone to PhoneNumberConfirmListener.
		dialog = new CustomDialog.Builder(this)
		.setMessage(message)
		.setPositiveButton(
				R.string.cancel, new PhoneRegisterFirstDismissListener(this))
		.setNegativeButton(R.string.ok,
				new PhoneNumberConfirmListener(this, phone))
				.create();
		dialog.show();
	}

	/**
	 * 提示手机已经绑定过,是否需要登录
	 * @param messageId 提示信息id
	 */
	public void showLoginDialogForBind(int messageId){
		// As above: cancel goes to PhoneRegisterFirstCancelListener, and OK goes to
		// PhoneRegisterFirstSnsLoginListener.
		dialog = new CustomDialog.Builder(this)
		.setMessage(messageId)
		.setPositiveButton(R.string.cancel,
				new PhoneRegisterFirstCancelListener(this))
		.setNegativeButton(R.string.ok,
				new PhoneRegisterFirstSnsLoginListener(this))
				.create();
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For mail registration (code 1), a RESULT_OK carrying data is passed on unchanged, and
		// this screen finishes whatever the result.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				setResult(Activity.RESULT_OK, data);
			}
			finish();

		} else if (requestCode == 2) {
			// For request code 2, the screen finishes only on RESULT_OK; otherwise it stays open.
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key logs a statistics event for topic-login entries and then falls through to
		// the default handling; both paths return the super result.
		case KeyEvent.KEYCODE_BACK:
			if (fromTopicLogin) {
				StatUtil.eventBoth(STAT_TAG.forum_circle_back_signup);
			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
