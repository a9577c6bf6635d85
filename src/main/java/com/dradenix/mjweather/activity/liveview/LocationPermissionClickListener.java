/*
 * Positive button of the location-permission dialog. It closes the dialog and opens the in-app
 * BrowserActivity on a help page about turning on location permission.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.DialogInterface;
import android.content.Intent;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class LocationPermissionClickListener implements DialogInterface.OnClickListener {
    final PhotoShareEditActivity activity;

    LocationPermissionClickListener(PhotoShareEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        Intent intent = new Intent(activity, BrowserActivity.class);
        // The page title and address are passed as the "title" and "target_url" extras.
        intent.putExtra("title", ResUtil.getString2(R.string.how_open_location_permission));
        intent.putExtra("target_url",
                "http://cdn.weather.example/webpush/h5/app/position/position04.html");
        activity.startActivity(intent);
    }
}
