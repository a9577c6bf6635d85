/*
 * Lets a signed-in user change the password, or re-verify through QQ, Weibo or WeChat when the
 * account signed in that way. After views are bound, updateThirdPartyView picks the form or the
 * third-party button from the stored login type. The OK button checks the three fields and sends
 * salted MD5 hashes through UserAsynClient. Each third-party path compares the authorized id with
 * the stored one and, on a match, opens SetThirdPartLoginActivity for a result. onActivityResult
 * routes the Tencent, Weibo SSO and child-screen results. WeChat results arrive as an EventBus
 * event, so the activity is registered in initData and unregistered in onDestroy.
 */
package com.dradenix.mjweather.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity.SnsLoginType;
import com.dradenix.mjweather.data.event.WXLoginResultEvent;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.MD5Util;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.blogs.ShareWXUtil;
import com.dradenix.mjweather.util.blogs.SinaBlog;
import com.dradenix.mjweather.util.blogs.TencentAuthListener;
import com.dradenix.mjweather.util.blogs.TencentQQ;
import com.dradenix.mjweather.util.blogs.WeiboAuthAsyncListener;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.PswLayout;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * "修改后登录信息"界面
 */
public class ModifyPswActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Request code for SetThirdPartLoginActivity; a RESULT_OK coming back under it finishes this
     * screen.
     */
    public static final int INTENT_TO_RESET_PSW = 1;
    /**
     * Request code for the email retrieval screen; a RESULT_OK under it also finishes this screen.
     */
    public static final int INTENT_TO_RETRIVEPSD_PHONE = 2;
    private Button okButton;
    private String newPsw;
    private String confirmPsw;
    private String oldPsw;
    private LinearLayout pswLayout;
    private TextView errorMsgView;
    private TextView retrievePsdText;
    private Animation shakeAnimation;
    private SsoHandler ssoHandler;
    private SinaBlog sinaBlog;
    /**
     * Written by SinaAuthListener in the background step and read later in its post-execute step.
     */
    private boolean sinaUidMatched;
    /**
     * Dialog built by showBindedPhoneDialog; kept in a field so it stays referenced after show().
     */
    private CustomDialog bindedPhoneDialog;
    /**
     * Held so handleTencentResult can pass the returned Intent to the listener that started the QQ
     * login.
     */
    private TencentAuthListener tencentAuthListener;
    private TextView thirdPartyDesView;
    private LinearLayout thirdPartyLayout;
    private FrameLayout tencentLayout;
    private ImageView tencentImage;
    private ImageView tencentIcon;
    private TextView tencentDesView;

    // 输入框
    private PswLayout oldPswLayout;
    private EditText oldPswEdit;
    private PswLayout newPswLayout;
    private EditText newPswEdit;
    private PswLayout confirmPswLayout;
    private EditText confirmPswEdit;
    /**
     * Request code checked twice in onActivityResult: once to hand the data to the Tencent SDK,
     * and once to compare open ids.
     */
    public static final int TENCENT_AUTH_PASSED = 11101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads view fields such as pswLayout and tencentLayout that initView assigns, so those
        // views must be bound before this call.
        updateThirdPartyView();

        // Loaded once and reused by every showError call.
        if (shakeAnimation == null) {
            shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Weibo authorization callback; it checks that the authorized account is the one already
     * signed in before allowing a reset.
     */
    private class SinaAuthListener extends WeiboAuthAsyncListener {

        @Override
        public void onAuthCancel() {
            Toast.makeText(getApplicationContext(), R.string.sina_authorization_cancled, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * 比较授权的 uid 与已登录的新浪 uid
         */
        @Override
        public boolean processAuthInBackground(Bundle bundle) {
            // The match is kept in sinaUidMatched instead of the return value, because
            // onCompletePostExecute decides only from that field.
            String uid = bundle.getString("uid").trim();
            // An empty uid never matches, even when the stored Sina uid is also empty.
            sinaUidMatched = !Util.isEmpty(uid) && uid.equals(Gl.getSinaUid());
            return false;
        }

        @Override
        public void onCompletePostExecute(Boolean success) {
            if (sinaUidMatched) {
                startSetThirdPartLogin();
            } else { // 授权账号和已登录账号不一致
                Toast.makeText(getApplicationContext(), R.string.sina_authorization_for_retrievepsd, Toast.LENGTH_LONG).show();
            }
        }

    }

    // 微信授权结果回调
    public void onEventMainThread(WXLoginResultEvent event) {
        // The event carries the WeChat authorization code; GetTokenTask swaps it for an openid off
        // the main thread.
        if (event != null) {
            new GetTokenTask().execute(new String[] { event.getResultCode() });
        }
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_skin_modify_psw);
    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        this.mTitleName.setText(R.string.modify_psw);
    }

    @Override
    protected void onBackBtnClick() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses oldPswEdit's window token so the keyboard is closed before the screen goes away.
        imm.hideSoftInputFromWindow(oldPswEdit.getWindowToken(), 0);
        finish();
    }

    @Override
    protected void initView() {
        pswLayout = (LinearLayout) findViewById(R.id.ll_psw);
        oldPswLayout = (PswLayout) findViewById(R.id.psw_layout);
        newPswLayout = (PswLayout) findViewById(R.id.psw_layout_new);
        newPswLayout.setPswHintText(R.string.reg_psd_condition);
        confirmPswLayout = (PswLayout) findViewById(R.id.psw_layout_new2);
        // The confirm field's hint is the same string that showError shows when that field is
        // empty.
        confirmPswLayout.setPswHintText(R.string.account_register_phone_validate_num);
        oldPswEdit = oldPswLayout.getPswEditText();
        newPswEdit = newPswLayout.getPswEditText();
        confirmPswEdit = confirmPswLayout.getPswEditText();
        okButton = (Button) findViewById(R.id.okBtn);
        errorMsgView = (TextView) findViewById(R.id.errorMsg);
        retrievePsdText = (TextView) findViewById(R.id.retrievePsdText);
        String retrievePsdStr = getResources().getString(R.string.password_forget_mark);
        SpannableString content = new SpannableString(retrievePsdStr);
        // Underlines the whole "forgot password" text, from index 0 to its length, so it reads as
        // a link.
        content.setSpan(new UnderlineSpan(), 0, retrievePsdStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        retrievePsdText.setText(content);
        retrievePsdText.setOnClickListener(this);

        thirdPartyDesView = (TextView) findViewById(R.id.tv_third_party_des);
        thirdPartyLayout = (LinearLayout) findViewById(R.id.ll_third_party);
        tencentLayout = (FrameLayout) findViewById(R.id.fl_tencent);
        tencentImage = (ImageView) findViewById(R.id.imgv_tencent);
        tencentIcon = (ImageView) findViewById(R.id.iv_tencent_icon);
        tencentDesView = (TextView) findViewById(R.id.tv_tencent_des);
    }

    @Override
    protected void initEvent() {
        okButton.setOnClickListener(this);
        tencentLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
    }

    // 根据登录类型显示第三方验证入口
    private void updateThirdPartyView() {
        sinaBlog = new SinaBlog();
        SnsUserInfo userInfo = Gl.getUserInfo();

        if (userInfo != null) {
            // 腾讯
            if (String.valueOf(SnsLoginType.Tencent.ordinal()).equals(userInfo.getLoginType())) {
                // Hides the password form and reuses the single tencentLayout button for all three
                // services, changing only its background, icon and label.
                pswLayout.setVisibility(View.GONE);
                thirdPartyDesView.setText(ResUtil.getString(R.string.account_ret_psd_third_party));
                thirdPartyDesView.setVisibility(View.VISIBLE);
                thirdPartyLayout.setVisibility(View.VISIBLE);
                tencentLayout.setVisibility(View.VISIBLE);
                tencentImage.setImageResource(R.drawable.common_tencent_valid_icon_selector);
                tencentIcon.setImageResource(R.drawable.login_tencent);
                tencentDesView.setText(R.string.share_platform3);
            }
            // 新浪微博
            else if (String.valueOf(SnsLoginType.Sina.ordinal()).equals(userInfo.getLoginType())) {
                pswLayout.setVisibility(View.GONE);
                thirdPartyDesView.setText(ResUtil.getString(R.string.account_ret_psd_third_party));
                thirdPartyDesView.setVisibility(View.VISIBLE);
                thirdPartyLayout.setVisibility(View.VISIBLE);
                tencentLayout.setVisibility(View.VISIBLE);
                tencentImage.setImageResource(R.drawable.common_sina_valid_icon_selector);
                tencentIcon.setImageResource(R.drawable.login_sina_iconbtn);
                tencentDesView.setText(R.string.manual_share_type0);
            }
            // 微信
            else if (String.valueOf(SnsLoginType.WeiXin.ordinal()).equals(userInfo.getLoginType())) {
                pswLayout.setVisibility(View.GONE);
                thirdPartyDesView.setText(ResUtil.getString(R.string.account_ret_psd_third_party));
                thirdPartyDesView.setVisibility(View.VISIBLE);
                thirdPartyLayout.setVisibility(View.VISIBLE);
                tencentLayout.setVisibility(View.VISIBLE);
                tencentImage.setImageResource(R.drawable.common_btn_green_selector);
                tencentIcon.setImageResource(R.drawable.login_weixin);
                tencentDesView.setText(R.string.wechat);
            } else {
                thirdPartyDesView.setVisibility(View.GONE);
                thirdPartyLayout.setVisibility(View.GONE);
                tencentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the message and shakes it; each new error replaces the previous text.
     */
    private void showError(int resId) {
        errorMsgView.setVisibility(View.VISIBLE);
        errorMsgView.setText(resId);
        errorMsgView.startAnimation(shakeAnimation);
    }

    @Override
    public void onClick(View view) {
        // Drops a click that follows too soon after the previous one, so one tap can't submit
        // twice.
        if (!Util.isNotFastDoubleClick()) {
            return;
        }

        if (view == okButton) {
            newPsw = newPswEdit.getText().toString();
            confirmPsw = confirmPswEdit.getText().toString();
            oldPsw = oldPswEdit.getText().toString();

            // The first failing check wins. For example, old "abc" with new and confirm both
            // "12345" stops at the length rule (5 < 6). New "1234567" with confirm "1234568"
            // passes length and stops at psw_difference.
            if (Util.isEmpty(oldPsw)) {
                showError(R.string.password_null);
            } else if (Util.isEmpty(newPsw)) {
                showError(R.string.new_password_null);
            } else if (Util.isEmpty(confirmPsw)) {
                showError(R.string.account_register_phone_validate_num);
            } else if (newPsw.length() < 6 || newPsw.length() > 16) {
                showError(R.string.new_psd_min_length);
            } else if (!newPsw.equals(confirmPsw)) {
                showError(R.string.psw_difference);
            } else if (!Util.isNetworkAvailable(this)) {
                showError(R.string.network_exception);
            } else {
                // The error line is hidden only when every check passes, just before the request
                // is sent.
                errorMsgView.setVisibility(View.GONE);
                requestModifyPsw(newPsw, oldPsw);
            }
        }

        else if (view == tencentLayout) {
            // Starts the same service the user signed in with; each path ends in an id comparison
            // that leads to startSetThirdPartLogin.
            SnsUserInfo userInfo = Gl.getUserInfo();

            if (userInfo != null) {
                // 腾讯
                if (String.valueOf(SnsLoginType.Tencent.ordinal()).equals(userInfo.getLoginType())) {
                    doAuth(this);
                }
                // 新浪微博
                else if (String.valueOf(SnsLoginType.Sina.ordinal()).equals(userInfo.getLoginType())) {
                    // Kept in a field because onActivityResult must forward results to this
                    // handler to finish the Weibo SSO flow.
                    ssoHandler = sinaBlog.createSsoHandler(this, new SinaAuthListener());
                }
                // 微信
                else if (String.valueOf(SnsLoginType.WeiXin.ordinal()).equals(userInfo.getLoginType())) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_weather_login_test";
                    // sendReq returning false is taken to mean WeChat is not available; when it
                    // succeeds, the answer comes back later as a WXLoginResultEvent.
                    if (!ShareWXUtil.getWXApi(this).sendReq(req)) {
                        ToastUtil.showToastRes(this, R.string.no_has_weixin, Toast.LENGTH_SHORT);
                    }
                }
            }
        }

        else if (view.equals(retrievePsdText)) {
            SnsUserInfo userInfo = Gl.getUserInfo();
            if (userInfo != null) {
                // Phone logins and non-email third-party logins go to the phone retrieval flow
                // without waiting for a result. Only the email login type waits for a result, so
                // it can close this screen.
                if (Gl.isLoginByPhone()) { // 手机登录
                    Intent intent = new Intent();
                    intent.setClass(this, RetrievePsdForPhoneFirstActivity.class);
                    startActivity(intent);
                } else {
                    if (String.valueOf(SnsLoginType.Moji.ordinal()).equals(userInfo.getLoginType())) { // 邮箱登录
                        Intent intent = new Intent();
                        intent.setClass(this, RetrievePsdForEMailActivity.class);
                        startActivityForResult(intent, INTENT_TO_RETRIVEPSD_PHONE);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(this, RetrievePsdForPhoneFirstActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * 显示绑定手机对话框
     */
    public void showBindedPhoneDialog(int errorCode) {
        bindedPhoneDialog = new CustomDialog.Builder(this).setMessage(errorCode).setTitle(R.string.dialog_skin_reset_pass_title)
                .setPositiveButton(R.string.ok, new ModifyPswConfirmListener(this)).create();
        bindedPhoneDialog.show();
    }

    /**
     * Reads the stored SNS id, avatar URL and nickname, and flags the launch as coming from this
     * screen so the next activity can tell.
     */
    private void startSetThirdPartLogin() {
        SnsUserInfo userInfo = Gl.getUserInfo();
        String faceUrl = userInfo.getSnsUserFaceImgUrl();
        String snsID = userInfo.getSnsUserSnsId();
        String nickname = userInfo.getSnsUserNickName();
        Intent intent = new Intent(this, SetThirdPartLoginActivity.class);
        intent.putExtra("snsID", snsID);
        intent.putExtra("face", faceUrl);
        intent.putExtra("nick", nickname);
        intent.putExtra("isFromModifyPswActivity", true); // 是否从修改登录信息界面点击进入
        startActivityForResult(intent, INTENT_TO_RESET_PSW);
    }

    public void doAuth(Activity activity) {
        // Creates a new listener on each call, replacing the one handleTencentResult will use.
        tencentAuthListener = new ModifyPswTencentAuthListener(this, activity);
        TencentQQ shareUtils = TencentQQ.getInstance(activity.getApplicationContext());
        shareUtils.login(activity, tencentAuthListener);
    }

    // 提交修改密码请求
    private void requestModifyPsw(String newPsw, String oldPsw) {
        MojiRequestParams params = new MojiRequestParams();
        params.put("snsId", Gl.getUserInfo().getSnsUserSnsId());
        // Both passwords are salted and hashed with MD5 before sending, so the plain text is never
        // put into the request parameters.
        params.put("newPwd", MD5Util.md5Salted(newPsw));
        params.put("oldPwd", MD5Util.md5Salted(oldPsw));
        // The load dialog opens before the async call; the response goes to ModifyPswResetHandler,
        // which gets this activity.
        showLoadDialog();
        UserAsynClient.modifyPassword(params, new ModifyPswResetHandler(this, this));
    }

    private void handleTencentResult(int requestCode, int resultCode, Intent data) {
        // Passes data on only for a successful QQ login that this screen started, while a listener
        // exists.
        if (requestCode == TENCENT_AUTH_PASSED && resultCode == Activity.RESULT_OK && tencentAuthListener != null) {
            Tencent.handleResultData(data, tencentAuthListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Tencent data goes to the SDK first, then to super, then to the Weibo handler if one was
        // created. The switch below then handles this screen's own request codes.
        handleTencentResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        switch (requestCode) {
        case TENCENT_AUTH_PASSED: // 腾讯授权返回
            if (resultCode != RESULT_OK) {
                break;
            }
            // Compares the open id the QQ SDK saved under "OPEN_ID" with the signed-in account's
            // id. Any exception here, for example a null stored id, is caught and logged without a
            // toast.
            String openID = Gl.getAndroidSDKSharePersistent("OPEN_ID");
            try {
                if (Gl.getTencentOpenID().equals(openID)) {
                    startSetThirdPartLogin();
                } else { // 授权账号和已登录账号不一致
                    Toast.makeText(this, R.string.sina_authorization_for_retrievepsd, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case INTENT_TO_RESET_PSW:
            // Logs the child's result code. Only RESULT_OK closes this screen; other codes leave
            // the user here.
            MojiLog.debugWithObject(this, "resetBack:" + resultCode);
            if (resultCode == RESULT_OK) {
                finish();
            }
            break;
        case INTENT_TO_RETRIVEPSD_PHONE:
            if (resultCode == RESULT_OK) {
                finish();
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * 通过微信授权码获取 openid
     */
    protected class GetTokenTask extends MojiAsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            return fetchOpenId((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleOpenId((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Sends the authorization code to WeChat's OAuth token endpoint and reads "openid" from
         * the JSON reply. It returns null for an empty reply, a reply without that key, or any
         * exception.
         */
        protected String fetchOpenId(String... params) {
            String url = "https://api.weixin.qq.com/sns/oauth2/access_token?" + "appid=YOUR_WECHAT_APP_ID" + "&secret=YOUR_WECHAT_APP_SECRET"
                    + "&code=" + (params[0]) + "&grant_type=authorization_code";
            String openId = null;
            try {
                String ret = HttpUtil.get(url, 0L, false).content;
                if (!Util.isEmpty(ret)) {
                    JSONObject object = new JSONObject(ret);
                    if (object.has("openid")) {
                        openId = object.getString("openid");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return openId;
        }

        protected void handleOpenId(String openId) {
            // Runs the base post-execute step before deciding, because onPostExecute is routed
            // here instead of calling super directly.
            super.onPostExecute(openId);
            if (openId != null) {
                MojiLog.info("weixin", openId);
                MojiLog.info("weixin", "" + Gl.getWeixinOpenID());
                // No stored WeChat id gives ret_psd_fail. An equal, non-empty id continues to the
                // reset screen, and anything else, including a null openid, shows the
                // account-mismatch toast.
                if (Util.isEmpty(Gl.getWeixinOpenID())) {
                    ToastUtil.showToastRes(getApplicationContext(), R.string.ret_psd_fail, Toast.LENGTH_LONG);
                } else if (Util.isNotEmpty(openId) && Gl.getWeixinOpenID().equals(openId)) {
                    startSetThirdPartLogin();
                } else {
                    ToastUtil.showToastRes(getApplicationContext(), R.string.sina_authorization_for_retrievepsd, Toast.LENGTH_LONG);
                }
            } else {
                ToastUtil.showToastRes(getApplicationContext(), R.string.sina_authorization_for_retrievepsd, Toast.LENGTH_LONG);
            }

        }
    }
}
