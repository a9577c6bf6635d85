/*
 * Runs the second step of phone-based password recovery. It shows the number the code was sent to
 * and runs a 60-second countdown. CountdownThread posts one message per second to
 * countdownHandler, and the destroyed flag stops the thread. timeButton starts disabled, and
 * onClick only re-requests a code while it is enabled. Verification sends the typed code through
 * an SNS-id or user-id endpoint; the id comes from the "snsid" extra or, if that is empty, from
 * the global user info. Both back routes ask for confirmation, and a RESULT_OK from the reset
 * screen closes this one.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Intent;
import android.os.Bundle;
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

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.RegexUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;

public class RetrievePsdForPhoneSecondActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView tipsText;
	private EditText codeInput;
	private Button verifyButton;
	/**
	 * Set in onDestroy; CountdownThread checks it each second and stops.
	 */
	private boolean destroyed;
	private TextView errorText, phoneText;
	/**
	 * Disabled in initView and after each resend, so onClick ignores resend taps until something
	 * enables it again.
	 */
	Button timeButton;
	String phoneNum;
	String snsId;
	private Animation shakeAnimation;
	/**
	 * Request code checked in onActivityResult.
	 */
	public static final int INTENT_TO_RESET_PSW = 1;
	/**
	 * Receives what 0 with the remaining seconds in arg1, then what 1 when the count reaches zero.
	 */
	private final Handler countdownHandler = new RetrievePsdForPhoneSecondCountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The countdown starts as soon as the screen opens. tipsText and phoneNum must already be
		// set by initView and initData at this point, or this line fails.
		new CountdownThread().start();
		tipsText.setText(ResUtil.getString2(R.string.skin_binding_phone_send) + phoneNum);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown loop sees the flag at its next check, up to about a second later, and
		// sends no end message.
		destroyed = true;
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.activity_skin_retrieve_phone_psw_second);
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.account_retrieve_psd_code_title);
	}

	@Override
	public void finish() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(codeInput.getApplicationWindowToken(), 0);
		super.finish();
	}

	@Override
	protected void onBackBtnClick() {
		// The title-bar back button and the system back button both go through the same
		// confirmation dialog.
		showBackDialog();
	}

	@Override
	public void onBackPressed() {
		showBackDialog();
	}

	private void showBackDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		// "Back" closes through the finish listener, while the wait button's listener leaves the
		// screen open.
		builder.setMessage(R.string.account_validate_code_dialog_message)

		.setPositiveButton(R.string.back, new RetrievePsdForPhoneSecondFinishListener(this))
				.setNegativeButton(R.string.account_validate_code_dialog_wait, new RetrievePsdForPhoneSecondNoOpListener(this)).show();
	}

	@Override
	protected void initView() {

		tipsText = (TextView) findViewById(R.id.skin_phone_tips);
		timeButton = (Button) findViewById(R.id.skin_phone_time);
		timeButton.setOnClickListener(this);
		verifyButton = (Button) findViewById(R.id.skin_phone_verify);
		verifyButton.setOnClickListener(this);
		codeInput = (EditText) findViewById(R.id.skin_phone_code);
		codeInput.setOnClickListener(this);
		errorText = (TextView) findViewById(R.id.errorMsg);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		timeButton.setEnabled(false);
	}

	// 请求服务器来发送短信验证码
	private void requestSmsCode(String snsId) {
		MojiRequestParams params = new MojiRequestParams();
		// 传递参数
		params.put("mobile", phoneNum);
		// Each resend starts a fresh CountdownThread. Unlike the first step, only "mobile" and the
		// optional snsId are sent, and no loading dialog is shown.
		new CountdownThread().start();
		if (!Util.isEmpty(snsId)) {
			params.put("snsId", snsId);
			UserAsynClient.getSmsCodeBySnsId(params, new RetrievePsdForPhoneSecondLogHandler(this, this));
		} else {
			UserAsynClient.getSmsCodeByUserId(params, new RetrievePsdForPhoneSecondUserIdHandler(this, this));
		}
	}

	private void verifySmsCode(String snsId, String smsCode) {
		MojiRequestParams params = new MojiRequestParams();

		// 传递参数
		params.put("mobile", phoneNum);
		params.put("smsCode", smsCode);

		// The loading dialog is shown only for verification. The SNS handler receives both the id
		// and the code, and the user-id handler receives only the code.
		showLoadDialog();
		if (!Util.isEmpty(snsId)) {
			params.put("snsId", snsId);
			UserAsynClient.validSmsCodeBySnsId(params, new RetrievePsdForPhoneSecondResetHandler(this, this, snsId,
					smsCode));
		} else {
			UserAsynClient.validSmsCodeByUserId(params, new RetrievePsdForPhoneSecondVerifyHandler(this, this, smsCode));
		}

	}

	@Override
	public void onClick(View v) {
		if (!Util.canClick()) {
			return;
		}
		if (v.equals(codeInput)) {
			Handler handler = new Handler();
			ScrollView scrollHost = (ScrollView) findViewById(R.id.loginScroll);
			handler.postDelayed(new RetrievePsdForPhoneSecondScrollRunnable(this, scrollHost), 50);
		} else if (v.equals(verifyButton)) {
			String verifyCode = codeInput.getText().toString();

			if (!Util.isNetworkConnected(this)) {
				// 手机未连接网络
				Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
			} else if (Util.isEmpty(verifyCode)) {
				// 验证码不能为空
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(R.string.account_validate_code_null);

				errorText.startAnimation(shakeAnimation);

			} else if (!RegexUtil.isNumeric(verifyCode)) {
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(R.string.account_verify_code_lengh);

				errorText.startAnimation(shakeAnimation);
			} else {
				// An snsId from the Intent takes precedence; the global user info is used only
				// when it is empty.
				String snsId = Util.isEmpty(this.snsId) ? Gl.getUserInfo().getSnsUserSnsId() : this.snsId;
				verifySmsCode(snsId, verifyCode);
			}
		} else if (v.equals(timeButton)) {
			MojiLog.debug("SkinBindingPhoneSecondActivity", "reGetCode");
			// The enabled check means a resend only happens after the button has been re-enabled.
			if (timeButton.isEnabled()) {
				// 重新获取
				String snsId = Util.isEmpty(this.snsId) ? Gl.getUserInfo().getSnsUserSnsId() : this.snsId;
				requestSmsCode(snsId);
				timeButton.setEnabled(false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reset screen returned RESULT_OK, so this screen closes too.
		if (requestCode == INTENT_TO_RESET_PSW && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initData() {
		Intent data = getIntent();
		// Extras are read with lowercase keys "phonenum" and "snsid". phoneText needs initView to
		// have run.
		phoneNum = data.getStringExtra("phonenum");
		phoneText.setText(phoneNum);
		snsId = data.getStringExtra("snsid");
		if (null == shakeAnimation) {
			shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		}
	}

	// Sends the remaining seconds once a second, then message 1 when the countdown ends
	private class CountdownThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Trace: it sends 60, sleeps, decrements to 59, and so on down to sending 1. After the
			// last sleep i becomes 0, message 1 is sent and the loop ends, so 60 tick messages are
			// followed by one end message about 60 s later.
			int i = 60;
			while (i > 0 && !destroyed) {
				Message msg = countdownHandler.obtainMessage(0);
				msg.arg1 = i;
				countdownHandler.sendMessage(msg);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt is only logged. The loop goes on decrementing, so the countdown
					// still finishes.
					MojiLog.warnObjectThrowable(this, e);
				}
				i--;
				if (i == 0) {
					countdownHandler.sendEmptyMessage(1);
				}
			}
		}
	}
}
