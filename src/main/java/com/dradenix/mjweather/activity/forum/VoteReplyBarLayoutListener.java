/*
 * Runs once after the next layout pass of the vote screen's first edit field: it logs the second
 * field's scroll position and hides the expanded reply bar.
 */
package com.dradenix.mjweather.activity.forum;

import android.view.View;
import android.view.ViewTreeObserver;

import com.dradenix.mjweather.util.log.MojiLog;

class VoteReplyBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	private final VoteTopicActivity activity;

	VoteReplyBarLayoutListener(VoteTopicActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout()
	{
		MojiLog.debugWithObject(this, "onGlobalLayout : " + activity.mEditContent1.getScrollY());
		activity.replyBarAfterClick.setVisibility(View.GONE);
		// Removes itself from mEditContent0's observer, so later layouts do not hide the bar
		// again.
		activity.mEditContent0.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
