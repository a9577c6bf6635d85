/*
 * When its dialog is cancelled, unchecks the CompoundButton it was given and dismisses the dialog;
 * that button's own change listener fires if the state actually changes.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;
import android.widget.CompoundButton;

class CheckboxCancelListener implements android.content.DialogInterface.OnCancelListener {
  final CDialogManager dialogManager;
  final CompoundButton checkBox;

  CheckboxCancelListener(CDialogManager manager, CompoundButton button) {
    dialogManager = manager;
    checkBox = button;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    checkBox.setChecked(false);
    dialog.dismiss();
  }
}
