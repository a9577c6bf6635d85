/*
 * Hosts the skin store as three swipeable pages (local, online and discover), each paired with a
 * TabHost tab and a radio button. initView, initArgs, initData, initActionBar and initEvent wire
 * the pager, tabs, radio group and a sliding indicator (ScrollerControl). Tapping a radio button
 * moves both the tab and the pager, and swiping or selecting a page moves the tab, the radio group
 * and the indicator. Leaving the online page while it reports active downloads first asks for
 * confirmation. A title-bar button and the menu key open a popup menu with help, tutorial and
 * account-center entries.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.main.WidgetAlertActivity;
import com.dradenix.mjweather.activity.skinshop.charge.SkinMOBCenterActivity;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.CDialogManager;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.FragmentTabsAdapter;
import com.dradenix.mjweather.view.ScrollerControl;
import com.dradenix.mjweather.x5webview.BrowserActivity;

public class SkinSelectorActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, TabHost.OnTabChangeListener {
	/**
	 * Static handle to the most recently created instance; it is assigned in initWindow and never
	 * cleared in onDestroy.
	 */
	public static SkinSelectorActivity sInstance = null;

	private FragmentTabsAdapter tabsAdapter;
	private TabHost tabHost;
	private ViewPager viewPager;
	private RadioButton localRadio, onlineRadio, discoverRadio;
	private ScrollerControl scrollerControl;
	private RadioGroup radioGroup;
	private DiscoverFragment discoverFragment;
	PopupWindow menu;
	private View menuView;
	private LinearLayout fromNetOrSdLayout;
	/**
	 * Filled from intent extras in initArgs. When "isFromWeatherSettingDirect" is true, initData
	 * opens the local page even on Wi-Fi. mIsRead shows or hides the red dot on the online tab,
	 * and mReadedId defaults to -2 when the extra is absent.
	 */
	public boolean mIsFromWeatherSettingDirect = false;
	public boolean mIsRead = false;
	public ImageView mRedPoint;
	public int mReadedId;



	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Index 1 is the online page, because the tabs are added in the order local, online,
		// discover in initData.
		switch (viewPager.getCurrentItem()) {
		case 1:
			// tabsAdapter.getItem(1) is cast to SkinOnlineFragment; this cast relies on that tab
			// order.
			SkinOnlineFragment fragment = (SkinOnlineFragment) tabsAdapter.getItem(1);
			if (fragment != null && fragment.getDownloadingCount() > 0) {
				showCancelDownloadDialog();
			} else {
				super.onBackPressed();
			}
			break;
		default:
			super.onBackPressed();
		}
	}
	/**
	 * The Yes button goes to SkinSelectorFinishListener and the No button to
	 * SkinSelectorCancelListener; back navigation continues only through those listeners.
	 */
	private void showCancelDownloadDialog() {
		CustomDialog.Builder cBuilder = new CustomDialog.Builder(this).setMessage(R.string.skin_download_cancle)
				.setTitle(R.string.skin_notice);
		cBuilder.setPositiveButton(R.string.yes, new SkinSelectorFinishListener(this));
		cBuilder.setNegativeButton(R.string.no, new SkinSelectorCancelListener(this));
		cBuilder.show();
	}

	@Override
	protected void initArgs() {
		Intent intent = getIntent();
		mIsFromWeatherSettingDirect = intent.getBooleanExtra("isFromWeatherSettingDirect", false);
		mIsRead =  intent.getBooleanExtra("isRead", false);
		mReadedId = intent.getIntExtra("readedID", -2);
		
	}

	@Override
	protected void initData() {
		// Only a mounted external storage state counts as available; any other state shows the
		// load-failure dialog and skips both the start-page choice and the tutorial.
		String state = Environment.getExternalStorageState();
		boolean externalStorageAvailable = state.equals(Environment.MEDIA_MOUNTED);
		// SkinUtil.createDirs() runs before the storage check, so it is called whether or not
		// storage is mounted.
		SkinUtil.createDirs();

		tabsAdapter = new FragmentTabsAdapter(this, tabHost, viewPager);
		tabsAdapter.addTab(tabHost.newTabSpec("local").setIndicator(ResUtil.getString2(R.string.skin_selector_local)),
				SkinLocalFragment.class, null);
		tabsAdapter.addTab(tabHost.newTabSpec("online").setIndicator(ResUtil.getString2(R.string.skin_selector_online)),
				SkinOnlineFragment.class, null);
		tabsAdapter.addTab(tabHost.newTabSpec("discorver").setIndicator(ResUtil.getString2(R.string.skin_selector_discorver)),
				DiscoverFragment.class, null);
		// A limit of 3 keeps the pages on either side of the current one alive. With three pages,
		// none of them is torn down while the user swipes.
		viewPager.setOffscreenPageLimit(3);

		if (!externalStorageAvailable) {
			getDialogManager().ShowMsgOKDialog(R.string.skin_list_load_faile);
		} else {
			// The start page is chosen from the connection and the intent: off Wi-Fi, or when
			// opened straight from weather settings, the local page is shown; otherwise the online
			// page is selected and the indicator is moved to position 1 to match.
			if (!Util.isWifi(this) || mIsFromWeatherSettingDirect) {
				goInstanllFragment();
			} else {
				tabHost.setCurrentTabByTag("online");
				scrollerControl.setCurrentPage(1);
			}
			
			// 盒子教程
			if (1005091802 != Gl.getWidgetToturialVersion()) {
				Intent widgetTutorial = new Intent(getApplicationContext(),WidgetAlertActivity.class);
				startActivity(widgetTutorial);
				Gl.saveWidgetToturialVersion(1005091802);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void initActionBar() {
		Intent intent = getIntent();
		// 解析layout
		LayoutInflater inflater = LayoutInflater.from(this);
		// The inflated title bar is kept in the menuView field; showOtherMenu later anchors its
		// popup to this view, so initActionBar must run before the popup can open.
		menuView = inflater.inflate(R.layout.skin_selector_menu, null);
		fromNetOrSdLayout = (LinearLayout) menuView.findViewById(R.id.skin_from_net_or_sd);
		ImageView moreForums = (ImageView) menuView.findViewById(R.id.iv_skin_other);
		ImageView skinShop = (ImageView) menuView.findViewById(R.id.iv_main_title_skin_shop);
		ImageView search = (ImageView) menuView.findViewById(R.id.skin_title_search);

		fromNetOrSdLayout.setOnClickListener(this);
		search.setOnClickListener(this);
		moreForums.setOnClickListener(this);
		skinShop.setOnClickListener(this);

		initTitleBar();
		setCustomView(menuView);
		mTitleName.setText(R.string.widget_theme_store);
		// With the "openmenu" extra set, the popup opens immediately after the title bar is
		// installed.
		if (intent.getBooleanExtra("openmenu", false)) {
			showOtherMenu();
		}
	}

	public void goInstanllFragment() {
		tabHost.setCurrentTabByTag("local");
		localRadio.setChecked(true);
		// The layout's tag records the current tab tag ("local" here); onTabChanged refreshes it
		// on every tab switch.
		fromNetOrSdLayout.setTag(tabHost.getCurrentTabTag());
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.skin_tab_selector);
		// The layout is set here, so initView's findViewById lookups depend on initWindow having
		// run first.
		sInstance = this;

	}

	@Override
	protected void initEvent() {
		localRadio.setOnClickListener(this);
		onlineRadio.setOnClickListener(this);
		discoverRadio.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		tabHost.setOnTabChangedListener(this);
	}

	@Override
	protected void initView() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		viewPager = (ViewPager) findViewById(R.id.pager);
		scrollerControl = (ScrollerControl) findViewById(R.id.skin_selector_scrollercontrol);
		scrollerControl.setNumPages(3);
		mRedPoint = (ImageView) findViewById(R.id.skin_online_red);
		if(mIsRead){
			mRedPoint.setVisibility(View.VISIBLE);	
		} else {
			mRedPoint.setVisibility(View.INVISIBLE);	
		}

		localRadio = (RadioButton) findViewById(R.id.local);
		onlineRadio = (RadioButton) findViewById(R.id.online);
		discoverRadio = (RadioButton) findViewById(R.id.discorver);
		radioGroup = (RadioGroup) findViewById(R.id.skin_radio);
		// The radio group starts on local; initData and page selection later move it to whatever
		// page is actually shown.
		radioGroup.check(R.id.local);

	}

	/**
	 * The dialog manager is created on first use and reused after that.
	 */
	private CDialogManager getDialogManager() {
		if (dialogManager == null) {
			dialogManager = new CDialogManager(this);
		}
		return dialogManager;
	}

	private CDialogManager dialogManager;

	@Override
	protected void onBackBtnClick() {
		// Before leaving, the discover page's logViewName is called, but only if that page has
		// ever been selected (see onPageSelected).
		if(discoverFragment != null){
			discoverFragment.logViewName();
		}
		switch (viewPager.getCurrentItem()) {
		case 1:
			SkinOnlineFragment fragment = (SkinOnlineFragment) tabsAdapter.getItem(1);
			if (fragment != null && fragment.getDownloadingCount() > 0) {
				showCancelDownloadDialog();
			} else {
				finish();
			}
			break;
		default:
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// When Util.canClick() returns false the click is dropped entirely, so no statistic is
		// logged and no navigation happens.
		if(Util.canClick()){
			switch (v.getId()) {
			case R.id.btn_mb_center:
				// menu is only assigned in showOtherMenu; these buttons live inside that popup, so
				// menu is set whenever they can be clicked.
				menu.dismiss();
				startActivity(new Intent(this, SkinMOBCenterActivity.class));
				break;
			case R.id.btn_skin_toturial:
				StatUtil.eventBoth(STAT_TAG.skin_more_new);
				Intent intent = new Intent(this, BrowserActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", ResUtil.getString2(R.string.skin_selector_toturial));
				bundle.putString("target_url", "http://static.example/webpush/h5/app/skinintro/skinshops.html");
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.btn_skin_help:
				EventManager.getInstance().logEvent(EVENT_TAG.SKIN_SOLVE_SHOW);
				menu.dismiss();
				Intent WebView = new Intent(this, BrowserActivity.class);
				WebView.putExtra("target_url", "http://help.example/clockhelp/index.html");
				WebView.putExtra("title", ResUtil.getString2(R.string.skin_widget_help));
				startActivity(WebView);
				break;
			case R.id.skin_title_search:
				startActivity(new Intent(SkinSelectorActivity.this, SkinSearchActivity.class));
				break;
			case R.id.iv_main_title_skin_shop:
				StatUtil.eventBoth(STAT_TAG.skin_set);
				Intent setting = new Intent(this, SkinSettingActivity.class);
				startActivity(setting);
				break;
			case R.id.iv_skin_other:
				StatUtil.eventBoth(STAT_TAG.skin_more);
				showOtherMenu();
				break;
			// Each radio button updates the tab and the pager together; onPageSelected then
			// re-checks the same radio button and logs a "show" event.
			case R.id.local:
				StatUtil.eventBoth(STAT_TAG.skin_local_click);
				tabHost.setCurrentTabByTag("local");
				viewPager.setCurrentItem(0);
				break;
			case R.id.online:
				StatUtil.eventBoth(STAT_TAG.skin_online_click);
				tabHost.setCurrentTabByTag("online");
				viewPager.setCurrentItem(1);
				break;
				
			case R.id.discorver:
				StatUtil.eventBoth(STAT_TAG.skin_discover_click);
				tabHost.setCurrentTabByTag("discorver");
				viewPager.setCurrentItem(2);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A new popup is inflated and assigned to menu on every call, and the earlier instance is not
	 * dismissed here; onKeyDown checks isShowing to avoid stacking them.
	 */
	private void showOtherMenu() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = inflater.inflate(R.layout.skin_order_other_menu, null);
		LinearLayout btn_mb_center = (LinearLayout) menuView.findViewById(R.id.btn_mb_center);
		ImageView iv_help_divider = (ImageView) menuView.findViewById(R.id.iv_help_divider);
		LinearLayout btn_skin_help = (LinearLayout) menuView.findViewById(R.id.btn_skin_help);
		LinearLayout btn_skin_toturial = (LinearLayout) menuView.findViewById(R.id.btn_skin_toturial);
		btn_mb_center.setOnClickListener(this);
		btn_skin_help.setOnClickListener(this);
		btn_skin_toturial.setOnClickListener(this);
		// 未登录状态下隐藏积分点击项
		if (!Gl.isSnsLogin()) {
			btn_mb_center.setVisibility(View.GONE);
			iv_help_divider.setVisibility(View.GONE);
		} else {
			btn_mb_center.setVisibility(View.VISIBLE);
			iv_help_divider.setVisibility(View.VISIBLE);
		}

		menuView.setFocusableInTouchMode(true);
		// The popup view must be focusable in touch mode, or SkinSelectorKeyListener would not
		// receive key presses while the popup is up.
		menuView.setOnKeyListener(new SkinSelectorKeyListener(this));

		// The popup is 100 dp wide (density × 100 px) and focusable, so it takes key and touch
		// input while shown.
		menu = new PopupWindow(menuView, (int) (ResUtil.getDensity() * 100.0F), LinearLayout.LayoutParams.WRAP_CONTENT, true);

		// 设置背景
		menu.setBackgroundDrawable(new BitmapDrawable(getResources(),BitmapFactory.decodeResource(getResources(),R.drawable.clear)));

		menu.setOutsideTouchable(true);
		int xposition = 0;
		// The x offset pushes the popup to the right screen edge: a 1080 px screen at density 3
		// gives 1080 − 300 = 780 px.
		xposition = (int) (UiUtil.getScreenWidth() - ResUtil.getDensity() * 100.0F);
		menu.showAsDropDown(this.menuView, xposition, 0);
	}

	@Override
	public void onPageSelected(int position) {

		TabWidget widget = tabHost.getTabWidget();
		int oldFocusability = widget.getDescendantFocusability();
		// Descendant focus is blocked while the tab is switched so the tab widget does not pull
		// focus away from the pager, and the previous setting is restored right after.
		widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		tabHost.setCurrentTab(position);
		widget.setDescendantFocusability(oldFocusability);

		if(discoverFragment != null){
			discoverFragment.logViewName();
		}
		MojiLog.verbose("SkinSelectorActivity", "isFromWeatherSettingDirect  " + mIsFromWeatherSettingDirect);
		switch (position) {
		case 0:
			StatUtil.eventBoth(STAT_TAG.skin_local_show);
			tabHost.setCurrentTabByTag("local");
			radioGroup.check(R.id.local);
			break;
		case 1:
			StatUtil.eventBoth(STAT_TAG.skin_online_show);
			tabHost.setCurrentTabByTag("online");
			radioGroup.check(R.id.online);
			break;
		case 2:
			StatUtil.eventBoth(STAT_TAG.skin_discover_show);
			// discoverFragment is only assigned once page 2 has been shown; until then, the
			// logViewName calls made on other page changes and on the back button are skipped.
			discoverFragment = (DiscoverFragment) tabsAdapter.getItem(position);
			tabHost.setCurrentTabByTag("discorver");
			radioGroup.check(R.id.discorver);
			break;
		default:
			break;
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The indicator moves a third as far as the pager scrolls. For example, with a 900 px
		// indicator width, position 1 and 600 px scrolled, the offset is 200 and the base is 300,
		// so the indicator sits at 500; the offset is clamped to 0..300.
		int offSet = positionOffsetPixels / 3;
		int currentPostion = scrollerControl.getWidth() * position / 3;
		if (offSet > scrollerControl.getWidth() / 3) {
			offSet = scrollerControl.getWidth() / 3;
		} else if (offSet < 0) {
			offSet = 0;
		}
		scrollerControl.setPosition(currentPostion + offSet);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onTabChanged(String tabId) {
		if(tabId.equals("local") || tabId.equals("online") || tabId.equals("discorver")) {
			fromNetOrSdLayout.setTag(tabHost.getCurrentTabTag());
			// Without a network connection the tab is forced back to local, which re-enters this
			// method once for "local". TabHost ignores a switch to the tab that is already
			// current, so the re-entry stops there.
			if (!Util.isNetworkConnected(this)) {
				tabHost.setCurrentTabByTag("local");
				localRadio.setChecked(true);
				Toast.makeText(SkinSelectorActivity.this, R.string.network_exception, Toast.LENGTH_SHORT).show();
			} else if (!Util.isWifi(this)) {
				// The mobile-data warning appears on every tab change while
				// Gl.getShowWifiWarning() is true; its buttons are handled by the
				// do-not-show-again, exit and just-this-once listeners.
				if(Gl.getShowWifiWarning()) {
					new CustomDialog.Builder(SkinSelectorActivity.this).setMessage(R.string.skin_list_warning)
						.setPositiveButton(R.string.do_not_show_again, new SkinSelectorWifiWarningListener(this))
						.setNegativeButton(R.string.exit, new SkinSelectorExitListener(this))
						.setNeutralButton(R.string.just_this_once, new SkinSelectorNoopListener(this)).show();
				}
			}
		} else if (tabId.equals("local")) {
			fromNetOrSdLayout.setTag(tabHost.getCurrentTabTag());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		MojiLog.debug("SkinSelectorActivity", "event.getKeyCode():" + event.getKeyCode());
		// The menu key toggles the popup, and the event is still passed to super afterwards.
		if(event.getKeyCode()==KeyEvent.KEYCODE_MENU) {
			if (menu != null && menu.isShowing() )
				menu.dismiss();
			else 
				showOtherMenu();
		}
		return super.onKeyDown(keyCode, event);
	}
}
