package com.dradenix.mjweather.view;

import android.view.animation.Interpolator;

/**
 * Ease-out curve of the tutorial's page scroller: fast at first, settling softly.
 */
class PickerDismissListener implements Interpolator {

	@Override
	public float getInterpolation(float t) {
		t -= 1.0f;
		return t * t * t * t * t + 1.0f;
	}
}
