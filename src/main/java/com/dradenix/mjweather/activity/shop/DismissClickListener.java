/*
 * Closes the activity's shared photo dialog on click; photoDialog is read at click time, so it
 * must exist before any click arrives.
 */
package com.dradenix.mjweather.activity.shop;

import android.view.View;

/**
 * Click listener that dismisses the photo dialog.
 */
class DismissClickListener implements View.OnClickListener {
    final ShopCommentActivity activity;

    DismissClickListener(ShopCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.photoDialog.dismiss();
    }
}
