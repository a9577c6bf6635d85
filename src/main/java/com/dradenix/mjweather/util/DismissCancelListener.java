/*
 * Cancel handler that only dismisses the dialog; the stored dialogManager is never used.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;

class DismissCancelListener implements android.content.DialogInterface.OnCancelListener {
  final CDialogManager dialogManager;

  DismissCancelListener(CDialogManager manager) {
    dialogManager = manager;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    dialog.dismiss();
  }
}
