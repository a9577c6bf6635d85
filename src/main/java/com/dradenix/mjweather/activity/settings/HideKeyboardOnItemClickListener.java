/*
 * Hides the soft keyboard whenever a list row is tapped.
 */
package com.dradenix.mjweather.activity.settings;

import android.view.View;
import android.widget.AdapterView;

/**
 * 对listview添加监听，收起输入法
 */
class HideKeyboardOnItemClickListener implements AdapterView.OnItemClickListener {

	final SuggestActivity activity;
	HideKeyboardOnItemClickListener(SuggestActivity suggestActivity) {
		this.activity = suggestActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The keyboard is closed through the comment box's window token, with no flags, so it is
		// hidden however it was opened.
		activity.inputMethodManager.hideSoftInputFromWindow(activity.commentEdit
				.getApplicationWindowToken(), 0);
	}
}
