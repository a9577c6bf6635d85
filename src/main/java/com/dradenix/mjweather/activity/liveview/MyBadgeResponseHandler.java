/*
 * On a successful JSON response, clears the ad message badge, and clears the my-page badge as well
 * when nothing else still feeds it.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.LifeTypeMessageUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class MyBadgeResponseHandler extends MojiJsonHttpResponseHandler {
    final OwnerHomePageFragment fragment;

    MyBadgeResponseHandler(OwnerHomePageFragment ownerHomePageFragment, Context context) {
        super(context);
        this.fragment = ownerHomePageFragment;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        BadgeUtil.setBadgeNum(MessageEvent.TYPE.MESSAGE_NUM_AD, 0);
        // The my badge is zeroed only if all of these hold: its own count is zero or less, the
        // friend-dynamic and new-version counts are not -65535, the mall count is not -65534, and
        // no life-type message is pending. If any one fails, the badge is left unchanged.
        if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_MY) <= 0
                && Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_FRIEND_NEW_DYNAMIC) != -65535
                && Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_VERSION) != -65535
                && Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_MALL) != -65534
                && !LifeTypeMessageUtil.hasAnyLifeMessage()) {
            BadgeUtil.setBadgeNum(MessageEvent.TYPE.MESSAGE_NUM_MY, 0);
        }
    }
}
