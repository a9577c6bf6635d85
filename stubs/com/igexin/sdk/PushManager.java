// Stands in for the Getui push SDK (a push service): no push service runs, so no message or client id arrives.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public boolean setSilentTime(Context context, int beginHour, int duration) {
        return false;
    }

    public void stopService(Context context) {
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
