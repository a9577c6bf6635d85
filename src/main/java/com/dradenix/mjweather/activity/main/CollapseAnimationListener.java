/*
 * Final step of the collapse run by CollapsePreDrawListener. When the animator ends, the container
 * is held at height 0 and the expand layout loses the negative top margin it was given during the
 * animation and is hidden. The arrow returns to rotation 0, and the 24-hour view, if present, is
 * rewound and redrawn.
 */
package com.dradenix.mjweather.activity.main;

import android.animation.Animator;
import android.view.View;
import android.widget.FrameLayout;

class CollapseAnimationListener implements Animator.AnimatorListener {
	final CollapsePreDrawListener preDrawListener;

	CollapseAnimationListener(CollapsePreDrawListener parent) {
		this.preDrawListener = parent;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		preDrawListener.container.getLayoutParams().height = 0;
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) preDrawListener.fragment.expandLayout.getLayoutParams();
		// Zero margins mean a later expand starts from the layout's natural position, not the
		// shifted one.
		layoutParams.setMargins(0, 0, 0, 0);
		preDrawListener.fragment.expandLayout.setVisibility(View.GONE);
		preDrawListener.fragment.expandIcon.setRotation(0);
		if (preDrawListener.fragment.hour24View != null) {
			preDrawListener.fragment.hour24View.resetScroll();
			preDrawListener.fragment.hour24View.postInvalidate();
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}
}
