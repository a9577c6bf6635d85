/*
 * Animates a DragTopLayout's drag view to a fixed top, with its left at the layout's left padding,
 * when run, and then requests a redraw.
 */
package com.dradenix.mjweather.activity.customshop.view;

class SettleRunnable implements Runnable {

    final DragTopLayout layout;
    final int top;

    SettleRunnable(DragTopLayout view, int top) {
        this.layout = view;
        this.top = top;
    }

    @Override
    public void run() {
        layout.dragHelper.smoothSlideViewTo(layout.dragView, layout.getPaddingLeft(), top);
        layout.postInvalidate();
    }
}
