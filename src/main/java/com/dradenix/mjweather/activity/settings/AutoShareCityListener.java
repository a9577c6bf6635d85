/*
 * Handles a pick in the auto-share city list. It shows the chosen name and saves the index from
 * cityIndexArray at the same position. It then reloads the city into the activity and rebuilds the
 * forecast share text for the current day count.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;

class AutoShareCityListener implements DialogInterface.OnClickListener {
    final TextView cityLabel;
    final AutoShareSettingActivity activity;

    AutoShareCityListener(AutoShareSettingActivity activity, TextView cityLabel) {
        this.activity = activity;
        this.cityLabel = cityLabel;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        cityLabel.setText(activity.cityNameArray[item]);
        // cityIndexArray holds strings, so the index is parsed, and both arrays must line up by
        // position.
        Gl.saveAutoShareCity(Integer.valueOf(activity.cityIndexArray[item]));
        activity.autoShareCity = Gl.getAutoShareCity();
        activity.shareText = ShareMicroBlogUtil.buildCityForecastShareText(activity.autoShareCity, activity.forecastDays);
        activity.weatherInfoText.setText(activity.shareText);
    }
}
