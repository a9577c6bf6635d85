/*
 * Opens the tide detail screen for one day when the tide button is tapped, logging the click
 * first. The date, time and city id are fixed at construction, while the city name and weekday are
 * read from the activity at tap time.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

class TideButtonClickListener implements View.OnClickListener {
    final DailyDetailActivity activity;
    final String date;
    final long time;
    final int cityId;

    TideButtonClickListener(DailyDetailActivity act, String d, long t, int i) {
        activity = act;
        date = d;
        time = t;
        cityId = i;
    }

    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_TIDE_BUTTON_CLICK);
            Intent intent = new Intent();
            intent.putExtra("date", date);
            intent.putExtra("city", activity.cityName);
            // With no selected day, the weekday falls back to formatWeek(0).
            intent.putExtra("week", activity.selectedDay != null ? Util.formatWeek(activity.selectedDay.mWeek) : Util.formatWeek(0));
            intent.putExtra("time", time);
            intent.putExtra("cityId", cityId);
            intent.setClass(activity, TideDetailActivity.class);
            activity.startActivity(intent);
        }
    }
}
