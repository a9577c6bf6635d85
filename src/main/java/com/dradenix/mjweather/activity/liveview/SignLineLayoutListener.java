/*
 * Re-aligns the home page signature text after each layout pass: wrapped text becomes left-aligned
 * and vertically centred, and a single line is centred. The listener does not remove itself, so
 * the alignment follows later text changes. A line count of 0 before layout takes the centred
 * branch.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.Gravity;
import android.view.ViewTreeObserver;

import com.dradenix.mjweather.util.log.MojiLog;

class SignLineLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomePageActivity activity;

    SignLineLayoutListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        MojiLog.debugWithObject(this, "onGlobalLayout： mSign.getLineCount() = " + activity.signText.getLineCount());
        if (activity.signText.getLineCount() > 1) {
            MojiLog.debugWithObject(this, "line > 1");
            activity.signText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            MojiLog.debugWithObject(this, "line = 1");
            activity.signText.setGravity(Gravity.CENTER);
        }
    }
}
