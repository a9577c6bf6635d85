/*
 * Holds one topic's detail as filled from response data: id, title, text, praise count and flag, a
 * page cursor, and two lists that start empty and, being final, are filled rather than replaced.
 */
package com.dradenix.mjweather.data.liveview;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情
 */
public class SubjectDetail {

	public String id;

	public String title;

	public String content;

	public Integer praise_count;

	public Boolean is_praise_subject;

	public String page_cursor;

	public final List<OnePicture> picture_list = new ArrayList<OnePicture>();

	public final List<Praise> praise_list = new ArrayList<Praise>();

}
