/*
 * Maps t to 1 + (t - 1)^5, so 0 gives 0, 0.5 gives 0.96875 and 1 gives 1.
 */
package com.dradenix.mjweather.util;

import android.view.animation.Interpolator;

final class EaseOutQuartInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            input -= 1.0f;
            return input * input * input * input * input + 1.0f;
        }
    }
