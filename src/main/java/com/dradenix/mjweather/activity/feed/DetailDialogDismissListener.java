/*
 * Closes the given dialog when its view is clicked. It makes no call on the detail activity, whose
 * reference it only stores.
 */
package com.dradenix.mjweather.activity.feed;

import android.app.Dialog;
import android.view.View;

class DetailDialogDismissListener implements View.OnClickListener {
    final BaseFeedDetailForH5Activity activity;
    final Dialog dialog;

    DetailDialogDismissListener(BaseFeedDetailForH5Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
