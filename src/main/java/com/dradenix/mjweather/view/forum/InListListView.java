package com.dradenix.mjweather.view.forum;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that sits inside an outer pull-to-refresh container: while the list is scrolled away
 * from its top, its parents are kept from taking the vertical drag.
 */
public class InListListView extends ListView {

	private float downX;
	private float downY;

	public InListListView(Context context) {
		super(context);
	}

	public InListListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InListListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private boolean isAtTop() {
		if (getChildCount() == 0) {
			return true;
		}
		View first = getChildAt(0);
		return getFirstVisiblePosition() == 0 && first.getTop() >= getPaddingTop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// only a vertical drag is kept; a sideways one may still page the tabs
				if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX) && !isAtTop()) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
