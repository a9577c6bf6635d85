package com.dradenix.mjweather.util;

import android.content.DialogInterface;

class DismissDialogListener2 implements android.content.DialogInterface.OnClickListener {
  final CDialogManager dialogManager;

  DismissDialogListener2(CDialogManager manager) {
    dialogManager = manager;
  }

  @Override
  public void onClick(DialogInterface dialog, int i) {
    dialog.dismiss();
  }
}
