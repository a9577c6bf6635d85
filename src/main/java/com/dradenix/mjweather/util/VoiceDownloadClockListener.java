/*
 * Button handler that logs a voice-download click, starts downloading VoiceRes.zip with a new
 * DownloadManager, then dismisses the dialog.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

class VoiceDownloadClockListener implements DialogInterface.OnClickListener {
    final CDialogManager dialogManager;

    VoiceDownloadClockListener(CDialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Logs before the download starts; the confirm handler logs only after starting it.
        EventManager.getInstance().logEvent(EVENT_TAG.VOICE_DOWNLOAD_CLOCK_CLICK);
        new DownloadManager(dialogManager.context, "VoiceRes.zip").start();
        dialog.dismiss();
    }
}
