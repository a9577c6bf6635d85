/*
 * Runs the last step of phone registration. It takes the number and SMS code from the "phone" and
 * "code" extras, reads the password, its confirmation and a nickname, and validates them in order.
 * It then posts a mobile registration request with a salted MD5 password. The reply goes to
 * PhoneRegisterThridRegisterHandler, which also receives the plain password.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.MD5Util;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.view.PswLayout;

public class PhoneRegisterThridActivity extends BaseFragmentActivity implements View.OnClickListener {

    /** UI */
    private EditText   passwordEdit;
    private EditText confirmEdit;
    private EditText nickEdit;
	private Button verifyButton;
	private TextView errorText; 
	private Animation shakeAnim;

	/**Data */
	String phone;
	/**
	 * The SMS code from the previous step, sent again as smsCode with the registration.
	 */
	private String code;
	boolean fromTopicLogin;

    @Override
    protected void initWindow() {
        setContentView(R.layout.phone_register_thrid_activity);
        
        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("from_topic_login", false)) {
        	fromTopicLogin = true;
        }
    }
    
    @Override
    protected void initView() {
    	PswLayout pswEdit = (PswLayout) findViewById(R.id.psw_layout);
    	PswLayout pswRepeatEdit = (PswLayout) findViewById(R.id.psw_layout2);
    	// Both password fields are the EditTexts inside PswLayout views, not plain EditTexts from
    	// the layout.
    	passwordEdit = pswEdit.getPswEditText();
        confirmEdit = pswRepeatEdit.getPswEditText();
        passwordEdit.setHint(R.string.reg_psd_condition);
        confirmEdit.setHint(R.string.account_register_phone_validate_num);
		verifyButton = (Button) findViewById(R.id.btn_verify);
        nickEdit = (EditText) findViewById(R.id.et_nick);
		errorText = (TextView) findViewById(R.id.errorMsg);
    }

    @Override
	protected void initEvent() {
		verifyButton.setOnClickListener(this);
	}
    
    @Override
    protected void initData() {
    	Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		code = intent.getStringExtra("code");
		if (shakeAnim == null) {
			shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
		}
    }

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.register_phone);
	}

    @Override
    public void onClick(View v) {
    	if(!Util.canClick()){
    		return;
    	}
    	
		switch (v.getId()) {
		case R.id.btn_verify:
			submitRegister();
			break;
		}
    }
    
	/**
	 * Checks run in order and stop at the first failure, which shows a message with the shake
	 * animation: empty password, mismatch with the confirmation, blank trimmed nickname, password
	 * or confirmation length outside 6–16, and nickname longer than 30 by Util.getTextLength. For
	 * example, "abc12" entered twice with nickname "x" passes the match check but fails the length
	 * check (5 < 6). A short pair that does not match reports the mismatch first.
	 */
	private void submitRegister() {
		String password = passwordEdit.getText().toString();
		String confirm = confirmEdit.getText().toString();
		String nick = nickEdit.getText().toString();
		/**帐号密码不能为空*/
		if (Util.isEmpty(password)) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText("密码不能为空");
			errorText.startAnimation(shakeAnim);
			return;
		}
		/** 两次密码不一致*/
		if (!password.equals(confirm)) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.psw_difference);
			errorText.startAnimation(shakeAnim);
			return;
		}
		/** 昵称不能为空 */
		if (Util.isEmpty(Util.trimString(nick))) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.nick_null);
			errorText.startAnimation(shakeAnim);
			return;
		}
		/** 密码长度须为6到16位*/
		if (password.length() < 6 || password.length() > 16) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.psd_min_length);
			errorText.startAnimation(shakeAnim);
			return;
		}
		/** 密码长度须为6到16位*/
		if (confirm.length() < 6 || confirm.length() > 16) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.psd_min_length);
			errorText.startAnimation(shakeAnim);
			return;
		}
		/** 昵称超过30位*/
		if (Util.getTextLength(nick) > 30) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.nick_max_length);
			errorText.startAnimation(shakeAnim);
			return;
		}
		MojiRequestParams params = new MojiRequestParams();
		params.put("registerName", phone);
		// Only the salted MD5 of the password is sent. The nickname is sent untrimmed, even though
		// it was trimmed for the empty check.
		params.put("registerPwd", MD5Util.md5Salted(password));
		params.put("smsCode", code);
        params.put("registerNick", nick);
		showLoadDialog();
		UserAsynClient.registerByMobile(params,new PhoneRegisterThridRegisterHandler(this, this, password));
	}
}
