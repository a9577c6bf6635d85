package com.dradenix.mjweather.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

/**
 * Helper class responsible for managing vertical flings. It keeps the scrolling inertia going.
 */
public class ScrollFlinger implements Runnable {
    private final String TAG = ScrollFlinger.class.getSimpleName();
    /**
     * The view moved by the fling.
     */
    private View targetView;
    /**
     * The last scrollY position.
     */
    private int lastY = 0;
    /**
     * A scroller object that takes care of the layouting bits.
     */
    private final Scroller scroller;

    public ScrollFlinger(Context context) {
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
    }

    /**
     * Fling target view.
     */
    @Override
    public void run() {
        // Each run moves targetView to the scroller's current y and posts itself again until
        // computeScrollOffset reports the end. Once the scroller is finished, it does nothing.
        // targetView must be non-null while the scroller runs.
        if(scroller.isFinished()) {
            Log.i(TAG, "scroller is finished, done with fling");
            return;
        }

        boolean more = scroller.computeScrollOffset();
        int y = scroller.getCurrY();
        // Layout is redone only when y changed since the last frame. lastY starts at 0.
        int diff = lastY - y;
        if(diff != 0) {
            targetView.layout(0, y, targetView.getWidth(), y + targetView.getHeight());
            lastY = y;
        }

        if(more) {
            targetView.post(this);
        }
    }
}
