/*
 * Click handler whose onClick has an empty body, so a click has no effect of its own.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;

class NoOpClickListener implements android.content.DialogInterface.OnClickListener {
  final CDialogManager dialogManager;

  NoOpClickListener(CDialogManager manager) {
    dialogManager = manager;
  }

  @Override
  public void onClick(DialogInterface dialog, int i) {

  }
}
