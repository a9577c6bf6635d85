/*
 * Runs when MainActivity's Listener completes. On the first entry into the forum, it scrolls the
 * fragment's list to item 1 and shows the forum guide overlay on the static MainActivity instance
 * if it is hidden. It then calls Gl.saveForumInUserGuide with a fixed value.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.Util;

class ForumGuideListener implements MainActivity.Listener {
	final WeatherFragment fragment;

	ForumGuideListener(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleted() {
		try {
			// Requires the activity instance, both guide views and the first-entry flag from Gl,
			// so nothing happens on later entries.
			if (MainActivity.instance != null && MainActivity.instance.mUserInstructionForumIn != null
					&& MainActivity.instance.mIvUserInstructionForumIn != null && Gl.isFirstForumInGuide()) {// 第一次进入
				// 论坛界面,需显示指引图
				fragment.listView.setSelectionFromTop(1, (int) (-1.3 * Util.getDensity()));
				if (MainActivity.instance.mUserInstructionForumIn.getVisibility() == View.GONE) {
					MainActivity.instance.mUserInstructionForumIn.setVisibility(View.VISIBLE);
					MainActivity.instance.mIvUserInstructionForumIn.setImageResource(R.drawable.forum_in_user_guide);
				}
				Gl.saveForumInUserGuide(1005091802L);
			}
		} catch (Exception e) {
			// Any exception is only printed, so a failure here never reaches the caller.
			e.printStackTrace();
		}
	}
}
