/*
 * Resets one home-page badge count to zero once a request succeeds, choosing the badge by the
 * request code given at construction.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;

import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class BadgeUpdateHandler extends MojiJsonHttpResponseHandler {

	final MainFragment fragment;
	final int requestCode;

	BadgeUpdateHandler(MainFragment fragment, Context context, int requestCode) {
		super(context);
		this.fragment = fragment;
		this.requestCode = requestCode;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		// Code 13 matches the game entry and 16 the feed entry, the same numbers those listeners
		// pass to dellGameEntryRedDot; any other code changes no badge.
		if (requestCode == 13) {
			BadgeUtil.setBadgeCount(MessageEvent.TYPE.MESSAGE_HOMEPAGE_GAME_ENTRY, 0);
		} else if (requestCode == 16) {
			BadgeUtil.setBadgeCount(MessageEvent.TYPE.MESSAGE_HOMEPAGE_FEED_ENTRY, 0);
		}
	}
}
