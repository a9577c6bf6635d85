/*
 * A ViewPager that, while disallowIntercept is false, asks its parent not to intercept its
 * touches, and claims a gesture as a swipe once a move event travels farther horizontally than the
 * system touch slop. When disallowIntercept is true, touches get the standard ViewPager handling.
 * setInitialVelocity only stores the value, and setHeight changes the layout height.
 */
package com.dradenix.mjweather.activity.appstore;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

public class CycleSlipViewPager extends ViewPager {

	public CycleSlipViewPager(final Context context) {
		super(context);
		initTouchSlop(context);
	}

	public CycleSlipViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initTouchSlop(context);
	}

	private int initialVelocity;
	/**
	 * Starts at -1 and is set from the first pointer on each down event.
	 */
	private int activePointerId = -1;

	/**
	 * 第一次按下事件的X坐标
	 */
	private float startX;
	/**
	 * 第一次按下事件的Y坐标
	 */
	private float startY;
	/**
	 * 最后一次移动事件的X坐标
	 */
	private float lastX;

	private float lastY;

	/**
	 * 滑动时可接受的误差范围
	 */
	private int touchSlop;

	/**
	 * When true, dispatch and intercept use plain ViewPager behaviour and the parent is not asked
	 * to stay out.
	 */
	private boolean disallowIntercept = false;

	public void setInitialVelocity(final int mInitialVelocity) {
		this.initialVelocity = mInitialVelocity;
	}

	private void initTouchSlop(final Context context) {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent event) {
		boolean result = false;
		if ( disallowIntercept ) {
			result = super.dispatchTouchEvent(event);
		} else {
			final ViewParent viewParent = getParent();
			if (null != viewParent) {
				try {
					// Asks the parent to leave the gesture to this pager; any exception is printed
					// and ignored.
					viewParent.requestDisallowInterceptTouchEvent(true);
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}

			try {
				// An exception from the base dispatch is printed and false is returned.
				result = super.dispatchTouchEvent(event);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		return result;		
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {

		// Defaults to intercepting, so a qualifying move is claimed without consulting the base
		// class.
		boolean result = true;
		if ( disallowIntercept ) {
			result = super.onInterceptTouchEvent(event);
		} else {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				lastX = startX = event.getX();
				lastY = startY = event.getY();
				activePointerId = MotionEventCompat.getPointerId(event, 0);
				break;
			default:
				break;
			}

			// Horizontal distance since the previous event seen here; lastX is updated right
			// after.
			final float deltaX = Math.abs(event.getX() - lastX);
			final ViewParent viewParent = getParent();
			if (null != viewParent) {
				viewParent.requestDisallowInterceptTouchEvent(true);
			}

			lastX = event.getX();
			// Only ACTION_MOVE steps larger than touchSlop keep the default true, e.g. with a slop
			// of 24 px a 30 px step is claimed and a 10 px step is left to ViewPager.
			if (event.getAction() != MotionEvent.ACTION_MOVE || !(deltaX > touchSlop)) {
				result = super.onInterceptTouchEvent(event);
			}
		}

		return result;
	}

	public void setHeight(final int height){
		// Requires layout params to be set already, or getLayoutParams returns null.
		getLayoutParams().height = height;
		postInvalidate();
	}

	public void setDisIntercept( boolean disIntercept ) {
		this.disallowIntercept = disIntercept;
	}
}
