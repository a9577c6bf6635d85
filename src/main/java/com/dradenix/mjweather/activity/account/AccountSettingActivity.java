/*
 * Shows the signed-in account's settings screen: it loads the profile from the server, shows phone
 * and email binding with a three-level account-safety icon, lists the bound Sina share account
 * from the local OAuth database, and handles logout. Views are looked up in initView, and the
 * calls made in onCreate dereference them, so initView must already have run when onCreate
 * continues past super.onCreate. The shareInfos array, indexed by ManualShareType ordinal, is the
 * shared binding state: loadBoundBlogs fills it from the database, updateBlogTexts and
 * refreshBlogButtons render it, and it is reloaded on every onResume and after a completed Sina or
 * request-code-689 authorization. AccountEvent posts from EventBus trigger a fresh profile
 * request, and logout clears stored session, share and skin state before opening SnsLoginActivity.
 */
package com.dradenix.mjweather.activity.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.credit.CreditTaskHelper;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.Blog;
import com.dradenix.mjweather.data.account.PersonalInfo;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.AccountEvent;
import com.dradenix.mjweather.data.event.ChangeEvent;
import com.dradenix.mjweather.data.event.FeedManagEvent;
import com.dradenix.mjweather.data.liveview.MsgMgr;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.data.skin.SkinPayedStateMgr;
import com.dradenix.mjweather.network.BaseAsynClient;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.RegexUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareInfo;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.blogs.SinaBlog;
import com.dradenix.mjweather.util.blogs.TencentQQ;
import com.dradenix.mjweather.util.blogs.TencentWeiboUtil;
import com.dradenix.mjweather.util.blogs.WeiboAuthAsyncListener;
import com.dradenix.mjweather.util.db.ShareOAuthShareSqliteManager;
import com.dradenix.mjweather.util.db.SnsUserInfoSqliteManager;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的设置和个人信息布局
 */
public class AccountSettingActivity extends BaseFragmentActivity implements View.OnClickListener {
    // 设置修改登录密码
    private RelativeLayout setPasswordLayout;
    private ImageView setPasswordDivider;
    // 绑定手机
    private RelativeLayout bindPhoneLayout;
    // 修改手机
    private RelativeLayout bindPhoneRowLayout;
    // 绑定邮箱
    private RelativeLayout bindEmailLayout;
    private ImageView phoneDivider;
    private ImageView emailDivider;
    // 退出登录
    private RelativeLayout logoutLayout;
    /**
     * Singleton manager obtained in initData; logout deletes the user row through it and onDestroy
     * calls checkOpen on it.
     */
    private SnsUserInfoSqliteManager userInfoDb;
    /**
     * Filled from userInfo during logout and compared with the Sina login-type ordinal, as a
     * decimal string, to decide whether to unbind the Sina share account.
     */
    private String loginType;
    // 用于显示个人信息
    private TextView userIdText, phoneTipsText, emailText, boundEmailText, emailActionText;
    private TextView boundPhoneText, phoneActionText;
    /**
     * Result of the last shareDb.queryAllBlogs call; loadBoundBlogs overwrites it each time.
     */
    private List<Blog> blogs;
    private ImageView safeIcon;
    private RelativeLayout safeLayout;
    private RelativeLayout emailLayout;

    // 加载中的布局
    LinearLayout progressLayout;
    private LinearLayout phonePassLayout;
    private ImageView passDivider, safeDivider;

    // 新浪的登录管理
    private SsoHandler ssoHandler;
    /**
     * Prefixes of layout id names: appending a slot index gives names such as "rlType0", "tvType0"
     * and "blogAccountType0", which findRelativeLayout and findTextView resolve at runtime.
     */
    private final String rlTypeKey = "rlType";
    private final String tvTypeKey = "tvType";
    private final String blogAccountTypeKey = "blogAccountType";
    /**
     * Extra key put into the bundle that starts SnsLoginActivity on logout, where it is set to
     * false.
     */
    public static final String NEED_TOAST = "need_toast";
    /**
     * Per-slot share-account views; only slot 0 is looked up in initView, so slots 1 and 2 stay
     * null and the loops in initView, updateBlogTexts and refreshBlogButtons act on i == 0 only.
     */
    private final RelativeLayout[] blogLayouts = new RelativeLayout[3];
    /**
     * Binding state per share type, slot i holding ManualShareType ordinal i; initView gives slots
     * 0 and 1 fresh ShareInfo objects, initShareViews replaces all three, and loadBoundBlogs fills
     * them from the database.
     */
    final ShareInfo[] shareInfos = new ShareInfo[3];
    private final TextView[] blogAccountTexts = new TextView[3];
    private final TextView[] blogStatusTexts = new TextView[3];
    /**
     * Locally stored SNS user read in initData; logout returns at once while it is null.
     */
    private SnsUserInfo userInfo;

