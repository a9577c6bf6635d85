/*
 * Sets the bottom margin of the activity's feedback hint, reached through the callback, to the
 * value fixed at construction.
 */
package com.dradenix.mjweather.activity.shorttime;

import android.widget.LinearLayout;

class BottomMarginRunnable implements Runnable {
  final int margin;
  final ShortTimeForecastActivity.ShortEventCallback callback;

  BottomMarginRunnable(ShortTimeForecastActivity.ShortEventCallback callback, int margin) {
    this.callback = callback;
    this.margin = margin;
  }

  @Override
  public void run() {
    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)
        callback.activity.tvFeedbackHint.getLayoutParams();
    param.bottomMargin = margin;
    // Writing the params back makes the view lay out again with the new margin.
    callback.activity.tvFeedbackHint.setLayoutParams(param);
  }
}
