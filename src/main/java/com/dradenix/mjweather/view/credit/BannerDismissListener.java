/*
 * Click handler for the button of a credit banner shown as an added view, used by
 * CreditToast.showBannerView. It logs a FEED_LOGIN_CLICK event tagged with the task's type,
 * forwards the click, and then dismisses that banner.
 */
package com.dradenix.mjweather.view.credit;

import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.forum.CreditTaskType;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.airnut.ToastUtil;

final class BannerDismissListener implements View.OnClickListener {
    final CreditTaskType task;
    final View.OnClickListener listener;
    final View banner;

    BannerDismissListener(CreditTaskType task, View.OnClickListener listener, View banner) {
        this.task = task;
        this.listener = listener;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_LOGIN_CLICK, String.valueOf(task.taskType));
        // The wrapped listener runs only when one was given and Gl.isSnsLogin() returns false.
        if (listener != null && !Gl.isSnsLogin()) {
            listener.onClick(v);
        }
        // Runs whether or not the listener was called, so every click closes this banner view.
        ToastUtil.dismissBanner(banner);
    }
}
