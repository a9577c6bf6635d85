/*
 * Wraps an activity's window in a SwipeBackLayout so the user can swipe the screen away. onCreate
 * creates the layout and clears the window backgrounds before the base class runs, and
 * onPostCreate attaches the layout once the content view exists.
 */
package com.dradenix.mjweather.activity.forum;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.view.SwipeBackLayout;

public class SwipeBackActivity extends BaseFragmentActivity {
	private SwipeBackLayout swipeBackLayout;
	private boolean finishing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().getDecorView().setBackgroundDrawable(null);
        // Created before super.onCreate, so the field is already set for any code that runs during
        // the base class's creation.
        swipeBackLayout = new SwipeBackLayout(this);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		swipeBackLayout.attachToActivity(this);
	}

	@Override
	protected void initWindow() {};
	
	@Override
	protected void initView() {};
	
	@Override
	protected void initEvent() {};
	
	@Override
	protected void initData() {};
	
	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v == null) {
			return swipeBackLayout.findViewById(id);
		} else {
			return v;
	
		}
	}
	
	public void setEdgeFromLeft() {
		 swipeBackLayout.setEdgeTrackingEnabled(1);
	}
	
	public void scrollToFinishActivity() {
		swipeBackLayout.scrollToFinishActivity();
	}
	
	/**
	 * Two-step close: the first call starts the scroll-out animation and sets finishing, and the
	 * next call clears the flag and really finishes the activity.
	 */
	public void scrollFinish() {
		if (!finishing) {
			scrollToFinishActivity();
			finishing = true;
		} else {
			finishing = false;
			super.finish();
		}
	}
	
}
