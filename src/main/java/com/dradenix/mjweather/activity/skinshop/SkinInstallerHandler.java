/*
 * Updates the installer's progress dialog from handler messages. Message 0 sets its text to the
 * copying label followed by msg.obj, and other codes are ignored.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.os.Handler;
import android.os.Message;

import com.dradenix.mjweather.R;

class SkinInstallerHandler extends Handler {
    final SkinInstallerActivity activity;

    SkinInstallerHandler(SkinInstallerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 0:
                    // msg.obj is joined by string concatenation, so a null obj shows as "null".
                    activity.progressDialog.setMessage(activity.getResources().getString(R.string.skin_copying) + msg.obj);
                    break;
            }
        }
    }
}
