/*
 * Hosts a credit web page in an smtt WebView and routes its link clicks. shouldOverrideUrl decides
 * for each URL whether to load it in place, hand it to the system, open another CreditWebActivity
 * for a result, or close pages, using marker words in the URL. All open instances share the static
 * activityStack, so a page can close every page but the first or flag the others to reload.
 * onActivityResult and onResume then apply what a closed child or a flag left behind.
 */
package com.dradenix.mjweather.activity.credit;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.util.ResUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.Stack;

/**
 *
 * 积分页面的WebView
 *
 */
public class CreditWebActivity extends BaseFragmentActivity {

	WebView webView;

	/**
	 * Taken from the "url" extra, compared against clicked URLs, and replaced when a child returns
	 * a new address.
	 */
	private String currentUrl;
	private boolean reloadOnResume = false;
	private boolean refreshOnResume = false;
	/**
	 * 111 is used both when starting a child and as the result code a dbbackrefresh child sets, so
	 * onActivityResult compares resultCode with it.
	 */
	private int requestCode = 111;
	/**
	 * Static and shared by every instance: pushed in initData, removed in closeActivity, popped in
	 * closeAllButRoot.
	 */
	private static Stack<CreditWebActivity> activityStack = null;
	CreditsH5Listener h5Listener;

	@Override
	protected void initWindow() {
		setContentView(R.layout.activity_credit_web);
	}

	@Override
	protected void initView() {
		webView = (WebView) findViewById(R.id.credit_web_webview);
		initTitleBar();
		configureWebSettings();
	}

	@Override
	protected void initEvent() {
		mBackIv.setOnClickListener(new BackClickListener(this));
		setupWebView();
	}

	@Override
	protected void initData() {
		if (activityStack == null) {
			activityStack = new Stack<CreditWebActivity>();
		}
		activityStack.push(this);
	}

	@Override
	protected void initArgs() {
		super.initArgs();
		currentUrl = getIntent().getStringExtra("url");

		if (currentUrl == null) {
			// A missing url finishes the activity, though this method still goes on to create the
			// listener.
			finish();
		}

		h5Listener = new ClipboardListener();
	}

	private static String userAgent;

	private void setupWebView() {
		if (userAgent == null) {
			// Built once and cached in a static field, so the " mojia/" version suffix is appended
			// only once however many pages open.
			userAgent = webView.getSettings().getUserAgentString() + " mojia/" + Gl.getVersion();
		}
		webView.getSettings().setUserAgentString(userAgent);
		webView.setWebChromeClient(new TitleChromeClient(this));
		webView.setWebViewClient(new UrlOverrideClient(this));
		// Exposes CreditJsBridge to page scripts under the name duiba_app; loadUrl comes last so
		// the clients and the bridge are set before the first page loads.
		webView.addJavascriptInterface(new CreditJsBridge(this), "duiba_app");
		webView.loadUrl(currentUrl);
	}

	protected void configureWebSettings() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSaveFormData(true);
		settings.setSavePassword(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setSupportZoom(true);
		CookieManager.getInstance().setAcceptCookie(true);

		// Plugin state is set only above API level 8.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		}

		settings.setSupportMultipleWindows(true);
		webView.setLongClickable(true);
		webView.setScrollbarFadingEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setDrawingCacheEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
	}

	final void closeWithResult() {
		Intent intent = new Intent();
		// Result 99 does not match requestCode, so the parent's onActivityResult ignores it.
		setResult(99, intent);
		closeActivity(this);
	}

	final void updateTitle(WebView view, String title) {
		mTitleName.setText(title);
	}

