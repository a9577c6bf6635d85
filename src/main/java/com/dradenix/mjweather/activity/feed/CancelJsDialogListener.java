/*
 * Cancels the stored JsResult when the dialog button is clicked, so the page's pending JavaScript
 * dialog call resolves as cancelled; the button index and the dialog itself are ignored.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;

class CancelJsDialogListener implements DialogInterface.OnClickListener {
    private final BaseFeedDetailForH5Activity.ProgressChromeClient callback;
    private final JsResult result;

    CancelJsDialogListener(BaseFeedDetailForH5Activity.ProgressChromeClient callback, JsResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        result.cancel();
    }
}
