/*
 * Smoothly scrolls the commenting fragment's comment list to position 1, reaching it through
 * CommentApplyHandler and its CommentApply.
 */
package com.dradenix.mjweather.util.liveviewtask;

import android.annotation.TargetApi;
import android.os.Build;

class ScrollToTopRunnable implements Runnable {
    final CommentApplyHandler handler;
    ScrollToTopRunnable(CommentApplyHandler handler) {
        this.handler=handler;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public void run() {
        handler.commentApply.fragment.commentList.smoothScrollToPosition(1);
    }
}
