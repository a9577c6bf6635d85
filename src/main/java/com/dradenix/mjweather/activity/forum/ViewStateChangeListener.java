/*
 * Switches between the collapsed and expanded reply bars as the auto-height layout expands or
 * collapses.
 */
package com.dradenix.mjweather.activity.forum;

import android.view.View;

import com.dradenix.mjweather.view.forum.AutoHeightLayout;

class ViewStateChangeListener implements AutoHeightLayout.OnAutoViewStateChangedListener
{
	private final TopicSquareActivity activity;

	ViewStateChangeListener(TopicSquareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void OnStateChange(boolean expanded)
	{
		// The two bars are always set opposite to each other, so exactly one of them is visible.
		if(expanded)
		{
			activity.replyBarBeforeClick.setVisibility(View.GONE);
			activity.replyBarAfterClick.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.replyBarBeforeClick.setVisibility(View.VISIBLE);
			activity.replyBarAfterClick.setVisibility(View.GONE);
		}
	}
}
