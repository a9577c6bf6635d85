/*
 * Hosts the app-store screen, where a TabHost, a ViewPager of tab fragments and a three-button
 * radio bar are kept in step, and a ScrollerControl indicator follows the pager's scrolling. On
 * creation, LoadTabsTask fetches the tab list in the background. Only a list of exactly three
 * entries builds the pager; any other result shows a refresh layout, and clicking it retries. Each
 * tab's tabid picks its fragment class and tag. addTab hands the tab's category id to that
 * fragment class through static fields. Radio clicks and page swipes both resolve to a position
 * index, which getTabTag turns back into a TabHost tag.
 */
package com.dradenix.mjweather.activity.appstore;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.appstore.AppTabInfo;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.FragmentTabsAdapter;
import com.dradenix.mjweather.view.ScrollerControl;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStoreSelectorActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, TabHost.OnTabChangeListener {

	public static final String TAG = AppStoreSelectorActivity.class.getSimpleName();

	/**
	 * Tags given to the TabHost specs by addTab and returned by getTabTag; tabid 1, 2 and 3 map to
	 * these three in that order.
	 */
	public static final String TAB_CHOICE = "choice";
	public static final String TAB_APP = "application";
	public static final String TAB_GAME = "game";
	public TabHost mTabHost;
	public ViewPager mViewPager;
	public RadioGroup mRadioGroup;
	public RadioButton mChoiceRbtn;
	public RadioButton mApplicationRbtn;
	public RadioButton mGameRbtn;
	public ScrollerControl mControl;
	/**
	 * Static reference to the most recently created activity, assigned at the end of onCreate.
	 */
	public static AppStoreSelectorActivity instance;
	public FragmentTabsAdapter mTabsAdapter;
	/**
	 * Stays null until LoadTabsTask receives exactly three tabs; onClick checks for that, while
	 * getTabTag and addTab assume it is already set.
	 */
	public ArrayList<AppTabInfo> mAppTabInfoList;
	public LinearLayout mLayoutLoading;
	public LinearLayout mLayoutRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mViewPager and mControl are dereferenced right after super.onCreate returns, so
		// initView's lookups must have run by then; the tabs themselves arrive later, in
		// LoadTabsTask.onPostExecute.
		new LoadTabsTask().execute();
		// With only three pages, a limit of 3 keeps every tab fragment attached while paging
		// between them.
		mViewPager.setOffscreenPageLimit(3);
		mControl.setCurrentPage(0);
		instance = this;
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.appstore_selector_title);
	}

	@Override
	protected void initEvent() {
		mChoiceRbtn.setOnClickListener(this);
		mApplicationRbtn.setOnClickListener(this);
		mGameRbtn.setOnClickListener(this);

		mViewPager.setOnPageChangeListener(this);
		mTabHost.setOnTabChangedListener(this);

		mLayoutRefresh.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		getMsgHttp();
	}

	@Override
	protected void initView() {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);

		// TabHost.setup() is required before tabs can be added to a TabHost found with
		// findViewById, which the adapter does later through addTab.
		mTabHost.setup();

		mViewPager = (ViewPager) findViewById(R.id.pager);

		mControl = (ScrollerControl) findViewById(R.id.appstore_selector_scrollercontrol);
		// Three pages to match the three tabs LoadTabsTask insists on; onPageScrolled divides by
		// the same 3.
		mControl.setNumPages(3);

		mChoiceRbtn = (RadioButton) findViewById(R.id.choice);
		mApplicationRbtn = (RadioButton) findViewById(R.id.application);
		mGameRbtn = (RadioButton) findViewById(R.id.game);
		// set Choice is default
		mRadioGroup = (RadioGroup) findViewById(R.id.appstore_radio);
		mRadioGroup.check(R.id.choice);

		mLayoutLoading = (LinearLayout) findViewById(R.id.layout_load);
		mLayoutRefresh = (LinearLayout) findViewById(R.id.layout_appstore_refresh);
		// Visible from the start until LoadTabsTask.onPostExecute hides it.
		mLayoutLoading.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initWindow() {
		// Sets the layout that initView's findViewById calls search, so it has to come before
		// them.
		setContentView(R.layout.layout_appstore_selector);

	}

	@Override
	public void onClick(View v) {
		// Every click is ignored whenever Util.canClick() returns false.
		if (!Util.canClick())
			return;

		final String tag;
		switch (v.getId()) {
		case R.id.layout_appstore_refresh:
			// Retry path: swap the refresh layout for the loading one and fetch the tab list
			// again.
			mLayoutRefresh.setVisibility(View.GONE);
			mLayoutLoading.setVisibility(View.VISIBLE);
			new LoadTabsTask().execute();
			break;
		case R.id.choice:
			// The tab buttons do nothing until a three-tab list has loaded, because getTabTag
			// reads mAppTabInfoList.
			if (mAppTabInfoList != null && mAppTabInfoList.size() == 3) {
				tag = getTabTag(0);
				mTabHost.setCurrentTabByTag(tag);
				mViewPager.setCurrentItem(0);
			}
			break;
		case R.id.application:
			if (mAppTabInfoList != null && mAppTabInfoList.size() == 3) {

				tag = getTabTag(1);
				mTabHost.setCurrentTabByTag(tag);
				mViewPager.setCurrentItem(1);
			}

			break;
		case R.id.game:
			if (mAppTabInfoList != null && mAppTabInfoList.size() == 3) {

				tag = getTabTag(2);
				mTabHost.setCurrentTabByTag(tag);
				mViewPager.setCurrentItem(2);

			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onTabChanged(final String tab) {
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		// The pager's offset within the current page is scaled down by 3, and x is the start of
		// the current third of the control. E.g. control width 900, position 1, offset 600: v =
		// 200, x = 300, indicator at 500. An offset of 1080 would give 360, clamped to 300.
		int v = (positionOffsetPixels) / 3;
		final int x = (mControl.getWidth() * (position)) / 3;
		// keep the indicator offset within one tab width
		if (v > mControl.getWidth() / 3) {
			v = mControl.getWidth() / 3;
		} else if (v < 0) {
			v = 0;
		}
		mControl.setPosition(v + x);
	}

	@Override
	public void onPageSelected(final int position) {
		final String tag = getTabTag(position);
		// The adapter item is cast to BaseTabFragment, so every fragment class registered in
		// addTab must extend it.
		final BaseTabFragment page = (BaseTabFragment) mTabsAdapter.getItem(position);
		// Each case reloads only when its own page flag is false (headerShown, requestInFlight or
		// bannersLoaded), then always calls refreshAppStates.
		switch (position) {
		case 0:
			mTabHost.setCurrentTabByTag(tag);
			// RadioGroup.check changes the selection without invoking the buttons'
			// OnClickListeners, so this does not loop back into onClick.
			mRadioGroup.check(R.id.choice);
			// auto load
			if (!page.headerShown) {
				page.reload();
			}
			page.refreshAppStates();
			break;
		case 1:
			mTabHost.setCurrentTabByTag(tag);
			mRadioGroup.check(R.id.application);
			if (!page.requestInFlight)
				page.reload();
			page.refreshAppStates();
			break;
		case 2:
			mTabHost.setCurrentTabByTag(tag);
			mRadioGroup.check(R.id.game);
			if (!page.bannersLoaded)
				page.reload();
			page.refreshAppStates();
			break;
		default:
			break;
		}
	}

	/**
	 * 从服务器获取显示的内容
	 */
	public void getMsgHttp() {
		// Request body sent through LiveViewAsynClient; the response is handled by a
		// SelectorJsonHandler built with this activity.
		final JSONObject querySBObj = new JSONObject();
		try {
			querySBObj.put("position", "8");
			querySBObj.put("page_length", "0");
			querySBObj.put("page_past", "0");
		} catch (final JSONException e1) {
			e1.printStackTrace();
		}
		LiveViewAsynClient.getProfileMessages(this, querySBObj, new SelectorJsonHandler(this, this));
	}

	private class LoadTabsTask extends MojiAsyncTask<Void, Void, ArrayList<AppTabInfo>> {

		@Override
		protected ArrayList<AppTabInfo> doInBackground(final Void... params) {
			ArrayList<AppTabInfo> tabs = null;

			try {
				// Any exception, including a parse failure, is logged and yields null, which
				// onPostExecute answers with the refresh layout.
				final String data = MjServerApiImpl.getInstance().fetchStringByKeyQ("front");
				if (data != null)
					tabs = AppListParser.getInstance().parseTabs(AppStoreSelectorActivity.this, data);
			} catch (final Exception e) {
				MojiLog.error(TAG, e.getMessage());
			}

			return tabs;
		}

		@Override
		protected void onPostExecute(final ArrayList<AppTabInfo> tabs) {
			super.onPostExecute(tabs);
			// Both status layouts are hidden first; only the failure branch turns the refresh
			// layout back on.
			mLayoutLoading.setVisibility(View.GONE);
			mLayoutRefresh.setVisibility(View.GONE);
			// Anything other than exactly three tabs counts as failure: a two-tab response, for
			// example, leaves mAppTabInfoList unchanged and shows the retry layout.
			if (tabs == null || tabs.isEmpty() || tabs.size() != 3) {
				mLayoutRefresh.setVisibility(View.VISIBLE);
				return;
			}

			// Assigned before the loop because addTab reads each tab's category id from this list
			// by position.
			mAppTabInfoList = tabs;
			mTabsAdapter = new FragmentTabsAdapter(AppStoreSelectorActivity.this, mTabHost,
					mViewPager);

			for (int i = 0; i < tabs.size(); i++) {
				// The fragment depends on tabid but the button label depends on position, so a
				// list ordered 2, 1, 3 puts the application fragment and its name under the first
				// button.
				addTab(tabs.get(i).getTabid(), i);
				if (i == 0) {
					mChoiceRbtn.setText(tabs.get(i).getName());
				} else if (i == 1) {
					mApplicationRbtn.setText(tabs.get(i).getName());
				} else if (i == 2) {
					mGameRbtn.setText(tabs.get(i).getName());
				}

			}

			// set default tab
			final String tag = getTabTag(0);
			mTabHost.setCurrentTabByTag(tag);
		}
	}

	/**
	 * Adds the page for one tab: tabid 1, 2 or 3 picks the fragment class and tag, and the tab's
	 * category id is written into that class's static field. The tab at position 0 also sets its
	 * class's flag (refreshOnResume, autoLoad or needsRefresh). AppTabFragment.initContent reads
	 * its flag to load at once. A tabid outside 1 to 3 adds no page.
	 */
	private void addTab(final int tabId, final int pos) {
		final int categoryId = mAppTabInfoList.get(pos).getCategoryid();
		if (tabId == 1) {
			mTabsAdapter.addTab(
					mTabHost.newTabSpec(AppStoreSelectorActivity.TAB_CHOICE).setIndicator(
							getResources().getString(R.string.appstore_selector_choice)),
					ChoiceTabFragment.class, null);
			ChoiceTabFragment.pageNumber = categoryId;
			if (pos == 0) {
				ChoiceTabFragment.refreshOnResume = true;
			}
		} else if (tabId == 2) {

			mTabsAdapter.addTab(
					mTabHost.newTabSpec(AppStoreSelectorActivity.TAB_APP).setIndicator(
							getResources().getString(R.string.appstore_selector_application)),
					AppTabFragment.class, null);
			AppTabFragment.categoryId2 = categoryId;
			if (pos == 0) {
				AppTabFragment.autoLoad = true;
			}
		} else if (tabId == 3) {

			mTabsAdapter.addTab(
					mTabHost.newTabSpec(AppStoreSelectorActivity.TAB_GAME).setIndicator(
							getResources().getString(R.string.appstore_selector_game)),
					GameTabFragment.class, null);

			GameTabFragment.bannerCategory = categoryId;
			if (pos == 0) {
				GameTabFragment.needsRefresh = true;
			}
		}
	}

	/**
	 * Maps the tab at pos to its TAB_* tag by tabid and returns null for any other tabid; requires
	 * mAppTabInfoList to be loaded and pos to be 0 to 2.
	 */
	private String getTabTag(final int pos) {
		final AppTabInfo info = mAppTabInfoList.get(pos);
		if (info.getTabid() == 1)
			return AppStoreSelectorActivity.TAB_CHOICE;
		if (info.getTabid() == 2)
			return AppStoreSelectorActivity.TAB_APP;
		if (info.getTabid() == 3)
			return AppStoreSelectorActivity.TAB_GAME;

		return null;
	}
}
