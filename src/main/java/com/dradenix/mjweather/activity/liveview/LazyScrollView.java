/*
 * A ScrollView that reports scrolling, size changes and touches to one OnScrollListener. Scroll
 * and size callbacks go to the listener directly, so setOnScrollListener must be called before the
 * view first scrolls or is laid out. Touch handling through ScrollTouchListener and ScrollHandler
 * is wired only when attachToChild finds a first child.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class LazyScrollView extends ScrollView {
	OnScrollListener scrollListener;

	public interface OnScrollListener {

		public void onAutoScroll(int l, int t, int oldl, int oldt);

		public void onBottom();

		void onTop();

		public void onScroll(MotionEvent ev);

		void onDown(MotionEvent ev);

		void onSizeChanged();

		void onScrollStart();

		void onScrollEndDelay();

		void onScrollEnd();
	}

	View childView;
	/**
	 * Created with the view but installed only by setupListeners.
	 */
	final View.OnTouchListener touchListener = new ScrollTouchListener(this);

	boolean startScroll;
	Handler scrollHandler;

	public void setStartScroll(boolean startScroll) {
		this.startScroll = startScroll;
	}

	public LazyScrollView(Context context) {
		super(context);
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		scrollListener.onAutoScroll(l, t, oldl, oldt);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		scrollListener.onSizeChanged();
	}

	private void setupListeners() {
		setOnTouchListener(touchListener);
		scrollHandler = new ScrollHandler(this);

	}

	/**
	 * Call after the content child is added; with no child yet nothing is wired, and calling again
	 * once a child exists installs the touch listener and a fresh ScrollHandler.
	 */
	public void attachToChild() {
		childView = getChildAt(0);
		if (childView != null)
			setupListeners();

	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

}
