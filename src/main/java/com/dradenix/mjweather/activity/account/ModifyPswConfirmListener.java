/*
 * Dialog button handler for ModifyPswActivity that posts an AccountEvent of classify MODIFYPHONE
 * on the default EventBus, then dismisses the dialog and finishes the activity.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

import com.dradenix.mjweather.data.event.AccountEvent;

import de.greenrobot.event.EventBus;

class ModifyPswConfirmListener implements DialogInterface.OnClickListener {
    final ModifyPswActivity activity;

    ModifyPswConfirmListener(ModifyPswActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        // The event is posted first, so subscribers are notified while the activity is still open.
        EventBus
                .getDefault().post(
                new AccountEvent(AccountEvent.Classify.MODIFYPHONE));
        dialog.dismiss();
        this.activity.finish();
    }
}
