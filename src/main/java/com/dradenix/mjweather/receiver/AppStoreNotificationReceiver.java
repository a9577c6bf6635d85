/*
 * Relays two notification actions as new broadcasts: notification_action_name becomes
 * notification_btn_cancle, and the feedaddrecommend cancel broadcast becomes its cancel action.
 * Each carries the incoming appId extra, which may be null. Other actions are ignored.
 */
package com.dradenix.mjweather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 通知栏事件接受类
 * 
 */
public class AppStoreNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String appId = intent.getStringExtra("appId");
		if ("notification_action_name".equals(action)) {
			Intent msg = new Intent();
			msg.setAction("notification_btn_cancle");
			msg.putExtra("appId", appId);// 标识哪个应用
			context.sendBroadcast(msg);
		} else if ("com.dradenix.mjweather.feedaddrecommend.cancle.broadcast".equals(action)) {
			Intent msg = new Intent();
			msg.setAction("com.dradenix.mjweather.feedaddrecommend.cancle");
			msg.putExtra("appId", appId);// 标识哪个应用
			context.sendBroadcast(msg);
		}
	}

}
