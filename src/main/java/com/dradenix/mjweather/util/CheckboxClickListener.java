/*
 * Same effect as CheckboxCancelListener but on a click: whichever button is pressed, the given
 * CompoundButton is unchecked and the dialog is dismissed.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;
import android.widget.CompoundButton;

class CheckboxClickListener implements android.content.DialogInterface.OnClickListener {
  final CDialogManager dialogManager;
  final CompoundButton checkBox;

  CheckboxClickListener(CDialogManager manager, CompoundButton button) {
    dialogManager = manager;
    checkBox = button;
  }

  @Override
  public void onClick(DialogInterface dialog, int i) {
    checkBox.setChecked(false);
    dialog.dismiss();
  }
}
