/*
 * Handles a tap on the game entry: it clears the game badge, passes 13 to dellGameEntryRedDot,
 * then opens the given URL in BrowserActivity.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Intent;
import android.text.TextUtils;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.view.GameEntryView;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class GameEntryRedirectListener implements GameEntryView.OnEntryClickListener {

	final MainFragment fragment;

	GameEntryRedirectListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void redirect2Url(String url) {
		fragment.gameEntryBadge.clearBadge();
		fragment.dellGameEntryRedDot(13);
		// A null or empty url still clears the badge but opens nothing and logs no click.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(fragment.getActivity(), BrowserActivity.class);
			// Uses the same target_url key that SplashClickListener uses when it opens
			// BrowserActivity.
			intent.putExtra("target_url", url);
			EventManager.getInstance()
					.logEventWithParams(EVENT_TAG.HOMEPAGE_ENTER_CLICK, "game");
			fragment.startActivity(intent);
		}
	}
}
