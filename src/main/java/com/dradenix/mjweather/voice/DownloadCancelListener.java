/*
 * Marks the owning download task as cancelled when its progress dialog is cancelled, so the
 * download loop ends early.
 */
package com.dradenix.mjweather.voice;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {

    final VoiceDownloadTask task;

    DownloadCancelListener(VoiceDownloadTask t) {
        this.task = t;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        task.cancelled = true;
    }
}
