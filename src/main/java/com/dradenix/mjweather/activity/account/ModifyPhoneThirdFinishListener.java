/*
 * Dialog button handler that only finishes the ModifyPhoneThirdActivity it holds, without
 * dismissing the dialog first.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

class ModifyPhoneThirdFinishListener implements DialogInterface.OnClickListener {
    final ModifyPhoneThirdActivity activity;

    ModifyPhoneThirdFinishListener(ModifyPhoneThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        this.activity.finish();
    }
}
