/*
 * Runs once after the next layout pass of the fake comment field and hides the expanded reply bar.
 */
package com.dradenix.mjweather.activity.forum;

import android.view.View;
import android.view.ViewTreeObserver;

class ReplyBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	private final TopicSquareActivity activity;

	ReplyBarLayoutListener(TopicSquareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout()
	{
		activity.replyBarAfterClick.setVisibility(View.GONE);
		// Removes itself right away so later layout passes do not hide the bar again.
		activity.fakeCommentEdit.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
