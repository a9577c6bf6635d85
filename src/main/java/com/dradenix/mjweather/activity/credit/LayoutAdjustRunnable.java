/*
 * Moves the credit layout by setting its top margin from the on-screen positions and heights of
 * the title bar and my-credit layout, then asks the parent to lay out again.
 */
package com.dradenix.mjweather.activity.credit;

import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.dradenix.mjweather.util.log.MojiLog;

class LayoutAdjustRunnable implements Runnable {
	LayoutAdjustRunnable(MyCreditActivity activity) {
		this.activity = activity;
	}

	// Centres the credit layout vertically in the visible part of the my-credit layout below the title bar.
	@Override
	public void run() {
		try {
			int offset = 0;
			int distance = 0;
			Rect titleRect = new Rect();
			activity.titleBar.getGlobalVisibleRect(titleRect);
			Rect myCreditRect = new Rect();
			activity.myCreditLayout.getGlobalVisibleRect(myCreditRect);
			// When both tops are 0 or less the offset stays 0; otherwise the offset is the gap
			// between the two tops, negative when the my-credit layout starts above the title bar.
			if (myCreditRect.top > 0 || titleRect.top > 0) {
				distance = Math.abs(myCreditRect.top - titleRect.top);
			}
			offset = distance;
			if (myCreditRect.top < titleRect.top) {
				offset = -distance;
			}
			int titleHeight = activity.titleBar.getHeight();
			int myCreditHeight = activity.myCreditLayout.getHeight();
			int creditHeight = activity.creditLayout.getHeight();
			// Any zero height means a view is not measured yet, and nothing changes. Example:
			// title 100, my-credit 1000, credit 300 and offset 0 give halfSpace 300 and topMargin
			// 400.
			if (titleHeight > 0 && myCreditHeight > 0 && creditHeight > 0) {
				int halfSpace = (myCreditHeight - titleHeight - creditHeight + offset) / 2;
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.creditLayout
						.getLayoutParams();
				layoutParams.topMargin = titleHeight + halfSpace - offset;
				activity.creditLayout.setLayoutParams(layoutParams);
				if (activity.creditLayout.getParent() != null) {
					activity.creditLayout.getParent().requestLayout();
				}
			}
		} catch (Exception exception) {
			MojiLog.debug(MyCreditActivity.TAG, exception);
		}
	}

	final MyCreditActivity activity;
}
