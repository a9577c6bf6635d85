package com.tencent.tws.api;

import android.net.Uri;

/**
 * <p>
 * 通知参数的内容URI
 * </p>
 */
public final class Notification {
	/**
	 * 通知内容
	 */
	public static final Uri NOTIFY_PARAMS_URI = Uri.parse("content://com.tencent.tws.db.notify/notify_params");
}
