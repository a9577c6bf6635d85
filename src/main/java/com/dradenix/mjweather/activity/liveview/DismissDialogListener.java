/*
 * Dialog button listener that dismisses the dialog it was clicked in, whichever button was
 * pressed.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final OwnerHomePageFragment ownerFragment;

    DismissDialogListener(OwnerHomePageFragment ownerFragment) {
        this.ownerFragment = ownerFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
