/*
 * On the OK button of a message dialog, marks the global download list as invalid through Gl; the
 * dialog and button index are ignored.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.DialogInterface;

import com.dradenix.mjweather.Gl;

class MessageOkListener implements DialogInterface.OnClickListener {
    final SkinDownloadDetailActivity activity;

    MessageOkListener(SkinDownloadDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        Gl.setDownloadListInvalid(true);
    }
}
