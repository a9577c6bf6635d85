/*
 * Runs the verification-code step of phone registration. It shows the number passed in the "phone"
 * extra and starts a background countdown thread that posts ticks to a handler. The user can
 * request a new code once timeButton is enabled again, or submit the entered code. Code submission
 * checks the network, that the code is not empty and that it is numeric, then posts a validation
 * request whose reply goes to PhoneRegisterSecondVerifyHandler. Results from later screens that
 * arrive as RESULT_OK with data are passed back to the caller.
 */
package com.dradenix.mjweather.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.RegexUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;

public class PhoneRegisterSecondActivity extends BaseFragmentActivity
		implements View.OnClickListener {

	private static final String logTag = PhoneRegisterSecondActivity.class.getSimpleName();

	/** UI */
	private TextView tipsText;
	private TextView phoneText;
	private Button verifyButton;
	private EditText codeEdit;
	private TextView errorText;
	/**
	 * The resend button. It is disabled while a countdown runs, and its enabled state gates resend
	 * taps.
	 */
	Button timeButton;
	private Animation shakeAnim;

	/** Data */
	String phone;
	/**
	 * Receives message 0 with arg1 set to the seconds left, and message 1 when a countdown reaches
	 * zero.
	 */
	private final Handler handler = new PhoneRegisterSecondCountdownHandler(this);
	boolean fromTopicLogin;
	/**
	 * Set in onDestroy; each countdown thread checks it before every tick and stops posting once
	 * it is true.
	 */
	private boolean destroyed = false;

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.account_retrieve_psd_code_title);
	}

	@Override
	public void onBackPressed() {
		// The system back key takes the same confirmation path as the title-bar back button.
		onBackBtnClick();
	}

	@Override
	protected void onBackBtnClick() {
		// Leaving this screen always asks for confirmation; only PhoneRegisterSecondFinishListener
		// ends it.
		new CustomDialog.Builder(this)
				.setMessage(R.string.account_validate_code_dialog_message)
				.setPositiveButton(R.string.back,
						new PhoneRegisterSecondFinishListener(this))
				.setNegativeButton(R.string.account_validate_code_dialog_wait,
						new PhoneRegisterSecondNoOpListener(this)).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	@Override
	public void finish() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Every finish path hides the keyboard that was opened for the code field.
		manager.hideSoftInputFromWindow(codeEdit.getApplicationWindowToken(), 0);
		super.finish();
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.phone_register_second_activity);
		Intent intent = getIntent();
		if (intent != null && intent.getBooleanExtra("from_topic_login", false)) {
			fromTopicLogin = true;
		}
	}

	@Override
	protected void initView() {
		phoneText = (TextView) findViewById(R.id.tv_phone);
		tipsText = (TextView) findViewById(R.id.skin_phone_tips);
		timeButton = (Button) findViewById(R.id.skin_phone_time);
		verifyButton = (Button) findViewById(R.id.skin_phone_verify);
		codeEdit = (EditText) findViewById(R.id.skin_phone_code);
		// Disabled from the start because initData begins a countdown as soon as the screen opens.
		timeButton.setEnabled(false);
		errorText = (TextView) findViewById(R.id.errorMsg);
		MojiLog.debug(logTag, "enable" + timeButton.isEnabled());
	}

	@Override
	protected void initEvent() {
		timeButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		codeEdit.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		phoneText.setText(phone);
		tipsText.setText(ResUtil.getString2(R.string.skin_binding_phone_send)
				+ phone);
		if (shakeAnim == null) {
			shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
		}
		// The first countdown starts as soon as the screen opens.
		new CountdownThread().start();
	}

	private class CountdownThread extends Thread {

		@Override
		public void run() {
			super.run();

			// Trace: messages with arg1 60, 59, … 1 are sent one second apart. After the last
			// sleep, count reaches 0, message 1 is sent and the thread ends. If destroyed becomes
			// true first, the loop exits without sending message 1.
			int count = 60;
			while(count > 0 && !destroyed) {
				Message msg = handler.obtainMessage(0);
				msg.arg1 = count;
				handler.sendMessage(msg);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupted sleep is only logged; the count still goes down and the loop
					// continues.
					MojiLog.warnObjectThrowable(this, e);
				}
				count--;
				if (count == 0) {
					handler.sendEmptyMessage(1);
					return;
				}
			}
		}
	}

	/**
	 * 确认填写的验证码
	 */
	@Override
	public void onClick(View view) {

		if(!Util.canClick()){
			return;
		}

		if (view.equals(codeEdit)) {
			Handler handler = new Handler();
			final ScrollView scrollView = (ScrollView) findViewById(R.id.loginScroll);
			// The scroll is posted 50 ms later rather than run at once.
			handler.postDelayed(new PhoneRegisterSecondScrollRunnable(this, scrollView), 50);

		} else if (view.equals(verifyButton)) {

			String verify = codeEdit.getText().toString();
			/** 网络不给力 */
			if (!Util.isNetworkAvailable(this)) {
				Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
				return;
			}
			/** 验证码不能为空 */
			if (Util.isEmpty(verify)) {
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(R.string.account_validate_code_null);
				errorText.startAnimation(shakeAnim);
				return;
			}
			/** 验证码格式不正确 */
			if (!RegexUtil.isNumeric(verify)) {
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(R.string.account_verify_code_lengh);
				errorText.startAnimation(shakeAnim);
				return;
			}

			submitCode();

		} else if (view.equals(timeButton)) {
			MojiLog.debug(logTag, "enable："
					+ timeButton.isEnabled());
			// A disabled button means a countdown is still running, so the tap is ignored.
			if(!timeButton.isEnabled()) {
				return;
			}
			// Each resend starts a new thread and a new 60-tick countdown before the SMS request
			// goes out, and the button is then disabled.
			CountdownThread countdownThread = new CountdownThread();
			countdownThread.start();
			requestSmsCode();
			timeButton.setEnabled(false);
		}
	}

	private void submitCode() {
		String verifyCode = codeEdit.getText().toString();
		// Re-reads the field. A non-empty code is sent for validation; an empty one shows the
		// error with the shake animation.
		if (!Util.isEmpty(verifyCode)) {
			verifyCode(verifyCode);
		} else {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.phone_not_null);
			errorText.startAnimation(shakeAnim);
		}
	}

	/**
	 * 重发验证码
	 */
	private void requestSmsCode() {
		MojiRequestParams params = new MojiRequestParams();
		params.put("mobile", phone);
		UserAsynClient.getSmsCodeByUserId(params, new PhoneRegisterSecondSendCodeHandler(this,this));
	}

	/** 校验手机验证码 */
	private void verifyCode(final String code) {
		MojiRequestParams params = new MojiRequestParams();
		params.put("mobile", phone);
		params.put("smsCode", code);
		showLoadDialog();
		// Sends mobile and smsCode. The handler also receives the code so it can be used after
		// validation.
		UserAsynClient.validSmsCodeByUserId(params,new PhoneRegisterSecondVerifyHandler(this, this, code));
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with data is passed on, and then this screen closes; any other result
		// leaves it open.
		if (resultCode == Activity.RESULT_OK && data != null) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

}
