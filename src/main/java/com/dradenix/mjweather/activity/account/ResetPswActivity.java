/*
 * Runs the last step of the phone-based password reset. It takes the phone number and SMS code
 * from the launching Intent and lets the user enter a new password twice. onClick checks both
 * entries locally and stops at the first failure, which it shows in errorText with a shake. When
 * every check passes, resetPassword sends the phone number, the code and MD5Util.md5Salted of the
 * password through UserAsynClient, and ResetPswResponseHandler receives the reply.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Intent;
import android.os.Bundle;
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
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.MD5Util;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.PswLayout;

public class ResetPswActivity extends BaseFragmentActivity implements View.OnClickListener {
	private EditText newPswInput, confirmPswInput;
	private Button okButton;
	private TextView errorText;
	/**
	 * Read from the "smscode" extra in initData and sent unchanged with the reset request.
	 */
	private String smsCode;
	/**
	 * Read from the "phoneNum" extra (capital N) in initData and sent as "resetName".
	 */
	private String phoneNum;
	private Animation shakeAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded once and reused by every validation failure in onClick.
		if (null == shakeAnimation) {
			shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		}
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.activity_skin_reset_psw);
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.reset_psw);
	}

	@Override
	protected void onBackBtnClick() {
		// Hides the keyboard through newPswInput's window token, so initView must have run before
		// the back button is handled.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(newPswInput.getWindowToken(), 0);
		finish();
	}

	@Override
	protected void initView() {
		// The first layout holds the new password and the second holds the confirmation; each one
		// supplies only its inner EditText.
		PswLayout pswLayout = (PswLayout) findViewById(R.id.psw_layout);
		PswLayout pswLayout2 = (PswLayout) findViewById(R.id.psw_layout2);
		errorText = (TextView) findViewById(R.id.errorMsg);
		okButton = (Button) findViewById(R.id.okBtn);
		newPswInput = pswLayout.getPswEditText();
		confirmPswInput = pswLayout2.getPswEditText();
	}

	@Override
	protected void initEvent() {
		okButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Intent data = getIntent();
		phoneNum = data.getStringExtra("phoneNum");
		smsCode = data.getStringExtra("smscode");
	}

	/**
	 * dialogMessage is a string resource id. The neutral OK button gets a ResetPswDismissListener
	 * bound to this activity.
	 */
	public void showBindedPhoneDialog(int dialogMessage) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		CustomDialog dialog = builder.setMessage(dialogMessage).setTitle(R.string.dialog_skin_reset_pass_title)
				.setNeutralButton(R.string.ok, new ResetPswDismissListener(this)).create();
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Util.canClick decides whether this tap is handled at all; when it returns false, the tap
		// is dropped before any check.
		if (!Util.canClick()) {
			return;
		}
		if (v == okButton) {
			String newPsw = newPswInput.getText().toString();
			String confirmPsw = confirmPswInput.getText().toString();
			// The checks run in order and only the first failure is shown. For "abc" typed in both
			// fields, the length check fails first (3 < 6), so the mismatch check is never
			// reached.
			if (!Util.isNetworkConnected(this)) {
				Toast.makeText(this, "网络连接失败,请检查网络是否正常~", Toast.LENGTH_LONG).show();
			} else if (Util.isEmpty(newPsw)) {

				errorText.setVisibility(View.VISIBLE);
				errorText.setText(R.string.new_password_null);

				errorText.startAnimation(shakeAnimation);
			} else if (newPsw.length() < 6 || newPsw.length() > 16) {
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(R.string.psd_min_length);
				errorText.startAnimation(shakeAnimation);
			}

			else if (Util.isEmpty(confirmPsw)) {
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(R.string.confim_password_null);
				errorText.startAnimation(shakeAnimation);
			}

			else if (confirmPsw.length() < 6 || confirmPsw.length() > 16) {
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(R.string.psd_min_length);
				errorText.startAnimation(shakeAnimation);
			} else if (!newPsw.equals(confirmPsw)) {
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(R.string.psw_difference);
				errorText.startAnimation(shakeAnimation);
			} else {
				resetPassword(newPsw);
			}
		}
	}

	private void resetPassword(String newPsw) {
		MojiRequestParams params = new MojiRequestParams();

		params.put("resetName", phoneNum);
		// Only the md5Salted value of the password goes into the request, never the typed text.
		params.put("resetPassword", MD5Util.md5Salted(newPsw));
		params.put("smsCode", smsCode);
		showLoadDialog();
		UserAsynClient.resetPasswordByMobile(params, new ResetPswResponseHandler(this, this));
	}

}
