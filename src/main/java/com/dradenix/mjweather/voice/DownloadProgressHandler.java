/*
 * Rewrites a download task's progress dialog text with a count each time the task's download loop
 * reports a finished file.
 */
package com.dradenix.mjweather.voice;

import android.os.Handler;
import android.os.Message;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;

class DownloadProgressHandler extends Handler {

    final VoiceDownloadTask task;

    DownloadProgressHandler(VoiceDownloadTask t) {
        this.task = t;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only messages whose what is 123, as sent by downloadFiles, are handled, and nothing
        // happens when no dialog was built; arg1 holds the 0-based index of the file just handled.
        if (task.progressText != null && msg.what == 123) {
            task.progressText.setText(ResUtil.getString2(R.string.loading_voice_file) + " " +
                    msg.arg1 + "/" + task.downloadList.size());
        }
    }
}
