/*
 * Handles the OK button of the bind-phone prompt in SkinOrderBuyDialog: it dismisses the prompt
 * and opens BindingPhoneFirstActivity for a result with request code 7, passing the SNS id and a
 * fromwhere value of 4.
 */
package com.dradenix.mjweather.activity.skinshop.charge;

import android.content.DialogInterface;
import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.account.BindingPhoneFirstActivity;

class BindPhoneClickListener implements DialogInterface.OnClickListener {
    final SkinOrderBuyDialog dialog;

    BindPhoneClickListener(SkinOrderBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(this.dialog, BindingPhoneFirstActivity.class);
        intent.putExtra("snsID", Gl.getSnsID());
        intent.putExtra("fromwhere", 4);
        this.dialog.startActivityForResult(intent, 7);
    }
}
