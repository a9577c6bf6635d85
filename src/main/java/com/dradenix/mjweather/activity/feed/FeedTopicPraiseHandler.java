/*
 * Applies a topic vote response. It reads the favour and against totals, plays the praise text
 * animation for action 1 or the unpraise one for any other action, and passes the totals to
 * updateVoteView.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class FeedTopicPraiseHandler extends MojiJsonHttpResponseHandler {

	final FeedTopicActivity activity;
	final int action;

	FeedTopicPraiseHandler(FeedTopicActivity activity, Context context,
			int action) {
		super(context);
		this.activity = activity;
		this.action = action;
	}

	@Override
	protected void jsonSuccess(JSONObject jsonObject) throws Exception {
		// getInt throws if either key is missing, so a response without both totals updates no
		// view.
		int favour_number = jsonObject.getInt("favour_number");
		int against_number = jsonObject.getInt("against_number");
		if (action == 1) {
			activity.startTextAnimation(activity.praiseAnimationText);
		} else {
			activity.startTextAnimation(activity.unpraiseAnimationText);
		}
		activity.updateVoteView(favour_number, against_number, false);
	}
}
