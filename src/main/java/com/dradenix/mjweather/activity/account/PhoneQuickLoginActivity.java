/*
 * Runs the SMS-code quick login screen: a watcher on the phone field shows and enables the
 * send-code button once at least 11 characters are typed, and a tap on that button validates the
 * number and posts a code request. startCountDown then puts the button under a
 * CountDownButtonHelper and sets countingDown so the watcher stops changing it. The login button
 * validates phone and code, cancels the countdown and posts a login request. The server replies go
 * to separate handler objects that receive this activity. If verifyCodeSent is true, going back
 * asks for confirmation first.
 */
package com.dradenix.mjweather.activity.account;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.CountDownButtonHelper;
import com.dradenix.mjweather.util.RegexUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.db.SnsUserInfoSqliteManager;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneQuickLoginActivity extends SnsLoginBaseActivity implements View.OnClickListener {

    /**
     * UI
     */
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button loginButton;
    private TextView protocolText;
    Button verifyButton;

    /***
     * data
     */

    CountDownButtonHelper countDownHelper;
    /**
     * Set by startCountDown; while it is true the phone watcher leaves the send button's
     * visibility, text and enabled state alone, so typing cannot overwrite the countdown display.
     */
    private boolean countingDown;
    /**
     * When true, the back arrow opens a confirmation dialog instead of leaving the screen
     * directly.
     */
    boolean verifyCodeSent;
    String phone;
    private String verifyCode;

    @Override
    protected void initWindow() {
        super.initWindow();
        setContentView(R.layout.activity_phone_quick_login);
    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(R.string.phone_quick_login);
    }

    @Override
    protected void initView() {
        super.initView();
        phoneEdit = (EditText) findViewById(R.id.et_phone_num);
        phoneEdit.addTextChangedListener(new PhoneNumWatcher());

        codeEdit = (EditText) findViewById(R.id.et_phone_verify_code);
        loginButton = (Button) findViewById(R.id.btn_login);
        verifyButton = (Button) findViewById(R.id.btn_phone_verify_code_time);
        // The button starts hidden and disabled; only the phone watcher reveals it, once the
        // number is long enough.
        verifyButton.setEnabled(false);
        verifyButton.setVisibility(View.GONE);

        MojiLog.debug(tag, "enable" + verifyButton.isEnabled());

        protocolText = (TextView) findViewById(R.id.tv_protocol);

        setupProtocolLink();

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        loginButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        userInfoManager = SnsUserInfoSqliteManager.getInstance();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initTitleBar() {
        mBackIv = (ImageView) findViewById(R.id.iv_title_back);
        mTitleName = (TextView) findViewById(R.id.tv_title_name);
        mTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        if (mBackIv != null) {
            // The back arrow gets its listener only if the layout contains it.
            mBackIv.setOnClickListener(new PhoneQuickLoginBackListener(this));
        }
    }

    @Override
    protected void onBackBtnClick() {
        if (verifyCodeSent) {
            new CustomDialog.Builder(this).setMessage(R.string.account_validate_code_dialog_message)
                    .setPositiveButton(R.string.back, new PhoneQuickLoginFinishListener(this))
                    .setNegativeButton(R.string.account_validate_code_dialog_wait, new PhoneQuickLoginNoopListener(this)).show();
        } else {
            super.onBackBtnClick();
        }
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before the click gate is checked, so even a tap that is then
        // ignored still dismisses it.
        inputMethodManager.hideSoftInputFromWindow(phoneEdit.getApplicationWindowToken(), 0);
        if (!Util.canClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_login:
                startFillInfo();
                break;
            case R.id.btn_phone_verify_code_time:
                MojiLog.debug(tag, "enable：" + verifyButton.isEnabled());
                // The number is read and trimmed again on every tap because the field may have
                // changed since the last request.
                phone = Util.trimString(phoneEdit.getText().toString());
                // validateInput(false) skips the code checks because no code exists yet. The
                // isEnabled test makes taps on a disabled button do nothing, so no second request
                // is sent.
                if(!validateInput(false) || !verifyButton.isEnabled()) {
                    break;
                }
                
                /**统计 快捷登陆页面-获取短信验证码*/
                EventManager.getInstance().logEvent(EVENT_TAG.ME_QUICK_LANDING_CLICK);
                
                // The button is disabled before the request goes out. Only resetSendButton enables
                // it again, and in this class that runs from the watcher when no countdown is
                // active.
                verifyButton.setEnabled(false);
                requestVerifyCode();
                break;
        }
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        JSONObject object;
        try {
            object = new JSONObject();
            object.put("mobile", phone);
            showLoadDialog();
            // The request body is {"mobile": phone}, and the loading dialog is shown just before
            // the call. The reply goes to PhoneQuickLoginVerifyCodeHandler, which receives this
            // activity in both arguments.
            UserAsynClient.getValidateCode(this, object, new PhoneQuickLoginVerifyCodeHandler(
                    this, this));
        } catch (JSONException e) {
            // If building the JSON fails, the exception is only printed: no dialog is shown and no
            // request is sent.
            e.printStackTrace();
        }
    }

    final void startCountDown() {
        // Each call creates a new helper and replaces the field, so cancelCountDown can only stop
        // the most recent one.
        countDownHelper = new CountDownButtonHelper(verifyButton,
                ResUtil.getString2(R.string.send_verify_code), 60, 1);
        countDownHelper
                .setOnFinishListener(new PhoneQuickLoginCountDownListener(this));
        countDownHelper.start();
        countingDown = true;
    }

    /**
     * Restores the given label, the enabled state and the blue text colour on the send button.
     */
    private void resetSendButton(int textId) {
        verifyButton.setText(textId);
        verifyButton.setEnabled(true);
        verifyButton
                .setTextColor(ResUtil.getColor2(R.color.account_text_blue));
    }

    private void startFillInfo() {
        this.phone = Util.trimString(phoneEdit.getText().toString());
        this.verifyCode = Util.trimString(codeEdit.getText().toString());
        // Here the code is validated as well, and the login request is sent only if every check
        // passes.
        if (validateInput(true)) {
            registerSyncAccount();
        }
    }

    /**
     * Checks run in a fixed order: network, empty phone, phone format, then (only if validCode is
     * true) empty code and numeric code. The first failure shows one message and returns false.
     * For example, an empty phone shows phone_not_null, and a code that isNumeric rejects shows
     * account_verify_code_lengh.
     */
    private boolean validateInput(boolean validCode) {
        /**网络不给力*/
        if (!Util.isNetworkAvailable(PhoneQuickLoginActivity.this)) {
            ToastUtil.showToastResShort(appContext, R.string.network_exception);
            return false;
        }
        /**手机号码不能为空*/
        if (Util.isEmpty(phone)) {
            showLoginMessage(R.string.phone_not_null);
            return false;
        }
        /**手机号码格式不正确*/
        if (!RegexUtil.isPhoneNumber(phone)) {
            showLoginMessage(R.string.account_not_norm_phone_num);
            return false;
        }
        if (validCode) {
            /**验证码不能为空*/
            if (Util.isEmpty(verifyCode)) {
                showLoginMessage(R.string.account_validate_code_null);
                return false;
            }

            /**验证码格式不正确*/
            if (!RegexUtil.isNumeric(verifyCode)) {
                showLoginMessage(R.string.account_verify_code_lengh);
                return false;
            }
        }
        return true;
    }

    private class PhoneNumWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence sequence, int start, int before,
				int count) {
            if (!countingDown) {
                // For example, ten characters keep the button hidden and disabled, and the
                // eleventh reveals and enables it. The number's format is checked only when the
                // button is tapped.
                if (sequence.length() < 11) {
                    verifyButton.setVisibility(View.GONE);
                    verifyButton.setEnabled(false);
                } else {
                    verifyButton.setVisibility(View.VISIBLE);
                    resetSendButton(R.string.send_verify_code);
                }
            }
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}
    	
    }

    private void registerSyncAccount() {

        JSONObject object;
        try {
            object = new JSONObject();
            object.put("mobile", phone);
            object.put("smscode", verifyCode);

            // The login progress is shown and the countdown is cancelled before the call. This
            // hides the send button while the body {"mobile", "smscode"} goes to loginBySmsCode.
            showLoginProgress();
            cancelCountDown();
            UserAsynClient.loginBySmsCode(this, object, new PhoneQuickLoginResultHandler(
                    this, this));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-safe, so it can run before any countdown has started. It also hides the send button if
     * that button is visible.
     */
    private void cancelCountDown() {
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }
        
        if (verifyButton != null && verifyButton.getVisibility() == View.VISIBLE) {
        	verifyButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running countdown when the screen is destroyed.
        cancelCountDown();
    }

    private void setupProtocolLink() {
        String protocol = ResUtil.getString2(R.string.account_register_protocol);
        SpannableString string = new SpannableString(protocol);
        // One span covers the whole protocol string, so any tap on the text triggers
        // PhoneQuickLoginProtocolSpan.
        string.setSpan(new PhoneQuickLoginProtocolSpan(this), 0, protocol.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        protocolText.setText(string);
        // LinkMovementMethod is needed for taps on the span to reach its click handling.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
