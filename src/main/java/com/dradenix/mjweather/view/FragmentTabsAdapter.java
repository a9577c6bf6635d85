/*
 * Links a TabHost to a ViewPager: selecting a tab sets the pager to the same index, and the
 * pager's pages are fragments built lazily from the class and arguments stored with each tab. The
 * constructor registers the adapter as the tab listener and as the pager's adapter, so tabs are
 * added afterwards through addTab. instantiateItem looks up each fragment by a tag built from the
 * container id and position, adds or reattaches it, and runs the transaction at once; findFragment
 * uses the same tag to fetch it later.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.util.ArrayList;

public class FragmentTabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener {
	private final Context context;

	private final TabHost tabHost;

	private final ViewPager viewPager;

	/**
	 * List index equals both the tab index and the pager position.
	 */
	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

	/**
	 * Keeps each created fragment per position, so getItem returns the same instance on later
	 * calls.
	 */
	private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();
	
	/**
	 * Captured on the first instantiateItem; before that it is 0, so findFragment builds tags such
	 * as "android:switcher:0:1" that match nothing added yet.
	 */
	private int containerId;

	static final class TabInfo {
		private final String tag;

		private final Class<?> fragmentClass;

		private final Bundle args;

		TabInfo(String tag, Class<?> _class, Bundle args) {
			this.tag = tag;
			this.fragmentClass = _class;
			this.args = args;
		}
	}

	static class EmptyTabContentFactory implements TabHost.TabContentFactory {
		private final Context context;

		public EmptyTabContentFactory(Context context) {
			this.context = context;
		}

		@Override public View createTabContent(String tag) {
			View v = new View(context);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	public FragmentTabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
		super(activity.getSupportFragmentManager());
		this.context = activity;
		this.tabHost = tabHost;
		this.viewPager = pager;
		this.tabHost.setOnTabChangedListener(this);
		this.viewPager.setAdapter(this);
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> _class, Bundle args) {
		// TabHost requires a content view for each tab; an empty zero-size view is supplied
		// because the pager shows the real page.
		tabSpec.setContent(new EmptyTabContentFactory(context));
		String tag = tabSpec.getTag();

		TabInfo info = new TabInfo(tag, _class, args);
		tabs.add(info);
		tabHost.addTab(tabSpec);
		// Lets the pager pick up the new count from getCount.
		notifyDataSetChanged();
	}

	@Override public Object instantiateItem(ViewGroup container, int position) {
		FragmentTransaction ft = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
		if(containerId == 0)
		containerId = container.getId();
		// Same tag format as makeFragmentTag, e.g. container id 42 and position 1 give
		// "android:switcher:42:1".
		String name = makeFragmentTag(container.getId(), position);
		Fragment fragment = ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag(name);
		if (fragment == null) {
			fragment = getItem(position);
			ft.add(container.getId(), fragment, name);
			setPrimaryItem(container, position, fragment);
			// commitAllowingStateLoss lets the commit run even after the activity state has been
			// saved, and executePendingTransactions applies it before the fragment is returned.
			ft.commitAllowingStateLoss();
			((FragmentActivity)context).getSupportFragmentManager().executePendingTransactions();
		} else if (fragment.isDetached()) {
			ft.attach(fragment);
			ft.commitAllowingStateLoss();
			((FragmentActivity)context).getSupportFragmentManager().executePendingTransactions();
		}

		return fragment;
	}

	private static String makeFragmentTag(int containerId, long id) {
		return "android:switcher:" + containerId + ":" + id;
	}

	@Override public int getCount() {
		return tabs.size();
	}

	@Override public Fragment getItem(int position) {
		TabInfo info = tabs.get(position);
		Fragment f = fragments.get(position);
		if (f == null) {
			// Fragment.instantiate creates the class by name through reflection with the stored
			// arguments, so the class needs a public no-argument constructor.
			f = Fragment.instantiate(context, info.fragmentClass.getName(), info.args);
			fragments.put(position, f);
		}
		return f;
	}
	
	/**
	 * Returns null when no fragment has been added under that tag.
	 */
	public Fragment findFragment(int position) {
		String name = makeFragmentTag(containerId, position);
		return ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag(name);
	}

	@Override public void onTabChanged(String tabId) {
		// Works because tab order and page order both come from the tabs list.
		int position = tabHost.getCurrentTab();
		viewPager.setCurrentItem(position);
	}
}
