/*
 * Sizes two layouts to the background image once it has been laid out. On the first global layout
 * it unregisters itself, then gives firstLayout and lastLoginLayout the image's width and height.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class SubjectLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SubjectActivity activity;

    SubjectLayoutListener(SubjectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onGlobalLayout() {
        // Removing the listener first makes it run once. If it stayed registered, the
        // requestLayout calls below would trigger it again.
        activity.firstLayout.getViewTreeObserver().removeGlobalOnLayoutListener(
                this);
        LinearLayout.LayoutParams fParam = (LinearLayout.LayoutParams) activity.firstLayout
                .getLayoutParams();
        fParam.height = activity.backgroundImage.getHeight();
        fParam.width = activity.backgroundImage.getWidth();

        activity.firstLayout.setLayoutParams(fParam);
        activity.firstLayout.requestLayout();
        activity.lastLoginLayout.setLayoutParams(fParam);
        activity.lastLoginLayout.requestLayout();
    }
}
