/*
 * Dialog button listener for a page's JavaScript confirm prompt: a click on any button it is
 * attached to confirms the held JsResult, because which is never checked; the owner client is only
 * stored.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;

/*
 *
 *         H5 JS CONFIRM 回调
 *  
 */
class H5JsConfirmClickListener implements DialogInterface.OnClickListener {

    
    H5JsConfirmClickListener(BaseFeedDetailForH5Activity.ProgressChromeClient client, JsResult result) {
        owner = client;
        this.result = result;
    }
    final BaseFeedDetailForH5Activity.ProgressChromeClient owner;
    final JsResult result;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }

};
