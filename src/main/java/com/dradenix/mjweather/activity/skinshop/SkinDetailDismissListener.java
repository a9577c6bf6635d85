/*
 * On click, posts message 4 to the activity's handler with a 100 ms delay and then dismisses
 * confirmDialog.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.DialogInterface;
import android.os.Message;

class SkinDetailDismissListener implements DialogInterface.OnClickListener {
    final SkinDetailBaseActivity activity;

    SkinDetailDismissListener(SkinDetailBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final Message msg = new Message();
        msg.what = 4;
        // Because of the delay, the handler gets the message only after this onClick, including
        // the dismiss below, has returned.
        activity.mHandler.sendMessageDelayed(msg, 100L);
        activity.confirmDialog.dismiss();
    }
}
