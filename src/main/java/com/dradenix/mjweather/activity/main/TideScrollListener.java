/*
 * Keeps a tide float view in step with its horizontal scroll view by passing the current scroll X
 * to it on each scroll change in the view tree.
 */
package com.dradenix.mjweather.activity.main;

import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import com.dradenix.mjweather.view.TideFloatView;

class TideScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final TideDetailActivity activity;
    final HorizontalScrollView scrollView;
    final TideFloatView floatView;

    TideScrollListener(TideDetailActivity activity, HorizontalScrollView scrollView, TideFloatView floatView) {
        this.activity = activity;
        this.scrollView = scrollView;
        this.floatView = floatView;
    }

    @Override
    public void onScrollChanged() {
        // Any scroll in the same view tree fires this callback, so the position is always read
        // from the stored scroll view.
        int posX = this.scrollView.getScrollX();
        // With a null float view, the callback only reads the scroll position.
        if (null != this.floatView) {
            this.floatView.setCurrentPosX(posX);
        }
    }

}
