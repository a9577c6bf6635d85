/*
 * LinearLayout that claims every touch for itself and logs each call, so its children get no touch
 * events.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {

	public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	public MyLinearLayout(Context context) {
		super(context);
		
	}
	
	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returning true from the down event on sends the whole gesture to onTouchEvent, which
	 * consumes it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.e("tts", "onInterceptTouchEvent: ");
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.e("tts", "onTouchEvent: ");
		return true;
	}
	
}
