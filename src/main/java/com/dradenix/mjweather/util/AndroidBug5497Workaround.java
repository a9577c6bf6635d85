package com.dradenix.mjweather.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shrinks the content view of an {@link Activity} to the visible display frame
 * when more than a quarter of the root view is covered.
 */
public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity(Activity activity) {
        // The instance is not stored here. It stays reachable through the listener registered on
        // the content view's tree.
        new AndroidBug5497Workaround(activity);
    }

    private final View contentView;
    private int previousVisibleBottom;
    private final FrameLayout.LayoutParams contentLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        // The Activity's content view must already be set, otherwise getChildAt(0) returns null
        // and the next line throws.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    final void possiblyResizeContent() {
            int usableBottom = computeUsableHeight();
            // previousVisibleBottom starts at 0, so the first pass always sets a height. After
            // that, work happens only when the visible bottom moves.
            if (usableBottom != previousVisibleBottom) {
                int all = contentView.getRootView().getHeight();
                int difference = all - usableBottom;
                // Example: root 2000, visible bottom 1200, difference 800 > 500, so height becomes
                // 1200. A difference of 300 restores the full 2000.
                if (difference > (all / 4)) {
                    contentLayoutParams.height = all - difference;
                } else {
                    contentLayoutParams.height = all;
                }
                contentView.requestLayout();
                previousVisibleBottom = usableBottom;
            }
        }

    private int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // This is the bottom edge of the visible frame, not its height. It is compared against the
        // root height as an absolute coordinate.
        return (r.bottom);
    }
}
