/*
 * Dialog button handler that asks the shared AirNut utility for its information again when the
 * button is clicked.
 */
package com.dradenix.mjweather.util.airnut;

import android.content.DialogInterface;

class AirNutReshowListener implements DialogInterface.OnClickListener {
    final AirNutIntentUtil util;
    AirNutReshowListener(AirNutIntentUtil util) {
        this.util = util;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        util.requestAirNutInfo();
    }
}
