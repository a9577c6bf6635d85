/*
 * Dispatches push broadcasts by the integer "action" extra. Actions 10007 and 10008 start
 * ScreenService, and any failure is only logged. Action 10001 reports receipt to EventManager.
 * When a payload exists and push is enabled, it decodes the payload as UTF-8 and hands it to a
 * NotificationTask thread. Action 10002 stores the client id and sends it over HTTP only when the
 * push_daily task is due.
 */
package com.dradenix.mjweather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.service.ScreenService;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.log.UserLog;

import java.nio.charset.Charset;

public class GexinSdkMsgReceiver extends BroadcastReceiver {
	private static final String logTag = GexinSdkMsgReceiver.class
			.getSimpleName();

	/*
	 * 推送消息广播类
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		int action = bundle.getInt("action");
		MojiLog.debug(logTag, "onReceive() action=" + action);

		if (action == 10007 || action == 10008) {
			try {

				context.startService(new Intent(context, ScreenService.class));

			} catch (Exception e) {
				MojiLog.errorObjectThrowable(logTag, e);
			}
		}

		// The action is read from the bundle again. A missing key yields 0, which falls to
		// default.
		switch (bundle.getInt("action")) {
		case 10001: // 推送数据文本

			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// 上报个推收到通知
			EventManager.getInstance().logEventWithParamsAndObject(
					EVENT_TAG.PUSH_RECEIVED, "",
					new EventParams().setParams(EVENT_RECEIVER.SERVER, messageid));

			byte[] payload = bundle.getByteArray("payload");
			// The receipt event above is logged even when the payload is null or push is disabled.
			if (payload != null && Gl.getPushEnable()) {
				String data = new String(payload, Charset.forName("UTF-8"));

				UserLog.debug(logTag, "got push:" + data);
				new NotificationTask(this, context, data, taskid, messageid)
						.start();

			}

			break;

		case 10002: // 获得ClientID
			String clientid = bundle.getString("clientid");
			Gl.setPushClientId(clientid);
			if (Util.isDailyTaskDue("push_daily"))
				Gl.sendCliendIdHttp();
			break;

		default:
		}
	}

}
