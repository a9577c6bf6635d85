/*
 * Postpone handler for a version prompt. It logs UPDATE_CANCEL_CLICK, dismisses the dialog, starts
 * an AsyncCheckPushTask with "3", and passes versionData.code to Gl.saveLastAlertPushVersion.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.weather.VersionData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.task.AsyncCheckPushTask;

class UpdateLaterClickListener implements android.content.DialogInterface.OnClickListener {
  final CDialogManager dialogManager;
  final VersionData versionData;

  UpdateLaterClickListener(CDialogManager manager, VersionData data) {
    dialogManager = manager;
    versionData = data;
  }

  @Override
  public void onClick(DialogInterface dialog, int i) {
    EventManager.getInstance()
        .logEvent(EVENT_TAG.UPDATE_CANCEL_CLICK);
    dialog.dismiss();
    (new AsyncCheckPushTask()).execute(new String[] {
        "3"
    });
    // Unlike the confirm path, this one ignores forceUpdate and always dismisses the dialog.
    Gl.saveLastAlertPushVersion(versionData.code);
  }
}
