/*
 * On any dialog click, passes a fixed site address to dialogManager.goMarket; the button pressed
 * is ignored and the dialog is not dismissed here.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;

class MarketClickListener implements android.content.DialogInterface.OnClickListener {
  final CDialogManager dialogManager;

  MarketClickListener(CDialogManager manager) {
    dialogManager = manager;
  }

  @Override
  public void onClick(DialogInterface dialog, int i) {
    dialogManager.goMarket("http://www.weather-portal.example");
  }
}
