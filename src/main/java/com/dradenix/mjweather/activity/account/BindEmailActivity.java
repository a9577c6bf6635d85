/*
 * Collects an email address, checks network, emptiness and format, and sends it to the profile API
 * to bind it to the account. The clear icon, focus listener and text watcher manage the input
 * field, while errors appear in errorText with a shake animation loaded in initData. A valid
 * address goes through modifyEmail to UserAsynClient.setProfileInfo, whose result goes to a
 * ModifyEmailSuccessHandler, and showBindedPhoneDialog passes the same address on to
 * ModifyEmailConfirmListener. A child result with request code 0 and RESULT_OK is passed back up
 * and closes this screen.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextWatcher;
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
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定邮箱
 */
public class BindEmailActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnFocusChangeListener {
    EditText emailInput;
    private ImageView clearButton;
    private TextView errorText;
    private Button bindButton;
    /**
     * Loaded in initData; onClick starts it on errorText without a null check, so initData must
     * run before any bind click.
     */
    private Animation shakeAnimation;
    ScrollView scrollView;
    TextView tipsText;

    // 文本监听
    final TextWatcher textWatcher = new BindEmailTextWatcher(this);

    @Override
    public void onClick(View view) {
        // The whole click is ignored when Util.canClick refuses.
        if (Util.canClick()) {
            if (view.equals(clearButton)) {
                emailInput.setText("");
            } else if (view.equals(emailInput)) {
                // The BindEmailScrollRunnable runs 50 ms later on a Handler tied to the current
                // (main) thread's looper, not right away.
                new Handler().postDelayed(new BindEmailScrollRunnable(this), 50);
            } else if (view.equals(bindButton)) {
                // Checks run in order: network, empty input (email_not_null), format through
                // RegexUtil.isEmail (verify-fail message), network again on the application
                // context, and only then modifyEmail. For example "" stops at the empty check and
                // shakes the error text.
                final String email = emailInput.getText().toString();
                if (!Util.isNetworkConnected(this)) {
                    Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Util.isEmpty(email)) {
                    if (!RegexUtil.isEmail(email)) {
                        // 邮箱不正确
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(R.string.skin_modify_email_varify_fail);
                        errorText.startAnimation(shakeAnimation);
                        return;
                    } else {
                        // 判断当前是否有网络
                        if (!Util.isNetworkConnected(Gl.Ct())) {
                            Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            modifyEmail(email);
                        }

                    }
                } else {
                    // 邮箱为空
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.email_not_null);
                    errorText.startAnimation(shakeAnimation);
                    return;
                }
            }
        }
    }

    /**
     * 更改邮箱
     */
    public void modifyEmail(String email) {
        // The payload is {"email": email}; the loading dialog is shown only after put succeeds, so
        // a JSONException is logged with no dialog open and no request sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", email);
            showLoadDialog();
            UserAsynClient.setProfileInfo(BindEmailActivity.this, jsonObject, new ModifyEmailSuccessHandler(this,this, email));
        } catch (JSONException e) {
            MojiLog.errorWithObjectException(this, "", e);
        }
    }

    /**
     * 显示绑定过的手机
     */
    public void showBindedPhoneDialog(String msg, final String email) {
        // 自定义对话框
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // The single neutral OK button hands the email to ModifyEmailConfirmListener; the dialog
        // has no cancel button.
        builder.setMessage(msg);
        builder.setTitle2(R.string.dialog_skin_bind_mobile_title);

        builder.setNeutralButton(R.string.ok, new ModifyEmailConfirmListener(this, email));
        builder.create().show();
    }

    /**
     * ui界面初始化
     */
    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_bind_email);
    }

    @Override
    protected void initView() {
        emailInput = (EditText) findViewById(R.id.et_bind_email_num);
        clearButton = (ImageView) findViewById(R.id.iv_bind_email_delete);
        errorText = (TextView) findViewById(R.id.errorMsg);
        bindButton = (Button) findViewById(R.id.but_bind_email);
        scrollView = (ScrollView) findViewById(R.id.sv_bind_email_scroll);
        tipsText = (TextView) findViewById(R.id.tv_bind_email_tips);
        tipsText.setTextColor(ResUtil.getColor2(R.color.common_black_60));
    }

    /**
     * 注册监听
     */
    @Override
    protected void initEvent() {
        // Clicks on the field itself also reach onClick, which schedules the delayed scroll.
        clearButton.setOnClickListener(this);
        emailInput.setOnClickListener(this);
        emailInput.setOnFocusChangeListener(this);
        bindButton.setOnClickListener(this);
        emailInput.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initData() {
        // Loaded only while still null, so a later initData call reuses the same animation.
        if (null == shakeAnimation) {
            shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        }

    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(R.string.acount_bind_email_title);
    }

    @Override
    public void finish() {
        // Hides the soft keyboard with emailInput's window token before every finish, whichever
        // path calls it; emailInput must already be assigned.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailInput.getApplicationWindowToken(), 0);
        super.finish();
    }

    @Override
    public void onFocusChange(View view, boolean isfocus) {
        // Only gaining focus updates the clear icon, hidden for empty text and shown otherwise;
        // losing focus leaves it as it is.
        if (view.equals(emailInput)) {
            if (isfocus) {
                if (Util.isEmpty(emailInput.getText().toString())) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 with RESULT_OK is forwarded as this activity's result and the screen
        // closes; any other result is ignored.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
