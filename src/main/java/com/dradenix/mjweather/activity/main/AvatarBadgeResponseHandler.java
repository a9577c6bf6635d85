/*
 * Handles a successful JSON reply by clearing the new-avatar badge: when Gl reports a nonzero
 * count for that message type, BadgeUtil sets it to zero. The reply body is not read, so any
 * success resets the badge.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class AvatarBadgeResponseHandler extends MojiJsonHttpResponseHandler {
	final MainActivity activity;

	AvatarBadgeResponseHandler(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		MessageEvent.TYPE messageEvent;
		if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_AVATAR) != 0) {
			messageEvent = MessageEvent.TYPE.MESSAGE_NEW_AVATAR;
			BadgeUtil.setMessageNum(messageEvent, 0);
		}
	}
}
