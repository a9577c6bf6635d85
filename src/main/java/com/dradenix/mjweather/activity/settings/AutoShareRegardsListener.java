/*
 * Saves the personal regards typed in the dialog and rebuilds the share text for the chosen or
 * current city. It then shows the regards and the new text.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;

class AutoShareRegardsListener implements DialogInterface.OnClickListener  {
    final EditText regardsInput;
    final TextView regardsView;
    final TextView shareView;
    final AutoShareSettingActivity activity;

    AutoShareRegardsListener(AutoShareSettingActivity activity, EditText regardsInput, TextView regardsView, TextView shareView) {
        this.activity = activity;
        this.regardsInput = regardsInput;
        this.regardsView = regardsView;
        this.shareView = shareView;
    }

    @Override
    public void onClick(DialogInterface dialog, int selection) {
        Gl.saveSharePersonalRegards(regardsInput.getText().toString());
        // When autoShareCity is -1 the current city index is used; otherwise the saved auto-share
        // city is used.
        if(activity.autoShareCity == -1){
            activity.shareText = ShareMicroBlogUtil.buildCityForecastShareText(activity.currentCityIndex, activity.forecastDays);
        }else{
            activity.shareText = ShareMicroBlogUtil.buildCityForecastShareText(activity.autoShareCity, activity.forecastDays);
        }
        // The regards view reads the input box again rather than the saved value.
        regardsView.setText(regardsInput.getText().toString());
        // The rebuilt text goes both to the dialog's preview view and to the activity's own
        // weatherInfoText.
        shareView.setText(activity.shareText);
        activity.weatherInfoText.setText(activity.shareText) ;
    }
}
