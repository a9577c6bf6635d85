/*
 * First step of changing the bound phone number: the user enters a phone number and the account
 * password, and the input is checked on the device before any request is made. A valid pair is
 * sent to the server together with the snsId taken from the launching intent, and the password is
 * sent only as a salted MD5. ModifyPhoneFirstResponseHandler receives the reply and is given the
 * number that was entered. The activity closes itself when the next step reports result code 4 for
 * request code 1.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.MD5Util;
import com.dradenix.mjweather.util.RegexUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.view.PswLayout;

/**
 * 绑定手机号第一步
 */
public class ModifyPhoneFirstActivity extends BaseFragmentActivity implements
        View.OnClickListener, View.OnFocusChangeListener {

    private Button verifyButton;
    private ImageView clearButton;
    private EditText phoneEditText;
    private EditText pswEditText;
    private TextView errorMsgView;
    /**
     * Shake animation reused for every validation error; it is loaded once in initData.
     */
    private Animation shakeAnim;
    /**
     * Taken from the "snsID" intent extra and sent unchanged as the "snsId" request field; it is
     * null if the extra is absent.
     */
    private String snsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(R.string.skin_order_binding_phone_modify_title);
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.skin_modify_phone_first_activity);
    }

    @Override
    protected void initView() {
        PswLayout pswLayout = (PswLayout) findViewById(R.id.psw_layout);
        // The password field sits inside the composite PswLayout, so it is fetched from that view
        // instead of by its own id.
        pswEditText = pswLayout.getPswEditText();

        verifyButton = (Button) findViewById(R.id.skin_phone_verify);
        verifyButton.setOnClickListener(this);
        phoneEditText = (EditText) findViewById(R.id.skin_rephone_num);
        clearButton = (ImageView) findViewById(R.id.skin_rephone_delete);
        clearButton.setOnClickListener(this);
        phoneEditText.setOnClickListener(this);
        phoneEditText.setOnFocusChangeListener(this);
        errorMsgView = (TextView) findViewById(R.id.errorMsg);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        Intent fromIntent = getIntent();
        snsId = fromIntent.getStringExtra("snsID");
        // The null check keeps an animation that was already loaded instead of inflating a new
        // one.
        if (shakeAnim == null) {
            shakeAnim = AnimationUtils.loadAnimation(this,
                    R.anim.shake);
        }
    }

    @Override
    public void finish() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(phoneEditText.getApplicationWindowToken(), 0);
        // The keyboard is hidden before super.finish(), so every way of closing, including
        // onActivityResult, leaves no keyboard showing.
        super.finish();
    }

    public void onClick(View view) {
        // When Util.canClick() reports false, the whole click is dropped, including the clear
        // button.
        if (!Util.canClick()) {
            return;
        }

        if (view.equals(clearButton)) {
            phoneEditText.setText("");
        } else if (view.equals(verifyButton)) {
            String mobileNum = phoneEditText.getText().toString();
            String password = pswEditText.getText().toString();
            // Checks run in a fixed order and only the first failure is reported: network, SNS
            // login, empty phone, empty password, then phone format. For example, an empty phone
            // with an empty password shows only phone_not_null.
            if (!Util.isConnectInternet(this)) {
                Toast.makeText(this, R.string.network_exception,
                        Toast.LENGTH_SHORT).show();
            } else if (!Gl.isSnsLogin()) {
                // When there is no SNS login, the user is sent to log in and the typed values are
                // left in the fields.
                startActivity(new Intent(this, SnsLoginActivity.class));
            } else if (Util.isNull(mobileNum)) {
                errorMsgView.setVisibility(View.VISIBLE);
                errorMsgView.setText(R.string.phone_not_null);
                errorMsgView.startAnimation(shakeAnim);
            } else if (Util.isNull(password)) {
                errorMsgView.setVisibility(View.VISIBLE);
                errorMsgView.setText(R.string.password_null);
                errorMsgView.startAnimation(shakeAnim);
            } else if (!RegexUtil.isPhoneNumber(mobileNum)) {
                errorMsgView.setVisibility(View.VISIBLE);
                errorMsgView.setText(R.string.skin_binding_phone_num_tips);
                errorMsgView.startAnimation(shakeAnim);
            } else {
                submitModifyPhone(mobileNum, password);
            }
        }
    }

    private void submitModifyPhone(String mobile, String password) {
        MojiRequestParams requestParams = new MojiRequestParams();
        requestParams.put("snsId", snsId);
        requestParams.put("mobile", mobile);
        // The raw password is never put into the request; only the output of MD5Util.md5Salted is
        // sent.
        requestParams.put("passWord", MD5Util.md5Salted(password));
        // The loading dialog is shown before the asynchronous call, and its reply goes to the
        // handler built with this activity and the number entered.
        showLoadDialog();
        UserAsynClient.validMobileAndPassword(requestParams, new ModifyPhoneFirstResponseHandler(this, this, mobile));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 4 is the value ModifyPhoneSecondActivity sets with setResult(4) once it
        // opens the third step, so the whole flow unwinds back past this screen.
        if (requestCode == 1 && resultCode == 4) {
            finish();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The clear button's visibility is updated only when the phone field gains focus, not as
        // the user types.
        if (v.equals(phoneEditText) && hasFocus) {
            if (Util
                    .isNull(phoneEditText.getText().toString()))
                clearButton.setVisibility(View.INVISIBLE);
            else
                clearButton.setVisibility(View.VISIBLE);
        }
    }
}
