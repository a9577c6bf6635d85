/*
 * Parses the normal feed detail response into activity.detailHeader, decodes the nested
 * feed_expand JSON string, and derives the URL the page loads. Whether parsing succeeds or throws,
 * it then starts the pull-to-refresh. It also picks the ad path: the middle article ad when
 * NewAdUtil allows ads, otherwise the old ad layout with a comment ad refresh.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.feed.DetailNormalHeader;
import com.dradenix.mjweather.data.feed.FeedExpand;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class FeedNormalDetailHandler extends MojiJsonHttpResponseHandler {

	final FeedNormalActivity activity;

	FeedNormalDetailHandler(FeedNormalActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject jsonObject) throws Exception {
		try {
			activity.detailHeader = JsonUtils.fromJson(jsonObject.toString(),
					DetailNormalHeader.class);
			if (activity.detailHeader != null
					&& activity.detailHeader.feedResBean != null) {
				// feed_expand arrives as a JSON string inside the JSON, so it is parsed a second
				// time into FeedExpand.
				String json2 = activity.detailHeader.feedResBean.feed_expand;
				activity.detailHeader.feedResBean.feedExpand = (FeedExpand) JsonUtils
						.fromJson(json2, FeedExpand.class);
				// Without a parsed feedExpand, no URL fields are set and onLoadStarted is not
				// called.
				if (activity.detailHeader.feedResBean.feedExpand != null) {
					activity.mFeedCategory = activity.detailHeader.feedResBean.feed_category;
					activity.mFeedUrl = activity.detailHeader.feedResBean.feed_url;
					activity.mFeedExpandUrl = activity.detailHeader.feedResBean.feedExpand.thirdUrl;
					// Only isCaputer equal to 1 turns capture on; any other value gives false.
					activity.mFeedExpandCapter = activity.detailHeader.feedResBean.feedExpand.isCaputer == 1 ? true
							: false;
					// A non-empty feed_url gets a fixed CDN prefix. An empty one is left as it is.
					if (!Util.isEmpty(activity.mFeedUrl)) {
						activity.mFeedUrl = "http://cdn.example/images/fdstrmsa/"
								+ activity.mFeedUrl;
					}
					// When capture is on and thirdUrl is non-empty, thirdUrl replaces the prefixed
					// path. For example, isCaputer 1 with a thirdUrl set loads thirdUrl, not the
					// CDN path.
					if (activity.mFeedExpandCapter
							&& Util.isNotEmpty(activity.mFeedExpandUrl)) {
						activity.mFeedUrl = activity.mFeedExpandUrl;
					}
					activity.onLoadStarted(activity.mFeedUrl);
				}
			}
		} catch (Exception e) {
			// A parse failure is logged and the user is asked to pull to refresh, and execution
			// continues below.
			MojiLog.errorWithObjectException(this, "", e);
			Toast.makeText(Gl.Ct(),
					R.string.please_try_to_pull_refresh, Toast.LENGTH_LONG)
					.show();
		}

		// This sits outside the try, so refresh and ad setup happen even when parsing failed.
		activity.mPullToFreshContainer.startRefresh();
		if (NewAdUtil.shouldShowAd()) {
			activity.oldFeedAdLayout.setVisibility(View.GONE);
			activity.requestMiddleArticleAd();
		} else {
			activity.oldFeedAdLayout.setVisibility(View.VISIBLE);
			activity.newFeedAdLayout.setVisibility(View.GONE);
			activity.refreshCommentAd();
		}
	}

	@Override
	protected void jsonfailure() {
		super.jsonfailure();
		activity.mPullToFreshContainer.startRefresh();
	}
}
