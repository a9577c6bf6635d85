/*
 * Handles messages for an AsyncClearCacheTask: code 1 resets the shared static totalBytes to zero
 * and calls onClearFinished on the listener when one is set.
 */
package com.dradenix.mjweather.util.task;

import android.os.Handler;
import android.os.Message;

class ClearCacheHandler extends Handler {
    final AsyncClearCacheTask task;

    ClearCacheHandler(AsyncClearCacheTask task) {
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 1) {
            AsyncClearCacheTask.totalBytes = 0;
            if (task.clearListener != null) {
                task.clearListener.onClearFinished();
            }
        }
    }
}
