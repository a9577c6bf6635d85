/*
 * On any dialog button click, starts SnsLoginActivity using dialogManager.context; it neither
 * dismisses the dialog nor looks at which button was pressed.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;
import android.content.Intent;

import com.dradenix.mjweather.activity.account.SnsLoginActivity;

class LoginClickListener implements android.content.DialogInterface.OnClickListener {
  final CDialogManager dialogManager;

  LoginClickListener(CDialogManager manager) {
    dialogManager = manager;
  }

  @Override
  public void onClick(DialogInterface dialog, int i) {
    dialogManager.context.startActivity(new Intent(dialogManager.context, SnsLoginActivity.class));
  }
}
