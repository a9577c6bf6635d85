/*
 * Records the current time through setShortForecastLastFeedbackTime and then calls the activity's
 * reportLocationFeedback(true), both on the task's background thread.
 */
package com.dradenix.mjweather.activity.shorttime;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.MojiAsyncTask;

/**
 * 在后台更新意见反馈时间
 */
class ShortTimeRefreshTask extends MojiAsyncTask<Void, Void, Void> {
  final ShortTimeForecastActivity activity;

  ShortTimeRefreshTask(ShortTimeForecastActivity activity) {
    this.activity = activity;

  }

  @Override
  protected Void doInBackground(Void... params) {
    // 更新反馈时间
    Gl.setShortForecastLastFeedbackTime(System.currentTimeMillis());
    activity.reportLocationFeedback(true);
    return null;
  }
}
