/*
 * Registers an account with an email address, a nickname and a password typed twice. Leaving the
 * email or nickname field runs local checks and, if they pass, a NameCheckTask that asks the
 * server whether the name is already taken. The register button runs validateInput over all fields
 * and submits only when it returns 1099. Local checks, server checks and submission all report
 * through showValidationResult, which maps a numeric code either to the inline errorText with a
 * shake or to a toast. The request carries the salted MD5 of the password, while
 * MailRegisterResponseHandler receives the raw username and password.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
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
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.MD5Util;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.RegexUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PswLayout;

/**
 * 注册使用邮箱
 */
public class MailRegisterActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private static final String LOG_TAG = MailRegisterActivity.class.getSimpleName();
    private EditText usernameEdit, nickEdit, passwordEdit, confirmPswEdit;
    private Button registerButton;
    private TextView errorText;
    private ImageView usernameIcon, nickIcon;
    private Animation shakeAnim;
    private PswLayout pswLayout, confirmPswLayout;
    /**
     * Cached in initView and used by onBackBtnClick to hide the keyboard.
     */
    private InputMethodManager inputMethodManager;
    private TextView protocolText;


    /**
     * Read from the intent in initWindow; when true, a register click also records a forum
     * statistics event.
     */
    boolean fromTopicLogin;

    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(R.string.account_mail_register_title);
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.layout_sns_register_mail);
        Intent intent = getIntent();
        if (intent != null) {
            fromTopicLogin = intent.getBooleanExtra("from_topic_login", false);
            if (fromTopicLogin) {
                MojiLog.debugWithObject(this, "forum_mail_regist");
            }
        }
    }

    @Override
    protected void initView() {
        usernameEdit = (EditText) findViewById(R.id.username);
        nickEdit = (EditText) findViewById(R.id.nick);

        pswLayout = (PswLayout) findViewById(R.id.psw_layout);
        // The password fields sit inside PswLayout views, so their inner EditTexts are pulled out
        // to read the text directly.
        passwordEdit = pswLayout.getPswEditText();
        passwordEdit.setHint(R.string.reg_psd_condition);

        confirmPswLayout = (PswLayout) findViewById(R.id.psw_layout2);
        confirmPswEdit = confirmPswLayout.getPswEditText();
        confirmPswEdit.setHint(R.string.account_register_phone_validate_num);

        registerButton = (Button) findViewById(R.id.registerBtn);
        errorText = (TextView) findViewById(R.id.errorMsg);
        usernameIcon = (ImageView) findViewById(R.id.snsImage);
        nickIcon = (ImageView) findViewById(R.id.nickImage);
        protocolText = (TextView) findViewById(R.id.tv_protocol);

        setupProtocolLink();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void setupProtocolLink() {
        // The span covers the whole text, from 0 to its length, so any tap on it reaches
        // WebUrlClickableSpan. LinkMovementMethod is what lets the TextView deliver those taps to
        // the span.
        final String content = ResUtil.getString(R.string.account_register_protocol);
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new WebUrlClickableSpan(this), 0, content.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        protocolText.setText(spannableString);
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initEvent() {
        // Only the username and nick fields get the focus listener here.
        registerButton.setOnClickListener(this);
        usernameEdit.setOnFocusChangeListener(this);
        nickEdit.setOnFocusChangeListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View arg0) {
        if (!Util.canClick()) {
            return;
        }
        // Only registerBtn is handled; any other id does nothing.
        switch (arg0.getId()) {
            case R.id.registerBtn:
                if (fromTopicLogin) {
                    StatUtil.eventBoth(STAT_TAG.forum_circle_back_email_signup);
                }
                // errorText is hidden first, so a stale message disappears when the new input is
                // valid.
                errorText.setVisibility(View.GONE);
                Integer errorCode = validateInput();
                showValidationResult(errorCode);
                // 1099 means every local check passed. Any other code has already been shown, and
                // nothing is sent.
                if (errorCode == 1099) {
                    if (Util.isNetworkConnected(Gl.Ct())) {
                        submitRegister();
                    } else {
                        Toast toast = Toast.makeText(this, R.string.network_exception, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
                break;
        }
    }

    private void submitRegister() {
        String username = usernameEdit.getText().toString();
        String nick = nickEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        MojiRequestParams params = new MojiRequestParams();
        // The server receives only the salted MD5 of the password; the plain password is passed
        // just to the response handler.
        params.put("userId", Gl.getRegCode());
        params.put("registerName", username);
        params.put("registerPwd", MD5Util.md5Salted(password));
        params.put("registerNick", nick);
        showLoadDialog();
        UserAsynClient.registerByMail(params,
            new MailRegisterResponseHandler(this, this, username, password));

    }

    private Integer validateInput() {
        String username = usernameEdit.getText().toString();
        String nick = nickEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String confirmPsw = confirmPswEdit.getText().toString();
        // 用户名为空
        if (Util.isEmpty(username)) {
            return 101;
        }
        // 昵称为空
        else if (Util.isEmpty(nick)) {
            return 102;
        }
        // 密码为空
        else if (Util.isEmpty(password)) {
            return 103;
        } else if (!RegexUtil.isEmail(username)) {
            return 106;
        } else if (Util.getCharLength(nick) > 30) {
            return 104;
        } else if (password.length() < 6 || password.length() > 16) {
            return 107;
        } else if (!password.equals(confirmPsw)) {
            return 108;
        }
        // 成功
        return 1099;
    }

    private void showValidationResult(Integer errorCode) {
        MojiLog.debug("dana", "lemgth:0" + errorCode);
        // -1, set by onFocusChange when its local checks pass, leaves errorText untouched.
        switch (errorCode) {
            case -1:
                break;

            case 1099: // 正常
                errorText.setVisibility(View.GONE);
                break;

            case 101:// 用户名为空
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.account_null);
                break;

            case 106:
                errorText.setVisibility(View.VISIBLE);
                errorText
                        .setText(R.string.account_mail_register_account_norm);
                break;
            case 102:// 昵称为空
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.nick_null);
                break;

            case 103:// 密码为空
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.password_null);
                break;

            case 107:// 密码长度不符
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.psd_min_length);
                break;

            case 104:// 昵称不能超过30字
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.nick_max_length);
                break;

            // NameCheckTask produces codes 2 and 3 when the server reports the name as taken.
            // These codes, like 30, 105 and the default, show a toast instead of errorText.
            case 2:// 用户名重复
                Toast.makeText(this, ResUtil.getString(R.string.account_repeat), Toast.LENGTH_LONG).show();
                break;

            case 3:// 昵称重复
                Toast.makeText(this, ResUtil.getString(R.string.nick_repeat), Toast.LENGTH_LONG).show();
                break;

            case 108:// 次输入密码与首次不一致
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.psw_difference);
                break;

            // 注册失败
            case 100:
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.regist_failed_retry);
                break;

            // 有不识别的字符
            case 30:
                Toast.makeText(this, ResUtil.getString(R.string.character_undefined), Toast.LENGTH_LONG).show();
                break;

            // 提示网络错误
            case 105:
                Toast.makeText(this, R.string.network_exception, Toast.LENGTH_LONG).show();
                break;

            // 参数错误
            default:
                Toast.makeText(this, ResUtil.getString(R.string.parameter_error_no_split), Toast.LENGTH_LONG).show();
                break;

        }
        // The animation is loaded on first use and then reused.
        if (shakeAnim == null) {
            shakeAnim = AnimationUtils.loadAnimation(MailRegisterActivity.this, R.anim.shake);
        }
        // The shake depends on errorText's current visibility, so a toast-only code also shakes a
        // message still showing from an earlier call.
        if (errorText.getVisibility() == View.VISIBLE) {
            errorText.startAnimation(shakeAnim);
        }
    }

    /**
     * Runs the availability query off the main thread. params[0] picks the field: "snsName" checks
     * the email, and any other value checks the nickname.
     */
    private class NameCheckTask extends MojiAsyncTask {
        /**
         * Set in checkAvailability and read in onCheckResult to tell which field the answer
         * belongs to.
         */
        private String checkType;

        @Override
        protected Object doInBackground(Object[] params) {
            return checkAvailability((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onCheckResult((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean checkAvailability(String... params) {
            checkType = params[0];
            Boolean bool = null;
            String name;
            try {
                //检查用户名
                if ("snsName".equals(checkType)) {
                    name = usernameEdit.getText().toString();
                    // Boolean.valueOf yields true only for "true", ignoring case; any other reply
                    // counts as false, which onCheckResult treats as the name being free.
                    bool = Boolean.valueOf(MjServerApiImpl.getInstance().fetchStringByKeyG(name).trim());
                } else {
                    name = nickEdit.getText().toString();
                    bool = Boolean.valueOf(MjServerApiImpl.getInstance().fetchStringByKeyH(name).trim());
                }
            } catch (Exception e) {
                MojiLog.errorWithException(LOG_TAG, "", e);
            }

            return bool;
        }

        protected void onCheckResult(Boolean bool) {
            super.onPostExecute(bool);
            // A null result is reported as a network error, code 105.
            if (bool == null) {
                showValidationResult(105);
            } else {
                if ("snsName".equals(checkType)) {
                    // false shows the check icon for the field. true means the name is taken and
                    // shows the matching duplicate toast: 2 for the email, 3 for the nickname.
                    if (!bool) {
                        showValidIcon(usernameIcon);
                    } else {
                        showValidationResult(2);
                    }
                } else {
                    if (!bool) {
                        showValidIcon(nickIcon);
                    } else {
                        showValidationResult(3);
                    }
                }
            }
        }


    }

    /**
     * Also hides errorText, so an older message does not sit beside the confirmation icon.
     */
    private void showValidIcon(ImageView icon) {
        errorText.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(R.drawable.right);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Checks run only when a field loses focus, using the same codes validateInput uses for
        // that field.
        if (!hasFocus) {
            Integer result;
            if (v == usernameEdit) {
                String username = usernameEdit.getText().toString();
                if (Util.isEmpty(username)) {
                    result = 101;
                } else if (!RegexUtil.isEmail(username)) {
                    result = 106;
                } else {
                    result = -1;
                }
                showValidationResult(result);
                if (result == -1) {
                    // The email branch tests the network before starting the task, while the
                    // nickname branch below starts its task without that test.
                    if (Util.isNetworkConnected(Gl.Ct())) {
                        new NameCheckTask().execute(new String[]{"snsName"});
                    } else {
                        Toast toast = Toast.makeText(this, R.string.network_exception, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            } else if (v == nickEdit) {
                String nick = nickEdit.getText().toString();
                if (Util.isEmpty(nick)) {
                    result = 102;
                } else if (Util.getCharLength(nick) > 30) {
                    result = 104;
                } else {
                    result = -1;
                }
                showValidationResult(result);
                if (result == -1) {
                    new NameCheckTask().execute(new String[]{"nick"});
                }
            } else if (v == passwordEdit) {
                // Password: blank gives 103, and a length outside 6..16 gives 107. No server check
                // follows.
                String pwd = passwordEdit.getText().toString();
                if (Util.isEmpty(pwd)) {
                    result = 103;
                } else if (pwd.length() < 6 || pwd.length() > 16) {
                    result = 107;
                } else {
                    result = -1;
                }
                showValidationResult(result);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 0 sets SnsMgr's sharing flag and closes this screen, whatever the result
        // code is.
        if (requestCode == 0) {
            SnsMgr.getInstance().sharing = true;
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Here the keyboard is hidden after super.finish, using usernameEdit's window token.
        super.finish();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(usernameEdit.getApplicationWindowToken(), 0);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onBackBtnClick() {
        // The title-bar back button hides the keyboard and reports RESULT_OK to the caller before
        // finishing.
        inputMethodManager.hideSoftInputFromWindow(
                passwordEdit.getApplicationWindowToken(), 0);
        setResult(RESULT_OK);
        finish();
    }

}
