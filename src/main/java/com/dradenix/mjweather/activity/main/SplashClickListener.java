/*
 * Handles a tap on the push splash. When clickUrl is non-empty and starts with http, it records
 * the click in whichever tracker matches the ad mode, opens the link and dismisses the splash. Any
 * other clickUrl makes the tap do nothing.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.activity.feed.FeedNormalForH5Activity;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class SplashClickListener implements View.OnClickListener {

	final PushSplash splash;

	SplashClickListener(PushSplash splash) {
		this.splash = splash;
	}

	@Override
	public void onClick(View view) {
		MojiLog.debug("jdoe", "mClickView onClick");
		// The startsWith check also accepts https links.
		if (Util.isNotEmpty(splash.clickUrl) && splash.clickUrl.startsWith("http")) {
			// Without ads, the click is logged with splash.splash's id and callback; with ads,
			// recordClick takes adSplash. If the matching object is null, no click is recorded but
			// the link still opens.
			if(!NewAdUtil.shouldShowAd() && splash.splash != null) {
				EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.SPLASH_CLICK,"" + splash.splash.id,
						new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, splash.splash.callback).
								setRTParams(1, splash.splash.id, RT_EVENT_TYPE.CLICK, 1));
			} else if(NewAdUtil.shouldShowAd() && splash.adSplash != null) {
				AdRecord.getInstance().recordClick(splash.adSplash);
			}

			if (splash.clickUrl.contains("opentype=feeds")) { // feed links open in the feed page
				// The whole clickUrl is passed as feed_id with feed_type -2, and the title and
				// both URL extras are empty.
				Intent intent = new Intent(splash.activity, FeedNormalForH5Activity.class);
				intent.putExtra("feed_id", splash.clickUrl);
				intent.putExtra("feed_type", -2);
				intent.putExtra("actionbar_title", "");
				intent.putExtra("feed_url", "");
				intent.putExtra("feed_expand_capture", 1);
				intent.putExtra("feed_expand_url", "");
				splash.activity.startActivity(intent);
			} else {
				// Every other http link opens in BrowserActivity under target_url.
				Intent intent = new Intent(splash.activity, BrowserActivity.class);
				intent.putExtra("target_url", splash.clickUrl);
				splash.activity.startActivity(intent);
			}
			// The splash is dismissed only after the new activity has been started.
			splash.dismiss();
		}
	}
}
