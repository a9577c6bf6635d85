/*
 * Applies each frame of the expand animation started by PreDrawAnimationListener. For an animated
 * value v from 0 to 1, it grows the group's height from the owner's base height by v times
 * heightOffset. It moves expandLayout's top margin in step and rotates expandIcon from 0 to 180
 * degrees.
 */
package com.dradenix.mjweather.activity.main;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

class HeightAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PreDrawAnimationListener owner;
    final int heightOffset;

    HeightAnimationUpdateListener(PreDrawAnimationListener owner, int heightOffset) {
        this.owner = owner;
        this.heightOffset = heightOffset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        this.owner.group.getLayoutParams().height = (int) (value * this.heightOffset + this.owner.heightOffset);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.owner.fragment.expandLayout.getLayoutParams();
        // With a base of 200 and an offset of 100, v = 0.5 gives a height of 250 and a margin of
        // -(50 - 200) = 150.
        int margin = (int) -((1 - value) * this.heightOffset - this.owner.heightOffset);
        lp.setMargins(0, margin, 0, 0);
        this.owner.fragment.expandIcon.setRotation(value * 180);
        // requestLayout is needed because editing LayoutParams fields alone does not trigger a new
        // layout pass.
        this.owner.group.requestLayout();
    }
}
