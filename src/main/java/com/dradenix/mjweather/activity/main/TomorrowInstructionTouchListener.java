/*
 * Dismisses MainActivity's tomorrow guide overlay on touch; unlike the earlier steps it reveals no
 * further guide.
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
class TomorrowInstructionTouchListener implements View.OnTouchListener {
	final MainActivity activity;
	TomorrowInstructionTouchListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only a visible overlay reacts and consumes the touch with true; once it is hidden,
		// touches pass through with false.
		if (activity.mUserInstructionTomorrow.getVisibility() ==  View.VISIBLE) {
			activity.mUserInstructionTomorrow.setVisibility(View.GONE);
			if (activity.mUserInstructionTomorrow.getBackground() != null) {
				// The drawable callback is cleared and the background dropped through the method
				// the API level offers, since setBackground needs Jelly Bean; removal from the
				// decor view happens only when a background exists.
				activity.mUserInstructionTomorrow.getBackground().setCallback(null);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					activity.mUserInstructionTomorrow.setBackground(null);
			    } else {
			    	activity.mUserInstructionTomorrow.setBackgroundDrawable(null);
			    }
				((ViewGroup) activity.getWindow().getDecorView()).removeView(activity.mUserInstructionTomorrow);
			}

			return true;
		}
		return false;
	}
}
