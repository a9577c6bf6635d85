/*
 * Response handler that, on a successful JSON reply, clears the badge count for
 * MessageEvent.TYPE.MESSAGE_NEW_AVATAR. The response body itself is not read.
 */
package com.dradenix.mjweather.activity.customshop;

import android.content.Context;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class UsingAvatarResponseHandler extends MojiJsonHttpResponseHandler{
    final CustomShopActivity activity;
    
    UsingAvatarResponseHandler(CustomShopActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        int msgNum = Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_AVATAR);
        // BadgeUtil is called only when the stored count is nonzero, so a count that is already 0
        // triggers no badge update.
        if (msgNum != 0) {
            BadgeUtil.setBadgeNum(MessageEvent.TYPE.MESSAGE_NEW_AVATAR, 0);
        }
    }
}
