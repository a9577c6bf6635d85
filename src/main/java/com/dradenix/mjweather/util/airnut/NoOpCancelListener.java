/*
 * A dialog click handler whose onClick has an empty body; AirNutIntentUtil passes it for its
 * cancel buttons.
 */
package com.dradenix.mjweather.util.airnut;

import android.content.DialogInterface;

class NoOpCancelListener implements android.content.DialogInterface.OnClickListener {
  final AirNutIntentUtil intentUtil;

  NoOpCancelListener(AirNutIntentUtil util) {
    intentUtil = util;
  }

  @Override
  public void onClick(DialogInterface dialog, int i) {
  }
}
