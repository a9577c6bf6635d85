/*
 * Runs a repeating callback every 30 ms after an initial delay. A java.util.Timer fires TickTask
 * on its own background thread, and TickTask posts an empty Message to TickHandler. The handler
 * then calls OnTimerTick on the thread whose Looper the handler was created on. Call setAttrs
 * before start for the delay to take effect.
 */
package com.dradenix.mjweather.util.timer;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时器封装, 通过Handler按固定间隔回调
 * 
 */
public class TimerUtil {

	public TimerUtil(Interfaces.OnTimerCallback cb) {
		/* 设置回调函数 */
		mCallback = cb;
		/* 设置消息处理Handler */
		mHandler = new TickHandler();
	}

	/**
	 * @param delay
	 *            定时器延迟启动
	 */
	public void setAttrs(long delay) {
		mDelay = delay;
	}

	/**
	 * 启动定时器
	 */
	public void start() {
		// Cancelling first keeps only one Timer thread alive when start is called twice.
		cancelTimer();

		TimerTask task = new TickTask();
		mTimer = new Timer();
		final int TIME_DELAY = 30;
		mTimer.schedule(task, mDelay, TIME_DELAY);
	}

	/**
	 * 停止定时器
	 */
	public void stop() {
		cancelTimer();
	}

	/**
	 * 取消定时器任务
	 */
	private void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			// A cancelled Timer cannot be rescheduled, so start always builds a new one, and
			// clearing the field makes a repeated stop a no-op.
			mTimer = null;
		}
	}

	/**
	 * 处理消息队列中定时器消息
	 */
	private class TickHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			/* 回调 */
			mCallback.OnTimerTick();
		}
	}

	/**
	 * 向消息队列发送定时器消息
	 */
	private class TickTask extends TimerTask {
		@Override
		public void run() {
			// This runs on the Timer thread, and sending through the handler moves the callback
			// onto the handler's thread.
			Message msg = new Message();
			mHandler.sendMessage(msg);
		}
	};

	/* 定时器的延迟启动时间 */
	private long mDelay;
	/* 定时器 */
	private Timer mTimer;
	/* 消息处理Handler */
	private TickHandler mHandler = null;
	/* 回调接口 */
	private final Interfaces.OnTimerCallback mCallback;
}
