/*
 * Wraps one app entry: start and end times, URL, icon and package.
 */
package com.dradenix.mjweather.data.ad;

public class ClearAppInfo {
	public AppInfo app;

	public class AppInfo {
		public long startTime;
		public long endTime;
		public String url;
		public String icon;
		public String pkgName;

	}
}
