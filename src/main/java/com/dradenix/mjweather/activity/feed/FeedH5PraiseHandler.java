/*
 * Applies a successful praise request to the H5 feed page: it plays the animation, swaps in the
 * pressed heart image, raises the local praise count and re-renders the total text.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class FeedH5PraiseHandler extends MojiJsonHttpResponseHandler {

	final FeedNormalForH5Activity activity;

	FeedH5PraiseHandler(FeedNormalForH5Activity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject jsonObject) throws Exception {
		activity.anime
				.playAnimation();
		activity.ivPriase
				.setImageResource(R.drawable.feed_normal_praise_heart_pressed);
		// The count is raised locally and the response body is ignored. For example, 99 becomes
		// 100, which is then formatted and followed by the total label.
		++activity.praiseCount;
		String praiseCountStr = UiUtil
				.formatNumber(activity.praiseCount);
		activity.txtTotal.setText(praiseCountStr
				+ ResUtil.getString2(R.string.feed_detail_praise_total));
		activity.isPraise = true;
	}
}
