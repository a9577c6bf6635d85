/*
 * Builds an Intent that targets the class from Gl.getTabselectorClass() and carries a push
 * notification's type name, id, title and content, plus an icon URL and an extras bundle when
 * given. The four-argument constructor passes a null bundle to the full one. If pushType is null,
 * the intent gets no target and no extras, and an error is logged instead.
 */
package com.dradenix.mjweather.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.enumdata.PUSH_TYPE;
import com.dradenix.mjweather.util.NotificationUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

public class NotificationIntent extends Intent
{

	/**
	 * Captured once when the class loads, so Gl.Ct() must be ready before the first
	 * NotificationIntent is built.
	 */
	private static final Context mContext = Gl.Ct();

	public NotificationIntent(PUSH_TYPE pushType, String notificationTitle, String notificationContent, String iconUrl)
	{
		this(pushType, notificationTitle, notificationContent, iconUrl, null);
	}

	public NotificationIntent(PUSH_TYPE pushType, String notificationTitle, String notificationContent, String iconUrl,
			Bundle extraParameters)
	{
		super();
		if (pushType == null)
		{
			MojiLog.e(NotificationIntent.class.getSimpleName(), "Can not build a NotificationIntent with PUSH_TYPE:"
					+ pushType);
		} else
		{
			// 通知的ID关系到通知的覆盖
			int notificationId;
			// The ten listed types each take a fixed per-type id from NotificationUtil, so a newer
			// notification of that type can take the earlier one's place. Every other type gets a
			// fresh id from Gl.IncreaseAndGetNotificationId, so those notifications stay separate.
			switch (pushType)
			{
				case GOODS_DELIVERY:
				case LIVEVIEW_COMMENT:
				case FORUM_COMMENT:
				case FEED_COMMENT:
				case SHORT_FORECAST:
				case AQI_COMMENT:
				case AIRNUT_COMMENT:
				case AIRNUT_FOLLOW:
				case WEATHER_CHANGE:
				case AVATAR_SHOP:
					notificationId = NotificationUtil
							.getNotificationId(pushType);
					break;
				default:
					notificationId = Gl
							.IncreaseAndGetNotificationId(pushType);
					break;
			}

			// 首页
			setClass(mContext, Gl.getTabselectorClass());

			putExtra("Push_Type_Name", pushType.name());
			putExtra("Notification_Id", notificationId);
			putExtra("Notification_Title", notificationTitle);
			putExtra("Notification_Content", notificationContent);
			if (Util.isNotEmpty(iconUrl))
			{
				putExtra("Notification_Icon", iconUrl);
			}
			if (extraParameters != null)
			{
				putExtra("Notification_Extra_Parameters", extraParameters);
			}
		}
	}

}
