/*
 * Shows the signed-in user's point total above a web page loaded from creditUrl, and sends taps to
 * the earn-points and prize-record screens. initData opens the login screen when needed and defers
 * loading to onResume. startLoad arms a 10-second no-data timeout and requests point info, and
 * handleCheck(true) chains that result into the prize URL request. showPage then either finishes a
 * pending history-button request or reveals the layout and loads creditUrl, falling back to
 * showNoData. uiHandler delivers the timeouts (messages 11 and 13) and count updates (12), and
 * scrolling fades the title background while shrinking the count block.
 */
package com.dradenix.mjweather.activity.credit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.ScrollListenerScrollView;
import com.dradenix.mjweather.view.TitleBarLayout;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 积分
 */
public class MyCreditActivity extends BaseFragmentActivity {
    static final String TAG = MyCreditActivity.class.getSimpleName();

    /**
     * Result code matched in onActivityResult together with request code 119, the code used to
     * open EarnCreditActivity.
     */
    public static final int RESULT_CODE_CREDIT_CHANGE = 139;
    /**
     * Static, so another screen can set it; onResume clears it and refreshes the count once.
     */
    public static boolean mNeedRefreshCredit = false;// 标识是否需要刷新积分

    /**
     * Static so the " mojia/" suffix is appended only once per process, even when initWebClient
     * runs again for a new instance.
     */
    private static String userAgent;

    private LinearLayout earnCreditLayout;
    private ImageView historyButton;
    private ImageView backgroundImage;

    private RelativeLayout backLayout;
    TitleBarLayout titleBar;
    private TitleBarLayout headerBar;
    private TextView titleNameView, creditCountView, creditTextView;

    WebView webView;
    String creditUrl, prizeUrl;
    private RelativeLayout noDataLayout;
    RelativeLayout creditLayout, myCreditLayout;

    private ImageView titleBgImage;

    CreditsH5Listener h5Listener; // 网页交互接口
    SnsUserInfo userInfo;
    private ScrollListenerScrollView scrollView;
    /**
     * Set to null in onDestroy; every sender in this class checks for null first, so no new
     * message is queued after that.
     */
    Handler uiHandler;
    /**
     * Set when initData had to open the login screen, so the load runs on the next onResume
     * instead.
     */
    private boolean needLoadOnResume = false;
    /**
     * True while a prize URL fetch started from the history button is pending; it makes showPage
     * open the record page instead of revealing the main layout.
     */
    private boolean prizeRequesting = false;
    /**
     * Compared with the current time so the history button can reuse prizeUrl for up to 295
     * seconds.
     */
    long lastPrizeTime = 0;
    /**
     * A value of -1 means the count is unknown: showCredit ignores it, and requestCreditPrize and
     * showPage treat it as a failure.
     */
    private int credits;

