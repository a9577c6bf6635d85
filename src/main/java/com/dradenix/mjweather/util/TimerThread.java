/*
 * Polls every 10 ms and calls onTick once interval ms after run starts. A repeating timer
 * reschedules itself; otherwise it stays idle until restart(). Interrupting the thread ends it.
 */
package com.dradenix.mjweather.util;

import android.os.SystemClock;

/**
 * 线程计时器
 */
public class TimerThread extends Thread {

	/**
	 * Read by run and restart, so set it before calling start().
	 */
	protected long interval;

	protected boolean repeating;

	private long nextFireTime;

	private boolean fired;

	/**
	 * 覆盖重写本方法，定义计时达到后的操作事件
	 */
	public void onTick() {
	}

	@Override
	public void run() {
		nextFireTime = SystemClock.uptimeMillis() + interval;
		while (true) {
			if (!fired) {
				if (SystemClock.uptimeMillis() >= nextFireTime) {
					onTick();
					if (repeating) {
						restart();
					} else {
						fired = true;
					}
				}
			}
			try {
				sleep(10L);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	/**
	 * 重置计时器
	 */
	public void restart() {
		nextFireTime = SystemClock.uptimeMillis() + interval;
		fired = false;
	}

}
