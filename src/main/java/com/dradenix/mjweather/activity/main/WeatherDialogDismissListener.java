/*
 * Dialog button handler that only dismisses the dialog it belongs to; the fragment is kept, but
 * the click changes nothing else.
 */
package com.dradenix.mjweather.activity.main;

import android.content.DialogInterface;

class WeatherDialogDismissListener implements DialogInterface.OnClickListener {
    final WeatherFragment fragment;

    WeatherDialogDismissListener(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