	/**
	 * 处理webview中url的跳转
	 */
	final boolean shouldOverrideUrl(WebView view, String url) {
		Uri uri = Uri.parse(url);
		boolean isRecognized = true;

		/* 本地拦截页面处理 */
		if (this.currentUrl.equals(url)) {
			// The page's own address is reloaded in place.
			view.loadUrl(url);
		} else if (url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
		} else if ((url.startsWith("http://") || url.startsWith("https://"))
				&& !Uri.parse(currentUrl).getHost().equals(uri.getHost())) {
			// 积分站点以外的网页交给系统打开，不在带 duiba_app 接口的本页中加载
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} else if (url.startsWith("http://") || url.startsWith("https://")) {
			// Marker words are checked from most to least specific: dbbackrootrefresh contains
			// dbbackroot and both contain dbback, so reordering would send them to the wrong
			// branch. Replacing a marker with "none" stops the next page from acting on it again.
			if (url.contains("dbnewopen")) {
				Intent intent = new Intent();
				intent.setClass(this, this.getClass());
				String newUrl = url.replace("dbnewopen", "none");
				intent.putExtra("url", newUrl);
				this.startActivityForResult(intent, requestCode);
			} else if (url.contains("dbbackrefresh")) {
				String newUrl = url.replace("dbbackrefresh", "none");
				Intent intent = new Intent();
				intent.putExtra("url", newUrl);
				setResult(requestCode, intent);
				this.closeActivity(this);
			} else if (url.contains("dbbackrootrefresh")) {
				// With only this page open it just closes; otherwise the credit refresh flag is
				// set and every page above the root is closed.
				if (activityStack.size() == 1) {
					this.closeActivity(this);
				} else {
					MyCreditActivity.mNeedRefreshCredit = true;
					this.closeAllButRoot();
				}
			} else if (url.contains("dbbackroot")) {
				// When this is the only page, a fresh instance is started on the rewritten URL
				// before this one closes.
				if (activityStack.size() == 1) {
					Intent intent = new Intent();
					intent.setClass(this, this.getClass());
					String rootUrl = url.replace("dbbackroot", "none");
					intent.putExtra("url", rootUrl);
					this.startActivityForResult(intent, requestCode);
					this.closeActivity(this);
				} else {
					this.closeAllButRoot();
				}
			} else if (url.contains("dbback")) {
				this.closeActivity(this);
			} else if (url.endsWith(".apk") || url.contains(".apk?")) {
				// apk链接交给系统打开
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				this.startActivity(intent);
				// The page stays open after an apk link only when its own URL contains "duiba".
				if (!currentUrl.contains("duiba")) {
					this.closeActivity(this);
				}
			} else {
				// After an autologin link every other open page reloads on its next resume.
				if (url.contains("autologin") && activityStack.size() > 1) {
					this.markOthersForReload();
				}
				view.loadUrl(url);
			}
		} else {
			// Other schemes return false, leaving them to the WebView client's caller.
			isRecognized = false;
		}
		return isRecognized;
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result set by a dbbackrefresh child matches, and the URL it carries replaces
		// this page's address.
		if (resultCode == this.requestCode && data.getStringExtra("url") != null) {
			this.currentUrl = data.getStringExtra("url");
			this.webView.loadUrl(this.currentUrl);
			this.reloadOnResume = false;
		}
	}

	@Override protected void onResume() {
		super.onResume();
		if (reloadOnResume) {
			this.currentUrl = getIntent().getStringExtra("url");
			this.webView.loadUrl(this.currentUrl);
			this.reloadOnResume = false;
		} else if (refreshOnResume) {
			this.webView.reload();
			this.refreshOnResume = false;
		} else {
			// 通知页面已从新打开的页面返回
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// With no flag set, including on the first resume, the page's onDBNewOpenBack
				// function is called if it defines one; evaluateJavascript is used from KitKat on
				// and a javascript: URL before that.
				webView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", new EmptyValueCallback(this));
			} else {
				webView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
			}
		}
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always closes the page with result 99 instead of stepping back through web
			// history.
			this.closeWithResult();
			retValue = true;
		} else {
			retValue = super.onKeyDown(keyCode, event);
		}
		return retValue;
	}

	private void closeAllButRoot() {
		int size = activityStack.size();
		// Pops size minus one entries; with [A, B, C] it finishes C and B and leaves A.
		for (int i = 0; i < size - 1; i++) {
			activityStack.pop().finish();
		}
	}

	private void closeActivity(Activity activity) {
		if (activity != null) {
			// Removing before finishing keeps the shared stack in step with the open pages.
			activityStack.remove(activity);
			activity.finish();
		}
	}

	private void markOthersForReload() {
		int size = activityStack.size();
		for (int i = 0; i < size; i++) {
			if (activityStack.get(i) != this) {
				// Only the flag is set here; the reload itself happens in that instance's
				// onResume.
				activityStack.get(i).refreshOnResume = true;
			}
		}
	}

	private class ClipboardListener implements CreditsH5Listener {
		@Override
		public void onCopyCode(WebView view, String code) {
			ClipboardManager clip = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			// Copies the code under a label from string resources, then shows that label followed
			// by the code.
			ClipData clipData = ClipData.newPlainText( ResUtil.getString2(R.string.credit_code_copy), code);
			clip.setPrimaryClip(clipData);
			Toast.makeText(getApplicationContext(), ResUtil.getString2(R.string.credit_code_copy) + code, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onRequestRefresh(WebView view, String url) {
			/* 标记需要刷新积分 */
			MyCreditActivity.mNeedRefreshCredit  = true;
		}
	}
}
