/*
 * Finishes CommentActivity on any message it receives, whatever its what value, so a delayed
 * message to it ends the activity.
 */
package com.dradenix.mjweather.activity.liveview;

import android.os.Handler;
import android.os.Message;

class FinishHandler extends Handler {
    final CommentActivity activity;

    FinishHandler(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.activity.finish();
    }
}
