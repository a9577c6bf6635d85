/*
 * Applies progress messages to the fragment's arc progress view. A message with what 1 carries the
 * value in arg1, which is set as the view's angle; other messages are ignored.
 */
package com.dradenix.mjweather.activity.liveview;

import android.os.Handler;
import android.os.Message;

class PictureFragmentHandler extends Handler {
    final PictureFragment fragment;

    PictureFragmentHandler(PictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            int progress = msg.arg1;
            fragment.arcProgress.setAngle(progress);
            break;
        default:
            break;
        }
    }
}
