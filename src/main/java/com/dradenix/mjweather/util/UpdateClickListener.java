/*
 * Confirm handler for a version prompt. It logs UPDATE_UPDATING_CLICK, opens versionData.url
 * through goMarket, and starts an AsyncCheckPushTask with argument "2".
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;

import com.dradenix.mjweather.data.weather.VersionData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.task.AsyncCheckPushTask;

class UpdateClickListener implements android.content.DialogInterface.OnClickListener {
  final CDialogManager dialogManager;
  final VersionData versionData;

  UpdateClickListener(CDialogManager manager, VersionData data) {
    dialogManager = manager;
    versionData = data;
  }

  @Override
  public void onClick(DialogInterface dialog, int i) {
    EventManager.getInstance()
        .logEvent(EVENT_TAG.UPDATE_UPDATING_CLICK);
    // When forceUpdate is 1 the dialog stays open after goMarket is called; any other value closes
    // it first.
    if (versionData.forceUpdate != 1)
      dialog.dismiss();
    dialogManager.goMarket(versionData.url);
    (new AsyncCheckPushTask()).execute(new String[] {
        "2"
    });
  }
}
