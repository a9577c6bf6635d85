/*
 * Second step of changing the bound phone number: the user enters the new number, which is checked
 * on the device and then checked by the server through getSmsCodeBySnsId. The number is kept in
 * the phone field when verify is pressed, and the first request, the package-visible
 * checkPhoneBinded and gotoThirdStep all read that field. gotoThirdStep passes the old number,
 * taken from this activity's intent, and the new number on to ModifyPhoneThirdActivity. It also
 * sets result 4, so the first step closes when this one finishes. This screen closes itself when
 * the third step returns 4 for request code 2.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.dradenix.mjweather.view.CustomDialog;

/**
 * 绑定手机号第二步
 */
public class ModifyPhoneSecondActivity extends BaseFragmentActivity implements
        View.OnClickListener, View.OnFocusChangeListener {

    private Button verifyButton;
    private ImageView clearButton;
    private EditText phoneEditText;
    private TextView errorMsgView;
    private Animation shakeAnim;
    /**
     * Written only when verify is pressed, so checkPhoneBinded and gotoThirdStep need a verify
     * click to have happened first, or they send null.
     */
    private String phone;
    /**
     * Read from the "oldphone" extra and only passed on to the third step; it is never validated
     * here.
     */
    private String oldPhone;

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
        setContentView(R.layout.skin_modify_phone_second_activity);
    }

    @Override
    protected void initView() {
        verifyButton = (Button) findViewById(R.id.skin_phone_verify);
        verifyButton.setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.skin_phone_delete);
        clearButton.setOnClickListener(this);
        phoneEditText = (EditText) findViewById(R.id.skin_phone_num);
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
        oldPhone = fromIntent.getStringExtra("oldphone");
        if (shakeAnim == null) {
            shakeAnim = AnimationUtils.loadAnimation(this,
                    R.anim.shake);
        }
    }

    /**
     * Request code 2 matches the startActivityForResult call in gotoThirdStep.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == 4) {
            finish();
        }
    }

    @Override
    public void finish() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(phoneEditText.getApplicationWindowToken(), 0);
        super.finish();
    }

    public void onClick(View view) {
        // Clicks that Util.canClick() rejects are ignored for every view.
        if (!Util.canClick())
            return;

        if (view.equals(clearButton)) {
            phoneEditText.setText("");
        } else if (view.equals(phoneEditText)) {
            // The scroll runnable is posted 50 ms later on a new Handler for this thread, so it
            // runs after the current click has been handled, not during it.
            Handler handler = new Handler();
            ScrollView loginScrollView = (ScrollView) findViewById(R.id.loginScroll);
            handler.postDelayed(new ModifyPhoneSecondScrollRunnable(ModifyPhoneSecondActivity.this, loginScrollView), 50);
        } else if (view.equals(verifyButton)) {
            // The field is overwritten before validation, so even an empty or invalid entry
            // replaces the previous number.
            phone = phoneEditText.getText().toString();
            // Checks run in order and only the first failure is shown: network, SNS login, empty
            // number, then number format.
            if (!Util.isConnectInternet(this)) {
                Toast.makeText(this, R.string.network_exception,
                        Toast.LENGTH_SHORT).show();
            } else if (!Gl.isSnsLogin()) {
                startActivity(new Intent(this, SnsLoginActivity.class));
            } else if (Util.isNull(phone)) {
                errorMsgView.setVisibility(View.VISIBLE);
                errorMsgView.setText(R.string.phone_not_null);
                errorMsgView.startAnimation(shakeAnim);
            } else if (!RegexUtil.isPhoneNumber(phone)) {
                errorMsgView.setVisibility(View.VISIBLE);
                errorMsgView.setText(R.string.skin_binding_phone_num_tips);
                errorMsgView.startAnimation(shakeAnim);
            } else {
                checkPhoneRegistered();
            }
        }
    }

    /**
     * Sends mobile, the two validation flags set to "1" and the global SNS id, not an id from the
     * intent.
     */
    private void checkPhoneRegistered() {
        MojiRequestParams requestParams = new MojiRequestParams();
        requestParams.put("mobile", phone);
        requestParams.put("isValidRegistered", "1");
        requestParams.put("isValidBinded", "1");
        requestParams.put("snsId", Gl.getSnsID());
        showLoadDialog();
        UserAsynClient.getSmsCodeBySnsId(requestParams, new ModifyPhoneSecondCheckResponseHandler(this, this));
    }

    /**
     * Makes the same getSmsCodeBySnsId call as checkPhoneRegistered but leaves out the
     * isValidRegistered and isValidBinded flags. Its reply goes to a different handler.
     */
    final void checkPhoneBinded() {
        MojiRequestParams requestParams = new MojiRequestParams();
        requestParams.put("mobile", phone);
        requestParams.put("snsId", Gl.getSnsID());
        showLoadDialog();
        UserAsynClient.getSmsCodeBySnsId(requestParams, new ModifyPhoneSecondBindResponseHandler(this, this));
    }

    final void gotoThirdStep() {
        Intent gotoModifyPhoneThirdPage = new Intent(this,
                ModifyPhoneThirdActivity.class);
        gotoModifyPhoneThirdPage.putExtra("oldphone", oldPhone);
        gotoModifyPhoneThirdPage.putExtra("newphone", phone);
        // Started for a result with code 2, so onActivityResult can close this screen once the
        // third step returns 4.
        startActivityForResult(gotoModifyPhoneThirdPage, 2);
        // Result 4 is recorded now but delivered only when this activity finishes, and the first
        // step then closes as well.
        setResult(4);
    }

    /**
     * Takes a string resource id, not text. OK is the only button, and it is handled by
     * ModifyPhoneSecondDismissListener.
     */
    public void showBindedPhoneDialogForHasBind(int hasBindPhoneTip) {
        new CustomDialog.Builder(this)
                .setMessage(hasBindPhoneTip)
                .setPositiveButton(R.string.ok, new ModifyPhoneSecondDismissListener(this))
                .create().show();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The clear button is shown only if the field already has text when it gains focus; typing
        // does not change it.
        if (v.equals(phoneEditText) && hasFocus) {
            if (Util
                    .isNull(phoneEditText.getText().toString()))
                clearButton.setVisibility(View.INVISIBLE);
            else
                clearButton.setVisibility(View.VISIBLE);
        }
    }
}
