/*
 * On click, logs the essence-button event and opens SquareTopicEssenceOrHotActivity for the
 * current square.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

class EssenceTopicClickListener implements View.OnClickListener
{
	private final TopicSquareActivity activity;

	EssenceTopicClickListener(TopicSquareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		EventManager.getInstance().logEvent(EVENT_TAG.C_NICE_BUTTON_CLICK);
		Intent intent = new Intent(activity, SquareTopicEssenceOrHotActivity.class);
		// The target screen gets the essence-list title string as its name and the activity's
		// squareId, read at click time, so it always uses the current square.
		intent.putExtra("square_name", activity.getResources().getString(R.string.essence_topic_list));
		intent.putExtra("square_id", activity.squareId);
		activity.startActivity(intent);
	}
}
