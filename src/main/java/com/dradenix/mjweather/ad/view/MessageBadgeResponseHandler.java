/*
 * On a successful reply to a badge request, clears the badge counter for the message type tied to
 * the ad position. The find-app position maps to MESSAGE_NEW_APPS, the dynamic-menu position to
 * MESSAGE_NUM_AD, and any other position to MESSAGE_NUM_AD_TWO. The response body is not read. It
 * then clears the aggregate MESSAGE_NUM_MY counter, but only when no other source still calls for
 * it.
 */
package com.dradenix.mjweather.ad.view;

import android.content.Context;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.LifeTypeMessageUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 消息角标回调
 *
 */
class MessageBadgeResponseHandler extends MojiJsonHttpResponseHandler {
    final OwnerHomeAdView ownerView;
    final MojiAdPosition position;

    MessageBadgeResponseHandler(OwnerHomeAdView ownerView, Context context, MojiAdPosition position) {
        super(context);
        this.ownerView = ownerView;
        this.position = position;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        // Exactly one of the three counters is set to 0, chosen by the position passed at
        // construction.
        if (position == MojiAdPosition.POS_MY_PAGE_FIND_APP) {
            BadgeUtil.setMessageNum(MessageEvent.TYPE.MESSAGE_NEW_APPS, 0);
        } else {
            if (position == MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU) {
                BadgeUtil.setMessageNum(MessageEvent.TYPE.MESSAGE_NUM_AD, 0);
            } else {
                BadgeUtil.setMessageNum(MessageEvent.TYPE.MESSAGE_NUM_AD_TWO, 0);
            }
        }
           
        // MESSAGE_NUM_MY is cleared only when all of these hold: its own count is at most 0, none
        // of the six listed types equals the specific value compared against it, and
        // LifeTypeMessageUtil reports no life message. If any one fails, the aggregate badge keeps
        // its value.
        if ((Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_MY) <= 0)
                && (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_FRIEND_NEW_DYNAMIC) != -65535)
                && (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_VERSION) != -65535)
                && (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_MALL) != -65534)
                && (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_AD) != -65534)
                && (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_AD_TWO) != -65534)
                && (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_APPS) != -65534)
                && (!LifeTypeMessageUtil.hasAnyLifeMessage())) {
            BadgeUtil.setMessageNum(MessageEvent.TYPE.MESSAGE_NUM_MY, 0);
        }
    }
}
