package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;

class ShareAccountEmptyClickListener implements DialogInterface.OnClickListener {
    final ShareAccountActivity activity;

    ShareAccountEmptyClickListener(ShareAccountActivity shareaccountactivity) {
        activity = shareaccountactivity;
    }

    /**
     * Takes no action; any closing of the dialog is left to the dialog itself.
     */
    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
