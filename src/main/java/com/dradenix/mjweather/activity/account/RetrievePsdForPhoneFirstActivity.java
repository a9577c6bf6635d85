/*
 * Runs the first step of phone-based password recovery. It checks the typed number and asks the
 * server to send an SMS code. The server call is chosen by whether the current user info carries
 * an SNS id, and each path has its own response handler. The screen also offers a clear button,
 * scrolls when the field is tapped, and can switch to e-mail recovery. A RESULT_OK for request 2
 * is passed up to this screen's caller.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.RegexUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiRequestParams;

public class RetrievePsdForPhoneFirstActivity extends BaseFragmentActivity implements View.OnClickListener,
		View.OnFocusChangeListener {
	private Button verifyButton;
	private ImageView clearButton;
	private EditText phoneInput;
	private TextView retrieveByEmailText;
	private TextView errorText;
	/**
	 * Captured from the input only when the verify button is tapped, then read by requestSmsCode.
	 */
	String phoneNum;
	private Animation shakeAnimation;

	@Override
	protected void initWindow() {
		setContentView(R.layout.activity_skin_retrieve_phone_psw_first);
	}

	@Override
	protected void initView() {

		verifyButton = (Button) findViewById(R.id.skin_phone_verify);
		// Button and field listeners are set here; only retrieveByEmailText's listener is set in
		// initEvent.
		verifyButton.setOnClickListener(this);
		clearButton = (ImageView) findViewById(R.id.skin_phone_delete);
		clearButton.setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.skin_phone_num);
		// Tapping the field is routed through onClick so the form can scroll into view above the
		// keyboard.
		phoneInput.setOnClickListener(this);
		phoneInput.setOnFocusChangeListener(this);
		retrieveByEmailText = (TextView) findViewById(R.id.retrievePsdText);
		errorText = (TextView) findViewById(R.id.errorMsg);
	}

	@Override
	protected void initEvent() {
		retrieveByEmailText.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		if (null == shakeAnimation) {
			shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		}
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.retrieve_psd_activity_title);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Success on request 2 is passed on to this screen's caller, and this
		// screen closes.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void finish() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard on every close path, including after a successful result from request
		// 2.
		imm.hideSoftInputFromWindow(phoneInput.getApplicationWindowToken(), 0);
		super.finish();
	}

	private void requestSmsCode(String snsId) {
		MojiRequestParams params = new MojiRequestParams();
		// 传递参数
		params.put("mobile", phoneNum);
		// Both validation flags are sent as "1" on either request path.
		params.put("isValidRegistered", "1");
		params.put("isValidBinded", "1");
		// A non-empty snsId selects the SNS endpoint, whose check handler also receives the id.
		// Otherwise the user-id endpoint is used with the submit handler. A loading dialog is
		// shown on both paths.
		if (!Util.isEmpty(snsId)) {
			params.put("snsId", snsId);

			showLoadDialog();
			UserAsynClient.getSmsCodeBySnsId(params, new RetrievePsdForPhoneFirstCheckHandler(this, this, snsId));

		} else {

			showLoadDialog();
			UserAsynClient.getSmsCodeByUserId(params, new RetrievePsdForPhoneFirstSubmitHandler(this, this));
		}
	}

	@Override
	public void onClick(View v) {
		if (!Util.canClick()) {
			return;
		}
		if (v.equals(clearButton)) {
			// Clearing the text leaves the clear button visible; its visibility only changes on
			// focus gain or a format error.
			phoneInput.setText("");
		} else if (v.equals(phoneInput)) {
			Handler handler = new Handler();
			ScrollView scrollHost = (ScrollView) findViewById(R.id.loginScroll);
			// The scroll runs after 50 ms, which lets the keyboard appear before the ScrollView is
			// moved.
			handler.postDelayed(new RetrievePsdForPhoneFirstScrollRunnable(this, scrollHost), 50);
		} else if (v.equals(verifyButton)) {
			phoneNum = phoneInput.getText().toString();

			// The checks run in order: network first, then empty input, then the RegexUtil phone
			// format. Only the first failure is reported.
			if (!Util.isNetworkConnected(this)) {
				// 手机未连接网络
				Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
			} else if (Util.isEmpty(phoneNum)) {
				// 电话号码不能为空
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(R.string.phone_not_null);

				errorText.startAnimation(shakeAnimation);

			} else if (!RegexUtil.isPhoneNumber(phoneNum)) {
				// 电话号码格式不正确
				clearButton.setVisibility(View.VISIBLE);
				errorText.setVisibility(View.VISIBLE);

				errorText.setText(R.string.skin_binding_phone_num_tips);
				errorText.startAnimation(shakeAnimation);
			} else {

				// The SNS id comes from the global user info and decides which SMS endpoint
				// requestSmsCode calls.
				String snsId = Gl.getUserInfo().getSnsUserSnsId();
				requestSmsCode(snsId);
			}
		} else if (v.equals(retrieveByEmailText)) {
			Intent it = new Intent();
			it.setClass(this, RetrievePsdForEMailActivity.class);
			startActivity(it);
			// This screen closes after opening the e-mail screen, so going back from there skips
			// it.
			finish();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (v.equals(phoneInput)) {
			// Only gaining focus updates the clear button; losing focus leaves its visibility as
			// it was.
			if (hasFocus) {
				String phoneNum = phoneInput.getText().toString();
				if (Util.isEmpty(phoneNum)) {
					clearButton.setVisibility(View.INVISIBLE);
				} else {
					clearButton.setVisibility(View.VISIBLE);
				}
			}

		}
	}
}
