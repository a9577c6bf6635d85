/*
 * View click handler that dismisses the given dialog, calls Gl.saveUseTimes(8), opens a fixed site
 * through goMarket, and records a "rate_market"/"market" stat, in that order.
 */
package com.dradenix.mjweather.util;

import android.app.Dialog;
import android.view.View;

import com.dradenix.mjweather.Gl;

class RateMarketClickListener implements android.view.View.OnClickListener {
  final CDialogManager dialogManager;
  final Dialog dialog;

  RateMarketClickListener(CDialogManager manager, Dialog rateDialog) {
    dialogManager = manager;
    dialog = rateDialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
    Gl.saveUseTimes(8);
    dialogManager.goMarket("http://www.weather-portal.example");
    StatUtil.eventUmengWithValue("rate_market", "market");
  }
}
