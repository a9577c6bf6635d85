/*
 * Second step of phone binding: it shows the number received from the first step, runs a 60-second
 * countdown before a code can be resent, and submits the SMS code the user types. initData starts
 * a CountdownThread that posts ticks to CountdownHandler, and the destroyed flag set in onDestroy
 * stops that loop. onClick either validates the code and passes it through submitCode into
 * verifyCode, which sends mobile and sms_code via setProfileInfo, or, when resendButton is
 * enabled, calls resendCode to restart the countdown and request a new SMS. Both back paths open a
 * confirmation dialog instead of closing the screen.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
 * 绑定手机第二步，输入短信验证码
 */
public class BindingPhoneSecondActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private TextView phoneText;
    /**
     * Set in onDestroy and read by each CountdownThread loop, so ticking stops once the activity
     * is gone.
     */
    private boolean destroyed;
    Button resendButton;
    private Button verifyButton;
    private EditText codeEdit;

    private Animation shakeAnim;
    private TextView errorText;

    String phoneNum;

    /**
     * Request code for the next step; onActivityResult matches on it.
     */
    public final static int GO_THIRD = 9;
    private String snsId;
    /**
     * Receives the countdown messages: what 0 carries the remaining seconds in arg1, and what 1
     * marks the end.
     */
    private final Handler countdownHandler = new CountdownHandler(this);

    private class CountdownThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Trace: ticks 60, 59 … 1 are sent one second apart. After the tick for 1, the counter
            // reaches 0, message 1 is sent and the loop exits, about 60 seconds in all.
            int seconds = 60;
            // If destroyed becomes true first, the loop stops without ever sending message 1.
            while (seconds > 0 && !destroyed) {
                Message msg = countdownHandler.obtainMessage(0);
                msg.arg1 = seconds;
                countdownHandler.sendMessage(msg);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the countdown carries on with the next
                    // second.
                    MojiLog.warnObjectThrowable(this, e);
                }
                seconds = seconds - 1;
                if (seconds == 0) {
                    countdownHandler.sendEmptyMessage(1);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onBackBtnClick() {
        // The title-bar back button and the system back key both open the same dialog rather than
        // leaving directly.
        showExitDialog();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(
                BindingPhoneSecondActivity.this);
        // The positive "back" button gets FinishDialogClickListener, and the "wait" button gets
        // NoopDialogClickListener.
        builder.setMessage(R.string.account_validate_code_dialog_message)
                .setPositiveButton(R.string.back,
                        new FinishDialogClickListener(this))
                .setNegativeButton(R.string.account_validate_code_dialog_wait,
                        new NoopDialogClickListener(this))
                .show();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("phonenum");
        // phoneText is bound in initView, so this line depends on initView having run before
        // initData.
        phoneText.setText(phoneNum);
        snsId = intent.getStringExtra("snsID");
        // The countdown starts as soon as the screen opens, matching resendButton being disabled
        // in initView.
        CountdownThread countdownThread = new CountdownThread();
        countdownThread.start();//开始倒数
        if (shakeAnim == null) {
            shakeAnim = AnimationUtils.loadAnimation(BindingPhoneSecondActivity.this, R.anim.shake);
        }
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.skin_binding_phone_second_activity);
    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(R.string.account_retrieve_psd_code_title);
    }

    @Override
    protected void initView() {
        phoneText = (TextView) findViewById(R.id.tv_phone);
        resendButton = (Button) findViewById(R.id.skin_phone_time);
        resendButton.setOnClickListener(this);
        verifyButton = (Button) findViewById(R.id.skin_phone_verify);
        verifyButton.setOnClickListener(this);
        codeEdit = (EditText) findViewById(R.id.skin_phone_code);
        codeEdit.setOnClickListener(this);
        errorText = (TextView) findViewById(R.id.errorMsg);

        // While disabled, taps on the resend button are ignored by onClick.
        resendButton.setEnabled(false);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void onClick(View view) {
        if (!Util.canClick()) {
            return;
        }

        if (view.equals(codeEdit)) {
            Handler scrollHandler = new Handler();
            final ScrollView loginScroll = (ScrollView) findViewById(R.id.loginScroll);
            scrollHandler.postDelayed(new BindingPhoneSecondScrollRunnable(
                    BindingPhoneSecondActivity.this, loginScroll), 50);
        } else if (view.equals(verifyButton)) {// 提交验证码
            // Empty input gets one message, and any non-numeric input gets the length message.
            // Only numeric input is submitted: "12a4" shows account_verify_code_lengh, while
            // "1234" goes to submitCode.
            String verifyCode = codeEdit.getText().toString();
            if (!Util.isNetworkConnected(BindingPhoneSecondActivity.this)) {
                Toast.makeText(BindingPhoneSecondActivity.this, R.string.network_exception, Toast.LENGTH_SHORT).show();
            } else if (Util.isEmpty(verifyCode)) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.account_validate_code_null);
                errorText.startAnimation(shakeAnim);
            } else if (RegexUtil.isNumeric(verifyCode)) {
                submitCode();
            } else {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.account_verify_code_lengh);
                errorText.startAnimation(shakeAnim);
            }
        } else if (view.equals(resendButton)) {// 重新发送短信
            MojiLog.debug("SkinBindingPhoneSecondActivity", "reGetCode");
            if (resendButton.isEnabled()) {
                // resendCode starts a fresh countdown, and the button is disabled right after, so
                // further taps are ignored until something re-enables it.
                resendCode(snsId);
                resendButton.setEnabled(false);
            }
        }
    }

    private void resendCode(String snsId) {
        MojiRequestParams params = new MojiRequestParams();
        params.put("mobile", phoneNum);
        // Each resend starts another CountdownThread before the SMS request is sent.
        CountdownThread countdownThread = new CountdownThread();
        countdownThread.start();// 开始倒数
        // Without an snsId, the code is requested by user id and the params carry only mobile.
        // Otherwise, snsId is added and the by-snsId endpoint is used.
        if (Util.isEmpty(snsId)) {
            UserAsynClient.getSmsCodeByUserId(params,
                    new UserIdLogResponseHandler(this, BindingPhoneSecondActivity.this));
        } else {
            params.put("snsId", snsId);
            UserAsynClient.getSmsCodeBySnsId(params, new SuccessLogResponseHandler(
                    BindingPhoneSecondActivity.this, BindingPhoneSecondActivity.this));
        }

    }

    /**
     * 提交绑定的手机号到服务器上
     *
     * @param mVerifyCode 用户输入的验证码
     */
    private void verifyCode(String mVerifyCode) {
        try {
            JSONObject loginJson = new JSONObject();
            // The loading dialog is shown only after both puts succeed, so a JSONException is
            // logged and leaves no dialog open.
            loginJson.put("mobile", phoneNum);
            loginJson.put("sms_code", mVerifyCode);
            showLoadDialog();
            UserAsynClient.setProfileInfo(this, loginJson, new BindedPhoneResponseHandler(
                    this, BindingPhoneSecondActivity.this));
        } catch (JSONException e) {
            MojiLog.errorWithObjectException(this, "", e);
        }
    }

    /**
     * 提交验证的短信号码
     */
    private void submitCode() {
        // The network is checked again here; when offline, only a toast appears and nothing is
        // sent.
        String verifyCode = codeEdit.getText().toString();
        if (!Util.isNetworkConnected(BindingPhoneSecondActivity.this)) {
            Toast.makeText(BindingPhoneSecondActivity.this, R.string.network_exception, Toast.LENGTH_SHORT).show();
        } else {
            verifyCode(verifyCode);
        }

    }

    /**
     * 显示提交成功后的dialog
     */
    public void showBindedPhoneDialog(int id) {
        CustomDialog.Builder builder = new CustomDialog.Builder(
                BindingPhoneSecondActivity.this);
        // The dialog has a single neutral OK button whose ConfirmModifyPhoneClickListener receives
        // this activity; the message is the string id passed in.
        builder.setMessage(id)
                .setTitle(R.string.dialog_skin_bind_mobile_title)
                .setNeutralButton(R.string.ok,
                        new ConfirmModifyPhoneClickListener(this))
                .create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the GO_THIRD request becomes MODIFY_PHONE_RESULT_OK (4), the code
        // BindingPhoneFirstActivity waits for before finishing itself.
        if (resultCode == RESULT_OK && requestCode == GO_THIRD) {
            setResult(BindingPhoneFirstActivity.MODIFY_PHONE_RESULT_OK);
            finish();
        }
    }

}
