/*
 * Hosts the live-view screen with a city-pictures tab and a hot-pictures tab, kept in step across
 * a TabHost, a ViewPager, a RadioGroup and a scroller indicator that FragmentTabsAdapter ties
 * together. Tab buttons and click areas call selectCityTab or selectHotTab, which move both the
 * tab host and the pager. The pager callbacks then check the matching radio button, log click or
 * swipe stats and fade the title image between the two child fragments' scroll progress. The
 * camera button opens a dialog that leads to picking a local photo or starting the camera.
 * onCreate registers the EventBus subscription and the picture-delete receiver, and onDestroy
 * unregisters both.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.ChoicePhotoActivity;
import com.dradenix.mjweather.activity.liveview.EmptyActivity;
import com.dradenix.mjweather.activity.liveview.LiveviewSearchActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.ad.AdSharedPref;
import com.dradenix.mjweather.ad.data.tab.AdTabDescription;
import com.dradenix.mjweather.ad.data.tab.event.UpdateTopTabEvent;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.liveview.MsgMgr;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.CDialogManager;
import com.dradenix.mjweather.util.MojiSharedPref;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.AppAndCrashLog;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.FragmentTabsAdapter;
import com.dradenix.mjweather.view.ScrollerControl;
import com.dradenix.mjweather.view.TitleBarLayout;

import de.greenrobot.event.EventBus;

public class LiveViewMainFragment extends Fragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener, TabHost.OnTabChangeListener {
	public TitleBarLayout titleBarLayout;
	private ImageView titleBackImage;
	private ImageView titleLabelImage;
	private ImageView titleFindImage;
	ImageView titleBackButton;
	public TabHost tabHost;
	private ViewPager pager;
	private FragmentTabsAdapter tabsAdapter;
	private ScrollerControl scrollerControl;
	private ImageView takePhotoButton;
	private View normalClickArea;
	private View hotClickArea;
	private AnimationSet takePhotoAnimation;
	private SharedPreferences prefs;
	/**
	 * Set to true only when Gl reports the first live-view run since install; onResume clears it
	 * again.
	 */
	private boolean snsFirstRun;

	private RadioGroup tabGroup;
	private RadioButton normalTabButton;
	private RadioButton hotTabButton;

	private CityLiveViewFragment cityFragment;
	private HotLiveViewFragment hotFragment;
	private CDialogManager dialogManager;

	private TextView localPhotoButton;
	private TextView takePhotoItem;
	private TextView cancelButton;
	private Dialog takePhotoDialog;

	private PicDeleteReceiver picDeleteReceiver;

	/**
	 * Key in the "TimeForCheckCache" preferences that holds the millisecond time of the last
	 * expired-cache check.
	 */
	private final String cacheTimeKey = "CacheTime";

	/**
	 * Set by tab clicks just before the page switch so onPageSelected can log a click instead of a
	 * swipe; onPageSelected resets it.
	 */
	private boolean fromTabClick = false;

	/**
	 * The toString names serve as tab tags; the order in which the tabs are added makes CityScene
	 * page 0 and Hot page 1.
	 */
	enum TabType {
		CityScene, Hot
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MojiLog.debugWithObject(this, "onCreate");
		AppAndCrashLog.logDebug("LiveViewMainFragment", "onCreate");
		super.onCreate(savedInstanceState);

		dialogManager = new CDialogManager(getActivity());
		// Paired with the unregister call in onDestroy; onEventMainThread receives
		// UpdateTopTabEvent while registered.
		EventBus.getDefault().register(this);

		registerPicDeleteReceiver();
	}

	@Override
	public void onStop() {
		super.onStop();
		AppAndCrashLog.logDebug("LiveViewMainFragment", "onStop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Unregisters from the same host activity that registered the receiver in
		// registerPicDeleteReceiver.
		getActivity().unregisterReceiver(picDeleteReceiver);
	}

	private void registerPicDeleteReceiver() {
		picDeleteReceiver = new PicDeleteReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dradenix.mjweather.sns.delete_pic_success");
		getActivity().registerReceiver(picDeleteReceiver, intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.layout_sns, container, false);
		initViews(layout);
		bindListeners();

		// 刷新一下缓存
		refreshCacheIfExpired();

		// Built after the views exist; startTakePhotoAnimation checks for null, so a call made
		// before this point does nothing.
		initAnimations();

		return layout;
	}

	/**
	 * Runs the expired-cache cleanup at most once per day, tracked by a timestamp in private
	 * preferences; it also records whether this is the first run.
	 */
	private void refreshCacheIfExpired() {
		prefs = getActivity().getSharedPreferences("TimeForCheckCache",
				Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		// With no stored time the default is now, so the elapsed time is 0 and no cleanup runs on
		// that pass.
		long cacheTime = prefs.getLong(cacheTimeKey, now);

		snsFirstRun = false;

		// 安装第一次根本没缓存
		if (Gl.getSnsFirstRun()) {
			Gl.saveSnsFirstRun(false);
			snsFirstRun = true;
			prefs.edit().putLong(cacheTimeKey, now).apply();
		}

		// 1000*60*60*24 = 86,400,000 ms, which fits in an int. Example: a stored time 25 hours ago
		// gives 90,000,000 > 86,400,000, so the cache is cleaned and the timestamp is reset to
		// now.
		if (now - cacheTime > 1000 * 60 * 60 * 24) {
			// 如果大于查缓存时间一天了，就去查所有的缓存，默认一天查一次
			SnsMgr.getInstance().cleanExpiredCache();

			prefs.edit().putLong(cacheTimeKey, now).apply();
		}
	}

	private void initViews(View view) {
		normalClickArea = view.findViewById(R.id.normal_click_area);
		hotClickArea = view.findViewById(R.id.hot_click_area);

		takePhotoButton = (ImageView) view.findViewById(R.id.iv_take_photo);
		normalTabButton = (RadioButton) view.findViewById(R.id.sns_tab_normal);
		hotTabButton = (RadioButton) view.findViewById(R.id.sns_tab_hot);
		titleBackButton = (ImageView) view.findViewById(R.id.iv_title_back);

		titleBarLayout = (TitleBarLayout) view
				.findViewById(R.id.live_view_title_bar);

		AdTabDescription description = AdSharedPref.getInstance()
				.getTabAdData();
		titleBarLayout.setImage(R.drawable.liveview_title);
		// The title image starts fully transparent; onPageScrolled raises its alpha from the
		// children's scroll progress.
		titleBarLayout.setImageAlpha(0);
		if (description != null) {
			if (description.isTabTopValid()) {
				loadTopTabImage(description.tabTop.image_url);
			}
		}

		titleBackImage = (ImageView) view.findViewById(R.id.iv_title_back);
		titleLabelImage = (ImageView) view.findViewById(R.id.iv_title_label);
		titleFindImage = (ImageView) view.findViewById(R.id.iv_title_find);

		tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		// A TabHost found by id must have setup() called before any tab is added.
		tabHost.setup();

		// Setup view pager.
		pager = (ViewPager) view.findViewById(R.id.sns_pager);
		// A limit of 2 keeps both pages' fragments alive off-screen, so the adapter can still
		// return either one when it is not shown.
		pager.setOffscreenPageLimit(2);

		// Setup scroller control.
		scrollerControl = (ScrollerControl) view
				.findViewById(R.id.tab_scrollercontrol);
		// Two pages to match the two tabs; onPageScrolled splits the control width by 2.
		scrollerControl.setNumPages(2);

		tabGroup = (RadioGroup) view.findViewById(R.id.tab_group);

		tabsAdapter = new FragmentTabsAdapter(getActivity(), tabHost, pager);

		// The add order fixes the indices: city is 0 and hot is 1, which selectCityTab,
		// selectHotTab and the onPageSelected cases rely on.
		tabsAdapter.addTab(
				tabHost.newTabSpec(TabType.CityScene.toString()).setIndicator(
						SnsMgr.getInstance().getCityName()),
				CityLiveViewFragment.class, null);

		tabsAdapter.addTab(
				tabHost.newTabSpec(TabType.Hot.toString()).setIndicator(
						getString(R.string.string_hot_picture)),
				HotLiveViewFragment.class, null);

		// Select the city tab by default.
		selectCityTab();
	}

	/**
	 * Most views route to onClick, which tells them apart by identity; the pager and tab host
	 * report page and tab changes to this fragment.
	 */
	private void bindListeners() {
		normalClickArea.setOnClickListener(this);
		hotClickArea.setOnClickListener(this);
		normalTabButton.setOnClickListener(this);
		hotTabButton.setOnClickListener(this);
		pager.setOnPageChangeListener(this);
		tabHost.setOnTabChangedListener(this);
		titleBackImage.setOnClickListener(this);
		titleLabelImage.setOnClickListener(this);
		titleFindImage.setOnClickListener(this);
		// Same view as titleBackImage; this listener replaces the one set above.
		titleBackButton.setOnClickListener(new LiveViewCityClickListener(this));

		takePhotoButton.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		MojiLog.debugWithObject(this, "onResume");
		super.onResume();
		if (snsFirstRun) {
			snsFirstRun = false;
		}
		MsgMgr.getInstance().setMsgVisibleState();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MojiLog.verboseWithObject(this, "onActivityResult");
		if (Util.shouldUseEmptyActivity()) {
			return;
		}
		// 456 is the request code passed to startActivityForResult for EmptyActivity in onClick.
		if (requestCode == 456) {
			SnsMgr.getInstance().intent2PhotoShare(getActivity());
		}
	}

	/**
	 * The button rises from 80 dp below its place with an overshoot, scales from 0.8 to 1 about
	 * its center and fades from 0.3 to 1, all over 200 ms. AnimationSet(false) lets each child
	 * keep its own interpolator, so only the translation overshoots.
	 */
	private void initAnimations() {
		TranslateAnimation taM;
		taM = new TranslateAnimation(0.0f, 0.0f, UiUtil.dpToPx(80.0f), 0.0f);
		taM.setInterpolator(new OvershootInterpolator());
		ScaleAnimation btnScale = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		AlphaAnimation btnAlpha = new AlphaAnimation(0.3f, 1.0f);
		takePhotoAnimation = new AnimationSet(false);
		takePhotoAnimation.addAnimation(taM);
		takePhotoAnimation.addAnimation(btnScale);
		takePhotoAnimation.addAnimation(btnAlpha);
		takePhotoAnimation.setFillAfter(false);
		takePhotoAnimation.setDuration(200);
	}

	/**
	 * 设置上浮动画
	 */
	public void startTakePhotoAnimation() {
		// The null checks make calls before onCreateView do nothing; the start is also gated by
		// Util.isIntervalElapsed(1000l).
		if (takePhotoButton != null && takePhotoAnimation != null
				&& Util.isIntervalElapsed(1000l)) {
			takePhotoButton.startAnimation(takePhotoAnimation);
		}
	}

	/**
	 * Dialog buttons are compared with the fields set by the latest showTakePhotoDialog call, so
	 * only the most recent dialog's buttons match.
	 */
	@Override
	public void onClick(View v) {
		if (v == normalTabButton || v == normalClickArea) {
			fromTabClick = true;
			selectCityTab();
			EventManager.getInstance().logEventWithParams(
					EVENT_TAG.NEW_LIVEVIEW_BAR_CLICK, "1");
		} else if (v == hotTabButton || v == hotClickArea) {
			fromTabClick = true;
			selectHotTab();
			EventManager.getInstance().logEventWithParams(
					EVENT_TAG.NEW_LIVEVIEW_BAR_CLICK, "2");
		} else if (v == titleLabelImage) {
			// Clicking the title label does nothing.
		} else if (v == titleFindImage) {
			EventManager.getInstance().logEvent(
					EVENT_TAG.NEW_LIVEVIEW_SEARCH_CLICK);
			startActivity(new Intent(getActivity(), LiveviewSearchActivity.class));
		} else if (v == takePhotoButton) {
			EventManager.getInstance().logEventWithParams(
					EVENT_TAG.NEW_LIVEVIEW_CAMERA_CLICK, "1");
			MojiSharedPref.getInstance().putString("where_from",
					LiveViewMainFragment.class.getSimpleName());
			showTakePhotoDialog();
		} else if (v == localPhotoButton) {
			EventManager
					.getInstance()
					.logEvent(EVENT_TAG.NEW_LIVEVIEW_UPLOAD_LOCAL_PICTURE_CLICK);
			// Dismisses only a dialog that is still showing, so a second dismiss is never
			// attempted.
			if (takePhotoDialog != null && takePhotoDialog.isShowing()) {
				takePhotoDialog.dismiss();
			}
			startActivity(
					new Intent(getActivity(), ChoicePhotoActivity.class));
			EventManager.getInstance().logEventWithParams(
					EVENT_TAG.NEW_LIVEVIEW_CAMERA_BOX_CLICK, "2");
		} else if (v == takePhotoItem) {
			if (takePhotoDialog != null && takePhotoDialog.isShowing()) {
				takePhotoDialog.dismiss();
			}
			AnimationUtil.cacheEnabled = false;
			if (!Util.shouldUseEmptyActivity()) {
				SnsMgr.getInstance()
						.startCamera(getActivity(), 0);
			} else {
				// The result comes back to onActivityResult under request code 456.
				startActivityForResult(
						new Intent(getActivity(), EmptyActivity.class),
						456);
				Gl.mFirstRunEmptyActivit = true;
				Constants.CAMERA_CODE = 0;
			}
			EventManager.getInstance().logEventWithParams(
					EVENT_TAG.NEW_LIVEVIEW_CAMERA_BOX_CLICK, "1");
		} else if (v == cancelButton) {
			if (takePhotoDialog != null && takePhotoDialog.isShowing()) {
				takePhotoDialog.dismiss();
			}
			EventManager.getInstance().logEventWithParams(
					EVENT_TAG.NEW_LIVEVIEW_CAMERA_BOX_CLICK, "3");
		}
	}

	/**
	 * Each call inflates a new dialog view and replaces the three button fields, with this
	 * fragment as their click listener. Touching outside the dialog cancels it.
	 */
	public void showTakePhotoDialog() {
		View takePhotoView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_take_photo, null);
		localPhotoButton = (TextView) takePhotoView
				.findViewById(R.id.btn_local_photo);
		takePhotoItem = (TextView) takePhotoView
				.findViewById(R.id.btn_take_photo);
		cancelButton = (TextView) takePhotoView.findViewById(R.id.btn_cancle);
		localPhotoButton.setOnClickListener(this);
		takePhotoItem.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		takePhotoDialog = new Dialog(getActivity(), R.style.Common_dialog_windows);
		takePhotoDialog.setContentView(takePhotoView);
		takePhotoDialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = takePhotoDialog.getWindow()
				.getAttributes();
		// Width is about 73.6% of the screen: a 1080 px screen gives 1080 * 0.7361111 = 794.99,
		// truncated by the cast to 794 px.
		lp.width = (int) (UiUtil.getScreenWidth() * 0.7361111f);
		takePhotoDialog.show();
	}

	/**
	 * Moves the tab host and the pager together. When the pager actually changes page,
	 * onPageSelected calls back here; setCurrentItem on the page already shown fires no new
	 * selection, so the calls stop.
	 */
	private void selectHotTab() {
		tabHost.setCurrentTabByTag(TabType.Hot.toString());
		pager.setCurrentItem(1);
	}

	private void selectCityTab() {
		tabHost.setCurrentTabByTag(TabType.CityScene.toString());
		pager.setCurrentItem(0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		MojiLog.debugWithObject(this, "onPageScrollStateChanged: " + arg0);
		if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
			if (pager.getCurrentItem() == 0) {
				if (cityFragment != null) {
					MojiLog.d("tl","checkCityIsChanged 1");
					cityFragment.checkCityIsChanged();
					cityFragment.updateImageAlpha();
				}
			} else if (pager.getCurrentItem() == 1) {
				if (hotFragment != null) {
					hotFragment.logViewName();
					hotFragment.updateImageAlpha();
				}
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Each page takes half the control width. Example: width 400, page 0, offset 0.5 gives 0 +
		// 100 = 100; page 1, offset 0 gives 200.
		scrollerControl.setPosition((int) (((scrollerControl.getWidth() * arg0) / 2)
				+ (((scrollerControl.getWidth() * arg1) / 2))));
		// The adapter creates the child fragments, so they are looked up and cached here on first
		// availability.
		if (cityFragment == null && tabsAdapter.findFragment(0) != null) {
			cityFragment = (CityLiveViewFragment) tabsAdapter.findFragment(0);

		}
		if (hotFragment == null && tabsAdapter.findFragment(1) != null) {
			hotFragment = (HotLiveViewFragment) tabsAdapter.findFragment(1);
		}

		float cityAlpha = cityFragment == null ? 0 : cityFragment.getScrollProgress();
		float hotAlpha = hotFragment == null ? 0 : hotFragment.getScrollProgress();

		// Blends between the two children's progress only while moving between pages 0 and 1.
		// Example: city 0.2, hot 1.0, offset 0.5 gives (0.2 + 0.8 * 0.5) * 255 = 153. Equal values
		// leave the alpha unchanged.
		if (arg0 == 0 && cityAlpha != hotAlpha) {
			if (titleBarLayout != null)
				titleBarLayout
						.setImageAlpha((int) ((cityAlpha + (hotAlpha - cityAlpha)
								* arg1) * 255));
		}

	}

	@Override
	public void onPageSelected(int position) {

		if (MainActivity.instance != null) {
			MainActivity.instance.showTabHost();
		}
		TabWidget widget = tabHost.getTabWidget();
		int oldFocusability = widget.getDescendantFocusability();
		// Blocking descendant focus while switching tabs stops the tab widget from taking focus
		// away from the pager; the old focus setting is restored right after.
		widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		tabHost.setCurrentTab(position);
		widget.setDescendantFocusability(oldFocusability);

		switch (position) {
		case 0:
			if (fromTabClick) {
				StatUtil.eventBoth(STAT_TAG.liveview_moment_click);
			} else {
				StatUtil.eventBoth(STAT_TAG.liveview_hot_slide_to_moment);
			}
			if (cityFragment == null) {
				cityFragment = (CityLiveViewFragment) tabsAdapter
						.findFragment(position);
			}
			if (cityFragment != null) {
				selectCityTab();
			}
			tabGroup.check(R.id.sns_tab_normal);
			EventManager.getInstance().logEventWithParams(
					EVENT_TAG.NEW_LIVEVIEW_BAR_CLICK, "1");
			break;
		case 1:
			if (fromTabClick) {
				StatUtil.eventBoth(STAT_TAG.liveview_hot_click);
			} else {
				StatUtil.eventBoth(STAT_TAG.liveview_moment_slide_to_hot);
			}
			if (hotFragment == null) {
				hotFragment = (HotLiveViewFragment) tabsAdapter
						.findFragment(position);
			}
			if (hotFragment != null) {
				selectHotTab();
			}
			tabGroup.check(R.id.sns_tab_hot);
			EventManager.getInstance().logEventWithParams(
					EVENT_TAG.NEW_LIVEVIEW_BAR_CLICK, "2");
			break;
		default:
			break;
		}

		// Cleared so that a later swipe is logged as a slide and not as a click.
		fromTabClick = false;
	}

	@Override
	public void onTabChanged(String tabId) {
	}

	/**
	 * Forwards only when the view exists and the city page is showing; the fragment is fetched
	 * from the adapter each time, not from the cached field.
	 */
	public void checkCityIsChanged() {
		if (pager != null && pager.getCurrentItem() == 0) {
			CityLiveViewFragment fragment = (CityLiveViewFragment) tabsAdapter
					.findFragment(0);
			if (fragment != null) {
				fragment.checkCityIsChanged();
			}
		}
	}

	public void hideTakePhotoButton() {
		// INVISIBLE keeps the button's layout space; the check skips a call when the state is
		// already set.
		if (takePhotoButton != null && takePhotoButton.getVisibility() != View.INVISIBLE) {
			takePhotoButton.setVisibility(View.INVISIBLE);
		}
	}

	public void showTakePhotoButton() {
		if (takePhotoButton != null && takePhotoButton.getVisibility() != View.VISIBLE) {
			takePhotoButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * On the delete-success broadcast, passes the "picID" extra to the city fragment's delPic. If
	 * that fragment does not exist yet, the broadcast is ignored.
	 */
	private class PicDeleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent myintent) {
			MojiLog.debugWithObject(this, "action=" + myintent.getAction());
			if (myintent.getAction().equals(
					"com.dradenix.mjweather.sns.delete_pic_success")) {
				if (cityFragment == null) {
					cityFragment = (CityLiveViewFragment) tabsAdapter
							.findFragment(0);
				}
				if (cityFragment != null)
					cityFragment.delPic(myintent.getStringExtra("picID"));
			}
		}
	}

	private void loadTopTabImage(String imgUrl) {
		// TextUtils.isEmpty covers both null and "", so either one restores the bundled title
		// drawable instead of loading a URL.
		if (!TextUtils.isEmpty(imgUrl)) {
			if (titleBarLayout != null) {
				if (titleBarLayout.maskView != null) {
					ImageLoaderUtil.displayImage(titleBarLayout.maskView, imgUrl, ImageLoaderUtil.createDefaultOptionsBuilder().build());
				}
			}
			
		} else {
			if (titleBarLayout != null) {
				titleBarLayout.setImage(R.drawable.liveview_title);
			}
		}
	}

	/**
	 * EventBus calls this on the main thread because of the method name; the event's tabKey is
	 * used as the image URL.
	 */
	public void onEventMainThread(UpdateTopTabEvent event) {
		if (event != null) {
			if (titleBarLayout != null) {
				loadTopTabImage(event.tabKey);
			}
		}
	}

}
