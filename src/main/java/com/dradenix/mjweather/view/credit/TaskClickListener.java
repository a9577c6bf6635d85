/*
 * Click handler for the button of CreditToast's Toast-based banner. It logs a FEED_LOGIN_CLICK
 * event with the task's type, calls the wrapped listener when one is set, then cancels whichever
 * Toast CreditToast.toast holds at that moment.
 */
package com.dradenix.mjweather.view.credit;

import android.view.View;

import com.dradenix.mjweather.data.forum.CreditTaskType;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

final class TaskClickListener implements View.OnClickListener {
    final CreditTaskType task;
    final View.OnClickListener listener;

    TaskClickListener(CreditTaskType task, View.OnClickListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_LOGIN_CLICK, String.valueOf(task.taskType));
        if (listener != null) {
            listener.onClick(v);
        }
        if (CreditToast.toast != null) {
            CreditToast.toast.cancel();
        }
    }
}
