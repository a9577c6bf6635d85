/*
 * Piecewise quadratic bounce curve, each piece being 8 times the squared distance from a centre,
 * with troughs at 0.85, 0.9 and 0.95 that rise back to 1.0 at each boundary.
 */
package com.dradenix.mjweather.animation;

import android.view.animation.BounceInterpolator;

public class MyBounceInterpolator extends BounceInterpolator {

    private static float quadraticEase(float tt) {
        return tt * tt * 8f;
    }

    @Override
    public float getInterpolation(float input) {
        // Scaling by 1.009 makes input 1 land at about 1.0, since 8 × (1.009 − 0.92996)² + 0.95 ≈
        // 1.0.
        float t = input * 1.009f;

        if (t < 0.3535f) {
            return quadraticEase(t);
        } else if (t < 0.6273f) {
            return quadraticEase(t - 0.4904f) + 0.85f;
        } else if (t < 0.8509f) {
            return quadraticEase(t - 0.7391f) + 0.9f;
        } else {
            return quadraticEase(t - 0.92996f) + 0.95f;
        }
    }

}
