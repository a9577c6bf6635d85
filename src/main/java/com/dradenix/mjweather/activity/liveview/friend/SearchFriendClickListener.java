package com.dradenix.mjweather.activity.liveview.friend;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.liveview.PersonalAttention;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;

class SearchFriendClickListener implements View.OnClickListener {
	final SearchFriendActivity activity;

	SearchFriendClickListener(SearchFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (Util.canClick()) {
			BaseAttentionActivity.ViewHolder viewHolder = (BaseAttentionActivity.ViewHolder) v.getTag();
			PersonalAttention attention = activity.attentionList.get(viewHolder.position);
			if (Gl.getUserInfo().snsId.equals(attention.snsId)) {
				Intent intent = new Intent();
				intent.putExtra("from_camera", false);
				intent.setClass(activity, HomePageActivity.class);
				activity.startActivity(intent);
			} else {
				if (!attention.isAttention) {
					if (!activity.addingAttention) {
						StatUtil.eventBothWithValue(STAT_TAG.forum_addfriends_action_click, "2");
						activity.new AddSnsAttentionTask(viewHolder.position).execute();
					}
				} else if (!activity.cancellingAttention) {
					StatUtil.eventBothWithValue(STAT_TAG.forum_addfriends_action_click, "1");
					activity.new CancleSnsAttentionTask(viewHolder.position).execute();
				}
			}
		}
	}
}
