/*
 * Click handler for any dialog button that just dismisses the dialog, ignoring which button was
 * pressed and the stored manager.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;

class DismissOnClickListener implements android.content.DialogInterface.OnClickListener {
  final CDialogManager dialogManager;

  DismissOnClickListener(CDialogManager manager) {
    dialogManager = manager;
  }

  @Override
  public void onClick(DialogInterface dialog, int i) {
    dialog.dismiss();
  }
}
