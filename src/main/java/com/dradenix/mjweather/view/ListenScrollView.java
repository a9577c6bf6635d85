/*
 * Passes touch events to the normal ScrollView handling, and before that calls an optional
 * listener on each ACTION_MOVE event.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ListenScrollView extends ScrollView {

	public interface ScrollListener {
		void onScroll();
	}

	private ScrollListener listener = null;

	public ListenScrollView(Context context) {
		super(context);
	}

	public ListenScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListenScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(ScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE: {

			// This fires once for every move event, which can mean many calls during one drag.
			if (listener != null)
				listener.onScroll();

			break;
		}
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
