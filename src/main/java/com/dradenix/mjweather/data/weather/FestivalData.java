/*
 * Serializable list of Festival entries with one update time. Each Festival is a flat record of a
 * date, display and push texts, a URL and three integer flags.
 */
package com.dradenix.mjweather.data.weather;

import java.io.Serializable;
import java.util.ArrayList;

public class FestivalData implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Final, so the list object itself is fixed while its contents can be added, removed or
	 * replaced.
	 */
	public final ArrayList<Festival> festivals = new ArrayList<Festival>();

	public long updateTime;

	public static class Festival implements Serializable {
		private static final long serialVersionUID = 1L;
		public long date;
		public String name;
		public String content;
		public String icon;
		public String pushIcon;
		public String pushTitle;
		public String url;
		public int type;
		public int show;
		public int push;
	}
}
