/*
 * A lazily created singleton that owns one background HandlerThread. uploadPVUVStats queues a
 * refresh task on that thread, so tasks run one at a time in order.
 */
package com.dradenix.mjweather.util;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Calendar;
import java.util.Date;

/**
 * 广告工具类(单例模式)
 */
public final class AdUtil {

	/**
	 * 单例实例
	 */
	private static AdUtil instance = null;

	/**
	 * 内部单线程handler
	 */
	private Handler handler = null;

	private AdUtil() {
		HandlerThread thread = new HandlerThread("NewAdUtil");
		thread.start();
		if (null != thread.getLooper()) {
			handler = new Handler(thread.getLooper());
		}
	}

	/**
	 * 获得单例实例
	 */
	public synchronized static AdUtil getInstance() {
		if (null == instance) {
			// Runs under the class lock, so concurrent first calls still start only one thread.
			instance = new AdUtil();
		}
		return instance;
	}

	/**
	 * 上传pv/uv统计
	 */
	public void uploadPVUVStats(int cnt) {
		this.handler.post(new RtStateRefreshTask(this));
	}

	/**
	 * 获得当天零点的时间
	 * 
	 * @return 当天零点的时间
	 */
	final Date getDayStart() {
		// Called at 15:42:10.500, this returns today at 00:00:00.000 in the default time zone.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
}
