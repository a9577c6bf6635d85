/*
 * Button handler that dismisses the dialog, starts downloading VoiceRes.zip with a new
 * DownloadManager, then logs SET_ALARM_SHOW with parameter 1.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

class VoiceDownloadConfirmListener implements
        DialogInterface.OnClickListener {
    final CDialogManager dialogManager;

    VoiceDownloadConfirmListener(CDialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses first and logs last, the reverse of the clock listener's order.
        dialog.dismiss();
        new DownloadManager(dialogManager.context, "VoiceRes.zip").start();
        EventManager.getInstance().logEventWithParams(EVENT_TAG.SET_ALARM_SHOW, "1");
    }
}