    // 是否绑定了登录服务
    private boolean serviceBound = false;
    private InputMethodManager mInputMethodManager;

    /**
     * Opened in initShareViews, read by loadBoundBlogs and closed in onDestroy.
     */
    ShareOAuthShareSqliteManager shareDb;
    // 微博
    private SinaBlog sinaBlog;
    /**
     * Created together with the activity so the instance logout passes to bindService is the same
     * one onDestroy passes to unbindService.
     */
    private ServiceConnection serviceConnection = new AccountSettingServiceConnection(this);
    /**
     * Profile data read by refreshBindStatus and onClick; onClick treats null as neither phone nor
     * email bound and opens the bind screens.
     */
    PersonalInfo mPersonalInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestPersonalInfo uses progressLayout and initShareViews ends up using
        // blogAccountTexts[0], both assigned in initView, so initView has to have run before the
        // calls below.
        super.onCreate(savedInstanceState);
        // 请求个人信息
        requestPersonalInfo();

        initShareViews();
        // Registered here and unregistered in onDestroy, so onEventMainThread receives
        // AccountEvent posts for the activity's whole life.
        EventBus.getDefault().register(this);

    }

    /**
     * Resolves the id from its resource name in this package, so "rlType" + 0 finds the same view
     * as R.id.rlType0.
     */
    private RelativeLayout findRelativeLayout(String name) {
        return (RelativeLayout) findViewById(getResources().getIdentifier(name, "id", getPackageName()));
    }

    /**
     * Same name-based lookup as findRelativeLayout, cast to TextView; used for the
     * "blogAccountType" and "tvType" names.
     */
    private TextView findTextView(String name) {
        return (TextView) findViewById(getResources().getIdentifier(name, "id", getPackageName()));
    }

    /**
     * Shows the loading layout, then asks LiveViewAsynClient.getProfileInfo for the profile with
     * the body {"position":"1"}; the response goes to an AccountSettingInfoHandler built with this
     * activity.
     */
    private void requestPersonalInfo() {
        progressLayout.setVisibility(View.VISIBLE);
        // 请求接口
        JSONObject jsonObject = new JSONObject();
        // If put throws, the error is only logged and the request still goes out with the object
        // as it stands.
        try {
            jsonObject.put("position", "1");
        } catch (JSONException e) {
            MojiLog.errorWithObjectException(this, "", e);
        }

        LiveViewAsynClient.getProfileInfo(this, jsonObject, new AccountSettingInfoHandler(this, this));
    }

    /**
     * Opens the share database, gives each of the three slots a fresh ShareInfo for its
     * ManualShareType, then loads the bound accounts into them.
     */
    public void initShareViews() {
        // 分享信息库
        shareDb = new ShareOAuthShareSqliteManager(this);
        // 填充状态数组
        for (int i = 0; i < 3; i++) {

            // Needs ManualShareType to have at least three constants, otherwise values()[i] throws
            // ArrayIndexOutOfBoundsException.
            ShareInfo shareInfo = new ShareInfo(ShareMicroBlogUtil.ManualShareType.values()[i]);
            shareInfos[i] = shareInfo;
        }
        // 查询绑定的微博
        loadBoundBlogs();
    }

    /**
     * 读取所有绑定的微博信息并填充到每个view里
     */

    private void loadBoundBlogs() {
        // queryAllBlogs must return a non-null list, since size() is called on it directly; an
        // empty list skips filling and only refreshes the text.
        blogs = shareDb.queryAllBlogs();
        if (blogs.size() != 0) {
            for (Blog blog : blogs) {
                // fillShareInfoArray takes the whole array, so each stored blog updates whichever
                // slot matches its type.
                ShareMicroBlogUtil.fillShareInfoArray(blog, shareInfos);
            }

        }
        updateBlogTexts();
    }

    /**
     * Only slot 0 has views, so only its account label changes: the bound account name when
     * isTypeExist is true, otherwise an empty string.
     */
    final void updateBlogTexts() {
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                if (shareInfos[i].isTypeExist()) {
                    // 如果绑定，显示该微博的用户帐号
                    blogAccountTexts[i].setText(shareInfos[i].getAccountName());
                } else {
                    blogAccountTexts[i].setText("");
                }
            }
        }

    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.layout_account_setting);
        // SOFT_INPUT_STATE_HIDDEN keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode((WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN));
    }

    /**
     * Looks up every row, divider and label once; initData, initEvent, refreshBindStatus and the
     * blog methods use these references without null checks.
     */
    @Override
    protected void initView() {
        // id
        userIdText = (TextView) findViewById(R.id.snsuserid);
        // 设置登录密码
        setPasswordLayout = (RelativeLayout) findViewById(R.id.sns_personal_set_password);

        // 绑定手机号码元素
        bindPhoneLayout = (RelativeLayout) findViewById(R.id.sns_personal_bind_phone);

        // 确认退出
        logoutLayout = (RelativeLayout) findViewById(R.id.snsquit_rl);
        // 手机显示提示
        phoneTipsText = (TextView) findViewById(R.id.sns_binded_phone_tips);
        // 手机号码
        boundPhoneText = (TextView) findViewById(R.id.sns_binded_phone_num);
        // 修改或绑定sns_binded_phone
        phoneActionText = (TextView) findViewById(R.id.sns_binded_phone);
        // 安全等级
        safeIcon = (ImageView) findViewById(R.id.iv_account_safe);
        // 安全等级布局
        safeLayout = (RelativeLayout) findViewById(R.id.rl_account_safe);
        // 绑定手机布局
        bindPhoneRowLayout = (RelativeLayout) findViewById(R.id.rl_bind_phone);
        // 绑定邮箱布局
        bindEmailLayout = (RelativeLayout) findViewById(R.id.rl_bind_email);

        // 手机修改密码布局
        phonePassLayout = (LinearLayout) findViewById(R.id.ll_personal_pass_phone);
        // 整个加载布局
        progressLayout = (LinearLayout) findViewById(R.id.skin_progress_personal_info);
        // 邮箱布局，显示绑定邮箱或者修改邮箱
        emailLayout = (RelativeLayout) findViewById(R.id.rl_email);
        emailText = (TextView) findViewById(R.id.tv_email);
        emailActionText = (TextView) findViewById(R.id.tv_bind_email);
        // 邮箱地址
        boundEmailText = (TextView) findViewById(R.id.sns_binded_email_num);
        // 修改密码分割线
        passDivider = (ImageView) findViewById(R.id.iv_modify_pass_divider);
        // 帐号安全分割线
        safeDivider = (ImageView) findViewById(R.id.iv_account_safe_divider);
        // 设置登录密码分割线
        setPasswordDivider = (ImageView) findViewById(R.id.iv_set_password_divider);
        // 绑定手机分割线
        phoneDivider = (ImageView) findViewById(R.id.iv_phone_divider);
        // 邮箱分割线
        emailDivider = (ImageView) findViewById(R.id.iv_email_divider);
        // 新浪
        sinaBlog = new SinaBlog();
        // 填充状态数组
        for (int i = 0; i < 2; i++) {
            // Only slot 0 (ids rlType0, blogAccountType0, tvType0) gets views and a click
            // listener; slot 1 still gets a fresh ShareInfo below.
            if (i == 0) {
                blogLayouts[i] = findRelativeLayout(rlTypeKey + i);
                blogLayouts[i].setOnClickListener(this);
                // 显示该微博的用户昵称
                blogAccountTexts[i] = findTextView(blogAccountTypeKey + i);
                blogStatusTexts[i] = findTextView(tvTypeKey + i);
            }
            ShareInfo shareInfo = new ShareInfo(ShareMicroBlogUtil.ManualShareType.values()[i]);
            shareInfos[i] = shareInfo;
        }
    }

    @Override
    protected void initActionBar() {
        // The done button is inflated with attachToRoot false and set GONE; it is not added to
        // mTitleBar here.
        Button done = (Button) LayoutInflater.from(this).inflate(R.layout.button_custom_view, mTitleBar, false)
                .findViewById(R.id.btn_custom_button);
        done.setText(ResUtil.getString2(R.string.done));
        done.setVisibility(View.GONE);
        initTitleBar();
        mTitleName.setText(R.string.account_personalinfo_title);
    }

    /**
     * Renders mPersonalInfo, which must be non-null; with a mobile number the phone row shows
     * RegexUtil.maskPhone of it and the modify label, otherwise the not-bound text with the number
     * hidden.
     */
    final void refreshBindStatus() {
        // 手机
        if (!Util.isEmpty(mPersonalInfo.mobile)) {
            boundPhoneText.setVisibility(View.VISIBLE);
            // 加*
            String phoneStr = RegexUtil.maskPhone(mPersonalInfo.mobile);
            boundPhoneText.setText(phoneStr);
            phoneTipsText.setText(R.string.sns_personal_info_binded_phone);
            phoneActionText.setText(R.string.modify);
        } else {
            // 未绑定
            phoneTipsText.setText(R.string.sns_personal_info_nobinded_phone);
            phoneActionText.setText(R.string.share_account_bind);
            boundPhoneText.setVisibility(View.INVISIBLE);
        }

        // 当手机号码和邮箱都有
        if (!Util.isEmpty(mPersonalInfo.mobile) && !Util.isEmpty(mPersonalInfo.email)) {
            // Safety levels: both mobile and email give safe3, neither gives safe1, exactly one
            // gives safe2; for example a bound phone with an empty email fails both tests and
            // lands in the final else, showing safe2.
            safeIcon.setImageResource(R.drawable.personal_info_account_safe3);
        } else if (Util.isEmpty(mPersonalInfo.mobile) && Util.isEmpty(mPersonalInfo.email)) {
            safeIcon.setImageResource(R.drawable.personal_info_account_safe1);
        } else {
            safeIcon.setImageResource(R.drawable.personal_info_account_safe2);
        }
        // Both branches keep the email row and its divider visible; only the bound case writes the
        // masked address from RegexUtil.maskEmail and the modify label.
        if (!Util.isEmpty(mPersonalInfo.email)) {
            // 有email
            emailLayout.setVisibility(View.VISIBLE);
            emailDivider.setVisibility(View.VISIBLE);
            emailActionText.setText(R.string.sns_personal_info_binded_email);
            String emailStr = RegexUtil.maskEmail(mPersonalInfo.email);
            boundEmailText.setText(emailStr);
            emailText.setText(R.string.modify);
        } else {
            // 未绑定
            emailLayout.setVisibility(View.VISIBLE);
            emailDivider.setVisibility(View.VISIBLE);
            emailText.setText(R.string.share_account_bind);
        }
    }

    @Override
    protected void initEvent() {
        // The password, phone, logout and email rows all route to onClick, which tells them apart
        // by reference.
        setPasswordLayout.setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        // 手机号登录的帐号可以修改登录帐号
        View modifyAccountLayout = findViewById(R.id.rl_modify_account);
        modifyAccountLayout.setOnClickListener(this);
        // The listener is set either way, but a GONE view cannot be clicked, so only phone logins
        // can reach ModifyPhoneAccountFirstActivity.
        modifyAccountLayout.setVisibility(Gl.isLoginByPhone() ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows bindings made in other screens, including the Sina SSO
        // flow, without recreating this activity.
        loadBoundBlogs();
        refreshBlogButtons();
    }

    /**
     * The OK button gets an AccountSettingUnbindListener carrying blogIndex; cancel uses
     * AccountSettingNoOpListener, and a touch outside also dismisses the dialog.
     */
    private void showUnbindDialog(final int blogIndex) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);

        builder.setTitle3(ResUtil.getString2(R.string.unbind));
        builder.setMessage(ResUtil.getString2(R.string.dueto_delete_blog));

        builder.setPositiveButton(R.string.ok, new AccountSettingUnbindListener(this, blogIndex));
        builder.setNegativeButton(R.string.cancel, new AccountSettingNoOpListener(this));
        builder.setCanceledOnTouchOutside(true);
        builder.create().show();
    }

    /**
     * Slot 0 shows the pressed background and the bound label when isTypeExist is true, otherwise
     * the selector background and the not-bound label.
     */
    final void refreshBlogButtons() {
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                if (shareInfos[i].isTypeExist()) {
                    // 设置点开状态
                    blogLayouts[i].setBackgroundResource(R.drawable.share_account_btn_pressed);
                    blogStatusTexts[i].setText(ResUtil.getString2(R.string.binded));
                } else {
                    // 设置点击状态
                    blogLayouts[i].setBackgroundResource(R.drawable.share_account_btn_selector);
                    blogStatusTexts[i].setText(ResUtil.getString2(R.string.nobind));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds only when logout recorded a binding; any exception from unbindService is printed
        // and ignored so the rest of the teardown still runs.
        try {
            if (serviceBound) {
                unbindService(serviceConnection);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        super.onDestroy();
        // Closes the share database opened in initShareViews.
        shareDb.closeDatabase();
        userInfoDb.checkOpen();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Both the back key and the title bar back button end here and only finish the activity.
     */
    private void goBack() {
        finish();
    }

    /**
     * 软退监听
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * 退出登陆操作
     */
    final void logout() {
        // Without a stored user there is nothing to sign out, so no state is cleared and the
        // screen stays open.
        if (null == userInfo)
            return;
        // 删除手机现有帐号
        Account newAccount = new Account(userInfo.nickName, "com.dradenix.phone.tencent.authaccount");
        AccountManager am = AccountManager.get(getApplicationContext());
        if (null != am) {
            am.removeAccount(newAccount, null, null);
        }
        SkinPayedStateMgr.getInstance().clearPayedList();
        // loginType holds the login type's ordinal as a decimal string, which is why the check
        // further down compares it with String.valueOf(...ordinal()).
        loginType = userInfo.loginType;

        // The face URL is written to Gl before the user's row is deleted by its SNS id.
        Gl.saveFaceUrl(userInfo.faceImageUrl);
        userInfoDb.deleteUserInfoBySnsId(userInfo.getSnsUserSnsId());

        // Session, fan count, SnsMgr share counters and message count return to signed-out values:
        // empty session, zero counts, sharing enabled.
        Gl.saveSessionID("");
        Gl.saveNewFansCount("0");
        SnsMgr.getInstance().sharing = true;
        SnsMgr.getInstance().shareCount = 0;
        SnsMgr.getInstance().retryCount = 0;
        SnsMgr.getInstance().shareEnabled = true;
        MsgMgr.getInstance().setMsgCount(0);
        // 清空余额兑奖电话
        Gl.setSnsBindedPhone(null);
        // 清空余额
        Gl.setMOBBalance(null);
        // 邮箱修改
        Gl.saveModifyEmailNum("");
        // 皮肤
        Gl.skinMaskCodeServer = null;
        Gl.setSettingPayPsw(false);
        Gl.setYetBuySkinNumber("0");
        // 清除微博绑定帐号
        Gl.saveSinaUid("");
        Gl.saveTencentOpenID("");
        Gl.saveWeixinOpenID("");
        Gl.sendCliendIdHttp();
        // 事件回退到未登录状态
        EventBus.getDefault().post(new FeedManagEvent(2));
        // 重置赚天气相关的状态
        CreditTaskHelper.resetTaskStatus();
        // 判断取消授权
        if (String.valueOf(SnsLoginActivity.SnsLoginType.Sina.ordinal()).equals(loginType)) {
            // Only a Sina login revokes the Sina share binding; other login types leave bound
            // share accounts in the database.
            unbindBlog(ShareMicroBlogUtil.ManualShareType.Sina);
        }

        BaseAsynClient.resetMaskState();
        MojiLog.debugWithObject(this, "loginout:" + Gl.isSnsLogin());

        // 重新置腾讯的登录状态
        TencentQQ tencentQQ = TencentQQ.getInstance(this);
        tencentQQ.resetTencent(this);
        // LOGOUT is posted after local state has been cleared, so subscribers see the signed-out
        // values.
        EventBus.getDefault().post(new ChangeEvent(ChangeEvent.EventMessage.LOGOUT));
        try {
            // Binds the login service by action string with the user info Gl.setAllUserInfo puts
            // on the intent; a failure is printed and logout continues to the login screen.
            Intent intent_loginService = new Intent("com.dradenix.airnut.service.login");
            Gl.setAllUserInfo(intent_loginService);
            serviceBound = bindService(intent_loginService, serviceConnection, Context.BIND_AUTO_CREATE);
            serviceBound = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Opens SnsLoginActivity with NEED_TOAST false, records the sign-off with MobclickAgent,
        // then finishes this screen.
        Intent intent = new Intent(this, SnsLoginActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putBoolean(NEED_TOAST, false);
        intent.putExtras(mBundle);
        startActivity(intent);
        MobclickAgent.onProfileSignOff();
        finish();

    }

    /**
     * 监听修改绑定手机事件监听
     *
     * @param event
     */
    public void onEventMainThread(AccountEvent event) {
        // A phone change and an email change both trigger a new profile request; other
        // classifications are ignored.
        if (AccountEvent.Classify.MODIFYPHONE.equals(event.getmClassify())) {
            requestPersonalInfo();
        } else if (AccountEvent.Classify.MODIFYEMAIL.equals(event.getmClassify())) {
            requestPersonalInfo();
        }
    }

    @Override
    public void onClick(View view) {
        // Util.canClick gates every click; when it refuses, nothing below runs.
        if (Util.canClick()) {
            // Rows are matched by reference in this chain; the Sina row rlType0 falls through it
            // and is handled by the network check and switch after it.
            if (view.equals(logoutLayout)) {
                StatUtil.eventBoth(STAT_TAG.me_account_exit);
                showLogoutDialog();
            } else if (view.equals(setPasswordLayout)) {
                StatUtil.eventBoth(STAT_TAG.me_account_changepsd);
                MojiLog.debugWithObject(this, "mRLSettingPass");
                Intent settingPasswordIntent = new Intent(this, ModifyPswActivity.class);
                startActivity(settingPasswordIntent);
            } else if (view.equals(bindPhoneLayout)) {
                StatUtil.eventBoth(STAT_TAG.me_account_phone);
                // “绑定”或者“修改”手机界面
                if (null != mPersonalInfo) {
                    if (!Util.isEmpty(mPersonalInfo.mobile)) {
                        // 有号码，修改
                        Intent intent = new Intent(this, ModifyPhoneFirstActivity.class);
                        intent.putExtra("snsID", Gl.getSnsID());
                        startActivity(intent);
                    } else {
                        // 没有号码，绑定
                        Intent intent = new Intent(this, BindingPhoneFirstActivity.class);
                        intent.putExtra("snsID", Gl.getSnsID());
                        startActivity(intent);
                    }
                } else {
                    // 无数据
                    Intent intent = new Intent(this, BindingPhoneFirstActivity.class);
                    intent.putExtra("snsID", Gl.getSnsID());
                    startActivity(intent);
                }

            } else if (view.getId() == R.id.rl_modify_account) {
                // Passes Gl.getSnsMojiAccount() as the "snsName" extra.
                Intent intent = new Intent(this, ModifyPhoneAccountFirstActivity.class);
                intent.putExtra("snsName", Gl.getSnsMojiAccount());
                startActivity(intent);
            } else if (view.equals(emailLayout)) {
                // “绑定”或者“修改”邮箱界面
                StatUtil.eventBoth(STAT_TAG.me_account_email);

                // An empty email opens BindEmailActivity, otherwise ModifyEmailActivity with the
                // current address as "email"; with no profile data BindEmailActivity opens without
                // the extra.
                if (mPersonalInfo != null) {
                    if (Util.isEmpty(mPersonalInfo.email)) {
                        // 没有邮箱，绑定
                        Intent intent = new Intent(this, BindEmailActivity.class);
                        if (null != mPersonalInfo) {
                            intent.putExtra("email", mPersonalInfo.email);
                        }
                        startActivity(intent);
                    } else {
                        // 有邮箱，修改
                        Intent intent = new Intent(this, ModifyEmailActivity.class);
                        intent.putExtra("email", mPersonalInfo.email);
                        startActivity(intent);
                    }
                } else {
                    // 没有邮箱，绑定
                    Intent intent = new Intent(this, BindEmailActivity.class);
                    if (null != mPersonalInfo) {
                        intent.putExtra("email", mPersonalInfo.email);
                    }
                    startActivity(intent);
                }
            }

            // 未绑定新浪时判断当前是否有网络
            if ((view.getId() == R.id.rlType0 && !shareInfos[ShareMicroBlogUtil.ManualShareType.Sina.ordinal()]
                    .isTypeExist())) {
                // Binding needs the network, so an unbound Sina row with no connection shows a
                // toast and returns; unbinding an already bound row goes ahead offline.
                if (!Util.isNetworkAvailable()) {

                    Toast.makeText(this, R.string.network_connect_error, Toast.LENGTH_SHORT).show();
                    return;

                }
            }

            // rlType0 is treated as the Sina slot: unbound starts Sina SSO through sinaBlog with a
            // SinaAuthListener and keeps the handler for onActivityResult; bound asks for
            // confirmation through showUnbindDialog.
            switch (view.getId()) {
                case R.id.rlType0: {
                    int idx = ShareMicroBlogUtil.ManualShareType.Sina.ordinal();
                    // 如果已绑定，就提示是否解绑，否则提示绑定
                    if (!shareInfos[idx].isTypeExist()) {
                        StatUtil.eventBoth(STAT_TAG.share_account_sina);
                        ssoHandler = sinaBlog.createSsoHandler(this, new SinaAuthListener());
                    } else {
                        showUnbindDialog(idx);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void showLogoutDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);

        builder.setMessage(R.string.login_out_agree);

        // OK goes to AccountSettingConfirmListener and Cancel to AccountSettingCancelListener;
        // this dialog sets no title.
        builder.setPositiveButton(R.string.ok, new AccountSettingConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, new AccountSettingCancelListener(this));

        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        MojiLog.debugWithObject(this, "onActivityResult");
        // Once a click has created a Sina SsoHandler, every activity result is forwarded to its
        // authorizeCallBack before the request-code switch below.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
        }

        // For request code 689, a non-empty ACCESS_TOKEN in the SDK store is saved through
        // TencentWeiboUtil and the Tencent share flag is set, then the share views reload; an
        // empty token changes nothing.
        switch (requestCode) {
            case 689:
                MojiLog.debugWithObject(this, "TENCENT_AUTH_PASSED");
                String accessToken = Gl.getAndroidSDKSharePersistent("ACCESS_TOKEN");
                if (!Util.isEmpty(accessToken)) {
                    MojiLog.debugWithObject(this, "accessToken is not null");
                    TencentWeiboUtil.saveOauthInfo(this);
                    Gl.saveIsShareToBlog(ShareMicroBlogUtil.ManualShareType.Tencent.ordinal(), true);
                    loadBoundBlogs();
                    refreshBlogButtons();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onBackBtnClick() {
        goBack();
    }

    @Override
    protected void initData() {
        // 初始化切换软键盘的服务
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 初始化用户帐号数据库
        userInfoDb = SnsUserInfoSqliteManager.getInstance();
        // Needs a stored user: the result of getUserInfo is dereferenced at once for the SNS id.
        userInfo = userInfoDb.getUserInfo();
        // set user's id
        userIdText.setText(userInfo.getSnsUserSnsId());
        // 显示退出按钮，如果用户没有登录，则退出按钮不显示
        if (Gl.isSnsLogin()) {
            safeLayout.setVisibility(View.VISIBLE);
            // A value of 0 from getIsPersonalInformationComplete hides the set-password row and
            // its divider; any other value shows them.
            if (Gl.getIsPersonalInformationComplete() == 0) {
                setPasswordLayout.setVisibility(View.GONE);
                setPasswordDivider.setVisibility(View.GONE);
            } else {
                setPasswordLayout.setVisibility(View.VISIBLE);
                setPasswordDivider.setVisibility(View.VISIBLE);
            }

            bindPhoneRowLayout.setVisibility(View.VISIBLE);
            bindEmailLayout.setVisibility(View.VISIBLE);
            logoutLayout.setVisibility(View.VISIBLE);
            passDivider.setVisibility(View.VISIBLE);
            safeDivider.setVisibility(View.VISIBLE);
            phoneDivider.setVisibility(View.VISIBLE);
            emailDivider.setVisibility(View.VISIBLE);
        } else {
            // 没登录
            safeLayout.setVisibility(View.GONE);
            setPasswordLayout.setVisibility(View.GONE);
            bindPhoneRowLayout.setVisibility(View.GONE);
            bindEmailLayout.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.GONE);
            passDivider.setVisibility(View.GONE);
            safeDivider.setVisibility(View.GONE);
            setPasswordDivider.setVisibility(View.GONE);
            phoneDivider.setVisibility(View.GONE);
            emailDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 解除绑定
     */
    public void unbindBlog(ShareMicroBlogUtil.ManualShareType blogType) {
        // Looks up the blog for blogType through a new database manager on Gl.Ct(); a null type or
        // a null or empty list returns without changes.
        boolean bsina = false;
        Blog blog = null;

        if (blogType == null) {
            return;
        }
        ShareOAuthShareSqliteManager shareOAuthinfo = new ShareOAuthShareSqliteManager(Gl.Ct());

        List<Blog> blogs = shareOAuthinfo.queryAllBlogs();
        if (blogs == null || blogs.size() == 0) {
            return;
        }
        int blogIndex = blogType.ordinal();

        // ChannelType is indexed with the ManualShareType ordinal, so both enums must list their
        // types in the same order.
        String accountType = ShareMicroBlogUtil.ChannelType.values()[blogIndex].toString();

        switch (blogType) {
            case Sina:
                // When several rows match, the last one in the list supplies the userName for
                // token removal.
                for (Blog iblog : blogs) {
                    if (iblog != null && iblog.shareAccountType.equalsIgnoreCase(accountType)) {
                        bsina = true;
                        blog = iblog;
                    }
                }
                // Turns off sharing and auto-sharing for the index, drops the OAuth token for the
                // blog's userName, deletes the rows of that channel, closes the manager, then
                // clears the SDK's access_token, uid and expires_in.
                if (bsina) {
                    Gl.saveIsShareToBlog(blogIndex, false);
                    Gl.setAutoShareBlogType(blogIndex, false);
                    Gl.removeBlogOauthToken(blog.userName);
                    shareOAuthinfo.deleteAccountByShareType(ShareMicroBlogUtil.ChannelType.values()[blogIndex]
                            .toString());
                    shareOAuthinfo.closeDatabase();
                    // 登出操作，只清除sdk的一些相关信息
                    Gl.removeAndroidSDKSharePersistent("access_token");
                    Gl.removeAndroidSDKSharePersistent("uid");
                    Gl.removeAndroidSDKSharePersistent("expires_in");
                }
                break;
            // Only Sina is handled; any other type returns with nothing changed.
            default:
                break;
        }
    }

    /**
     * 新浪微博认证
     *
     */
    private class SinaAuthListener extends WeiboAuthAsyncListener {
        /**
         * On cancel only a long toast is shown; the binding state stays as it was.
         */
        @Override
        public void onAuthCancel() {
            // 用户取消授权
            Toast.makeText(getApplicationContext(), R.string.sina_authorization_cancled, Toast.LENGTH_LONG).show();
        }

        /**
         * The exception's own message is shown to the user in a long toast.
         */
        @Override
        public void onWeiboException(WeiboException e) {
            // 微博认证失败
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * Saves the auth values through sinaBlog.fillShareBundle and always reports success with
         * true.
         */
        @Override
        public boolean processAuthInBackground(Bundle values) {
            // 工具类保存认证信息
            sinaBlog.fillShareBundle(values, AccountSettingActivity.this, false);
            return true;
        }

        /**
         * Sets the Sina share flag for its ordinal, then reloads the bindings and redraws slot 0
         * from the database.
         */
        @Override
        public void onCompletePostExecute(Boolean value) {
            // 通知认证成功
            Gl.saveIsShareToBlog(ShareMicroBlogUtil.ManualShareType.Sina.ordinal(), true);
            // 更新界面图标
            loadBoundBlogs();
            refreshBlogButtons();
        }
    }
}
