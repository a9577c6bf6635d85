/*
 * Runnable that stretches the activity's bottom content to fill the screen below the center
 * content, then asks the parent to lay out again.
 */
package com.dradenix.mjweather.activity.shorttime;

import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.dradenix.mjweather.util.Util;

class LayoutHeightUpdater implements Runnable {
    final ShortTimeForecastActivity activity;

    LayoutHeightUpdater(ShortTimeForecastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Rect r = new Rect();
        activity.centerContent.getGlobalVisibleRect(r);

        int screenHeight = Util.getScreenHeight();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.bottomContent
                .getLayoutParams();
        // Only when the center content ends in the lower half does this apply. Example: screen
        // 1920 and bottom edge 1500 give 420, while an edge at 960 or less gives 0 and the old
        // height is kept.
        final int bottomHeight = r.bottom > (screenHeight / 2) ? (screenHeight - r.bottom)
                : 0;
        lp.height = bottomHeight == 0 ? lp.height : bottomHeight;
        activity.bottomContent.setLayoutParams(lp);
        if (activity.bottomContent.getParent() != null) {
            activity.bottomContent.getParent().requestLayout();
        }
    }
}
