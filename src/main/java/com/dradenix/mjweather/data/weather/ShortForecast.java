/*
 * Holds one RadarData entry. It carries a timestamp, banner and content text, a rain value, a list
 * of Percent entries (each with a description, an icon and a float percent) and day and night
 * icons with their condition names.
 */
package com.dradenix.mjweather.data.weather;

import java.util.List;

public class ShortForecast {

	public RadarData radarData;

	public static class RadarData {
		public long timestamp;
		public List<Percent> percent;
		public String banner;
		public int rain;
		public String content;
		public IconConvention iconConvention;

	}

	public static class IconConvention {
		public String conditionDay;
		public String conditionNight;
		public int iconDay;
		public int iconNight;
	}

	public static class Percent {
		public String desc;
		public int icon;
		public float percent;
	}
	
	
}
