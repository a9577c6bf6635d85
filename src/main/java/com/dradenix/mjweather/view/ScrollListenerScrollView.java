/*
 * A ScrollView that passes every scroll position change to one optional listener after the
 * superclass has processed it. This lets callers track the new and old offsets.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollListenerScrollView extends ScrollView {

	/**
	 * Package-visible; a null value means scroll changes are not reported.
	 */
	ScrollViewListener scrollListener;
	
	public ScrollListenerScrollView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollListenerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollListenerScrollView(Context context) {
		super(context);
	}
	
	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		
		if(scrollListener != null) {
			// The view itself is passed along so that one listener can serve several scroll views.
			scrollListener.onScrolled(this, x, y, oldx, oldy);
		}
	}
	
	public void setOnScrollListener(ScrollViewListener listener) {
		scrollListener = listener;
	}

	public interface ScrollViewListener {
		void onScrolled(ScrollListenerScrollView scrollView, int x, int y, int oldx, int oldy);
	}
}
