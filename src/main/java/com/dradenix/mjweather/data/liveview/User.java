/*
 * Holds a user's page data: their pictures, follow state, string counts, creation time, background
 * link and page cursor.
 */
package com.dradenix.mjweather.data.liveview;

import java.util.List;

public class User {

	/**
	 * Has no initializer, so it is null until assigned.
	 */
	public List<UserPicture> picture_list;

	public String is_following;

	/** 图片数量 */
	public String picture_count;

	/** 创建时间 */
	public String create_time;

	/** 当前页cursor，无则表示处于最后一页 */
	public String page_cursor;

	/** 获赞数量 */
	public String hot_picture_count;

	/** 背景图片 */
	public String background_url;
}
