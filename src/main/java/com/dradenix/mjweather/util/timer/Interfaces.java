package com.dradenix.mjweather.util.timer;

/**
 * 全局接口定义
 */
public class Interfaces {
	/**
	 * 定时器回调接口
	 */
	public interface OnTimerCallback {
		/**
		 * 定时器回调
		 */
		abstract public void OnTimerTick();
	}
}
