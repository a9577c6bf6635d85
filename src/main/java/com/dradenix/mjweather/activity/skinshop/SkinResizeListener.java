/*
 * Turns layout size changes into message 3 for the activity's handler, with arg1 set to 2 or 1.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.os.Message;

import com.dradenix.mjweather.view.ResizeRelativeLayout;

class SkinResizeListener implements ResizeRelativeLayout.OnResizeListener {
    final SkinDetailBaseActivity activity;

    SkinResizeListener(SkinDetailBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResize(int disX, int disY, int heightIncrease, int heightDecrease) {
        // 2 when the layout grew, 1 when it shrank
        int keyboardVisible = disY > heightDecrease ? 2 : 1;
        // For example, disY 300 with heightDecrease 100 gives 2, while disY equal to
        // heightDecrease gives 1.
        final Message msg = new Message();
        msg.what = 3;
        msg.arg1 = keyboardVisible;
        // Sent without delay; the handler reads the result from arg1.
        activity.mHandler.sendMessage(msg);
    }
}
