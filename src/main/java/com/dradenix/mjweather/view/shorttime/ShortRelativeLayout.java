package com.dradenix.mjweather.view.shorttime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Container of the short-time forecast map inside the scrolling page: a drag that starts on the
 * map stays with the map instead of scrolling the page.
 */
public class ShortRelativeLayout extends RelativeLayout {

	public ShortRelativeLayout(Context context) {
		super(context);
	}

	public ShortRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShortRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		return super.dispatchTouchEvent(ev);
	}
}
