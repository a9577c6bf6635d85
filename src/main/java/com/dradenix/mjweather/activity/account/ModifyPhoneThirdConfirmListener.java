/*
 * Dialog button handler that completes a phone change: it sets result code 4, stores the
 * activity's phone as the bound phone in Gl, closes the dialog and the activity, then posts a
 * MODIFYPHONE AccountEvent on the default EventBus.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.event.AccountEvent;

import de.greenrobot.event.EventBus;

class ModifyPhoneThirdConfirmListener implements DialogInterface.OnClickListener {
    final ModifyPhoneThirdActivity activity;

    ModifyPhoneThirdConfirmListener(ModifyPhoneThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        // The result is set before finish() so the caller receives code 4.
        this.activity.setResult(4);
        Gl.setSnsBindedPhone(this.activity.phone);
        dialog.dismiss();
        this.activity.finish();
        EventBus.getDefault().post(new AccountEvent(AccountEvent.Classify.MODIFYPHONE));
    }
}
