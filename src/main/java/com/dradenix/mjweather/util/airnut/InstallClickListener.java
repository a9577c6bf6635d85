/*
 * On a dialog click, calls requestAirNutInfo on the shared AirNutIntentUtil, which starts the
 * download-info request.
 */
package com.dradenix.mjweather.util.airnut;

import android.content.DialogInterface;

class InstallClickListener implements android.content.DialogInterface.OnClickListener {
  final AirNutIntentUtil intentUtil;

  InstallClickListener(AirNutIntentUtil util) {
    intentUtil = util;
  }

  @Override
  public void onClick(DialogInterface dialog, int i) {
    intentUtil.requestAirNutInfo();
  }
}
