/*
 * Hides the forum instruction overlay on the first touch while it is visible and consumes that
 * touch. The overlay and its separate image view are released in the same way: the background
 * callback is cleared, the background removed, and the view taken out of the decor view.
 */
package com.dradenix.mjweather.activity.main;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class ForumInstructionTouchListener implements View.OnTouchListener {

	final MainActivity activity;

	ForumInstructionTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (activity.mUserInstructionForumIn.getVisibility() == View.VISIBLE) {
			activity.mUserInstructionForumIn.setVisibility(View.GONE);
			// The overlay leaves the decor view only when it had a background; otherwise it is
			// only set to GONE.
			if (activity.mUserInstructionForumIn.getBackground() != null) {
				activity.mUserInstructionForumIn.getBackground().setCallback(
						null);
				// setBackground needs API 16 (Jelly Bean); setBackgroundDrawable covers older
				// versions.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					activity.mUserInstructionForumIn.setBackground(null);
				} else {
					activity.mUserInstructionForumIn
							.setBackgroundDrawable(null);
				}
				((ViewGroup) activity.getWindow().getDecorView())
						.removeView(activity.mUserInstructionForumIn);
			}

			// The image view is checked even when the overlay had no background, because its own
			// background decides whether it is released and removed.
			if (activity.mIvUserInstructionForumIn.getBackground() != null) {
				activity.mIvUserInstructionForumIn.getBackground()
						.setCallback(null);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					activity.mIvUserInstructionForumIn.setBackground(null);
				} else {
					activity.mIvUserInstructionForumIn
							.setBackgroundDrawable(null);
				}
				((ViewGroup) activity.getWindow().getDecorView())
						.removeView(activity.mIvUserInstructionForumIn);
			}

			// Returns true only for the touch that hid the overlay; once the overlay is gone, the
			// next touches return false and pass through.
			return true;
		}
		return false;
	}
}
