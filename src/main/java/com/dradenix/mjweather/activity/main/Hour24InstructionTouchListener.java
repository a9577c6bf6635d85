/*
 * Dismisses MainActivity's 24-hour guide overlay on touch and shows the forecast guide as the next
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
class Hour24InstructionTouchListener implements View.OnTouchListener {
	final MainActivity activity;
	Hour24InstructionTouchListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only a visible overlay reacts and consumes the touch with true; once it is hidden,
		// touches pass through with false.
		if (activity.mUserInstruction24Hour.getVisibility() ==  View.VISIBLE) {
			activity.mUserInstruction24Hour.setVisibility(View.GONE);
			activity.mUserInstructionForecast.setVisibility(View.VISIBLE);
			if (activity.mUserInstruction24Hour.getBackground() != null) {
				// The drawable callback is cleared and the background dropped through the method
				// the API level offers, since setBackground needs Jelly Bean; removal from the
				// decor view happens only when a background exists.
				activity.mUserInstruction24Hour.getBackground().setCallback(null);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					activity.mUserInstruction24Hour.setBackground(null);
			    } else {
			    	activity.mUserInstruction24Hour.setBackgroundDrawable(null);
			    }
				((ViewGroup) activity.getWindow().getDecorView()).removeView(activity.mUserInstruction24Hour);
			}

			return true;
		}
		return false;
	}
}
