package com.dradenix.mjweather.util.airnut;

import android.content.DialogInterface;

class NoOpWifiCancelListener implements android.content.DialogInterface.OnClickListener {
  final AirNutIntentUtil intentUtil;

  NoOpWifiCancelListener(AirNutIntentUtil util) {
    intentUtil = util;
  }

  @Override
  public void onClick(DialogInterface dialog, int i) {
  }
}
