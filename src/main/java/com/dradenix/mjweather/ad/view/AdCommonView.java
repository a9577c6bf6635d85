/*
 * Click handling for the app's own ads. It captures skip type, click URL and title from an
 * AdCommon, records each click, and routes it by open_type and then by skip type or sdk_type.
 * Routes open an external viewer, an in-app feed or browser page, an app download or an SDK URL
 * opener, or only log events. An Activity is required and comes from the clicked view or the
 * constructor's context.
 */
package com.dradenix.mjweather.ad.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jd.ads.commons.RSACoder;
import com.jd.sdk.ApiManager;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.feed.FeedNormalForH5Activity;
import com.dradenix.mjweather.activity.feed.ZakerActivity;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdSkipType;
import com.dradenix.mjweather.ad.network.MojiAdDownLoadApp;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.x5webview.BrowserActivity;

public class AdCommonView implements android.view.View.OnClickListener {
	public MojiAdSkipType skipType;
	public String clickUrl;
	public String title;
	public AdCommon adCommon;

	/**
	 * Null when built with the one-argument constructor; then only the clicked view can supply an
	 * Activity.
	 */
	private Context context;

	public AdCommonView(Context context, AdCommon adCommon) {

		init(context, adCommon);
	}

	public AdCommonView(AdCommon adCommon) {
		init(null, adCommon);
	}

	private void init(Context context, AdCommon adCommon) {
		this.adCommon = adCommon;
		this.context = context;
		if (adCommon != null) {
			skipType = adCommon.skip_type;
			clickUrl = adCommon.click_url;
			title = adCommon.title;
		}
	}

	public void setViewClick(View v) {
		v.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Returns early when Util.canClick() is false, before any recording or navigation.
		if (!Util.canClick()) {
			return;
		}
		if (adCommon == null) {
			return;
		}
		setRequestView(v);
		return;
	}

	public void setRequestView(View view) {
		Activity activity = null;
		// The clicked view's context is preferred; with no Activity from either source the click
		// is dropped and not recorded.
		if (view != null && (view.getContext() instanceof Activity)) {
			activity = (Activity) view.getContext();
		} else if (context instanceof Activity) {
			activity = (Activity) context;
		}
		if (activity == null) {
			return;
		}
		Context context = activity;

		if(adCommon!=null){
			AdRecord.getInstance().recordClick(adCommon);
		}
		// Routing: open_type 0 follows skipType, 1 opens a feed, and 2 follows sdk_type 1, 2 or 0.
		// Any other value opens nothing, though the click was already recorded.
		if (adCommon.open_type == 0) {
			if (skipType == MojiAdSkipType.SKIPOUT) {
				if (Util.isNotEmpty(clickUrl)) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(clickUrl.trim());
					intent.setData(content_url);
					// resolveActivity checks that some app handles the URL; otherwise a toast is
					// shown instead of letting startActivity throw.
					if (intent.resolveActivity(context.getPackageManager()) != null) {
						context.startActivity(intent);
					} else {
						Toast.makeText(context,
								R.string.about_activity_no_web_tips,
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (skipType == MojiAdSkipType.SKIPIN) {
				// Order matters: a URL with "opentype=feeds" opens the feed page even if it also
				// contains "download=MJWeather".
				if (!TextUtils.isEmpty(clickUrl)
						&& clickUrl.contains("opentype=feeds")) {
					Intent intent = new Intent(context,
							FeedNormalForH5Activity.class);
					// clickUrl is passed both as feed_id and as feed_expand_url.
					intent.putExtra("feed_id", clickUrl);
					intent.putExtra("feed_type", -2);
					intent.putExtra("actionbar_title", title);
					intent.putExtra("feed_url", "");
					intent.putExtra("feed_expand_capture", 1);
					intent.putExtra("feed_expand_url", clickUrl);
					context.startActivity(intent);
				} else if (!TextUtils.isEmpty(clickUrl)
						&& (clickUrl.endsWith(".apk") || clickUrl.contains("download=MJWeather"))) {
					// A URL ending in ".apk" or containing "download=MJWeather" starts a download
					// instead of opening a page.
					MojiAdDownLoadApp downloadRequest = new MojiAdDownLoadApp(clickUrl);
					downloadRequest.start();
				} else {
					// Any other SKIPIN URL, including an empty one, opens in BrowserActivity.
					Intent intent = new Intent(context,
							BrowserActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("target_url", clickUrl);
					context.startActivity(intent);
				}
			}
		} else if (adCommon.open_type == 1) {
			// clickUrl is passed as the feed key; only "m15" opens ZakerActivity.
			openFeed(context, clickUrl);
		} else if (adCommon.open_type == 2) {
			if (adCommon.sdk_type == 1) {
				openWithDeviceInfo(context, clickUrl);
			} else if (adCommon.sdk_type == 2) {
				openTaobao();
			} else if(adCommon.sdk_type == 0){
				openWithSkipType(context, clickUrl);
			}
		}
	}

	private void openWithSkipType(Context context, String url) {
		if (adCommon == null) {
			return;
		}
		// Skip type id 0 opens the in-app browser; any other id opens an ACTION_VIEW intent.
		openByType(context, url, adCommon.skip_type.getId());
	}

	private void openTaobao() {
		EventManager.getInstance()
				.logEventWithParams(EVENT_TAG.AD_TAOBAO_CLICK, "native")
				.logEventWithParams(EVENT_TAG.SHOP_AD_CLICK, "native");
		// This route only logs the two click events and opens nothing.
		doNothing();
	}

	private void openWithDeviceInfo(Context context, String url) {
		// Builds two lines: device_type 8 and the device id in quotes.
		String appInfo = "device_type: 8 \n" + "device_id: \""
				+ Util.getDeviceId(Gl.Ct()) + "\"";

		String encstr = null;
		try {
			encstr = RSACoder
					.a(appInfo,
							"YOUR_RSA_PUBLIC_KEY");
			// If the call throws, url keeps the ${device_info} placeholder and is still opened.
			url = url.replace("${device_info}", encstr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		openViaApiManager(context, url);

	}

	/**
	 * 根据skip_type去执行对应的行为
	 * @param context
	 * @param url
	 * @param skip_type 0 内部跳转，其他为外部跳转
	 */
	private void openByType(Context context, String url, int skip_type) {
		// An empty or null url opens nothing.
		if(!Util.isNotEmpty(url)){
			return;
		}
		if(skip_type==0){
			Intent intent = new Intent(context, BrowserActivity.class);
			intent.putExtra("target_url", url);
			context.startActivity(intent);
		}else{
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.setData(Uri.parse(url));
			if (it.resolveActivity(context.getPackageManager()) != null) {
				context.startActivity(it);
			} else {
				Toast.makeText(context,
						R.string.about_activity_no_web_tips,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void openViaApiManager(Context context, String url) {
		try {
			if (Util.isNotEmpty(url)) {
                // Exceptions from ApiManager are caught and printed, so a failed open does not
                // crash the click.
                ApiManager.getInstance().openUrl(context,url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;

	}

	private void doNothing() {
	}

	/**
	 * 打开feed页面
	 */
	private void openFeed(Context context, String open_type) {
		// Any other value is ignored without feedback.
		if ("m15".equals(open_type)) {
			EventManager.getInstance().logEvent(EVENT_TAG.FEED_ACCESS_CLICK);
			Intent intent = new Intent(context, ZakerActivity.class);
			context.startActivity(intent);
		}
	}

}
