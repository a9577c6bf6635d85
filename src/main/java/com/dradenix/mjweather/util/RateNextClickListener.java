/*
 * Dismisses the given dialog, calls Gl.saveUseTimes with 3 rather than the 8 used by the market
 * and no handlers, and records a "rate_market"/"next" stat.
 */
package com.dradenix.mjweather.util;

import android.app.Dialog;
import android.view.View;

import com.dradenix.mjweather.Gl;

class RateNextClickListener implements android.view.View.OnClickListener {
  final CDialogManager dialogManager;
  final Dialog dialog;

  RateNextClickListener(CDialogManager manager, Dialog rateDialog) {
    dialogManager = manager;
    dialog = rateDialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
    Gl.saveUseTimes(3);
    StatUtil.eventUmengWithValue("rate_market", "next");
  }
}
