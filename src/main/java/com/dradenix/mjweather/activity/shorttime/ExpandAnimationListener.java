/*
 * Ties the map expand animation to page state: at its start the bottom content is hidden, the map
 * container shown and fixed mode entered, and at its end the map resumes.
 */
package com.dradenix.mjweather.activity.shorttime;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 地图展开动画的回调
 */
class ExpandAnimationListener extends AnimatorListenerAdapter {
  final ShortTimeForecastActivity activity;

  ExpandAnimationListener(ShortTimeForecastActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    super.onAnimationStart(animation);
    activity.bottomContent.setVisibility(View.GONE);
    activity.mapContainer.setVisibility(View.VISIBLE);
    activity.enterFixedMode();
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    activity.mapContainer.setScaleY(1.0f);
    // The shared static map mode becomes 1 only once the expansion has finished and the scale is
    // reset.
    ShortTimeForecastActivity.mapMode = 1;
    activity.radarMap.resumeMap();
  }
}
