/*
 * Holds one chart point: FloatPoint supplies its coordinates and this class adds display strings
 * (temperature, weekday, AQI, wind) and a timestamp. The class is plain state with getters and
 * setters, and its natural ordering sorts points by x alone, so a sorted list of points runs from
 * left to right.
 */
package com.dradenix.mjweather.data.draw;

public class DataPoint extends FloatPoint implements Comparable<DataPoint> {
	private int mAqiLevel;
	private String mAqiDescription;
	/**
	 * 此字段主要用于显示温度例如28个。
	 */
	private String mTempDes;
	/**
	 * 星期几
	 */
	private String mWeek;
	private String mData;

	/**
	 * 寿命指数小图标
	 */
	private int shortIcon;
	/**
	 * 用来存储天气/逐小时的
	 */
	private String windDirection;
	private String windLevel;
	private long mTime;
	private double windSpeed;

	private String mDataContent;

	/**
	 * The no-argument super() leaves both coordinates at 0, so they are assigned here directly;
	 * the protected fields make this possible.
	 */
	public DataPoint(float x, float y) {
		super();
		dataX = x;
		dataY = y;
	}

	public DataPoint() {
		this(0, 0);
	}

	private String mXContent;

	public void setmAqiDescription(String mAqiDescription) {
		this.mAqiDescription = mAqiDescription;
	}

	public void setmAqiLevel(int mAqiLevel) {
		this.mAqiLevel = mAqiLevel;
	}

	public void setmTempDes(String mTempDes) {
		this.mTempDes = mTempDes;
	}

	public void setmWeek(String mWeek) {
		this.mWeek = mWeek;
	}

	public void setmData(String mData) {
		this.mData = mData;
	}

	public int getShortIcon() {
		return shortIcon;
	}

	public void setShortIcon(int shortIcon) {
		this.shortIcon = shortIcon;
	}

	public String getXContent() {
		return mXContent;
	}

	public void setXContent(String mXContent) {
		this.mXContent = mXContent;
	}

	public String getmAqiDescription() {
		return mAqiDescription;
	}

	public int getmAqiLevel() {
		return mAqiLevel;
	}

	public String getmTempDes() {
		return mTempDes;
	}

	public String getmWeek() {
		return mWeek;
	}

	public String getmData() {
		return mData;
	}

	public String getDataContent() {
		return mDataContent;
	}

	public void setDataContent(String mDataContent) {
		this.mDataContent = mDataContent;
	}

	private String mExtraContent;

	public String getExtraContent() {
		return mExtraContent;
	}

	public void setExtraContent(String mExtraContent) {
		this.mExtraContent = mExtraContent;
	}

	public String getWindDirection() {
		return windDirection;
	}

	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	public void setWindLevel(String windLevel) {
		this.windLevel = windLevel;
	}

	public long getTime() {
		return mTime;
	}

	public void setTime(long mTime) {
		this.mTime = mTime;
	}

	public void setWindSpeed(double windSpeed) {
		this.windSpeed = windSpeed;
	}

	@Override
	public int compareTo(DataPoint another) {
		// Only x decides the order, and a null argument makes this point the greater one. Two
		// points with the same x compare as 0 whatever their y or text, so a sorted set would keep
		// only one of them.
		if ((another == null) || (this.dataX > another.dataX)) {
			return 1;
		} else if (this.dataX < another.dataX) {
			return -1;
		} else {
			return 0;
		}
	}
}
