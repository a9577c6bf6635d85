package com.dradenix.mjweather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 通知栏事件接受类 for the downloads started from the menu (util.TaskBarDownloader): the cancel
 * button of the download notification is relayed to the running download with the same fileName.
 */
public class MenuItemNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("notification_action_menu_name".equals(intent.getAction())) {
			Intent msg = new Intent();
			msg.setAction("notification_btn_cancle");
			msg.putExtra("fileName", intent.getStringExtra("fileName"));// 标识哪个下载
			context.sendBroadcast(msg);
		}
	}

}
