/*
 * Hosts a bridged X5 web view that loads a URL from the launching intent and routes page
 * navigation through handleUrl. Setup is deferred: onCreate posts an empty message to
 * BrowserHandler, which calls initViews, loadIntent and applyTitleFromIntent in that order. Links
 * containing appkey=client go to ManageUrl for pay, login and comment actions, custom schemes feed
 * the JS bridge, and other http links load in place. EventBus events bring payment results, login
 * results and share content back, and JsInterface holds the share fields that the title-bar share
 * button uses.
 */
package com.dradenix.mjweather.x5webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.intowow.sdk.I2WAPI;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.data.WebShareData;
import com.dradenix.mjweather.data.event.JsSdkEvent;
import com.dradenix.mjweather.data.event.ShareDataGotEvent;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.pay.WXPayResultEvent;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.x5webview.event.WebShareEvent;
import com.dradenix.mjweather.x5webview.jsbridge.BridgeWebView;
import com.dradenix.mjweather.x5webview.jsbridge.DefaultHandler;
import com.dradenix.mjweather.x5webview.jsbridge.Message;
import com.dradenix.mjweather.x5webview.jsbridge.MojiDownLoad;
import com.dradenix.mjweather.x5webview.jsbridge.MojiJsSdk;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;

public class BrowserActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra key; when it is present and a URL loads, its value is logged as an event
     * parameter after each page load.
     */
    public static final String FROM_STATE = "from_state";

    private String logTag = "BrowserActivity";

    /**
     * Request codes matched in onActivityResult; ManageUrl starts the login and comment screens
     * with the literal codes 100 and 300, so these values must stay equal to those.
     */
    private int requestCodeLogin = 100;
    private int requestCodeMyShop = 200;
    private int requestCodeRefresh = 300;

    private BridgeWebView webView;

    private ProgressBar progressBar;// 加载条
    private TextView titleView;// 标题
    private RelativeLayout titleRightLayout;
    private Button shopButton;

    private ImageButton shareButton;

    private Dialog loadingDialog;

    /**
     * The return scheme starts with appScheme, so handleUrl must test it first or every return URL
     * would be treated as a plain bridge message.
     */
    private String appScheme = "yy://";

    private String appReturnScheme = "yy://return/";
    private String targetUrl;
    private String pageTitle;

    private MojiDownLoad downloadHelper = new MojiDownLoad(this);// 下载

    private MojiJsSdk jsSdk;// 分享相关

    private JsInterface jsInterface;

    /**
     * Set by a share-button tap; the next WebShareEvent opens the share and clears the flag, so
     * events that arrive without a tap are ignored.
     */
    private Boolean shareRequested = false;// 标记是否请求分享过，分享是异步加载的

    private ManageUrl manageUrl;

    private String fromState = "";

    private Handler handler = new BrowserHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Views are not created here; the handler message runs the setup, so fields such as
        // webView stay null until it is processed.
        handler.sendEmptyMessage(0);
        // Pairs with the unregister in onDestroy; the onEventMainThread methods receive events
        // only between the two calls.
        EventBus.getDefault().register(this);
    }

    final void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_name);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_webView);
        titleRightLayout = (RelativeLayout) findViewById(R.id.title_right_layout);

        webView = (BridgeWebView) findViewById(R.id.wv);
        jsInterface = new JsInterface();
        // Exposes JsInterface to page scripts as jsObj; the share fields that scripts set are read
        // back when sharing.
        webView.addJavascriptInterface(jsInterface, "jsObj");

        // Both buttons start hidden; updateShareButtons shows at most one of them after each page
        // load.
        View extendTitleView = LayoutInflater.from(this).inflate(R.layout.shop_menu, null);
        shopButton = (Button) extendTitleView.findViewById(R.id.buttonMyShop);
        shopButton.setVisibility(View.GONE);
        shopButton.setOnClickListener(this);

        shareButton = (ImageButton) extendTitleView.findViewById(R.id.buttonShare);
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(this);

        // setupWebView needs webView, which is assigned above, and addTitleView needs
        // titleRightLayout.
        setupWebView();
        addTitleView(extendTitleView);
    }

    /**
     * Takes the URL from the target_url extra, or else from a data URI containing h5_jump, whose
     * query is appended to a fixed landing page; for example, query a=1 loads that page with ?a=1.
     * A null intent or no usable source shows an address-error toast and loads nothing.
     */
    void loadIntent(Intent intent) {
        boolean wrongUrl = false;
        if (intent != null) {
            targetUrl = intent.getStringExtra("target_url");
            if (TextUtils.isEmpty(targetUrl)) {
                Uri uri = intent.getData();
                if (uri != null && uri.toString().contains("h5_jump")) {
                    targetUrl = "http://cdn.weatherapp.example/html5/weather_app/openapp/index.html?" + uri.getQuery();
                } else {
                    wrongUrl = true;
                }
            }
        } else {
            wrongUrl = true;
        }
        if(wrongUrl) {
            Toast.makeText(BrowserActivity.this, R.string.address_error, Toast.LENGTH_LONG).show();
        } else {
            // The from_state extra is read only when a URL is actually loaded into an existing web
            // view.
            if (webView != null) {
                webView.loadUrl(targetUrl);
                if (intent.hasExtra(FROM_STATE)) {
                    fromState = intent.getStringExtra(FROM_STATE);
                }
            }
        }
    }

    /**
     * A non-empty title extra shows at once; onReceivedTitle later replaces it with the page's own
     * title when that title is non-empty.
     */
    final void applyTitleFromIntent() {
        Intent intent = getIntent();
        if (intent != null && titleView != null) {
            String title = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history first and closes the activity only when there is no
        // history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onTitleBack(View view) {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new launch of this instance replaces the current page with the new intent's URL; the
        // title extra is not re-applied here.
        loadIntent(intent);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A WeChat payment started through ManageUrl is reported to the server with pay type 0;
     * otherwise the error code is passed to the page through the JS SDK.
     */
    public void onEventMainThread(WXPayResultEvent payResultEvent) {
        if (manageUrl.getWxPayStarted()) {
            manageUrl.reportPayResult(payResultEvent.getErrCode() + "", 0);
        } else {
            jsSdk.paySucess(payResultEvent.getErrCode());
        }
    }

    public void onEventMainThread(JsSdkEvent jsSdkEvent) {
        jsSdk.loginSuccess(jsSdkEvent.getReturn());
    }

    public void onEventMainThread(WebShareEvent webShareEvent) {
        if (shareRequested) {
            jsSdk.share(jsInterface, targetUrl, loadingDialog);
            shareRequested = false;
        }
    }

    /**
     * Only non-empty fields overwrite the share content in jsInterface, so values the page set
     * earlier survive any missing fields.
     */
    public void onEventMainThread(ShareDataGotEvent shareDataGotEvent) {
        WebShareData shareData = shareDataGotEvent.getWebShareData();
        if (shareData != null) {
            if (!TextUtils.isEmpty(shareData.getApp_title())) {
                jsInterface.mTitle = shareData.getApp_title();
            }
            if (!TextUtils.isEmpty(shareData.getApp_desc())) {
                jsInterface.mDes = shareData.getApp_desc();
            }
            if (!TextUtils.isEmpty(shareData.getApp_big_img_url())) {
                jsInterface.mBigImgUrl = shareData.getApp_big_img_url();
            }
            if (!TextUtils.isEmpty(shareData.getApp_img_url())) {
                jsInterface.mImgUrl = shareData.getApp_img_url();
            }
            if (!TextUtils.isEmpty(shareData.getApp_link())) {
                jsInterface.mLink = shareData.getApp_link();
            }
        }

    }

    protected void addTitleView(View v) {
        titleRightLayout.addView(v);
    }

    /**
     * ManageUrl and MojiJsSdk wrap the same web view; the clients installed here send navigation,
     * titles and progress back into this activity.
     */
    private void setupWebView() {
        manageUrl = new ManageUrl(this, webView);
        jsSdk = new MojiJsSdk(this, webView);
        webView.setWebViewClient(new BrowserWebViewClient());
        webView.setWebChromeClient(new BrowserChromeClient());
        webView.setDownloadListener(downloadHelper.getDownloadListener());
        webView.setDefaultHandler(new DefaultHandler());
        jsSdk.setupWebView();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonShare:
                shareRequested = true;
                showLoadingDialog();
                // Share pages get the share script injected again; the share itself opens only
                // when a WebShareEvent arrives while shareRequested is set.
                if (targetUrl.contains("appshare=1")) {
                    jsSdk.injectShareScript();
                }
                break;
            case R.id.buttonMyShop:
                // Without an SNS login, the shop page waits for the login screen; onActivityResult
                // loads it on RESULT_OK.
                if (Gl.isSnsLogin()) {
                    String myShopLink = "http://mall.weatherapp.example/myshop/index?appkey=client";
                    webView.loadUrl(myShopLink);
                } else {
                    Intent intent = new Intent(Gl.Ct(), SnsLoginActivity.class);
                    startActivityForResult(intent, requestCodeMyShop);
                }
                break;
        }
    }

    // 显示分享信息中...
    private void showLoadingDialog() {
        // The dialog is created once and reused; its content view is inflated again on every show.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.myDialogTheme);
        }
        View v = View.inflate(getApplicationContext(), R.layout.skin_appaly_loading_view, null);
        loadingDialog.setContentView(v);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

    }

    /**
     * Runs after every page finishes: it refreshes the buttons, injects the share script, syncs
     * the session on appkey=client pages, and dispatches any pendingMessages. The list is then set
     * to null, so each message is sent once.
     */
    private void onPageLoaded(BridgeWebView webView, String url) {
        updateShareButtons(url);
        jsSdk.injectShareScript();

        if (url.contains("appkey=client")) {
            jsSdk.syncSession();
        }
        if (webView.pendingMessages != null) {
            for (Message m : webView.pendingMessages) {
                webView.dispatchMessage(m);
            }
            webView.pendingMessages = null;
        }
        if (Util.isNotEmpty(fromState)) {
            EventManager.getInstance().logEventWithParams(EVENT_TAG.SHORT_SHOWER_AD_DETAIL_SHOW, fromState);
        }
    }

    // 更新标题右侧按钮
    protected void updateShareButtons(String url) {
        // Share takes priority: a share page shows only the share button, even if its title also
        // matches the shop text.
        if (!Util.isShareDisabled() && url.contains("appshare=1")) {// 当前页面为分享页面
            shopButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
        } else if (!Util.isEmpty(pageTitle) && pageTitle.contains("晴空商城")) {
            shopButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
        } else {
            shopButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        }
    }

    private class BrowserWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            handleUrl((BridgeWebView) view, url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            onPageLoaded((BridgeWebView) view, url);
            super.onPageFinished(view, url);

        }

    }

    // 处理页面中加载的 url
    private void handleUrl(BridgeWebView webview, String url) {
        // 处理支付界面
        if (url.contains("appkey=client")) {
            // Any URL carrying appkey=client goes here, http ones included; ManageUrl loads it
            // itself when no appaction matches.
            manageUrl.handlePayUrl(webview, url);
        } else if (!url.startsWith("http:") && !url.startsWith("https:")) {
            if (url.startsWith(appReturnScheme)) {
                try {
                    String returnData = URLDecoder.decode(url, "UTF-8");
                    // The whole decoded URL, scheme included, is passed to the bridge.
                    webview.handlerReturnData(returnData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith(appScheme)) {
                try {
                    // The decoded value is discarded; this branch only makes the bridge flush its
                    // queued messages.
                    URLDecoder.decode(url, "UTF-8");
                    webview.flushMessageQueue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // 其他scheme打开相应的程序
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Another app is opened only if one can handle the URI; otherwise the link is
                // dropped without feedback.
                if (null != intent.resolveActivity(webview.getContext().getPackageManager())) {
                    webview.getContext().startActivity(intent);
                }
            }
        }
        // 正常网页正常加载
        else {
            webview.loadUrl(url);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Login (100) only re-syncs the session, my-shop (200) also loads the shop page, and
        // refresh (300), used after the comment screen, reloads the original target URL.
        if (requestCode == requestCodeLogin && resultCode == Activity.RESULT_OK) {
            jsSdk.syncSession();
        }
        if (requestCode == requestCodeMyShop && resultCode == Activity.RESULT_OK) {
            jsSdk.syncSession();
            String myShopLink = "http://mall.weatherapp.example/myshop/index?appkey=client";
            webView.loadUrl(myShopLink);
        }
        if (requestCode == requestCodeRefresh && resultCode == Activity.RESULT_OK) {
            webView.loadUrl(targetUrl);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        I2WAPI.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        I2WAPI.onActivityResume(this);
    }

    private class BrowserChromeClient extends WebChromeClient {
        /*
	         * 接收标题
	         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // pageTitle is kept for updateShareButtons; an empty title leaves the text in the bar
            // unchanged.
            pageTitle = title;
            if (!TextUtils.isEmpty(pageTitle)) {
                titleView.setText(pageTitle);
            }

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 设置进度条
            progressBar.setProgress(newProgress);
            // The bar is hidden at 100, and nothing in this class makes it visible again, so later
            // page loads show no progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);// 直接调用父类的方法
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }
    }
}
