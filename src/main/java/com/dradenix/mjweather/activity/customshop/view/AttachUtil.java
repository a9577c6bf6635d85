/*
 * Reports whether a list is scrolled to its top, and counts a null or empty list as being at the
 * top.
 */
package com.dradenix.mjweather.activity.customshop.view;

import android.widget.AbsListView;

public class AttachUtil {

	public static boolean isListAtTop(AbsListView listView) {
		return listView == null || listView.getChildCount() <= 0 || listView.getChildAt(0) == null || listView.getChildAt(0).getTop() - listView.getPaddingTop() >= 0;
	}
}
