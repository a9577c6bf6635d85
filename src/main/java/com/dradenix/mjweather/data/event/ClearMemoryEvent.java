/*
 * Reports one progress snapshot as a percent string, an int progress and a long value, all fixed
 * at construction.
 */
package com.dradenix.mjweather.data.event;

public class ClearMemoryEvent {
	private int progress;
	private String percent;
	private long valueProgress;
	
	public String getPercent() {
		return percent;
	}
	public int getProgress() {
		return progress;
	}
	public long getValueProgress() {
		return valueProgress;
	}
	
	/**
	 * 清理内存发送进度值的通知
	 * @param percent: 百分比的值
	 * @param progress: 进度的值
	 */
	public ClearMemoryEvent(String percent,int progress,long valueProgress) {
		// No setters exist, so each event's three values stay as passed here.
		this.progress = progress;
		this.percent = percent;
		this.valueProgress = valueProgress;
	}
}
