/*
 * On click, logs the hot-button event and opens SquareTopicEssenceOrHotActivity for the current
 * square.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

class HotTopicClickListener implements View.OnClickListener
{
	private final TopicSquareActivity activity;

	HotTopicClickListener(TopicSquareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		EventManager.getInstance().logEvent(EVENT_TAG.C_HOT_BUTTON_CLICK);
		Intent intent = new Intent(activity, SquareTopicEssenceOrHotActivity.class);
		// Same target as the essence button; only the title string (hot list) and the logged event
		// differ, so the target tells the two apart by what is passed here.
		intent.putExtra("square_name", activity.getResources().getString(R.string.hot_topic_list));
		intent.putExtra("square_id", activity.squareId);
		activity.startActivity(intent);
	}
}
