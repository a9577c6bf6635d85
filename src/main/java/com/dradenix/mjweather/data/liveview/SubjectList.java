/*
 * Holds one page of topics with its page cursor; each Subject carries an id, title, banner link
 * and creation time, all as strings.
 */
package com.dradenix.mjweather.data.liveview;

import java.util.ArrayList;

/**
 * 话题列表
 */
public class SubjectList {

	public String page_cursor;

	public final ArrayList<Subject> subject_list = new ArrayList<Subject>();

	public static class Subject {
		public String id;

		public String title;

		public String banner_url;

		public String create_time;
	}
}
