/*
 * Opens a user's home page from a row in the praise list. If the logged-in SNS user's nickname and
 * face URL end with the row's nick and face, it opens HomePageActivity with from_camera false.
 * Otherwise it builds intent info from the row's sns_id, user id, face and nick, and
 * HomePageActivity redirects with it.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.Map;

class PraiseUserClickListener implements View.OnClickListener {
	/**
	 * Holds the list adapter; row data is read from its praiseActivity.likes at position.
	 */
	final PraiseActivity.PraiseAdapter activity;
	final int position;

	PraiseUserClickListener(PraiseActivity.PraiseAdapter activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
        if (Util.canClick()) {
			SnsUserInfo snsUser = Gl.getUserInfo();
            // The match uses endsWith, so a row nick of "tom" also matches a stored nickname
            // "atom". Both nick and face must match for the own-page branch.
            if (Gl.isSnsLogin() && snsUser != null
                    && snsUser.nickName != null
                    && snsUser.nickName
                            .endsWith(activity.praiseActivity.likes
                                    .get(position).nick)
                    && snsUser.faceImageUrl
                            .endsWith(activity.praiseActivity.likes
                                    .get(position).face)) {
				Intent intent = new Intent();
                intent.setClass(activity.praiseActivity, HomePageActivity.class);
				intent.putExtra("from_camera", false);
                activity.praiseActivity.startActivity(intent);
            } else {
                MojiLog.debugWithObject(this, "other");
				// A row with an empty sns_id does nothing when clicked.
				if (!Util
                        .isEmpty(activity.praiseActivity.likes
                                .get(position).sns_id)) {
					// When the row's user_id is empty, Gl.getRegCode() is passed as the user id.
					Map<String, String> intentInfo = HomePageActivity
                            .getIntentUserInfo(
                                    activity.praiseActivity.likes
                                            .get(position).sns_id,
                                    Util.isEmpty(activity.praiseActivity.likes
                                            .get(position).user_id) ? Gl
                                            .getRegCode() : activity.praiseActivity.likes
                                            .get(position).user_id,
                                    activity.praiseActivity.likes
                                            .get(position).face,
                                    activity.praiseActivity.likes
                                            .get(position).nick);
					HomePageActivity.redirectForIntent(
                            activity.praiseActivity, intentInfo);
				}
			}
		}
	}
}
