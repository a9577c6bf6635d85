/*
 * For a which value of 0, opens the map's "url1" entry with an intent bound to the
 * "com.android.vending" package. For any other value, or when that launch throws, it falls back to
 * dialogManager.downloadFromSites with the same map.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

class MarketFallbackClickListener implements android.content.DialogInterface.OnClickListener {
  final CDialogManager dialogManager;
  final Map map;

  MarketFallbackClickListener(CDialogManager manager, Map updateInfo) {
    dialogManager = manager;
    map = updateInfo;
  }

  @Override
  public void onClick(DialogInterface dialog, int i) {
    boolean flag = false;
    // 0 is the first item of a list dialog; the standard button constants are negative, so a
    // button press goes straight to the fallback. A missing handler or a non-String url1 also ends
    // in the fallback.
    if (i == 0) {
      try {
        dialogManager.context.startActivity((new Intent("android.intent.action.VIEW",
            Uri.parse((String) map.get("url1"))))
            .setPackage("com.android.vending"));
        flag = true;
      } catch (Exception exception) {
        flag = false;
      }
    } else {
      flag = false;
    }
    if (!flag)
      dialogManager.downloadFromSites(map);
  }
}
