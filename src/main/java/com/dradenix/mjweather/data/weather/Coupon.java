/*
 * Plain holder for one coupon record with eight public string fields. They are filled either one
 * by one after the no-argument constructor or all at once by the full constructor.
 */
package com.dradenix.mjweather.data.weather;

public class Coupon {

	public String content;
	public String icon;
	public String id;
	public String platform;
	public String end;
	public String start;
	public String title;
	public String url;

	public Coupon() {
		super();
	}

	public Coupon(String content, String icon, String id, String platform,
			String end, String start, String title, String url) {
		super();
		this.content = content;
		this.icon = icon;
		this.id = id;
		this.platform = platform;
		this.end = end;
		this.start = start;
		this.title = title;
		this.url = url;
	}

}
