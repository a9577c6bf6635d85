/*
 * Animator callback that drives a RelativeLayout's height: on each frame it writes the animated
 * Integer as the height, forces full width and requests a new layout.
 */
package com.dradenix.mjweather.activity.liveview;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class PhotoEditCollapseUpdater implements
		ValueAnimator.AnimatorUpdateListener
{
	final PhotoShareEditActivity activity;
	final RelativeLayout layout;

	PhotoEditCollapseUpdater(
			final PhotoShareEditActivity activity, final RelativeLayout layout)
	{
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		// The cast needs an int-valued animator, and the params cast needs the layout's parent to
		// be a LinearLayout; otherwise each frame throws ClassCastException.
		Integer value = (Integer) animation.getAnimatedValue();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout
				.getLayoutParams();
		layoutParams.height = value.intValue();

		layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		layout.setLayoutParams(layoutParams);
		layout.requestLayout();
	}
}
