/*
 * On any button click, records an "Upgrade_push_click" stat, dismisses the dialog, and then calls
 * dialogManager.showDirectUpdate with the update map it was built with.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;

import java.util.Map;

class UpgradePushClickListener implements android.content.DialogInterface.OnClickListener {
  final CDialogManager dialogManager;
  final Map map;

  UpgradePushClickListener(CDialogManager manager, Map updateInfo) {
    dialogManager = manager;
    map = updateInfo;
  }

  @Override
  public void onClick(DialogInterface dialog, int i) {
    StatUtil.eventUmeng("Upgrade_push_click");
    dialog.dismiss();
    dialogManager.showDirectUpdate(map);
  }
}
