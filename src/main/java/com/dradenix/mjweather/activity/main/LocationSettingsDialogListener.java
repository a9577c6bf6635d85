/*
 * Dialog button handler that closes the dialog and opens the system location-source settings
 * screen.
 */
package com.dradenix.mjweather.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsDialogListener implements DialogInterface.OnClickListener {
    final WeatherFragment fragment;

    LocationSettingsDialogListener(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The start is wrapped in try because a device may have no activity for
        // ACTION_LOCATION_SOURCE_SETTINGS. In that case the exception is printed and the tap does
        // nothing more.
        try {
            Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            this.fragment.startActivity(callGPSSettingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
