/*
 * Event screen with two swipeable pages, hot (index 0) and new (index 1), kept in step with a
 * TabHost, a RadioGroup and a sliding indicator. Page changes and tab clicks both route through
 * selectHotTab or selectNewTab, which move the TabHost and the ViewPager together and log
 * statistics. While the user swipes, the title bar's background alpha is blended from the two
 * fragments' scroll progress. A floating camera button opens a dialog offering a local photo, the
 * camera or cancel, and camera results with request code 456 go to SnsMgr's photo-share flow.
 * Leaving with back clears the shared EventMgr state.
 */
package com.dradenix.mjweather.activity.liveview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.liveview.waterfall.HotActivityFragment;
import com.dradenix.mjweather.activity.liveview.waterfall.NewActivityFragment;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.FragmentTabsAdapter;
import com.dradenix.mjweather.view.ScrollerControl;

/**
 * 活动主界面（热门与最新）
 */
public class EventIntroduceActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {

	/**
	 * SharedPreferences file name that holds the time of the last SnsSDK cache clear.
	 */
	public final static String TimeForCache = "TimeForCheckCache";
	private final String cacheTimeKey = "CacheTime";
	private SharedPreferences prefs;
	/**
	 * Set in checkCacheTime when Gl reports the first SNS run; onResume only resets it to false.
	 */
	private boolean snsFirstRun;
	public TabHost mTabHost;
	private ViewPager viewPager;
	private FragmentTabsAdapter tabsAdapter;
	private ScrollerControl tabScroller;
	private RadioGroup tabGroup;
	private RadioButton newTab;
	private RadioButton hotTab;
	private RadioButton selectTab;
	private TextView localPhotoBtn;
	private TextView takePhotoBtn;
	private TextView cancelBtn;
	private Dialog photoDialog;
	private ImageView takePhotoIv;
	private AnimationSet takePhotoAnimation;
	public static final String ACTIVITY_BANNER_URL="activity_banner_url";
	public static final String ACTIVITY_BANNER_INFO="activity_banner_info";
	public RelativeLayout mActivityTitleBar;
	public String mBannerUrl;
	public String mBannerWapUrl;
	public static final String ACTIVITY_ID="ACTIVITY_ID";
	public String mActivityId;
	/**
	 * Last settled page. It starts at -1, so the first onPageSelected logs no slide statistic.
	 */
	private int currentPage = -1;
	private NewActivityFragment newFragment;
	private HotActivityFragment hotFragment;
	@Override
	protected void initArgs() {
		// Missing extras leave these fields null. ACTIVITY_BANNER_INFO fills mBannerUrl, and
		// ACTIVITY_BANNER_URL fills mBannerWapUrl.
		Intent intent=getIntent();
		mActivityId=intent.getStringExtra(ACTIVITY_ID);
		mBannerUrl=intent.getStringExtra(ACTIVITY_BANNER_INFO);
		mBannerWapUrl=intent.getStringExtra(ACTIVITY_BANNER_URL);

	}

	@Override
	protected void initData() {
		checkCacheTime();
	}

	@Override
	protected void onBackBtnClick() {
		super.onBackBtnClick();
		onBackPressed();
	}

	@Override
	protected void initActionBar() {
	}

