/*
 * Dialog click handler that takes no action; it only holds the utility passed at construction.
 */
package com.dradenix.mjweather.util.airnut;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener{
    final AirNutIntentUtil util;
    DismissListener(AirNutIntentUtil util) {
        this.util = util;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    
    }
}
