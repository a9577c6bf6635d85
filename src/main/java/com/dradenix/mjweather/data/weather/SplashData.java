/*
 * Serializable set of splash screen entries with an update time and a forceupdate flag. Each
 * Splash holds an Image, link and callback strings, a time window, a duration, a priority, a show
 * count, an id and a type. Image holds an image string with width, height and ratio. Both nested
 * types override toString to print their fields.
 */
package com.dradenix.mjweather.data.weather;

import java.io.Serializable;
import java.util.ArrayList;

public class SplashData implements Serializable {

	private static final long serialVersionUID = 1L;
	public long updateTime;
	public int forceupdate;
	/**
	 * Final list; its contents are changed in place rather than by assigning a new list.
	 */
	public final ArrayList<Splash> splashs = new ArrayList<Splash>();	
	
	public static class Image implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String image;
		public int width ;
		public int height ;
		public int ratio;
		@Override
		public String toString() {
			return "Image{" +
					"image='" + image + '\'' +
					", width=" + width +
					", height=" + height +
					", ratio=" + ratio +
					'}';
		}
	}
	public static class Splash implements Serializable{
		private static final long serialVersionUID = 1L;
		public Image image;
		public String callback;
		public String url;
		public String name;
		public long timeStart;
		public long timeEnd;
		public int duration;
		public int priority;
		public int showTimes;
		public long id;
		public int type;
		public String imgcallback;
		@Override
		public String toString() {
			// The nested image prints through Image.toString, and a null image prints as the text
			// null through string concatenation.
			return "Splash{" +
					"image=" + image +
					", timeStart=" + timeStart +
					", timeEnd=" + timeEnd +
					", duration=" + duration +
					", priority=" + priority +
					", showTimes=" + showTimes +
					", name='" + name + '\'' +
					", url='" + url + '\'' +
					", type=" + type +
					", callback='" + callback + '\'' +
					", imgcallback='" + imgcallback + '\'' +
					", id=" + id +
					'}';
		}
	}

}
