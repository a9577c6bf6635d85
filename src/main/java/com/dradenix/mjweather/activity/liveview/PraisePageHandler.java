/*
 * Handles one page of praise users. It maps the reply to SubjectDetail, stores the next page
 * cursor, shows the total count and converts the praise entries into likes. The likes then either
 * replace the activity's list or are appended to it, as the caller's replaceList flag says.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.liveview.Comments;
import com.dradenix.mjweather.data.liveview.SubjectDetail;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 点赞列表
 */
class PraisePageHandler extends MojiJsonHttpResponseHandler {
    final PraiseActivity activity;
    /**
     * True makes this page the whole list; false appends it to the likes already shown.
     */
    final boolean replaceList;

    PraisePageHandler(PraiseActivity activity, Context context, boolean replaceList) {
        super(context);
        this.activity = activity;
        this.replaceList = replaceList;
	}

	@Override
	protected void jsonSuccess(JSONObject json) throws Exception {
		SubjectDetail subjectDetail = (SubjectDetail) JsonUtils.fromJson(
				json.toString(), SubjectDetail.class);

		if (subjectDetail != null && subjectDetail.praise_list != null) {
            // The cursor is stored before the empty check, so it advances even when the page holds
            // no items.
            activity.pageCursor = subjectDetail.page_cursor;
            activity.totalCountView.setText(subjectDetail.praise_count + ResUtil
                    .getString2(R.string.sns_picture_people_lick));
            ArrayList<Comments.Like> temps = activity
                    .convertPraises(subjectDetail.praise_list);

			// An empty page shows a no-more toast and leaves the list as it was.
			if (temps.isEmpty()) {
				Toast.makeText(activity, R.string.no_more,
						Toast.LENGTH_SHORT).show();
			} else {
				// A page shorter than 20 items sets isLoading, for example a last page of 12
				// likes; this handler never sets it back to false.
				if (temps.size() < 20) {
                    activity.isLoading = true;
				}
                if (replaceList) {
                    activity.likes = temps;
				} else {
                    activity.likes.addAll(temps);
				}
                activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
