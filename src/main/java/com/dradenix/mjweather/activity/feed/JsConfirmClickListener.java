/*
 * Confirms the held JavaScript dialog result whenever the native dialog's button is clicked. The
 * dialog controller is stored alongside it, and the which argument is ignored.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;

class JsConfirmClickListener implements DialogInterface.OnClickListener {
    final BaseFeedActivity.WebDialogController dialogHandler;
    final JsResult jsResult;

    JsConfirmClickListener(BaseFeedActivity.WebDialogController dialogHandler, JsResult jsResult) {
        this.dialogHandler = dialogHandler;
        this.jsResult = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        jsResult.confirm();
    }
}
