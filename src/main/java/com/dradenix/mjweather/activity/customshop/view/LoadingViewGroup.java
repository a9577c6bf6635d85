/*
 * Hosts one LoadingView that every constructor creates. The group sizes itself to 45dp unless the
 * parent's measure spec says otherwise, and it stretches each child over its full bounds.
 */
package com.dradenix.mjweather.activity.customshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LoadingViewGroup extends ViewGroup {

	private LoadingView loadingView;

	public LoadingViewGroup(Context context) {
		super(context);
		addLoadingView(context);
	}

	public LoadingViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		addLoadingView(context);
	}

	public LoadingViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addLoadingView(context);
	}

	private void addLoadingView(Context context) {
		loadingView = new LoadingView(context);
		addView(loadingView);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			// Coordinates are relative to this group, so each child fills the area from 0,0 to
			// width,height.
			child.layout(0, 0, r - l, b - t);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureSize(dpToPx(45), widthMeasureSpec), measureSize(dpToPx(45), heightMeasureSpec));
	}

	/**
	 * EXACTLY takes the spec size, AT_MOST takes the smaller of the default and the limit, and
	 * UNSPECIFIED keeps the default.
	 */
	private int measureSize(int defaultSize, int measureSpec) {
		int result = defaultSize;
		int specMode = View.MeasureSpec.getMode(measureSpec);
		int specSize = View.MeasureSpec.getSize(measureSpec);
		if (specMode == View.MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specMode == View.MeasureSpec.AT_MOST) {
			result = Math.min(defaultSize, specSize);
		}
		return result;
	}

	private int dpToPx(int dp) {
		float density = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 45dp at density 1.5 is 67.5, which becomes 68px.
		return (int) (density * dp + 0.5f);
	}

}