    /**
     * Holds -1 until the first scroll captures creditLayout's top margin, which is then used to
     * pull the block upward as it shrinks.
     */
    private float initialTopMargin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_my_credit);
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.ll_credit_webview);
        backLayout = (RelativeLayout) findViewById(R.id.rl_title_back);
        titleNameView = (TextView) findViewById(R.id.tv_title_name);
        historyButton = (ImageView) findViewById(R.id.iv_btn_credit_history);
        earnCreditLayout = (LinearLayout) findViewById(R.id.iv_earn_credit);
        creditCountView = (TextView) findViewById(R.id.my_credit_count);
        creditTextView = (TextView) findViewById(R.id.credit_text);
        backgroundImage = (ImageView) findViewById(R.id.iv_personal_background);
        scrollView = (ScrollListenerScrollView) findViewById(R.id.credit_scrollview);
        headerBar = (TitleBarLayout) findViewById(R.id.tbl_header);
        titleBar = (TitleBarLayout) findViewById(R.id.rl_title_bar);
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_credit_no_data);
        creditLayout = (RelativeLayout) findViewById(R.id.fl_my_credit);
        myCreditLayout = (RelativeLayout) findViewById(R.id.rl_my_credit);
        titleBgImage = (ImageView) findViewById(R.id.title_bg);
        // Both stay hidden until showPage or showNoData decides what to reveal.
        scrollView.setVisibility(View.INVISIBLE);
        titleBar.setVisibility(View.INVISIBLE);
        // With a transparent status bar the content draws beneath it, so the credit block is
        // pushed down by the bar's height.
        if (Gl.isMIUIV6() || Util.supportsImmersiveStatusBar()) {
            int approximateHeight = Gl.getStatusBarHeightTransparent();
            // A cached height of 0 means the height has not been measured yet, so it is measured
            // now and saved for later screens.
            if (0 == approximateHeight) {
                approximateHeight = ImmersiveStatusBar.getStatusBarHeight(this);
                Gl.saveStatusBarHeightTransparent(approximateHeight);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myCreditLayout.getLayoutParams();
            params.topMargin += approximateHeight;
            myCreditLayout.setLayoutParams(params);
        }
        initWebView();
    }

    @Override
    protected void initArgs() {
        userInfo = Gl.getUserInfo();
        h5Listener = new CreditsH5Callback();
        // -1 is the not-yet-captured marker that updateLayoutByScroll tests for.
        initialTopMargin = -1;
        // The handler keeps only a weak reference to this activity, so delayed timeout messages do
        // not keep it alive.
        uiHandler = new MyCreditHandler(this);
        super.initArgs();
    }

    @Override
    protected void initEvent() {
        CreditClickListener clickListener = new CreditClickListener();
        backLayout.setOnClickListener(clickListener);
        historyButton.setOnClickListener(clickListener);
        earnCreditLayout.setOnClickListener(clickListener);
        creditLayout.setOnClickListener(clickListener);
        // Sets the user agent, the URL client and the duiba_app bridge before initData starts any
        // page load.
        initWebClient();
        scrollView.setOnScrollListener(new CreditScrollListener());
    }

    @Override
    protected void initData() {
        // A full load follows, so any pending refresh request from another screen is dropped
        // rather than triggering a second fetch.
        needLoadOnResume = false;
        mNeedRefreshCredit = false;

        // checkLogin has already opened the login screen when it returns false; the load then
        // waits for onResume.
        if (checkLogin()) {
            startLoad();
        } else {
            needLoadOnResume = true;
        }

        // Shows the cached count immediately, before the network answers; this needs initArgs to
        // have set userInfo.
        credits = Gl.getSnsUserCredit(userInfo.snsId);
        showCredit(credits);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once after coming back from the login screen; if the user is still not logged in,
        // the screen closes.
        if (needLoadOnResume) {// 登录后回到当前页面
            needLoadOnResume = false;
            if (!checkLogin()) {
                finish();
                return;
            }
            startLoad();
        }
        if (mNeedRefreshCredit) {
            mNeedRefreshCredit = false;
            refreshCredit();
        }
        // 通知网页页面已返回
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // evaluateJavascript needs KitKat or later; the page's onDBNewOpenBack hook runs only
            // if the page defines it, and the returned value is ignored.
            webView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", new IgnoreStringCallback(this));
        } else {
            // Older versions run the same hook through a javascript: URL.
            webView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 119
                && resultCode == RESULT_CODE_CREDIT_CHANGE) {
            // 从赚积分页面返回且积分有变化时刷新积分
            refreshCredit();
        }
        // A result with code 100 must carry an Intent, because its url extra is read directly; a
        // non-empty url replaces creditUrl and is loaded.
        if (resultCode == 100) {// 返回数据处理
            if (!Util.isEmpty(data.getStringExtra("url"))) { // 如果有跳转
                creditUrl = data.getStringExtra("url");
                webView.loadUrl(creditUrl);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // removeCallbacksAndMessages(null) drops the pending 10-second timeouts (11 and 13) so
        // they cannot run after the activity is destroyed.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Returns whether an SNS login exists; when it does not, it also starts SnsLoginActivity.
     */
    private boolean checkLogin() {
        boolean isLogin = true;
        if (!Gl.isSnsLogin()) {
            startActivity(new Intent(this, SnsLoginActivity.class));
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * @param credit
     */
    private void showCredit(int credit) {
        // -1 marks an unknown count and leaves the view unchanged.
        if (-1 != credit) {
            String text = String.valueOf(credit);
            int textLength = text.length();
            // Font size shrinks with the number of digits. For example, 12345 has 5 digits and
            // gets 20 for the number and 16 for its label, while 9 or more digits get 13 for both.
            if (textLength < 5) {
                creditCountView.setTextSize(30);
                creditTextView.setTextSize(16);
            } else if (textLength <= 6) {
                creditCountView.setTextSize(20);
                creditTextView.setTextSize(16);
            } else if (textLength <= 8) {
                creditCountView.setTextSize(16);
                creditTextView.setTextSize(13);
            } else {
                creditCountView.setTextSize(13);
                creditTextView.setTextSize(13);
            }
            creditCountView.setText(text);
        }
    }

    private void startLoad() {
        // Message 11 fires after 10 s and shows the no-data view, unless showPage removes it
        // first.
        if (uiHandler != null) {
            // 超过10s仍未加载完成则显示无数据页面
            uiHandler.sendEmptyMessageDelayed(11, 10 * 1000);
        }
        showLoadDialog();
        requestCreditInfo();
    }

    /**
     * 请求积分兑换链接
     */
    private void requestCreditPrize() {
        try {
            // A missing user and an unknown count (-1) both end in showPage(false), which either
            // ends a pending history request with a toast or shows the no-data view.
            if (userInfo == null) {
                showPage(false);
            } else if (-1 == credits) {
                showPage(false);
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sns_id", userInfo.snsId);
                jsonObject.put("credits", credits);
                ForumAsyncClient.getPointUrl(jsonObject,
                        new DuibaUrlResponseHandler(this));
            }
        } catch (Exception e) {
            // JSONObject.put can throw; any exception is handled the same way as a missing user.
            MojiLog.errorObjectThrowable(TAG, e);
            showPage(false);
        }

    }

    /**
     * Works in one of two modes. While prizeRequesting is set, it answers the history button: it
     * cancels timeout 13 and opens prizeUrl, or shows a toast when prizeUrl is empty. Otherwise it
     * reveals the main layout, cancels timeout 11, and loads creditUrl only when success is true,
     * creditUrl is non-empty and credits is not -1.
     */
    void showPage(boolean success) {
        if (prizeRequesting) {// 点击兑换记录后发起的请求
            prizeRequesting = false;
            dismissLoadDialog();
            if (uiHandler != null) {
                uiHandler.removeMessages(13);
            }
            if (Util.isNotEmpty(prizeUrl)) {
                Intent intent = new Intent(this, CreditWebActivity.class);
                intent.putExtra("url", prizeUrl);
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), R.string.credit_no_prize_data,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            scrollView.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            myCreditLayout.setVisibility(View.VISIBLE);

            // Posted, not run inline, so that it runs on a later pass of the message loop, after
            // the visibility changes above.
            creditLayout.post(new LayoutAdjustRunnable(this));

            // Starts with a transparent title background, which the scroll listener fades in as
            // the page scrolls.
            setTitleAlpha(0.0f);
            if (uiHandler != null) {
                uiHandler.removeMessages(11);
            }

            dismissLoadDialog();
            if (success && Util.isNotEmpty(creditUrl) && -1 != credits) {
                // 不为空
                webView.loadUrl(creditUrl);
                loadPersonalInfo();
            } else {
                showNoData();
            }
        }

    }

    private void loadPersonalInfo() {
        try {
            if (titleNameView != null && userInfo != null) {
                titleNameView.setText(userInfo.nickName);
            }
            if (backgroundImage != null) {
                loadImage(backgroundImage, Gl.getPersonalBgUrl(), R.drawable.personal_back);
            }

        } catch (Exception e) {
            MojiLog.errorObjectThrowable(TAG, e);
        }

    }

    /**
     * No user, no network or an empty snsId each show the no-data view directly; otherwise the
     * point request's response goes to UserCreditResponseHandler.
     */
    private void requestCreditInfo() {
        if (userInfo == null) {
            showNoData();
        } else if (Util.isNetworkAvailable() && !Util.isEmpty(userInfo.snsId)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sns_id", userInfo.snsId);
                ForumAsyncClient.getPoint(jsonObject, new UserCreditResponseHandler(this));
            } catch (Exception e) {
                MojiLog.errorObjectThrowable(TAG, e);
                // Building the request failed, so handleCheck(false) takes the no-data path.
                handleCheck(false);
            }
        } else {
            showNoData();
        }
    }

    /**
     * On success it re-reads the stored count for this user, shows it, and then starts the prize
     * URL request; on failure it shows the no-data view.
     */
    final void handleCheck(boolean passed) {
        if (passed) {
            credits = Gl.getSnsUserCredit(userInfo.snsId);
            showCredit(credits);
            requestCreditPrize();
        } else {
            showNoData();
        }
    }

    /**
     * The scroll view is removed, so the title bar is made fully opaque with an empty name,
     * sitting above the no-data layout.
     */
    private void showNoData() {
        dismissLoadDialog();
        titleBar.setVisibility(View.VISIBLE);
        setTitleAlpha(1.0f);
        titleNameView.setText("");
        scrollView.setVisibility(View.GONE);
        myCreditLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化
     */
    protected void initWebView() {
        // JavaScript must be enabled for the duiba_app bridge and for the onDBNewOpenBack call in
        // onResume to work.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);

        // CookieManager is a process-wide singleton, so this setting affects every web view that
        // shares it.
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }
        webSettings.setSupportMultipleWindows(true);
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);


    }

    private void initWebClient() {
        if (null == userAgent) {
            userAgent = webView.getSettings().getUserAgentString() + " mojia/" + Gl.getVersion();
        }
        webView.getSettings().setUserAgentString(userAgent);
        webView.setWebViewClient(new CreditWebViewClient(this));
        // Exposes MyCreditJsBridge to page scripts as window.duiba_app.
        webView.addJavascriptInterface(new MyCreditJsBridge(this), "duiba_app"); // js交互接口
    }

    /**
     * Returns true when this method handled the URL itself. The rules are checked in order: reload
     * of creditUrl, tel: dialer, other-host web pages sent to the system, then same-host pages.
     * creditUrl must be set and have a host before any URL is routed here.
     */
    protected boolean handleUrl(WebView mWebView, String url) {
        boolean handled = true;
        Uri uri = Uri.parse(url);
        if (creditUrl.equals(url)) { // 重新加载当前页面
            mWebView.loadUrl(url);
        } else if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        } else if ((url.startsWith("http://") || url.startsWith("https://"))
                && !Uri.parse(creditUrl).getHost().equals(uri.getHost())) { // 积分站点以外的网页交给系统打开，不进带 duiba_app 接口的页面
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (url.startsWith("http://") || url.startsWith("https://")) { // 加载网页
            if (url.contains("dbnewopen")) { // 新页面打开
                Intent i = new Intent(this, CreditWebActivity.class);
                // String.replace swaps every occurrence of dbnewopen for none before the URL is
                // handed to the new CreditWebActivity.
                i.putExtra("url", url.replace("dbnewopen", "none"));
                startActivity(i);
            } else if (url.endsWith(".apk") || url.contains(".apk?")) { // 下载链接
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
            } else {
                mWebView.loadUrl(url);
            }
        } else {
            // Any other scheme returns false to the caller.
            handled = false;
        }
        return handled;
    }

    /**
     * Values under 0.1 snap to 0 and values over 0.9 snap to 1, so the background ends fully clear
     * or fully opaque; for example, 0.95 becomes 1.
     */
    private void setTitleAlpha(float alpha) {
        if (alpha < 0.1f) {
            alpha = 0.0f;
        }
        if (alpha > 0.9f) {
            alpha = 1.0f;
        }
        titleBgImage.setAlpha(alpha);
    }

    /**
     * Does nothing without a user or a network; otherwise the request runs on its own
     * CreditRequestThread, off the UI thread.
     */
    private void refreshCredit() {
        if (userInfo == null || !Util.isNetworkAvailable()) {
            return;
        }

        CreditRequestThread thread = new CreditRequestThread(this);
        thread.start();
    }

    /**
     * Past headerHeight the block is hidden. At or above that line it is shown, scaled by
     * computeScale, and moved up by (1 - scale) * initialTopMargin; for example, a margin of 100
     * with scale 0.6 gives translationY -40.
     */
    private void updateLayoutByScroll(int scrollY, int headerHeight) {
        if (creditLayout != null) {// 积分布局被移除
            if (scrollY > headerHeight) { // 移除
                myCreditLayout.setVisibility(View.GONE);
            } else if (scrollY <= headerHeight) { // 显示
                myCreditLayout.setVisibility(View.VISIBLE);
                // Captured only once, on the first call, before any translation has been applied.
                if (-1.0f == initialTopMargin) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) creditLayout.getLayoutParams();
                    initialTopMargin = params.topMargin;
                }
                float scale = computeScale(scrollY, headerHeight);
                creditLayout.setScaleX(scale);
                creditLayout.setScaleY(scale);
                creditLayout.setTranslationY(-(1.0f - scale) * initialTopMargin);
            }
        }
    }

    /**
     * max is headerHeight minus 73dp, scroll is clamped to the range [0, max], and the scale is
     * (max - scroll) / max, running from 1 at the top down to 0. For example, header 400 px with
     * 73dp = 146 px gives max 254, and a scroll of 127 gives 0.5. headerHeight must exceed 73dp so
     * that max is positive.
     */
    private float computeScale(int scrollHeight, int headerHeight) {
        float result;
        int max = headerHeight - UiUtil.dpToPx(73f);
        int scroll = scrollHeight > max ? max : scrollHeight;
        scroll = scroll < 0 ? 0 : scroll;
        result = (float) (max - scroll) / max;

        return result;
    }

    /**
     * 积分变更处理
     */
    private static class MyCreditHandler extends Handler {
        private WeakReference<MyCreditActivity> activityRef;

        public MyCreditHandler(MyCreditActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == activityRef) {
                return;
            }
            MyCreditActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            switch (msg.what) {
                // Message 12 shows the count in arg1, then pops the block in from zero size.
                case 12:
                    if (null != activity.creditCountView) {
                        activity.showCredit(msg.arg1);
                    }
                    if (activity.myCreditLayout != null) {
                        activity.myCreditLayout.setVisibility(View.VISIBLE);
                        // Scales from 0 to full size around the block's centre over 500 ms;
                        // fillAfter keeps the end state until CreditAnimationListener clears the
                        // animation.
                        Animation animation = new ScaleAnimation(
                                0.0f, 1.0f, 0.0f, 1.0f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(500);
                        animation.setFillAfter(true);
                        animation.setAnimationListener(activity.new CreditAnimationListener());
                        activity.myCreditLayout.startAnimation(animation);
                    }
                    break;
                // Message 11 is the 10-second load timeout armed by startLoad.
                case 11:
                    activity.showNoData();
                    break;
                // Message 13 is the 10-second prize-fetch timeout armed by the history button; it
                // closes the dialog and shows a toast.
                case 13:
                    activity.dismissLoadDialog();
                    Toast.makeText(Gl.Ct(),
                            R.string.credit_no_prize_data, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 事件处理
     */
    private class CreditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (backLayout == v) {
                onBackPressed();
            } else if (historyButton == v) {
                // Reuses prizeUrl when it was fetched within the last 295 seconds; Math.abs also
                // accepts a clock that moved backwards. With lastPrizeTime still 0, the difference
                // is huge, so a new fetch runs.
                if (Util.isNotEmpty(prizeUrl) &&
                        Math.abs(System.currentTimeMillis() - lastPrizeTime) < 295 * 1000) {
                    Intent intent = new Intent(MyCreditActivity.this, CreditWebActivity.class);
                    intent.putExtra("url", prizeUrl);
                    startActivity(intent);
                } else {
                    prizeRequesting = true;// 标记正在请求兑换链接
                    showLoadDialog();
                    if (uiHandler != null) {
                        uiHandler.sendEmptyMessageDelayed(13, 10 * 1000);// 延迟关闭
                    }
                    requestCreditPrize();
                }

            } else if (earnCreditLayout == v || creditLayout == v) {// 跳转积分赚取
                Intent intent = new Intent(MyCreditActivity.this, EarnCreditActivity.class);
                // Request code 119 is the one onActivityResult checks before refreshing points.
                MyCreditActivity.this.startActivityForResult(intent,
                        119);
                // 增加打点（1为赚积分按钮、2为我的积分区域）
                EventManager.getInstance().logEventWithParams(EVENT_TAG.EARNPOINTS_CLICK,
                        earnCreditLayout == v ? "1" : "2");
            }
        }
    }

    /**
     * 网页交互回调
     */
    private class CreditsH5Callback implements CreditsH5Listener {
        @Override
        public void onCopyCode(WebView mWebView, String code) {
            // Puts the code on the clipboard under the credit_code_copy label and shows that label
            // followed by the code in a toast.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(
                    Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(
                    ResUtil.getString2(R.string.credit_code_copy), code);
            clipboard.setPrimaryClip(clipData);
            Toast.makeText(getApplicationContext(),
                    ResUtil.getString2(R.string.credit_code_copy) + code,
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestRefresh(WebView mWebView, String jsonString) {
            // A null or non-numeric value falls back to the current count, so it never triggers a
            // refresh. For example, "120" with credits at 100 calls refreshCredit, while "abc"
            // does not.
            int credits = MyCreditActivity.this.credits;
            try {
                credits = Integer.parseInt(jsonString);
            } catch (NumberFormatException e) {
                credits = MyCreditActivity.this.credits;
            }
            if (credits != MyCreditActivity.this.credits) {// 如果有变化，需要刷新积分
                refreshCredit();
            }
        }
    }

    /**
     * 上下滚动监听
     */
    private class CreditScrollListener implements ScrollListenerScrollView.ScrollViewListener {
        @Override
        public void onScrolled(ScrollListenerScrollView scrollView, int x, int y, int oldx, int oldy) {
            // In the middle range the alpha works out to y / headerHeight; for example, a 400 px
            // header at y 200 gives 0.5. At exactly y 10 or y equal to headerHeight, no branch
            // matches and the alpha stays as it was.
            if (headerBar != null && headerBar.getVisibility() == View.VISIBLE) {
                int headerHeight = headerBar.getHeight();
                if (y > 10 && y < headerHeight) {
                    setTitleAlpha(1 - (float) (headerHeight - y) / headerHeight);
                } else if (y > headerHeight) {
                    setTitleAlpha(1.0f);
                } else if (y < 10) {
                    setTitleAlpha(0.0f);
                }

                // Runs for every scroll event, even when no alpha branch matched.
                updateLayoutByScroll(y, headerHeight);

            }
        }
    }

    /**
     * 积分属性动画结束监听
     */
    private class CreditAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation arg0) {
            // clearAnimation drops the fillAfter state, and setVisibility keeps the block shown
            // afterwards.
            if (null != myCreditLayout) {// 没有被移除
                myCreditLayout.clearAnimation();
                myCreditLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

    }

}
