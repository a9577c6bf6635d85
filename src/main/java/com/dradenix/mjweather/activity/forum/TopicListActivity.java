/*
 * Shows the topics of one coterie in a fragment tab host with four tabs (all, new, essence, hot),
 * switched from a drop-down popup that opens under the coterie name. It also shows a one-time
 * guide overlay and opens the new-topic composer (after a login check) or the celebrity page.
 * Three stay times are reported. Milliseconds between onResume and onPause are sent per coterie.
 * Minutes between onStart and onStop are sent per visible session. Minutes from onCreate to
 * onDestroy, minus the minutes spent in the background, are sent as the circle stay time.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.forum.topiclistfragment.AllTopicListFragment;
import com.dradenix.mjweather.activity.forum.topiclistfragment.EssenceTopicListFragment;
import com.dradenix.mjweather.activity.forum.topiclistfragment.HotTopicListFragment;
import com.dradenix.mjweather.activity.forum.topiclistfragment.NewTopicListFragment;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.log.MojiLogUtil;
import com.dradenix.mjweather.view.MojiFragmentTabHost;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @FileName com.dradenix.mjweather.activity.forum TopicListActivity.java
 * @Description 兴趣圈话题列表主页
 */
public class TopicListActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Time of the latest onStart in milliseconds, which onStop uses to measure one visible
	 * session.
	 */
	private long startTime;
	/**
	 * Set only when onStop finds the app in the background, and read by the next onStart to count
	 * the background minutes.
	 */
	private long stopTime;
	/**
	 * These are overwritten from intent extras in initData, and getStringExtra returns null for an
	 * absent key, so they can become null despite the empty defaults.
	 */
	public String mCoterieId = "";
	public String mCoterieName = "";
	public String mCoterieColor = "";
	public String mCoterieDesc = "";
	public String mCoterieIcon = "";
	public boolean mIsCityTopic;// 是否是城市话题

	/**
	 * Time of the latest onResume in milliseconds, read by onPause.
	 */
	private long resumeTime;
	/**
	 * Set in onStop when the app has gone to the background, and cleared by the next onStart once
	 * that period is counted.
	 */
	private boolean wasBackgrounded = false;
	private long createTime;
	/**
	 * Total background minutes, which onDestroy subtracts from the time since onCreate.
	 */
	private int accumulatedMinutes;

	private TextView newTopicButton;
	public MojiFragmentTabHost mTabHost;
	private RelativeLayout userGuideLayout;
	private ImageView userGuideImage;
	/**
	 * Gate for showCoterieMenu, changed only through setMenuVisiable.
	 */
	private boolean menuVisible = true;

	private LinearLayout popupContentView;
	private PopupWindow coterieMenuWindow;
	private LinearLayout allItemLayout;
	private LinearLayout newItemLayout;
	private LinearLayout essenceItemLayout;
	private LinearLayout hotItemLayout;

	private ImageView allItemIcon;
	private ImageView newItemIcon;
	private ImageView essenceItemIcon;
	private ImageView hotItemIcon;

	TextView coterieNameView;
	private Drawable arrowUpDrawable;
	Drawable arrowDownDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createTime = System.currentTimeMillis();
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.activity_topic_list);
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
	}

	@Override
	protected void onBackBtnClick() {
		super.onBackBtnClick();
		StatUtil.eventBothWithValue(STAT_TAG.forum_back_to_btn_click, mCoterieId);
		EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FORUM_LIST_BTN_BACK, SnsMgr.getCityId());
	}

	@Override
	protected void initView() {
		// The popup is built first, so its four item views and click listeners exist before any
		// click can reach showCoterieMenu.
		initPopupWindow();
		coterieNameView = (TextView) findViewById(R.id.tv_coterie_name);
		newTopicButton = (TextView) findViewById(R.id.tv_new_topic);
		mTabHost = (MojiFragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.topiclisttabcontent);
		TabHost.TabSpec tabSpec_all = mTabHost.newTabSpec("tab_all").setIndicator("tab_all");
		TabHost.TabSpec tabSpec_new = mTabHost.newTabSpec("tab_new").setIndicator("tab_new");
		TabHost.TabSpec tabSpec_hot = mTabHost.newTabSpec("tab_hot").setIndicator("tab_hot");
		TabHost.TabSpec tabSpec_essence = mTabHost.newTabSpec("tab_essence").setIndicator("tab_essence");
		// Tabs are added in the order all, new, essence, hot. The menu and onClick switch by tag,
		// so this order only decides each tab's index.
		mTabHost.addTab(tabSpec_all, AllTopicListFragment.class, null);
		mTabHost.addTab(tabSpec_new, NewTopicListFragment.class, null);
		mTabHost.addTab(tabSpec_essence, EssenceTopicListFragment.class, null);
		mTabHost.addTab(tabSpec_hot, HotTopicListFragment.class, null);
		mTabHost.getTabWidget().setDividerDrawable(null);
		userGuideLayout = (RelativeLayout) findViewById(R.id.rl_coterie_user_guide);
		userGuideImage = (ImageView) findViewById(R.id.iv_user_guide_image);
		// The guide overlay appears only while Gl reports the first coterie guide, and a value is
		// saved through Gl before it is shown. Tapping the overlay hides it in onClick.
		if (Gl.isFirstCoterieGuide()) {
			Gl.saveCoterieUserGuide(1005091802L);
			// On the ROMs these checks detect, the guide image is pushed down by the status bar
			// height.
			if (Gl.isMIUIV6() || Util.isSpecialRom()) {
				userGuideImage.setPadding(0, Gl.getStatusBarHeight(), 0, 0);
			}
			userGuideLayout.setVisibility(View.VISIBLE);
			userGuideImage.setImageResource(R.drawable.root_new_topic_user_guide);
		}

		findViewById(R.id.iv_celebraty).setOnClickListener(this);
	}

	@Override
	protected void initEvent() {
		coterieNameView.setOnClickListener(this);
		newTopicButton.setOnClickListener(this);
		userGuideLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// coterieNameView must already be assigned by initView, or setText here fails.
		if (getIntent() != null) {
			mCoterieId = getIntent().getStringExtra("coterie_id");
			mCoterieName = getIntent().getStringExtra("coterie_name");
			mCoterieColor = getIntent().getStringExtra("coterie_color");
			mCoterieDesc = getIntent().getStringExtra("coterie_desc");
			mCoterieIcon = getIntent().getStringExtra("coterie_icon");
			mIsCityTopic = getIntent().getBooleanExtra("city_topic", false);
			coterieNameView.setText(mCoterieName);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks rejected by Util.isClickAllowed are dropped, and that includes the popup items,
		// since they share this listener.
		if (!Util.isClickAllowed()) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_coterie_name:// 兴趣圈名(TAB切换菜单)
			showCoterieMenu();
			break;
		case R.id.tv_new_topic:// 发新话题
			StatUtil.eventBothWithValue(STAT_TAG.forum_btn_post_click, "2");
			EventManager.getInstance().logEventWithParams(EVENT_TAG.C_BTN_FORUM_POST_CLICK, SnsMgr.getCityId());
			// Without an SNS login the user is sent to the login screen with from_topic_login set,
			// instead of the composer.
			if (Gl.isSnsLogin()) {
				Intent intent = new Intent(this, NewTopicActivity.class);
				intent.putExtra("coterie_id", mCoterieId);
				intent.putExtra("coterie_color", mCoterieColor);
				this.startActivity(intent);
			} else {
				Intent intent = new Intent(this, SnsLoginActivity.class);
				intent.putExtra("from_topic_login", true);
				this.startActivity(intent);
			}
			break;
		case R.id.iv_celebraty:
			CelebrityActivity.startMe(this, mCoterieId);
			break;
		case R.id.rl_coterie_user_guide:
			userGuideLayout.setVisibility(View.GONE);
			break;
		// Each menu item case switches the tab by tag, dismisses the popup if it is showing, and
		// logs the click with the coterie id and the city id.
		case R.id.ll_all_item:// 全部
			mTabHost.setCurrentTabByTag("tab_all");
			if (coterieMenuWindow != null && coterieMenuWindow.isShowing()) {
				coterieMenuWindow.dismiss();
			}
			StatUtil.eventBothWithValue(STAT_TAG.forum_tab_all_click, mCoterieId);
			EventManager.getInstance().logEventWithParams(EVENT_TAG.C_TAB_ALL_CLICK, SnsMgr.getCityId());
			break;
		case R.id.ll_new_item:// 最新
			mTabHost.setCurrentTabByTag("tab_new");
			if (coterieMenuWindow != null && coterieMenuWindow.isShowing()) {
				coterieMenuWindow.dismiss();
			}
			StatUtil.eventBothWithValue(STAT_TAG.forum_tab_fresh_click, mCoterieId);

			EventManager.getInstance().logEventWithParams(EVENT_TAG.C_TAB_FRESH_CLICK, SnsMgr.getCityId());

			break;
		case R.id.ll_essence_item:// 精华
			mTabHost.setCurrentTabByTag("tab_essence");
			if (coterieMenuWindow != null && coterieMenuWindow.isShowing()) {
				coterieMenuWindow.dismiss();
			}
			StatUtil.eventBothWithValue(STAT_TAG.forum_tab_nice_click, mCoterieId);
			EventManager.getInstance().logEventWithParams(EVENT_TAG.C_TAB_CREAM_CLICK, SnsMgr.getCityId());

			break;
		case R.id.ll_hot_item:// 最热
			mTabHost.setCurrentTabByTag("tab_hot");
			if (coterieMenuWindow != null && coterieMenuWindow.isShowing()) {
				coterieMenuWindow.dismiss();
			}
			StatUtil.eventBothWithValue(STAT_TAG.forum_tab_cream_click, mCoterieId);
			EventManager.getInstance().logEventWithParams(EVENT_TAG.C_TAB_HOT_CLICK, SnsMgr.getCityId());

			break;

		default:
			break;
		}
	}

	private void showCoterieMenu() {
		// Does nothing while setMenuVisiable(false) is in effect.
		if (menuVisible) {
			// "设置图标右对齐"需要
			if (arrowUpDrawable == null) {
				// The drawable is loaded once and given bounds, because setCompoundDrawables draws
				// nothing for a drawable without bounds.
				arrowUpDrawable = getResources().getDrawable(R.drawable.coterie_name_more_icon_up);
				arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getIntrinsicWidth(), arrowUpDrawable.getIntrinsicHeight());
			}
			coterieNameView.setCompoundDrawables(null, null, arrowUpDrawable, null);

			// 恢复所有menu item的状态
			allItemIcon.setImageResource(R.drawable.all_topic_tab_selector);
			newItemIcon.setImageResource(R.drawable.new_topic_tab_selector);
			essenceItemIcon.setImageResource(R.drawable.essence_topic_tab_selector);
			hotItemIcon.setImageResource(R.drawable.hot_topic_tab_selector);
			allItemLayout.setBackgroundResource(R.drawable.topic_list_select_popupwindow_item_selector);
			newItemLayout.setBackgroundResource(R.drawable.topic_list_select_popupwindow_item_selector);
			essenceItemLayout.setBackgroundResource(R.drawable.topic_list_select_popupwindow_item_selector);
			hotItemLayout.setBackgroundResource(R.drawable.topic_list_select_popupwindow_item_selector);

			// 高亮当前选中的TAB
			if (mTabHost.getCurrentTabTag().equals("tab_all")) {// 全部
				allItemIcon.setImageResource(R.drawable.all_topic_tab_select);
				allItemLayout.setBackgroundResource(R.drawable.topic_list_select_popupwindow_item_bg);
			} else if (mTabHost.getCurrentTabTag().equals("tab_new")) {// 最新
				newItemIcon.setImageResource(R.drawable.new_topic_tab_select);
				newItemLayout.setBackgroundResource(R.drawable.topic_list_select_popupwindow_item_bg);
			} else if (mTabHost.getCurrentTabTag().equals("tab_hot")) {// 最热
				hotItemIcon.setImageResource(R.drawable.hot_topic_tab_select);
				hotItemLayout.setBackgroundResource(R.drawable.topic_list_select_popupwindow_item_bg);
			} else if (mTabHost.getCurrentTabTag().equals("tab_essence")) {// 精华
				essenceItemIcon.setImageResource(R.drawable.essence_topic_tab_select);
				essenceItemLayout.setBackgroundResource(R.drawable.topic_list_select_popupwindow_item_bg);
			}
			// With density 3.0 and a name 300 px wide, x = -(3 * 177) / 2 + 150 = -265 + 150 =
			// -115 and y = -30. Note that density is cast to int before it is multiplied by 177.
			coterieMenuWindow.showAsDropDown(coterieNameView, -((int) ResUtil.getDensity() * 177) / 2 + coterieNameView.getWidth() / 2, (int) (-10 * ResUtil.getDensity()));
		}

	}

	/**
	 * When enabled, the down arrow is shown and loaded once with bounds. When disabled, the arrow
	 * is removed. The up arrow is set only in showCoterieMenu.
	 */
	public void setMenuVisiable(boolean visiable) {
		menuVisible = visiable;
		if (visiable) {
			// "设置图标右对齐"需要
			if (arrowDownDrawable == null) {
				arrowDownDrawable = getResources().getDrawable(R.drawable.coterie_name_more_icon_down);
				arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getIntrinsicWidth(), arrowDownDrawable.getIntrinsicHeight());
			}
			coterieNameView.setCompoundDrawables(null, null, arrowDownDrawable, null);
		} else {
			coterieNameView.setCompoundDrawables(null, null, null, null);
		}
	}

	/**
	 * 设置背景透明度
	 */
	public void backgroundAlpha(float backgroundAlpha) {
		// Changes the alpha of the whole activity window, where 1.0 is opaque and lower values dim
		// it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = backgroundAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * 初始化PopupWindow
	 */
	private void initPopupWindow() {
		popupContentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.topic_list_select_popupwindow, null);
		allItemLayout = (LinearLayout) popupContentView.findViewById(R.id.ll_all_item);
		allItemIcon = (ImageView) popupContentView.findViewById(R.id.iv_all_item);
		newItemLayout = (LinearLayout) popupContentView.findViewById(R.id.ll_new_item);
		newItemIcon = (ImageView) popupContentView.findViewById(R.id.iv_new_item);
		essenceItemLayout = (LinearLayout) popupContentView.findViewById(R.id.ll_essence_item);
		essenceItemIcon = (ImageView) popupContentView.findViewById(R.id.iv_essence_item);
		hotItemLayout = (LinearLayout) popupContentView.findViewById(R.id.ll_hot_item);
		hotItemIcon = (ImageView) popupContentView.findViewById(R.id.iv_hot_item);
		allItemLayout.setOnClickListener(this);
		newItemLayout.setOnClickListener(this);
		essenceItemLayout.setOnClickListener(this);
		hotItemLayout.setOnClickListener(this);

		// 设置菜单弹框属性
		coterieMenuWindow = new PopupWindow(popupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, (int) (193 * ResUtil.getDensity()), true);
		// The popup is focusable and 193 density units tall. A non-null background is set together
		// with outside-touchable, which older Android versions need before an outside tap
		// dismisses the popup.
		coterieMenuWindow.setBackgroundDrawable(new ColorDrawable(0));
		coterieMenuWindow.setOutsideTouchable(true);
		// Dismissal is handled by TopicListPopupDismissListener, which is given this activity.
		coterieMenuWindow.setOnDismissListener(new TopicListPopupDismissListener(TopicListActivity.this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		startTime = System.currentTimeMillis();
		// Each return from the background adds whole minutes plus one. For example, 90 s away
		// gives 90000 / 60000 = 1, plus 1, so 2 minutes.
		if (wasBackgrounded) {
			wasBackgrounded = false;
			accumulatedMinutes += (System.currentTimeMillis() - stopTime) / (60 * 1000) + 1;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The session is rounded down to minutes and then incremented, so even a short visit
		// counts as 1. For example, 150 s gives 2 + 1 = 3, and the result is capped at 1000.
		long stayTime = (System.currentTimeMillis() - startTime) / (60 * 1000) + 1;
		stayTime = stayTime > 1000 ? 1000 : stayTime;
		StatUtil.eventBothWithValue(STAT_TAG.forum_circle_topic_staytime, stayTime + "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("staytime", "circle_topic");
		StatUtil.eventUmengValue(STAT_TAG.forum_circle_topic_staytime_new, map, (int) stayTime);

		// A stop while the app process is still foreground or visible, such as opening another
		// screen of this app, does not start the background timer.
		if (!isAppOnForeground()) {
			stopTime = System.currentTimeMillis();
			wasBackgrounded = true;
			MojiLog.debugWithObject(this, "Forum前台进入后台。。。。。");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		// Milliseconds since onResume, cast to int and reported with the coterie id to
		// MobclickAgent and MojiLogUtil before super.onPause runs.
		int timeUsedFloat = (int) (System.currentTimeMillis() - resumeTime);
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", mCoterieId);
		MobclickAgent.onEventValue(Gl.getAppContext(), "5_circle_forum_stay_time", paramMap, timeUsedFloat);
		MojiLogUtil.getInstance().onEvent("circle_forum_stay_time", mCoterieId, timeUsedFloat, true);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// This is whole minutes since onCreate plus one, minus background minutes. For example, 30
		// minutes open with 12 of them in the background gives 31 - 12 = 19.
		long duration = (System.currentTimeMillis() - createTime) / (60 * 1000) + 1 - accumulatedMinutes;
		// 大于1000分钟认为不合法
		duration = duration > 1000 ? 1000 : duration;
		// The extra minute added for each background period can push accumulatedMinutes past the
		// elapsed total, so a negative result is clamped to 0.
		if (duration < 0) {
			duration = 0;
		}
		MojiLog.debugWithObject(this, "onDestroy time = " + duration);
		StatUtil.eventBothWithValue(STAT_TAG.forum_circle_staytime, duration + "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("staytime", "circle");
		StatUtil.eventUmengValue(STAT_TAG.forum_circle_staytime_new, map, (int) duration);
	}

	/**
	 * Looks for a running process named after this package with foreground or visible importance.
	 * A null process list or any exception yields false.
	 */
	public boolean isAppOnForeground() {
		try {
			ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
			String packageName = getApplicationContext().getPackageName();
			List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
			if (appProcesses == null) {
				return false;
			}
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (Util.isNotEmpty(appProcess.processName) && appProcess.processName.equals(packageName) && (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
