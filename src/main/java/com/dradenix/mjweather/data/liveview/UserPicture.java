/*
 * Holds one of a user's pictures as three strings: id, image path and creation time.
 */
package com.dradenix.mjweather.data.liveview;

public class UserPicture {

	/** 图片id */
	public String id;

	/** 图片地址 */
	public String path;

	/** 秒数 */
	public String create_time;
}
