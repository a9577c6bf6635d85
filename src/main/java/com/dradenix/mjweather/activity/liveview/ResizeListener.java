/*
 * Turns a size change of the picture activity's root layout into a what 3 message for
 * PictureActivityHandler.
 */
package com.dradenix.mjweather.activity.liveview;

import android.os.Message;

import com.dradenix.mjweather.view.ResizeRelativeLayout;

class ResizeListener implements ResizeRelativeLayout.OnResizeListener
{
    final PictureActivity activity;

    ResizeListener(PictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResize(int w, int h, int oldw, int oldh) {
        // State 2 means the height grew by more than 1px, otherwise 1. For example, 800 to 1200
        // gives 2, and 1200 to 800 gives 1.
        int state = (h > oldh + 1) ? 2 : 1;
        Message message = new Message();
        message.what = 3;
        message.arg1 = state;
        activity.handler.sendMessage(message);
    }

}
