/*
 * Dialog button listener that only dismisses the dialog; it uses neither the button index nor the
 * stored prompt.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final MojiDownLoad.DownloadPrompt owner;

    DismissClickListener(MojiDownLoad.DownloadPrompt downloadPrompt) {
        this.owner = downloadPrompt;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
