/*
 * Handles the JSON reply for the praise list. It maps the body to Comments and, when a like list
 * is present, shows the praise count with its label, swaps in the new likes and refreshes the
 * adapter.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.liveview.Comments;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 点赞列表
 */
class PraiseCountHandler extends MojiJsonHttpResponseHandler {
    final PraiseActivity activity;

    PraiseCountHandler(PraiseActivity activity, Context context) {
        super(context);
        this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject json) throws Exception {
		Comments comments = (Comments) JsonUtils.fromJson(json.toString(),
				Comments.class);

		// A reply without like_list changes nothing on screen, so the previous count and list
		// stay.
		if (comments != null && comments.like_list != null) {
            activity.totalCountView.setText(comments.praise_num + ResUtil
                    .getString2(R.string.sns_picture_people_lick));
            // Replaces the activity's list reference instead of appending to the old list.
            activity.likes = comments.like_list;
            activity.adapter.notifyDataSetChanged();
		}
	}
}
