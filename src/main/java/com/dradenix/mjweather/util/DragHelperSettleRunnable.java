package com.dradenix.mjweather.util;

import android.support.v4.widget.ViewDragHelper;

/**
 * Puts the helper back to idle when run (b(0), setDragState(STATE_IDLE), is reached through abort).
 */
class DragHelperSettleRunnable implements Runnable {
        final ViewDragHelper dragHelper;

        DragHelperSettleRunnable(ViewDragHelper viewDragHelper) {
            this.dragHelper = viewDragHelper;
        }

        @Override
        public void run() {
            dragHelper.abort();
        }
    }
