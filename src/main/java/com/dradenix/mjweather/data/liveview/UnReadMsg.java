/*
 * Holds unread-message entries, each with text, a count kept as a string, a type and a creation
 * time.
 */
package com.dradenix.mjweather.data.liveview;

import java.util.List;

public class UnReadMsg {

	/**
	 * Has no initializer, so it stays null until assigned.
	 */
	public List<UnReadMessageItem> list;

	public static class UnReadMessageItem {
		public String message = null;
		public String new_message_num = null;
		public String type = null;
		public String create_time;
	}
}
