/*
 * Dialog button listener that commits a phone change. It stores the activity's phoneNum as the
 * bound phone in Gl, logs it, returns result code 4 and finishes the activity, then posts a
 * MODIFYPHONE AccountEvent on the default EventBus and dismisses the dialog.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.event.AccountEvent;
import com.dradenix.mjweather.util.log.MojiLog;

import de.greenrobot.event.EventBus;

class ConfirmModifyPhoneClickListener implements DialogInterface.OnClickListener {
    final BindingPhoneSecondActivity activity;

    ConfirmModifyPhoneClickListener(BindingPhoneSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Gl.setSnsBindedPhone(activity.phoneNum);
        MojiLog.debug("SkinBindingPhoneSecondActivity", "bindSecondphne:" + activity.phoneNum);
        this.activity.setResult(4);
        this.activity.finish();
        // finish() only schedules the activity's teardown, so the event can still be posted after
        // it; subscribers learn of the new phone here.
        EventBus.getDefault().post(new AccountEvent(AccountEvent.Classify.MODIFYPHONE));
        dialogInterface.dismiss();
    }
}
