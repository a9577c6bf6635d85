/*
 * On the UNUSUAL_WEATHER_ALERT broadcast, starts WeatherWarnPushService only when both weather
 * warnings and push are enabled in Gl; a failure to start is ignored, and other actions do
 * nothing.
 */
package com.dradenix.mjweather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.service.WeatherWarnPushService;

public class UnusualWeatherReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    final String action = intent.getAction();
    if ("com.dradenix.mjweather.UNUSUAL_WEATHER_ALERT".equals(action)) {
      if (Gl.getWeatherWarnEnable() && Gl.getPushEnable()) {
        try {
          context.startService(new Intent(context, WeatherWarnPushService.class));
        } catch (Exception ex) {

        }
      }

    }
  }

}
