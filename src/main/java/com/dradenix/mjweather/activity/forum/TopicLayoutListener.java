/*
 * One-shot global layout callback on the topic screen that hides the post-click reply bar and then
 * unregisters itself.
 */
package com.dradenix.mjweather.activity.forum;

import android.view.View;
import android.view.ViewTreeObserver;

import com.dradenix.mjweather.util.log.MojiLog;

class TopicLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TopicActivity activity;

    TopicLayoutListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        MojiLog.debugWithObject(this,
                "onGlobalLayout : "
                        + activity.mEditContent1.getScrollY());
        activity.replyBarAfterClick.setVisibility(View.GONE);
        // Removal uses mEditContent0's observer, so the listener must be registered on that view's
        // tree to run only once.
        activity.mEditContent0.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
    }
}
