/*
 * Dialog button handler whose whole action is dismissing the dialog that was clicked, leaving the
 * fragment untouched.
 */
package com.dradenix.mjweather.activity.main;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final WeatherFragment fragment;

    DialogDismissListener(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
