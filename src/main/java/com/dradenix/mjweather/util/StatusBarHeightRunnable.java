/*
 * Reads the window's visible display frame into the shared UiUtil.tempRect, logs its top edge and
 * stores it as UiUtil.statusBarHeight.
 */
package com.dradenix.mjweather.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import com.dradenix.mjweather.util.log.MojiLog;

/**
 * 测量系统状态栏高度的Runnable.
 */
final class StatusBarHeightRunnable implements Runnable {
        final Context context;

        StatusBarHeightRunnable(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // Created on the first run and reused after that.
            if (UiUtil.tempRect == null) {
                UiUtil.tempRect = new Rect();
            }
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(UiUtil.tempRect);
            MojiLog.info("UiUtil", "Window status bar height = " + UiUtil.tempRect.top);
            // The frame top becomes the height, e.g. top 72 gives 72; context must be an Activity
            // or the cast throws ClassCastException.
            UiUtil.statusBarHeight = UiUtil.tempRect.top;
        }
    }
