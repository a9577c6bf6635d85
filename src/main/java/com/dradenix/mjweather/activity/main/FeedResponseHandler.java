/*
 * Receives a page of feed cards for WeatherFragment. The parsed cards and the is_more flag go to
 * addFeedCards, then the loading flag is cleared, the load counter advances and the footer is
 * refreshed. Ad loading then takes one of two paths, chosen by NewAdUtil.shouldShowAd. Both
 * failure callbacks only clear the loading flag and refresh the footer, so feedLoadCount never
 * advances on failure.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;

import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.feed.FeedCardBase;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.feed.FeedThirdAdUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.ArrayList;

import org.json.JSONObject;

class FeedResponseHandler extends MojiJsonHttpResponseHandler {
	final WeatherFragment fragment;

	FeedResponseHandler(WeatherFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected void jsonSuccess(JSONObject result) throws Exception {
		// Defaults to 1 when the response has no is_more field.
		int isMore = 1;
		try {
			if (result.has("is_more")) {
				isMore = result.getInt("is_more");
			}
			ArrayList<FeedCardBase> feeds = JsonUtils.parseFeedCards(result);
			if (feeds != null) {
				fragment.addFeedCards(feeds, isMore, fragment.feedAdapter);
			}
		} catch (Exception e) {
			// The error is only logged, and execution continues so the loading flag and footer
			// below are still updated.
			MojiLog.errorObjectThrowable(this, e);
		}
		fragment.isFeedLoading = false;
		// Advances even when parsing failed or returned no cards.
		fragment.feedLoadCount++;
		fragment.updateFeedFooter();
		if (NewAdUtil.shouldShowAd()) {
			// The flag is cleared before the requests, so the entry and center ads are requested
			// once until the flag is set again.
			if (fragment.needFeedAdLoad) {
				fragment.needFeedAdLoad = false;
				FeedThirdAdUtil.getInstance().requestEntryAd();
				FeedThirdAdUtil.getInstance().requestCenterAd(fragment.getActivity(),
						fragment.feedCards, fragment.feedAdapter);
			}
		} else {
			FeedThirdAdUtil.getInstance().loadFeedAdData(fragment.getActivity());
		}
		// Runs after the ad work, so the adapter is notified on every success.
		fragment.feedAdapter.notifyDataSetChanged();
	}

	@Override
	protected void jsonfailure() {
		super.jsonfailure();
		fragment.isFeedLoading = false;
		fragment.updateFeedFooter();
	}

	@Override
	public void networkFail() {
		super.networkFail();
		fragment.isFeedLoading = false;
		fragment.updateFeedFooter();
	}
}
