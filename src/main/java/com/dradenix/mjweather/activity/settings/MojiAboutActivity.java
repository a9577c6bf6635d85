/*
 * Builds the About screen, showing the app's version with the partner ID and three text labels
 * that open web pages when tapped. initView looks up the views and then calls initLinkTexts, which
 * wraps each label in a LinkSpan; LinkSpan opens its URL with an ACTION_VIEW intent, or shows a
 * toast when no app can handle it. Logo taps are counted through logoClickCount and
 * lastLogoClickTime, and a long enough run of quick taps starts an AboutCheckThread.
 * dumpInstalledPackages prints installed packages, split into system and user lists, and posts an
 * exception to CrashReport.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class MojiAboutActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Tag passed to MojiLog when the package lookup fails.
	 */
	private static final String logTag = MojiAboutActivity.class.getSimpleName();
	private TextView weiboText, forumText, privacyText;
	/**
	 * Filled by initLinkTexts; it stays null if the package lookup throws.
	 */
	private PackageInfo packageInfo = null;
	private ImageView logoImage;
	private int logoClickCount = 0;
	/**
	 * Time in ms of the previous logo tap. Starting at 0 puts the first tap in the reset branch of
	 * onClick.
	 */
	long lastLogoClickTime = 0;

	@Override
	protected void initEvent() {
		// Only the logo uses this listener; the text links are handled by LinkSpan through the
		// movement method.
		logoImage.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		privacyText = (TextView) findViewById(R.id.setting_about_privacy);
		weiboText = (TextView) findViewById(R.id.weibo);
		forumText = (TextView) findViewById(R.id.forum);
		logoImage = (ImageView) findViewById(R.id.moji_logo);
		// Runs after the three TextViews are assigned, because it sets their text and movement
		// method.
		initLinkTexts();
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.setting_about);
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.about_us);
	}

	@Override
	public void finish() {
			super.finish();
	}

	private void initLinkTexts() {
		PackageManager mg = getPackageManager();
		try {
			// Flags 0 ask for basic package data only, which includes versionName.
			packageInfo = mg.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			MojiLog.logException(logTag, "NameNotFoundException", e);
		}
		TextView versionInfo = (TextView) findViewById(R.id.about_text_version);
		// With versionName "5.2" and partner ID 1001, this shows "V5.2_1001".
		versionInfo.setText("V" + packageInfo.versionName + "_" + Gl.getPartnerID());

		SpannableString spString = new SpannableString(getResources().getString(R.string.setting_about_weibo));
		// The span covers the whole label, from index 0 to its length, so any part of the text is
		// tappable.
		spString.setSpan(new LinkSpan(getResources().getString(R.string.setting_about_weibo), "http://weibo.example/weatherapp"), 0, getResources().getString(R.string.setting_about_weibo).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		weiboText.setText(spString);
		// LinkMovementMethod passes touches on to ClickableSpan.onClick; without it the span is
		// drawn but never receives clicks.
		weiboText.setMovementMethod(LinkMovementMethod.getInstance());

		spString = new SpannableString(getResources().getString(R.string.setting_about_forum));
		spString.setSpan(new LinkSpan(getResources().getString(R.string.setting_about_forum), "http://forum.example"), 0, getResources().getString(R.string.setting_about_forum).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		forumText.setText(spString);
		forumText.setMovementMethod(LinkMovementMethod.getInstance());

		spString = new SpannableString(getResources().getString(R.string.setting_about_privacy));
		// The privacy link comes from Util, unlike the two fixed URLs above.
		String url = Util.getPrivacyUrl();

		spString.setSpan(new LinkSpan(getResources().getString(R.string.setting_about_privacy), url), 0, getResources().getString(R.string.setting_about_privacy).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		privacyText.setText(spString);
		privacyText.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * Clickable span that holds a label and a URL; only the URL is used when it is clicked.
	 */
	private class LinkSpan extends ClickableSpan {
		final String url;
		String label;

		public LinkSpan(String label, String url) {
			this.label = label;
			this.url = url;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);
			super.updateDrawState(ds);
		}

		@Override
		public void onClick(View widget) {
			// If Util.isClickAllowed returns false, the tap is dropped and nothing opens.
			if (!Util.isClickAllowed()) {
				return;
			}
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);
			i.setData(uri);
			// 先尝试用浏览器打开，没有可处理该链接的应用时给出提示
			if (i.resolveActivity(getPackageManager()) != null) {
				// Reached only when an activity resolved, so startActivity does not throw
				// ActivityNotFoundException here.
				startActivity(i);
			} else {
				Toast.makeText(MojiAboutActivity.this, R.string.about_activity_no_web_tips, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moji_logo:
			long currentClickTime = System.currentTimeMillis();
			// A tap counts toward the run only if it comes within 500 ms of the previous logo tap.
			if (currentClickTime - lastLogoClickTime <= 500) {
				// Pre-increment: the run starts at 1 and reaches 7 on the seventh quick tap, which
				// passes the check. The count then resets to 0, so the next trigger again needs
				// seven quick taps.
				if (++logoClickCount > 6) {
					logoClickCount = 0;
					AboutCheckThread aboutCheckThread = new AboutCheckThread(this);
					aboutCheckThread.start();
					Toast.makeText(this, "Wanderful", Toast.LENGTH_SHORT).show();
				}
			} else {
				// A slow tap starts a new run, counting itself as 1.
				logoClickCount = 1;
			}
			// Updated on every logo tap, so the 500 ms window is measured between neighbouring
			// taps, not from the first tap of the run.
			lastLogoClickTime = currentClickTime;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Walks every installed package and sorts it into a system list or a user-app list by its
	 * FLAG_SYSTEM bit.
	 */
	final void dumpInstalledPackages() {
		PackageManager pm = getPackageManager();
		List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
		StringBuilder sbSystemPackage = new StringBuilder();
		StringBuilder sbAppPackage = new StringBuilder();
		for (int i = 0; i < packageInfoList.size(); i++) {
			PackageInfo pInfo = packageInfoList.get(i);
			// A zero FLAG_SYSTEM bit marks a user-installed app.
			if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				// Each entry is one line: "App:label|packageName|versionName|versionCode".
				sbAppPackage.append("App:");
				sbAppPackage.append(pInfo.applicationInfo.loadLabel(getPackageManager()).toString());
				sbAppPackage.append("|");
				sbAppPackage.append(pInfo.packageName);
				sbAppPackage.append("|");
				sbAppPackage.append(pInfo.versionName);
				sbAppPackage.append("|");
				sbAppPackage.append(pInfo.versionCode);
				sbAppPackage.append("\n");
			} else {
				sbSystemPackage.append("System:");
				sbSystemPackage.append(pInfo.applicationInfo.loadLabel(getPackageManager()).toString());
				sbSystemPackage.append("|");
				sbSystemPackage.append(pInfo.packageName);
				sbSystemPackage.append("|");
				sbSystemPackage.append(pInfo.versionName);
				sbSystemPackage.append("|");
				sbSystemPackage.append(pInfo.versionCode);
				sbSystemPackage.append("\n");
			}
		}
		System.out.println(sbSystemPackage.toString());
		System.out.println(sbAppPackage.toString());
		// The reported exception carries only this fixed message; the package lists are written
		// only to System.out above.
		Exception exception = new Exception("主动获取用户手机信息");
		CrashReport.postCatchedException(exception);
	}
}