	/**
	 * 检测缓存SnsSDK缓存的时间，若超过一天，清除缓存，并且更新记录的时间
	 */
	private void checkCacheTime() {
		prefs = getSharedPreferences(TimeForCache, Context.MODE_PRIVATE);
		long currentTime = System.currentTimeMillis();
		// A missing timestamp defaults to the current time, so the difference below is 0 and
		// nothing is cleared on the very first check.
		long cacheTime = prefs.getLong(cacheTimeKey, currentTime);
		snsFirstRun = false;
		// The first-run branch stores the current time, but cacheTime was already read above, so
		// the comparison below still uses the earlier value.
		if(Gl.getSnsFirstRun()==true){
			Gl.saveSnsFirstRun(false);
			snsFirstRun = true;
			prefs.edit().putLong(cacheTimeKey, currentTime).apply();
		}
		// 24*60*60*1000 = 86,400,000 ms. For example, a timestamp stored 25 hours ago gives
		// 90,000,000 ms, which clears the cache and restarts the window from now.
		if(currentTime-cacheTime>24*60*60*1000){
			SnsMgr.getInstance().cleanExpiredCache();//SnsSDK超过24小时后自动清除缓存
			prefs.edit().putLong(cacheTimeKey, currentTime).apply();//记录清除缓存的时间
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume(){
		MojiLog.debug(this, "onResume");
		super.onResume();
		if( snsFirstRun ){
			snsFirstRun = false;
		}

		// Replays the camera button entrance whenever the screen returns, subject to the checks in
		// startTakePhotoAnimation.
		startTakePhotoAnimation();
	}
	@Override
	protected void initWindow() {
		setContentView(R.layout.layout_activity_introduce);
	}

	@Override
	protected void initView() {
		takePhotoIv = (ImageView) findViewById(R.id.iv_take_photo);
		tabGroup = (RadioGroup) findViewById(R.id.tab_group);
		newTab = (RadioButton) findViewById(R.id.activity_tab_new);
		hotTab = (RadioButton) findViewById(R.id.activity_tab_hot);
		selectTab = (RadioButton) findViewById(R.id.activity_tab_select);
		mActivityTitleBar=(RelativeLayout) findViewById(R.id.activity_title_bar);
		tabScroller = (ScrollerControl) findViewById(R.id.tab_scrollercontrol);
		// There are two pages, so the indicator moves half the scroller width per page.
		tabScroller.setNumPages(2);
		viewPager = (ViewPager) findViewById(R.id.activity_pager);
		mBackIv=(ImageView) findViewById(R.id.iv_title_back);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must run before tabs are added, because this TabHost is found by id rather than
		// hosted by a TabActivity.
		mTabHost.setup();
		tabsAdapter = new FragmentTabsAdapter(this, mTabHost, viewPager);
		// A limit of 2 keeps both pages' fragments alive while either page is shown.
		viewPager.setOffscreenPageLimit(2);
		// The order of addTab fixes the indexes: hot is page 0 and new is page 1, matching the
		// index checks in onPageSelected and onPageScrolled.
		tabsAdapter.addTab(mTabHost.newTabSpec("hot").setIndicator("hot"),
				HotActivityFragment.class, null);
		tabsAdapter.addTab(mTabHost.newTabSpec("new").setIndicator("new"),
				NewActivityFragment.class, null);
		// Starts on the hot page and logs its show statistic; this must follow the addTab calls.
		selectHotTab();
		initTakePhotoAnimation();
		// 沉浸式状态栏时，标题栏高度加上状态栏高度
		if(Gl.isMIUIV6() || Util.isTranslucentStatusBarSupported()){
			int statusBarHeight = Gl.getStatusBarHeightTransparent();
			// A stored height of 0 means it has not been measured yet, so it is measured once and
			// cached in Gl.
			if(statusBarHeight==0){
				statusBarHeight = ImmersiveStatusBar.getStatusBarHeight(this);
				Gl.saveStatusBarHeightTransparent(statusBarHeight);
			}
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mActivityTitleBar.getLayoutParams();
			// The title bar grows by the status-bar height so its content sits below the
			// translucent status bar; e.g. a 60 status bar and a 144 title height give 204.
			params.height = statusBarHeight + (int)ResUtil.getDimension2(R.dimen.title_bar_height);
			ViewParent viewParent = mActivityTitleBar.getParent();
			// The params object is edited in place, so the parent is asked to lay out again to
			// apply the new height.
			if(viewParent !=null){
				viewParent.requestLayout();
			}
		}

	}

	@Override
	protected void initEvent() {
		// Registers listeners on views found in initView, which must have run first.
		viewPager.setOnPageChangeListener(this);
		mBackIv.setOnClickListener(this);
		newTab.setOnClickListener(this);
		hotTab.setOnClickListener(this);
		selectTab.setOnClickListener(this);
		takePhotoIv.setOnClickListener(this);

	}

	@SuppressWarnings("deprecation")
	private void initTakePhotoAnimation(){
		// Slides up from 80 dp below its resting place to 0, overshooting slightly at the end.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, UiUtil.dpToPx(80),
				Animation.ABSOLUTE, 0);
		translateAnimation.setInterpolator(new OvershootInterpolator());
		// 放大动画效果
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// 透明动画效果
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
		// 将3个动画集合
		takePhotoAnimation = new AnimationSet(false);
		// The set was built with shareInterpolator false, so the translate keeps its overshoot
		// while scale and alpha use their own interpolators.
		takePhotoAnimation.addAnimation(translateAnimation);
		takePhotoAnimation.addAnimation(scaleAnimation);
		takePhotoAnimation.addAnimation(alphaAnimation);
		// Holds the final state (full size, opaque, in place) after the animation ends.
		takePhotoAnimation.setFillAfter(true);
		// A duration set on the set applies to all three children: 400 ms.
		takePhotoAnimation.setDuration(400);
	}

	public void startTakePhotoAnimation(){
		// Skipped until initView has built both the view and the animation, and skipped whenever
		// Util.isIntervalElapsed(1000) returns false.
		if(takePhotoIv != null && takePhotoAnimation != null
				&& Util.isIntervalElapsed(1000)){
			takePhotoIv.startAnimation(takePhotoAnimation);
		}
	}
	private void selectNewTab(){
		mTabHost.setCurrentTabByTag("new");
		// When called from onPageSelected the pager is already on page 1, and the show statistic
		// is logged for swipes as well as clicks.
		viewPager.setCurrentItem(1);
		StatUtil.eventBoth(STAT_TAG.liveview_activity_new_show);
	}
	private void selectHotTab(){
		mTabHost.setCurrentTabByTag("hot");
		viewPager.setCurrentItem(0);
		StatUtil.eventBoth(STAT_TAG.liveview_activity_hot_show);
	}
	private void selectSelectTab(){
		mTabHost.setCurrentTabByTag("select");
		viewPager.setCurrentItem(2);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Resets the shared EventMgr singleton on leaving, so it reports no active event: id -1
		// and a null title and watermark.
		EventMgr.getInstance().active = false;
		EventMgr.getInstance().setEventTitle(null);
		EventMgr.getInstance().setEventId(-1);
		EventMgr.getInstance().setEventWaterMark(null);
	}

	@Override
	public void onClick(View v) {
		// Util.canClick gates every button handled here, including the dialog's.
		if(!Util.canClick()){
			return;
		}
		if(v == mBackIv){
			onBackBtnClick();
		}else if(v == newTab){
			StatUtil.eventBoth(STAT_TAG.liveview_activity_new_click);
			selectNewTab();
		}else if(v == hotTab){
			StatUtil.eventBoth(STAT_TAG.liveview_activity_hot_click);
			selectHotTab();
		}else if(v == selectTab){
			selectSelectTab();
		}else if(v==takePhotoIv){
			EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_CAMERA_CLICK, "3");
			showTakePhotoDialog();
		}else if(v==takePhotoBtn){
			// The dialog buttons are fields that each showTakePhotoDialog call reassigns, so these
			// identity checks match only the latest dialog's views.
			if(photoDialog != null && photoDialog.isShowing()){
				photoDialog.dismiss();
			}
			// The camera opens only with a network connection and a non-empty registration code
			// from Gl; otherwise a network-error toast is shown.
			if(Util.isNetworkConnected(EventIntroduceActivity.this)&& !Gl.getRegCode().equals("")){
				AnimationUtil.cacheEnabled=false;
				// On Android release 4.1.1 the camera is launched from EmptyActivity instead of
				// directly from here.
				if(!"4.1.1".equals(Build.VERSION.RELEASE)){
					SnsMgr.getInstance().startCamera(this, 0);
				}else{
					// 4.1.1 系统经由空Activity进入拍照
					Intent intent=new Intent(this, EmptyActivity.class);
					startActivity(intent);
					// startActivity only queues the launch, so these values are set before
					// EmptyActivity.onCreate reads Gl.mFirstRunEmptyActivit; EmptyActivity then
					// passes Constants.CAMERA_CODE to startCamera.
					Gl.mFirstRunEmptyActivit=true;
					Constants.CAMERA_CODE=0;

				}
				// 拍照按钮单击事件
				EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_CAMERA_BOX_CLICK, "1");

				
			}else{
				Toast.makeText(Gl.Ct(), R.string.network_exception, Toast.LENGTH_SHORT).show();
			}
		}else if(v==cancelBtn){
			if(photoDialog != null && photoDialog.isShowing()){
				photoDialog.dismiss();
			}
			EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_CAMERA_BOX_CLICK, "3");
		}else if(v==localPhotoBtn){
			EventManager.getInstance().logEvent(EVENT_TAG.NEW_LIVEVIEW_UPLOAD_LOCAL_PICTURE_CLICK);
			EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_CAMERA_BOX_CLICK, "2");
			if(photoDialog != null && photoDialog.isShowing()){
				photoDialog.dismiss();
			}
			// Choosing a local photo skips the network and registration check that the camera path
			// applies.
			startActivity(new Intent(EventIntroduceActivity.this, ChoicePhotoActivity.class));
		}
	}

	/**
	 * 拍照获取相片
	 */
	private void showTakePhotoDialog(){
		// Inflated fresh on every call, which replaces the previous dialog and its button fields.
		View view = getLayoutInflater().inflate(R.layout.dialog_take_photo, null);
		localPhotoBtn = (TextView) view.findViewById(R.id.btn_local_photo);
		takePhotoBtn = (TextView) view.findViewById(R.id.btn_take_photo);
		cancelBtn = (TextView) view.findViewById(R.id.btn_cancle);
		localPhotoBtn.setOnClickListener(this);
		takePhotoBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		photoDialog = new Dialog(EventIntroduceActivity.this, R.style.Common_dialog_windows);
		photoDialog.setContentView(view);
		photoDialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = photoDialog.getWindow().getAttributes();
		// Width is 0.7361111 of the screen width, truncated to int. The attributes object is
		// changed before show().
		lp.width = (int) (UiUtil.getScreenWidth()*0.7361111f);
		photoDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On 4.1.1 the camera was started from EmptyActivity, whose own onActivityResult opens
		// photo share, so this screen skips it to avoid doing it twice.
		if(!"4.1.1".equals(Build.VERSION.RELEASE)){
			if(requestCode==456)
			{				
				SnsMgr.getInstance().intent2PhotoShare(this);			
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The indicator offset is half the scroller width per page plus the swipe fraction; e.g.
		// width 600, position 0 and offset 0.5 give 0 + 150 = 150.
		tabScroller.setPosition((int)((tabScroller.getWidth()*position/2)+(tabScroller.getWidth()*positionOffset/2)));
		// Fragments are looked up lazily because they may not exist yet when scrolling starts.
		// Once found, they are kept.
		if(newFragment == null && tabsAdapter.findFragment(1)!=null){
			newFragment = (NewActivityFragment) tabsAdapter.findFragment(1);
		}
		if(hotFragment == null && tabsAdapter.findFragment(0)!=null){
			hotFragment = (HotActivityFragment) tabsAdapter.findFragment(0);
		}
		// A page whose fragment is still missing counts as progress 0.
		float newProgress = 0.0f;
		float hotProgress = 0.0f;
		if(newFragment!=null){
			newProgress = newFragment.getScrollProgress();
		}
		if(hotFragment!=null){
			hotProgress = hotFragment.getScrollProgress();
		}
		// 滑动时按两页的进度渐变标题栏透明度
		if(position ==0 && hotProgress != newProgress){
			// Blends only during the swipe between pages 0 and 1, interpolating linearly from hot
			// progress to new progress; e.g. hot 0.2, new 1.0 and offset 0.5 give 0.6.
			float percent = (newProgress - hotProgress)*positionOffset+hotProgress;
			// 0.6 * 255 = 153 (0x99), shifted into the top byte.
			int alpha= (int) (percent*255)<<24;
			// The mask keeps only the alpha byte and the colour is fixed at 0x212121, so the
			// example gives 0x99212121. When both progresses are equal, the colour stays as it is.
			mActivityTitleBar.setBackgroundColor(alpha&0xff000000|0x212121);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only pages 0 and 1 are handled. currentPage holds the previous settled page, so a swipe
		// from the other page logs the slide statistic.
		switch (position) {
			case 0:
				// selectHotTab runs only once the fragment exists, while the radio button is
				// checked either way.
				if(hotFragment==null){
					hotFragment=(HotActivityFragment) tabsAdapter.findFragment(position);
				}
				if(hotFragment!=null){
					selectHotTab();
				}
				tabGroup.check(R.id.activity_tab_hot);
		
				if(currentPage == 1){
					StatUtil.eventBoth(STAT_TAG.liveview_new_slide_to_hot);
				}
				currentPage = position;
				break;
			case 1:
				if(newFragment==null){
					newFragment=(NewActivityFragment) tabsAdapter.findFragment(position);
				}
				if(newFragment!=null){
					selectNewTab();
				}
				tabGroup.check(R.id.activity_tab_new);
			
				if(currentPage == 0){
					StatUtil.eventBoth(STAT_TAG.liveview_hot_slide_to_new);
				}
				currentPage = position;
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// State 0 is ViewPager's idle state: when the pager settles on the new page, the new
		// fragment logs its view name.
		if(state == 0){
			if(viewPager.getCurrentItem() == 1){
				if(newFragment != null){
					newFragment.logViewName();
				}
			}
		}
		// Called on every scroll-state change, so the button animation can replay on both drag
		// start and settle, limited by the interval check.
		startTakePhotoAnimation();
	}
}
