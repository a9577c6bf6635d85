/*
 * Third step of changing the bound phone number: the user enters the SMS code sent to the new
 * number, and it is submitted with that number through setProfileInfo. A background
 * CountdownThread sends one message with what 0 per second, carrying the seconds left in arg1, to
 * ModifyPhoneThirdCountdownHandler, then a single message with what 1 when the time runs out. The
 * thread stops early once onDestroy sets the destroyed flag. Resending a code starts a new
 * countdown, and both the back button and the title bar back button ask for confirmation before
 * leaving.
 */
package com.dradenix.mjweather.activity.account;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号第三步
 */
public class ModifyPhoneThirdActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private Button verifyButton;
    /**
     * Disabled in initView and again after each resend; no code in this class enables it.
     */
    Button resendButton;
    private EditText codeEditText;
    private TextView phoneTextView;
    /**
     * The new number from the "newphone" extra; it is shown on screen, sent with the code and used
     * for resends.
     */
    String phone;
    protected ContentResolver contentResolver;
    protected Uri smsUri;
    /**
     * Set from the code field each time submitSmsCode runs.
     */
    protected String smsCode;
    private TextView errorMsgView;
    private Animation shakeAnim;
    /**
     * Set in onDestroy; each CountdownThread checks it before every tick and stops sending
     * messages once it is true.
     */
    private boolean destroyed = false;
    /**
     * Created when the activity is constructed, so countdown messages sent from the background
     * thread are handled on this activity's thread.
     */
    private final Handler timerHandler = new ModifyPhoneThirdCountdownHandler(this);

    @Override
    protected void onBackBtnClick() {
        showExitDialog();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        // "Back" closes the screen through ModifyPhoneThirdFinishListener, and "wait" is handled
        // by ModifyPhoneThirdDialogListener.
        new CustomDialog.Builder(this)
                .setMessage(R.string.account_validate_code_dialog_message)
                .setPositiveButton(R.string.back, new ModifyPhoneThirdFinishListener(this))
                .setNegativeButton(R.string.account_validate_code_dialog_wait, new ModifyPhoneThirdDialogListener(this))
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first 60-second countdown starts as soon as the activity is created, before the user
        // can touch the resend button.
        new CountdownThread().start();
        initSmsResolver();
    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(R.string.account_retrieve_psd_code_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void finish() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(codeEditText.getApplicationWindowToken(), 0);
        super.finish();
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.skin_modify_phone_third_activity);
    }

    @Override
    protected void initView() {
        phoneTextView = (TextView) findViewById(R.id.tv_phone);
        resendButton = (Button) findViewById(R.id.skin_phone_time);
        resendButton.setOnClickListener(this);
        verifyButton = (Button) findViewById(R.id.skin_phone_verify);
        verifyButton.setOnClickListener(this);
        codeEditText = (EditText) findViewById(R.id.skin_phone_code);
        codeEditText.setOnClickListener(this);
        // Resend stays disabled while a countdown is running.
        resendButton.setEnabled(false);
        errorMsgView = (TextView) findViewById(R.id.errorMsg);
        MojiLog.debug(this, "enable" + resendButton.isEnabled());
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        Intent fromIntent = getIntent();
        phone = fromIntent.getStringExtra("newphone");
        phoneTextView.setText(phone);
        if (shakeAnim == null) {
            shakeAnim = AnimationUtils.loadAnimation(this,
                    R.anim.shake);
        }

    }

    public void onClick(View view) {
        if (!Util.canClick()) {
            return;
        }

        if (view.equals(codeEditText)) {
            Handler handler = new Handler();
            ScrollView loginScrollView = (ScrollView) findViewById(R.id.loginScroll);
            handler.postDelayed(new ScrollToBottomRunnable(this, loginScrollView), 50);
        } else if (view.equals(verifyButton)) {
            String verifyCode = codeEditText.getText().toString();
            // First screening, in order: network, empty code, non-numeric code. Only input that
            // passes all three reaches submitSmsCode.
            if (!Util.isConnectInternet(this)) {
                Toast.makeText(this, R.string.network_exception,
                        Toast.LENGTH_SHORT).show();
            } else if (Util.isNull(verifyCode)) {
                errorMsgView.setVisibility(View.VISIBLE);
                errorMsgView.setText(R.string.account_validate_code_null);
                errorMsgView.startAnimation(shakeAnim);
            } else if (!RegexUtil.isNumeric(verifyCode)) {
                errorMsgView.setVisibility(View.VISIBLE);
                errorMsgView.setText(R.string.account_verify_code_lengh);
                errorMsgView.startAnimation(shakeAnim);
            } else
                submitSmsCode();

        } else if (view.equals(resendButton)) {
            MojiLog.debug(this, "enable\uff1a" + resendButton.isEnabled());
            // A tap has an effect only while the button is enabled, and the button is disabled at
            // once so that repeated taps cannot send more requests.
            if (resendButton.isEnabled()) {
                // The snsId comes from the global user info at the moment of the tap; a null or
                // empty value makes resendSmsCode fall back to the userId request.
                resendSmsCode(Gl.getUserInfo()
                        .getSnsUserSnsId());
                resendButton.setEnabled(false);
            }

        }
    }

    private void submitSmsCode() {
        smsCode = codeEditText.getText().toString();
        // Network and SNS login are checked again here, so a login that is missing sends the user
        // to SnsLoginActivity instead of verifying the code.
        if (!Util.isConnectInternet(this)) {
            Toast.makeText(this, R.string.network_exception,
                    Toast.LENGTH_SHORT).show();
        } else if (!Gl.isSnsLogin()) {
            startActivity(new Intent(this, SnsLoginActivity.class));
        }
        // 检验短信验证码是否合法
        else if (!Util.isNull(smsCode))
            verifySmsCode(smsCode);
        else {
            errorMsgView.setVisibility(View.VISIBLE);
            errorMsgView.setText(R.string.account_register_phone_first);
            errorMsgView.startAnimation(shakeAnim);
        }
    }

    private void resendSmsCode(String snsId) {
        MojiRequestParams requestParams = new MojiRequestParams();
        requestParams.put("mobile", phone);
        // A new countdown starts before the request is sent, whichever of the two endpoints is
        // used.
        new CountdownThread().start();
        // With an snsId, the request carries mobile and snsId; otherwise getSmsCodeByUserId is
        // sent with mobile only.
        if (!Util.isNull(snsId)) {
            requestParams.put("snsId", snsId);
            UserAsynClient.getSmsCodeBySnsId(requestParams,
                    new ModifyPhoneThirdSuccessHandler(this, this));
        } else {
            UserAsynClient.getSmsCodeByUserId(requestParams,
                    new ModifyPhoneThirdUserIdHandler(this, this));
        }
    }

    /**
     * Trace: it sends what 0 with arg1 60, sleeps 1 s, drops to 59, and continues down to arg1 1.
     * After the last sleep the count reaches 0, what 1 is sent and the loop ends, about 60 s after
     * start. If destroyed becomes true first, what 1 is never sent.
     */
    private class CountdownThread extends Thread {
        @Override
        public void run() {
            super.run();
            int countTime = 60;
            while (countTime > 0 && !destroyed) {
                Message msg = timerHandler.obtainMessage(0);
                msg.arg1 = countTime;
                timerHandler.sendMessage(msg);
                try {
                    Thread.sleep(1000); // sleep 1000ms
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the count still decreases, so that tick ends
                    // early and the countdown goes on.
                    MojiLog.error(this, e);
                }
                countTime--;
                if (countTime == 0) {
                    timerHandler.sendEmptyMessage(1);
                }
            }
        }
    }

    private void verifySmsCode(String verifyCode) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The body is a JSON object holding "mobile" and "sms_code"; the reply goes to
            // ModifyPhoneThirdResultHandler.
            jsonObject.put("mobile", phone);
            jsonObject.put("sms_code", verifyCode);
            showLoadDialog();
            UserAsynClient.setProfileInfo(ModifyPhoneThirdActivity.this,
                    jsonObject, new ModifyPhoneThirdResultHandler(this, this));
        } catch (JSONException e) {
            // If building the JSON fails, the error is logged and no request is sent; the loading
            // dialog is never shown because showLoadDialog comes after the puts.
            MojiLog.debug(this, "", e);
        }
    }

    /**
     * Shows server-supplied error text under a fixed title, with a single neutral OK button
     * handled by ModifyPhoneThirdConfirmListener.
     */
    public void showBindedPhoneDialog(String errorMsg) {
        new CustomDialog.Builder(this)
                .setMessage(errorMsg)
                .setTitle(R.string.dialog_skin_reset_pass_title)
                .setNeutralButton(R.string.ok, new ModifyPhoneThirdConfirmListener(this))
                .create().show();
    }

    protected void initSmsResolver() {
        smsUri = Uri.parse("content://sms");
        contentResolver = getContentResolver();
    }
}
