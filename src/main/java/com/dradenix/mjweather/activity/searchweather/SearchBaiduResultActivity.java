/*
 * Shows a web page for either a search keyword or a given page URL in a bridge-enabled web view,
 * with a progress bar and a title taken from resources. initViews creates and configures the web
 * view and its two clients, and initData then picks the URL and loads it into that view, so
 * initViews must run first. Links open in the same view, a failed load raises a retry dialog, and
 * a page's confirm prompt appears as a native dialog.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.x5webview.jsbridge.BridgeWebView;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class SearchBaiduResultActivity extends BaseFragmentActivity {

    protected ProgressBar progressBar;
    private BridgeWebView webView;

    private String keyword;
    private String url;

    /**
     * Computed once when the class loads and reused in every search URL.
     */
    private static final String uaParam = "1234567" + Gl.getRegCode();
    private static final String puParam = "skycast_" + Util.getPuFirstField() + "_" + Util.getPuSecondField() + "_" + Build.MODEL + "_" + String.valueOf(1005091802);

    // Builds the search results URL for the encoded keyword
    private String buildSearchUrl(String keyword){
        // Only the keyword is URL-encoded; the two fixed parameters are inserted as they were
        // built.
        return "http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&ua=" + uaParam + "&pu=" + puParam + "&word=" + Util.urlEncode(keyword);
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.search_weather_webview);
    }

    @Override
    protected void initView() {
        initViews();
        initTitleBar();
        mTitleName.setText(R.string.more_search_content);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        // A non-empty keyword produces a search URL, but a non-empty h5_url below replaces it, so
        // the page link wins when both are given; with neither, url stays null.
        keyword = getIntent().getStringExtra("keyword");
        if (keyword != null && (!keyword.equals(""))) {
            url = buildSearchUrl(keyword);
        }

        String h5_url = getIntent().getStringExtra("h5_url");
        if (h5_url != null && (!h5_url.equals(""))) {
            Log.i("TempTest", "h5_url = " + h5_url);
            url = h5_url;
        }

        webView.loadUrl(url);
    }

    protected void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (BridgeWebView) this.findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A private app directory named database, created if it does not exist, serves as the web
        // database path.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        // 启用数据库
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(dir);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLightTouchEnabled(true);
        // Keeps the default user agent and appends a token with the app version.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " skycasta/" + Gl.getVersion());

        // 开启DOM storage API 功能
        settings.setDomStorageEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new BaiduWebViewClient());
        webView.setWebChromeClient(new BaiduChromeClient());
        webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Keeps all navigation inside this view and owns the dialog shown for failed loads.
     */
    class BaiduWebViewClient extends WebViewClient {
        final SearchBaiduResultActivity activity = SearchBaiduResultActivity.this;
        private BaiduWebViewClient() {
        }

        /**
         * Loads each link in the same view and returns true, which tells the view the link is
         * already handled.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        /**
         * errorDialog and errorUrl let repeated failures of the same URL reuse one dialog instead
         * of building a new one each time.
         */
        private CustomDialog errorDialog;
        private String errorUrl;

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // No dialog is shown once the activity is finishing, because showing a dialog on a
            // closing window can fail.
            if (!isFinishing()) {
                // A new dialog is built only the first time or when a different URL fails; the
                // retry listener receives the failing URL and both listeners receive this client.
                if (errorDialog == null || !TextUtils.equals(errorUrl, failingUrl)) {
                    errorUrl = failingUrl;
                    errorDialog = new CustomDialog.Builder(SearchBaiduResultActivity.this)
                        .setTitle2(R.string.first_run_dlg_title)
                        .setMessage(R.string.network_exception)
                        .setPositiveButton(R.string.retry, new RetryLoadClickListener(this, failingUrl))
                        .setNegativeButton(R.string.cancel, new FinishDialogClickListener(this))
                        .create();
                }
                errorDialog.show();
            }
        }

        /**
         * Loads the given URL into the activity's web view, for example to try a failed page
         * again.
         */
        protected void loadUrl(String failingUrl) {
            webView.loadUrl(failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    class BaiduChromeClient extends WebChromeClient {
        private BaiduChromeClient() {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            // Each button's listener is given the same JsResult, and because the dialog cannot be
            // dismissed any other way, the page's prompt ends only through one of the two buttons.
            final JsResult fres = result;
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(SearchBaiduResultActivity.this);
            alertDialog.setTitle("带选择的对话框");
            alertDialog.setMessage(message);
            alertDialog.setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this, fres));
            alertDialog.setNeutralButton(android.R.string.cancel, new JsCancelClickListener(this, fres));
            alertDialog.setCancelable(false);// 用户不能取消
            alertDialog.create();
            alertDialog.show();
            return true;// 不弹出默认的Jsbox
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Shows load progress on the bar and hides it at 100; nothing here shows it again, so
            // later loads in the same view have no visible bar.
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            super.onProgressChanged(view, newProgress);
        }

    }
}
