/*
 * Shows a successful praise of the subject on screen. It switches the praise icon to the praised
 * drawable, shows the count plus one, puts the current user first in the praise row, caps the row
 * with an arrow entry and sets praiseLocked.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.liveview.Praise;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class SubjectAddPraiseHandler extends MojiJsonHttpResponseHandler {
    final SubjectActivity activity;

    SubjectAddPraiseHandler(SubjectActivity activity, Context context) {
        super(context);
        this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject json) throws Exception {
		MojiLog.debug("chao", "SAddPraise:" + json.toString());
		Drawable praisedDrawable = ResUtil.getDrawable2(R.drawable.liveview_subject_praised);
		// Bounds must be set here because setCompoundDrawables draws with the drawable's own
		// bounds, unlike the WithIntrinsicBounds variant.
		praisedDrawable.setBounds(0, 0,
				praisedDrawable.getMinimumWidth(),
				praisedDrawable.getMinimumHeight());
        activity.praiseText.setCompoundDrawables(praisedDrawable, null, null,
				null);

		// The shown count is unusedCount plus one; unusedCount itself keeps the value
		// SubjectDetailHandler stored.
		int count = activity.unusedCount;
		count++;
        activity.praiseCountText.setText(String.valueOf(count));

		// The new first entry is built from the logged-in user's profile held by Gl.
		SnsUserInfo snsUser = Gl.getUserInfo();
		Praise like = new Praise();
		like.sns_id = snsUser.snsId;
		like.face = snsUser.faceImageUrl;
		like.nick = snsUser.nickName;

        activity.praises.add(0, like);

        // Keeps the row at columnCount cells. For example, with columnCount 6 and 6 entries after
        // the insert, the first 5 stay and an arrow entry becomes the sixth.
        if (activity.praises.size() >= activity.columnCount) {
            activity.praises = activity.praises.subList(0, activity.columnCount - 1);
            Praise praise = new Praise();
            praise.type = "arrow";
            activity.praises.add(praise);
		}

        if (!activity.praises.isEmpty()) {
            activity.praiseLayout.setVisibility(View.VISIBLE);
		}

        activity.praiseAdapter.notifyDataSetChanged();
        activity.praiseLocked = true;
    }
}
