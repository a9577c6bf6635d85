/*
 * Finishes an expand animation when the Animator ends. The owner's group goes back to wrap-content
 * height, the expand arrow stays half a turn round, and the 24-hour view starts scrolling if it
 * exists. The start, repeat and cancel callbacks do nothing.
 */
package com.dradenix.mjweather.activity.main;

import android.animation.Animator;
import android.view.ViewGroup;

class ArrowExpandEndListener implements Animator.AnimatorListener {
	final PreDrawAnimationListener owner;

	ArrowExpandEndListener(PreDrawAnimationListener parent) {
		owner = parent;
	}

	/* (non-Javadoc)
	 * @see android.animation.Animator.AnimatorListener#onAnimationEnd(android.animation.Animator)
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		// During the animation the height was a fixed pixel value. WRAP_CONTENT lets the group
		// resize with its content again.
		owner.group.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 0.5f * 360 = 180 degrees, a half turn.
		owner.fragment.expandIcon.setRotation(0.5f * 360);
		if (owner.fragment.hour24View != null) {
			owner.fragment.hour24View.startScroll();
		}
	}

	/* (non-Javadoc)
	 * @see android.animation.Animator.AnimatorListener#onAnimationCancel(android.animation.Animator)
	 */
	@Override
	public void onAnimationCancel(Animator animation) {
	}

	/* (non-Javadoc)
	 * @see android.animation.Animator.AnimatorListener#onAnimationRepeat(android.animation.Animator)
	 */
	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	/* (non-Javadoc)
	 * @see android.animation.Animator.AnimatorListener#onAnimationStart(android.animation.Animator)
	 */
	@Override
	public void onAnimationStart(Animator animation) {
	}
}
