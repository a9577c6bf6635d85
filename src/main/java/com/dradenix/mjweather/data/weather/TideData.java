/*
 * Serializable tide data for one port. A baseline, a port name and a sea level are read and
 * written through getters and setters, next to lists of 24-hour TideTrend24Hour points and
 * TideRangeData ranges. Both lists are public and non-final, so callers can add to them or replace
 * them directly.
 */
package com.dradenix.mjweather.data.weather;

import java.io.Serializable;
import java.util.ArrayList;

public class TideData implements Serializable {

	private static final long serialVersionUID = 1L;
	private int baseline = 0;
	/**
	 * portName and seaLevel start null until their setters run.
	 */
	private String portName;
	private String seaLevel;
	public ArrayList<TideTrend24Hour> tideTrends = new ArrayList<TideTrend24Hour>();
	public ArrayList<TideRangeData> tideRanges = new ArrayList<TideRangeData>();
	
	public int getBaseline() {
		return baseline;
	}

	public void setBaseline(int baseline) {
		this.baseline = baseline;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}
	
	public String getSeaLevel() {
		return seaLevel;
	}
	public void setSeaLevel(String seaLevel) {
		this.seaLevel = seaLevel;
	}
	
	
}
