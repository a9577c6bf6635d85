/*
 * Applies a successful vote on the normal feed page. Action 1 slides out the praise animation and
 * marks and raises the praise count. Action 2 does the same for the trample count. Both counters
 * are then re-rendered and a broadcast is sent.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;

import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class FeedNormalPraiseHandler extends MojiJsonHttpResponseHandler {

	final FeedNormalActivity activity;
	/**
	 * 1 selects the praise fields and 2 the trample fields. Any other value only re-renders the
	 * counts and broadcasts.
	 */
	final int action;

	FeedNormalPraiseHandler(FeedNormalActivity activity, Context context,
			int action) {
		super(context);
		this.activity = activity;
		this.action = action;
	}

	@Override
	protected void jsonSuccess(JSONObject jsonObject) throws Exception {
		if (action == 1) {
			activity.slideOutView(activity.praiseAnimationView);
			if (activity.detailHeader != null
					&& activity.detailHeader.feedResBean != null) {
				activity.detailHeader.feedResBean.is_praise = true;
				// The count is raised locally and the response body is ignored. For example, a
				// praise_number of 41 shows 42 after formatting.
				activity.detailHeader.feedResBean.praise_number++;
			}
		} else if (action == 2) {
			activity.slideOutView(activity.againstAnimationView);
			if (activity.detailHeader != null
					&& activity.detailHeader.feedResBean != null) {
				activity.detailHeader.feedResBean.is_down = true;
				activity.detailHeader.feedResBean.trample_number++;
			}
		}
		// Both counters are redrawn whichever action ran, including the one that did not change.
		String praiseNumberStr = UiUtil
				.formatNumber(activity.detailHeader.feedResBean.praise_number);
		String tampleNumberStr = UiUtil
				.formatNumber(activity.detailHeader.feedResBean.trample_number);
		activity.praiseCountView.setText(praiseNumberStr);
		activity.againstCountView.setText(tampleNumberStr);
		activity.sendMyBroadcast();
	}
}
