/*
 * Handles a successful JSON response by resetting the new-avatar message badge to zero in the
 * shared message counts.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class AvatarBadgeResponseHandler extends MojiJsonHttpResponseHandler {
    final OwnerHomePageFragment fragment;

    AvatarBadgeResponseHandler(OwnerHomePageFragment ownerHomePageFragment,
                               Context context) {
        super(context);
        this.fragment = ownerHomePageFragment;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        // The reset runs only when the stored count for that type is nonzero. A badge already at
        // zero is not written again, while any other value, negatives included, is cleared.
        if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_AVATAR) != 0) {
            BadgeUtil.setBadgeNum(MessageEvent.TYPE.MESSAGE_NEW_AVATAR, 0);
        }
    }
}
