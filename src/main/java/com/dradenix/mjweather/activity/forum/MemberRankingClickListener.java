/*
 * On click, logs the member-ranking event and opens SquareTopicMemberActivity with the activity's
 * current squareId.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

class MemberRankingClickListener implements View.OnClickListener
{
	private final TopicSquareActivity activity;

	MemberRankingClickListener(TopicSquareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		EventManager.getInstance().logEvent(EVENT_TAG.C_THEME_RANKING_MEMBER_CLICK);
		Intent intent = new Intent(activity, SquareTopicMemberActivity.class);
		// squareId is read when the click happens, so the member list always matches the square
		// being shown.
		intent.putExtra("square_id", activity.squareId);
		activity.startActivity(intent);
	}
}
