/*
 * Applies each animation frame for AlarmCollapsePreDrawListener, deriving row height, expand-area
 * offset, arrow rotation and repeat-text fade from one progress value.
 */
package com.dradenix.mjweather.activity.settings;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

class AlarmCollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AlarmCollapsePreDrawListener parent;
    final int distance;
    /**
     * Constant bottom margin for the expand area: the collapse-expand view height measured before
     * the animation, not a row height.
     */
    final int height;

	AlarmCollapseUpdateListener(AlarmCollapsePreDrawListener ap, int distance, int height) {
		parent = ap;
		this.distance = distance;
		this.height = height;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
        Float curProgress = (Float) animation.getAnimatedValue();
        // With baseHeight 100, distance 160 and progress 0.5, the row is 180 px tall and the
        // expand area's top margin is -80; at progress 1 they reach 260 and 0.
        parent.holder.backgroundLayout.getLayoutParams().height = (int) (parent.baseHeight + distance * curProgress);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) parent.holder.expandArea.getLayoutParams();
        lp.setMargins(0, (int) (-(distance * (1.0F - curProgress))), 0, height);
        parent.holder.arrowImage.setRotation(180.0F * curProgress);
        parent.holder.repeatText.setAlpha(1.0F - curProgress);
        parent.holder.backgroundLayout.requestLayout();
	}
}
