/*
 * Ties the map collapse animation to page state: fixed mode ends as it starts, and at its end the
 * bottom content returns while the map container is hidden and its map paused.
 */
package com.dradenix.mjweather.activity.shorttime;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 接收地图压缩完成动画的回调
 */
class CollapseAnimationListener extends AnimatorListenerAdapter {
  final ShortTimeForecastActivity activity;

  CollapseAnimationListener(ShortTimeForecastActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    activity.bottomContent.setVisibility(View.VISIBLE);
    // Restores full vertical scale before hiding, so the container is unscaled when it is shown
    // again.
    activity.mapContainer.setScaleY(1.0f);
    activity.mapContainer.setVisibility(View.GONE);
    activity.radarMap.pauseMap();
  }

  @Override
  public void onAnimationStart(Animator animation) {
    super.onAnimationStart(animation);
    activity.exitFixedMode();
  }
}
