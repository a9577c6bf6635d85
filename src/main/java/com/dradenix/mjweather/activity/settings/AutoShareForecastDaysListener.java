/*
 * Handles the forecast-length choice for auto-share. Option 0 saves 2 days and option 1 saves 3,
 * and the label shows the matching dayOptions entry. The count is then read back, and the share
 * text is rebuilt for the chosen auto-share city, or for the current city when none is set. The
 * new text is shown in two views.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;

class AutoShareForecastDaysListener implements DialogInterface.OnClickListener{
    final TextView daysLabel;
    final String[] dayOptions;
    final TextView shareView;
    final AutoShareSettingActivity activity;

    AutoShareForecastDaysListener(AutoShareSettingActivity activity, TextView daysLabel, String[] dayOptions, TextView shareView) {
        this.activity = activity;
        this.daysLabel = daysLabel;
        this.dayOptions = dayOptions;
        this.shareView = shareView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other index saves nothing, so the value read back below keeps the earlier count.
        switch (which) {
        case 0:
            Gl.saveShareForecastDays(2);
            daysLabel.setText(dayOptions[0]);
            break;
        case 1:
            Gl.saveShareForecastDays(3);
            daysLabel.setText(dayOptions[1]);
            break;
        }
        activity.forecastDays = Gl.getShareForecastDays();
        // -1 means no auto-share city has been chosen.
        if(activity.autoShareCity == -1){
            activity.shareText = ShareMicroBlogUtil.buildCityForecastShareText(activity.currentCityIndex, activity.forecastDays);
        }else{
            activity.shareText = ShareMicroBlogUtil.buildCityForecastShareText(activity.autoShareCity, activity.forecastDays);
        }
        shareView.setText(activity.shareText);
        activity.weatherInfoText.setText(activity.shareText) ;

    }
}
