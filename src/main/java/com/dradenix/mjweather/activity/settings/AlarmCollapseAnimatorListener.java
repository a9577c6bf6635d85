/*
 * Puts an alarm row into its final state once the animation started by
 * AlarmCollapsePreDrawListener ends.
 */
package com.dradenix.mjweather.activity.settings;

import android.animation.Animator;
import android.view.View;

class AlarmCollapseAnimatorListener implements Animator.AnimatorListener {
    final AlarmCollapsePreDrawListener parent;

	AlarmCollapseAnimatorListener(AlarmCollapsePreDrawListener ap) {
		parent = ap;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
        // -2 is LayoutParams.WRAP_CONTENT, so the fixed height used during the animation is
        // released and the row sizes itself to its content again.
        parent.holder.backgroundLayout.getLayoutParams().height = -2;
        // Sets the end values the last update reaches, and also removes the already transparent
        // repeat text from layout.
        parent.holder.arrowImage.setRotation(180.0F);
        parent.holder.repeatText.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
}
