/*
 * Parses the topic detail response into activity.detailTopicHeader and decodes the nested
 * feed_expand string. It fills mFeedUrl unless the activity already has one, then calls
 * onLoadFinish and starts the pull-to-refresh. A failed response only starts the refresh.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;

import com.dradenix.mjweather.data.feed.DetailTopicHeader;
import com.dradenix.mjweather.data.feed.FeedExpand;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class FeedTopicDetailHandler extends MojiJsonHttpResponseHandler {

	final FeedTopicActivity activity;

	FeedTopicDetailHandler(FeedTopicActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject jsonObject) throws Exception {
		activity.detailTopicHeader = JsonUtils.fromJson(jsonObject.toString(),
				DetailTopicHeader.class);
		// feed_expand is itself a JSON string, so it is parsed a second time.
		String json2 = activity.detailTopicHeader.feedResBean.feed_expand;
		activity.detailTopicHeader.feedResBean.feedExpand = JsonUtils.fromJson(
				json2, FeedExpand.class);
		try {
			// A URL the activity already has is kept. Otherwise a non-empty feed_url gets the
			// fixed CDN prefix, and an empty one stays empty.
			if (!activity.hasFeedUrl) {
				activity.mFeedUrl = activity.detailTopicHeader.feedResBean.feed_url;
				if (!Util.isEmpty(activity.mFeedUrl)) {
					activity.mFeedUrl = "http://cdn.example/images/fdstrmsa/"
							+ activity.mFeedUrl;
				}
			}
		} catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
		// This is called whatever the URL outcome, and before the refresh starts.
		activity.onLoadFinish();

		activity.mPullToFreshContainer.startRefresh();
	}

	@Override
	protected void jsonfailure() {
		super.jsonfailure();
		activity.mPullToFreshContainer.startRefresh();
	}
}
