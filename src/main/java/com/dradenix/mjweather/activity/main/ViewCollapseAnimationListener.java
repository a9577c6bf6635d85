/*
 * Finalizes the collapse started by ViewCollapsePreDrawListener. When the animator ends, the
 * container is fixed at height 0, and expandTopLayout loses the negative top margin added during
 * the animation and is hidden. The arrow returns to 0 degrees, and the 24-hour wind view, if
 * present, is rewound and redrawn.
 */
package com.dradenix.mjweather.activity.main;

import android.animation.Animator;
import android.view.View;
import android.widget.FrameLayout;

class ViewCollapseAnimationListener implements Animator.AnimatorListener {

	final ViewCollapsePreDrawListener preDrawListener;

	ViewCollapseAnimationListener(ViewCollapsePreDrawListener parent) {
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
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) preDrawListener.fragment.expandTopLayout.getLayoutParams();
		// Zero margins mean a later expand starts from the layout's natural position.
		layoutParams.setMargins(0, 0, 0, 0);
		preDrawListener.fragment.expandTopLayout.setVisibility(View.GONE);
		preDrawListener.fragment.expandIcon.setRotation(0);
		if (preDrawListener.fragment.hour24WindView != null) {
			preDrawListener.fragment.hour24WindView.resetScroll();
			// Asks for a redraw so the rewound scroll position is shown.
			preDrawListener.fragment.hour24WindView.postInvalidate();
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}
}
