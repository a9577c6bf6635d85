package com.dradenix.mjweather.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tab host of the main screen: each tab is a fragment, shown on its tab and hidden on the others, so that a
 * fragment keeps its views and event registrations (made in onCreateView, released in onDestroy) while the user
 * switches tabs. It also hands out the fragment of the current tab and can hide its tab bar.
 */
public class MojiFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	private final Map<String, Class<?>> tabClasses = new LinkedHashMap<String, Class<?>>();
	private final Map<String, Bundle> tabArgs = new HashMap<String, Bundle>();
	private FragmentManager fragmentManager;
	private int containerId;
	private OnTabChangeListener onTabChangeListener;
	private boolean attached;

	public MojiFragmentTabHost(Context context) {
		super(context);
	}

	public MojiFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		setup();
		fragmentManager = manager;
		this.containerId = containerId;
		super.setOnTabChangedListener(this);
	}

	public void addTab(TabSpec tabSpec, Class<?> cls, Bundle args) {
		tabSpec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(getContext());
			}
		});
		tabClasses.put(tabSpec.getTag(), cls);
		tabArgs.put(tabSpec.getTag(), args);
		addTab(tabSpec);
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener l) {
		onTabChangeListener = l;
	}

	@Override
	public void onTabChanged(String tabId) {
		if (attached) {
			showTab(tabId);
		}
		if (onTabChangeListener != null) {
			onTabChangeListener.onTabChanged(tabId);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		showTab(getCurrentTabTag());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	/** Adds or shows the fragment of this tab and hides the others. */
	private void showTab(String tabId) {
		if (fragmentManager == null || tabId == null || fragmentManager.isDestroyed()) {
			return;
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (Map.Entry<String, Class<?>> tab : tabClasses.entrySet()) {
			Fragment fragment = fragmentManager.findFragmentByTag(tab.getKey());
			if (!tab.getKey().equals(tabId)) {
				if (fragment != null) {
					ft.hide(fragment);
				}
			} else if (fragment == null) {
				ft.add(containerId, Fragment.instantiate(getContext(), tab.getValue().getName(), tabArgs.get(tab.getKey())), tabId);
			} else {
				ft.show(fragment);
			}
		}
		ft.commitNowAllowingStateLoss();
	}

	/** The fragment shown for the current tab, or null before it is added. */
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
