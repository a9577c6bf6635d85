/*
 * Closes the signature dialog on a cancel click and records it under the signature-save stat tag
 * with value 2.
 */
package com.dradenix.mjweather.activity.liveview;

import android.app.Dialog;
import android.view.View;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;

class SignatureCancelClickListener implements View.OnClickListener {
    final FillInfoActivity fillInfoActivity;
    final Dialog dialog;

    SignatureCancelClickListener(FillInfoActivity fillInfoActivity, Dialog dialog) {
        this.fillInfoActivity = fillInfoActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A click refused by Util.canClick() is ignored entirely, with no stat logged.
        if (Util.canClick()) {
            StatUtil.eventBothWithValue(STAT_TAG.forum_info_signature_save, "2");
            dialog.dismiss();
        }
    }
}
