/*
 * Puts an alarm row into its final state once the AlarmExpandPreDrawListener animation ends.
 */
package com.dradenix.mjweather.activity.settings;

import android.animation.Animator;
import android.view.View;
import android.widget.FrameLayout;

class AlarmExpandAnimatorListener implements Animator.AnimatorListener {
    final AlarmExpandPreDrawListener parent;

	AlarmExpandAnimatorListener(AlarmExpandPreDrawListener ap) {
		parent = ap;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
        // -2 is WRAP_CONTENT, releasing the animated fixed height. The top margin then goes back
        // to 0 while the bottom keeps the adapter's shared bottomPadding.
        parent.holder.backgroundLayout.getLayoutParams().height = -2;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) parent.holder.expandArea.getLayoutParams();
        lp.setMargins(0, 0, 0, parent.adapter.bottomPadding);
        // The expand area leaves layout entirely and the arrow returns to 0 degrees, which is the
        // state AlarmItemClickListener checks for the next click.
        parent.holder.expandArea.setVisibility(View.GONE);
        parent.holder.arrowImage.setRotation(0.0F);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
}
