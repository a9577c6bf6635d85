/*
 * Thread that shows a push message by handing title, content and payload to
 * NotificationUtil.handlePushMessage off the caller's thread; any exception from that call is
 * caught and dropped, so a failed notification leaves no trace.
 */
package com.dradenix.mjweather.receiver;

import android.content.Context;

import com.dradenix.mjweather.util.NotificationUtil;

class NotificationTask extends Thread {

	final GexinSdkMsgReceiver	receiver;
	final Context				context;
	final String				title;
	final String				content;
	final String				payload;

	NotificationTask(final GexinSdkMsgReceiver gexinSdkMsgReceiver, final Context context,
			final String title, final String content, final String payload) {
		this.receiver = gexinSdkMsgReceiver;
		this.context = context;
		this.title = title;
		this.content = content;
		this.payload = payload;
	}

	@Override
	public void run() {
		try {
			NotificationUtil.handlePushMessage(context, title, content, payload);
		} catch (final Exception e) {
		}
	}
}
