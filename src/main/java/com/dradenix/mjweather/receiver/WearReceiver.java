/*
 * On the WearData broadcast, reports four counters kept through Gl to the analytics agent,
 * resetting each counter it reports.
 */
package com.dradenix.mjweather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.log.MojiLog;
import com.umeng.analytics.MobclickAgent;

public class WearReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if ("com.dradenix.moweather.WearData".equals(action)) {
      reportWearValue(context, "DAU");
      reportWearValue(context, "ChangeCity");
      reportWearValue(context, "SeeTrend");
      reportWearValue(context, "MoreTrend");
    }
  }


  /**
   * Counters at zero or below are skipped. A stored 3, for example, is sent as the string "3"
   * under its key and then set to 0, so the same count is not reported twice.
   */
  private void reportWearValue(Context context, String key) {
    long value = Gl.getWear(key);
    if (value > 0) {
      MobclickAgent.onEvent(context, key, String.valueOf(value));
      MojiLog.e("syf", key + ":" + value);
      Gl.setWear(key, 0L);
    }
  }
}
