package com.dradenix.mjweather.view;

import android.content.Context;

import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Answer to the message fetch a shop ad click sends (position 12): the shop messages count as
 * read, so the shop badge is cleared.
 */
class DismissDialogListener extends MojiJsonHttpResponseHandler {

	final ShopAdaptView view;

	DismissDialogListener(ShopAdaptView view, Context context) {
		super(context);
		this.view = view;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		BadgeUtil.setMessageNum(MessageEvent.TYPE.MESSAGE_NUM_TAOBAO, 0);
	}
}
