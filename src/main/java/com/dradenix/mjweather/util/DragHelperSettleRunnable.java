package com.dradenix.mjweather.util;

/**
 * Calls b(0) on the helper when run.
 */
class DragHelperSettleRunnable implements Runnable {
        final ViewDragHelper dragHelper;

        DragHelperSettleRunnable(ViewDragHelper viewDragHelper) {
            this.dragHelper = viewDragHelper;
        }

        @Override
        public void run() {
            dragHelper.b(0);
        }
    }
