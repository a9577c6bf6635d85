/*
 * Dismisses MainActivity's today guide overlay on touch and shows the tomorrow guide as the next
 * step of the instruction sequence.
 */
package com.dradenix.mjweather.activity.main;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 引导层点击事件
 *
 */
class TodayInstructionTouchListener implements View.OnTouchListener {
	final MainActivity activity;
	TodayInstructionTouchListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only a visible overlay reacts and consumes the touch with true; once it is hidden,
		// touches pass through with false.
		if (activity.mUserInstructionToday.getVisibility() ==  View.VISIBLE) {
			activity.mUserInstructionToday.setVisibility(View.GONE);
			activity.mUserInstructionTomorrow.setVisibility(View.VISIBLE);
			if (activity.mUserInstructionToday.getBackground() != null) {
				// The drawable callback is cleared and the background dropped through the method
				// the API level offers, since setBackground needs Jelly Bean; removal from the
				// decor view happens only when a background exists.
				activity.mUserInstructionToday.getBackground().setCallback(null);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					activity.mUserInstructionToday.setBackground(null);
			    } else {
			    	activity.mUserInstructionToday.setBackgroundDrawable(null);
			    }
				((ViewGroup) activity.getWindow().getDecorView()).removeView(activity.mUserInstructionToday);
			}

			return true;
		}
		return false;
	}
}
