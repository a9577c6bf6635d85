/*
 * On a dialog click, repeats the AirNut information request through the utility passed in at
 * construction, allowing a retry.
 */
package com.dradenix.mjweather.util.airnut;

import android.content.DialogInterface;

class AirNutRetryListener implements DialogInterface.OnClickListener {
    final AirNutIntentUtil util;
    AirNutRetryListener(AirNutIntentUtil util) {
        this.util = util;
        
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        util.requestAirNutInfo();
    }
}
