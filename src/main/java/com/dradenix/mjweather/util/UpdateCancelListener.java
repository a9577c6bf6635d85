/*
 * When its dialog is cancelled, logs UPDATE_CANCEL_CLICK and dismisses the dialog.
 * UpdateLaterClickListener logs the same tag, so the logged events do not tell the two paths
 * apart.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

class UpdateCancelListener implements android.content.DialogInterface.OnCancelListener {
  final CDialogManager dialogManager;

  UpdateCancelListener(CDialogManager manager) {
    dialogManager = manager;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    EventManager
        .getInstance()
        .logEvent(EVENT_TAG.UPDATE_CANCEL_CLICK);
    dialog.dismiss();
  }
}
