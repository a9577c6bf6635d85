/*
 * Dialog button handler that only dismisses the dialog; the stored app reference is never used.
 */
package com.dradenix.mjweather.ad.network;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final MojiAdDownLoadApp app;

    DismissClickListener(MojiAdDownLoadApp app) {
        super();
        this.app = app;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
