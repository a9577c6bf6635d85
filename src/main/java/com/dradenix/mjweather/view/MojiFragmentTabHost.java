package com.dradenix.mjweather.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;
import android.view.View;

/**
 * FragmentTabHost that also hands out the fragment of the current tab and can hide its tab bar.
 */
public class MojiFragmentTabHost extends FragmentTabHost {

	private FragmentManager fragmentManager;

	public MojiFragmentTabHost(Context context) {
		super(context);
	}

	public MojiFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup(context, manager, containerId);
		fragmentManager = manager;
	}

	/** The fragment shown for the current tab, or null before it is attached. */
	public Fragment getCurrentFragment() {
		if (fragmentManager == null || getCurrentTabTag() == null) {
			return null;
		}
		return fragmentManager.findFragmentByTag(getCurrentTabTag());
	}

	public void hideTabWidget() {
		getTabWidget().setVisibility(View.GONE);
	}

	public void showTabWidget() {
		getTabWidget().setVisibility(View.VISIBLE);
	}
}
