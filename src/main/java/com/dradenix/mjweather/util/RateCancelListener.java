/*
 * When its dialog is cancelled, calls Gl.saveUseTimes with 1 and records a "rate_market" stat with
 * value "cancel"; the dialog is not dismissed here.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;

import com.dradenix.mjweather.Gl;

class RateCancelListener implements android.content.DialogInterface.OnCancelListener {
  final CDialogManager dialogManager;

  RateCancelListener(CDialogManager manager) {
    dialogManager = manager;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    Gl.saveUseTimes(1);
    StatUtil.eventUmengWithValue("rate_market", "cancel");
  }
}
