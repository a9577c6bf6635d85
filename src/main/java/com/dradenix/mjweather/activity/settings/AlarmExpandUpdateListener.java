/*
 * Per-frame update for AlarmExpandPreDrawListener, deriving every animated property from one
 * progress value between 0 and 1.
 */
package com.dradenix.mjweather.activity.settings;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

class AlarmExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AlarmExpandPreDrawListener parent;
    final int distance;

	AlarmExpandUpdateListener(AlarmExpandPreDrawListener ap, int distance) {
		parent = ap;
		this.distance = distance;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
        Float curProgress = (Float) animation.getAnimatedValue();
        // With baseHeight 100, distance 160 and progress 0.25, the height is 140, the expand-area
        // top margin 40, the arrow 135 degrees and the repeat text alpha 0.25.
        parent.holder.backgroundLayout.getLayoutParams().height = (int) (parent.baseHeight + distance * curProgress);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) parent.holder.expandArea.getLayoutParams();
        // The bottom margin comes from the adapter's shared bottomPadding, whereas the collapse
        // path uses a value measured before its animation.
        lp.setMargins(0, (int) (distance * curProgress), 0, parent.adapter.bottomPadding);
        parent.holder.arrowImage.setRotation(180.0F * (1.0F - curProgress));
        parent.holder.repeatText.setAlpha(curProgress);
        parent.holder.backgroundLayout.requestLayout();
	}
}
