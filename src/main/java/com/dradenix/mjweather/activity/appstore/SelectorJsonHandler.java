/*
 * On a successful JSON reply for AppStoreSelectorActivity, clears the new-apps badge count; the
 * response body is not read.
 */
package com.dradenix.mjweather.activity.appstore;

import android.content.Context;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class SelectorJsonHandler extends MojiJsonHttpResponseHandler {

    final AppStoreSelectorActivity activity;

    SelectorJsonHandler(AppStoreSelectorActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        // The badge is written only when the stored count is non-zero, which skips a redundant
        // update.
        if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_APPS) != 0) {
            BadgeUtil.setBadgeNum(MessageEvent.TYPE.MESSAGE_NEW_APPS, 0);
        }
    }

}
