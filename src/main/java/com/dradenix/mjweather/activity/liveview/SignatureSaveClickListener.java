/*
 * Handles the save button of the signature dialog. After logging the click, it checks the entered
 * text against a length limit and then either warns the user or copies the text into
 * FillInfoActivity's signature field and closes the dialog.
 */
package com.dradenix.mjweather.activity.liveview;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;

class SignatureSaveClickListener implements View.OnClickListener {
    final FillInfoActivity fillInfoActivity;
    final EditText signatureInput;
    final Dialog dialog;

    SignatureSaveClickListener(FillInfoActivity fillInfoActivity, EditText signatureInput, Dialog dialog) {
        this.fillInfoActivity = fillInfoActivity;
        this.signatureInput = signatureInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            StatUtil.eventBothWithValue(STAT_TAG.forum_info_signature_save, "1");
            // When MojiTextUtil.isOverLength reports the text as past 42, the toast shows and the
            // dialog stays open so the text can be shortened.
            if (MojiTextUtil.isOverLength(signatureInput.getText().toString(), 42)) {
                Toast.makeText(fillInfoActivity, R.string.sign_too_long, Toast.LENGTH_SHORT).show();
            } else {
                fillInfoActivity.signText.setText(signatureInput.getText().toString());
                dialog.dismiss();
            }
        }
    }
}
