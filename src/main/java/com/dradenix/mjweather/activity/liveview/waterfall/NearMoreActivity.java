/*
 * Hosts the "more" live-view screen. A two-page ViewPager of new and hot picture fragments is
 * bound to a TabHost and to radio-button tabs, with a scroller indicator, a search button and a
 * photo dialog for camera or gallery upload. initData prunes the SNS cache at most once a day.
 * initView builds the tabs and the status-bar padding, and initEvent makes this class the single
 * click and page listener. Clicks are dispatched by comparing the view with the stored fields, and
 * page changes keep the tabs, the radio group and the statistics in sync.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.liveview.ChoicePhotoActivity;
import com.dradenix.mjweather.activity.liveview.EmptyActivity;
import com.dradenix.mjweather.activity.liveview.LiveviewSearchActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.MojiSharedPref;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.FragmentTabsAdapter;
import com.dradenix.mjweather.view.ScrollerControl;

/**
 * 同城实况更多活动
 */
public class NearMoreActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager mViewPager;

    public LinearLayout mActivityTitleBar;

    public TabHost mTabHost;

    private FragmentTabsAdapter mTabsAdapter;

    private RadioButton mNewTab;

    private RadioButton mHotTab;

    private RadioButton mSelectTab;

    private ImageView mCameraButton;

    /**
     * The three dialog buttons are reassigned each time showPhotoDialog inflates a new dialog, so
     * onClick compares against the latest dialog's views; they stay null until the dialog is first
     * shown.
     */
    private TextView mLocalPhotoButton;

    private TextView mTakePhotoButton;

    private TextView mCancelButton;

    private Dialog mPhotoDialog;

    private ScrollerControl mScrollerControl;

    private RadioGroup mTabGroup;

    private ImageView mSearchButton;

    private SharedPreferences mPrefs;
    /**
     * Preference key for the time of the last cache cleanup, in epoch milliseconds.
     */
    private final String cacheTimeKey = "CacheTime";
    /**
     * Name of the SharedPreferences file that holds that timestamp.
     */
    public static final String TimeForCache = "TimeForCheckCache";
    /**
     * Extra key for the banner URL, also used by BannerClickListener when it launches the event
     * introduction screen.
     */
    public static final String ACTIVITY_BANNER_INFO = "activity_banner_info";

    private MoreNewLiveViewFragment mNewFragment;
    private MoreHotLiveViewFragment mHotFragment;

    /**
     * Index of the last selected page; it stays -1 until onPageSelected first runs and is compared
     * before the slide statistics are logged.
     */
    private int lastPageIndex = -1;

    /**
     * True only when this launch consumed the global SNS first-run flag; onResume clears it again.
     */
    private boolean firstRunPending;

    @Override
    protected void initArgs() {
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
     * 第一次以及清理过期缓存
     */
    private void checkCacheTime() {

        // With no stored value the default is the current time, so the first check sees a zero gap
        // and cleans nothing.
        mPrefs = getSharedPreferences(TimeForCache, Context.MODE_PRIVATE);
        long timestamp = System.currentTimeMillis();
        long lCacheTime = mPrefs.getLong(cacheTimeKey, timestamp);
        firstRunPending = false;
        // The global first-run flag is consumed here, so only one launch sees it, and that launch
        // stores the current time as the cleanup baseline.
        if (Gl.getSnsFirstRun()) {
            Gl.saveSnsFirstRun(false);
            firstRunPending = true;
            mPrefs.edit().putLong(cacheTimeKey, timestamp).apply();
        }
        // 清理过期的缓存
        if (timestamp - lCacheTime > 24l * 60l * 60l * 1000l) {
            SnsMgr.getInstance().cleanExpiredCache();
            mPrefs.edit().putLong(cacheTimeKey, timestamp).apply();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        MojiLog.debugWithObject(this, "onResume");
        super.onResume();
        // The first-run marker lasts only until the first resume after it was set.
        if (firstRunPending) {
            firstRunPending = false;
        }
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.layout_activity_near_now);
    }

    @Override
    protected void initView() {
        mCameraButton = (ImageView) findViewById(R.id.iv_take_photo);
        mTabGroup = (RadioGroup) findViewById(R.id.tab_group);
        mNewTab = (RadioButton) findViewById(R.id.activity_tab_new);
        mHotTab = (RadioButton) findViewById(R.id.activity_tab_hot);
        mSelectTab = (RadioButton) findViewById(R.id.activity_tab_select);
        mActivityTitleBar = (LinearLayout) findViewById(R.id.activity_title_bar);
        mScrollerControl = (ScrollerControl) findViewById(R.id.tab_scrollercontrol);
        // The indicator is split into two pages, matching the two tabs added below; onPageScrolled
        // divides its width by 2 for the same reason.
        mScrollerControl.setNumPages(2);
        mViewPager = (ViewPager) findViewById(R.id.activity_pager);
        mBackIv = (ImageView) findViewById(R.id.iv_title_back);
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // TabHost needs setup() before tabs can be added when it is not hosted by a TabActivity,
        // so this call must come before the adapter's addTab calls.
        mTabHost.setup();
        mTabsAdapter = new FragmentTabsAdapter(this, mTabHost, mViewPager);

        // Pages up to two away from the current one stay attached, which covers both pages here,
        // so switching tabs does not recreate a fragment.
        mViewPager.setOffscreenPageLimit(2);

        mSearchButton = (ImageView) findViewById(R.id.iv_title_find);
        mTabsAdapter.addTab(mTabHost.newTabSpec("new").setIndicator("new"), MoreNewLiveViewFragment.class, null);
        mTabsAdapter.addTab(mTabHost.newTabSpec("hot").setIndicator("hot"), MoreHotLiveViewFragment.class, null);

        // Selecting the new tab here also logs its show statistic once when the view is built.
        selectNewTab();
        // With a translucent status bar, the title bar is made taller by the status-bar height so
        // its contents sit below the bar. The height is cached globally after the first lookup,
        // and 0 means it has not been measured yet.
        if (Gl.isMIUIV6() || Util.isTranslucentStatusSupported()) {
            int statusBarHeight = Gl.getStatusBarHeightTransparent();
            if (0 == statusBarHeight) {
                statusBarHeight = ImmersiveStatusBar.getStatusBarHeight(this);
                Gl.saveStatusBarHeightTransparent(statusBarHeight);
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mActivityTitleBar.getLayoutParams();
            int titleBarHeight = (int) ResUtil.getDimension2(R.dimen.title_bar_height);
            // For example, a 24 px status bar plus a 48 px title bar gives 72 px.
            params.height = statusBarHeight + titleBarHeight;
            // The params object is changed in place without setLayoutParams, so the parent's
            // requestLayout is what applies the new height.
            if (mActivityTitleBar.getParent() != null) {
                mActivityTitleBar.getParent().requestLayout();
            }
        }
    }

    @Override
    protected void initEvent() {
        mViewPager.setOnPageChangeListener(this);
        mBackIv.setOnClickListener(this);
        mNewTab.setOnClickListener(this);
        mHotTab.setOnClickListener(this);
        mSelectTab.setOnClickListener(this);
        mCameraButton.setOnClickListener(this);
        mSearchButton.setOnClickListener(this);
    }

    /**
     * Each select method moves both the TabHost and the pager to the same index; the new and hot
     * variants also log a show statistic.
     */
    private void selectNewTab() {
        mTabHost.setCurrentTabByTag("new");
        mViewPager.setCurrentItem(0);
        StatUtil.eventBoth(STAT_TAG.liveview_activity_new_show);
    }

    private void selectHotTab() {
        mTabHost.setCurrentTabByTag("hot");
        mViewPager.setCurrentItem(1);
        StatUtil.eventBoth(STAT_TAG.liveview_activity_hot_show);
    }

    private void selectSelectTab() {
        mTabHost.setCurrentTabByTag("select");
        mViewPager.setCurrentItem(2);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // Every click, including the dialog buttons, passes the shared throttle, and a throttled
        // tap does nothing.
        if (Util.canClick()) {
            if (v == mBackIv) {
                onBackBtnClick();
            } else if (v == mNewTab) {
                StatUtil.eventBoth(STAT_TAG.liveview_activity_new_click);
                selectNewTab();
            } else if (v == mHotTab) {
                StatUtil.eventBoth(STAT_TAG.liveview_activity_hot_click);
                selectHotTab();
            } else if (v == mSelectTab) {
                selectSelectTab();
            } else if (v == mCameraButton) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_CAMERA_CLICK, "2");
                // Records this screen as the origin under "where_from" before the photo flow
                // starts.
                MojiSharedPref.getInstance().saveString("where_from", NearMoreActivity.class.getSimpleName());
                showPhotoDialog();
            } else if (v == mTakePhotoButton) {
                if (mPhotoDialog != null && mPhotoDialog.isShowing()) {
                    mPhotoDialog.dismiss();
                }
                // Taking a photo needs both a connection and a non-empty registration code;
                // otherwise a network error toast is shown, and the dialog has already been
                // dismissed either way.
                if (Util.isConnected(this) && !Gl.getRegCode().equals("")) {
                    AnimationUtil.cacheEnabled = false;
                    // When the release string is exactly "4.1.1", the camera flow goes through
                    // EmptyActivity with the global camera code set to 0 instead of calling
                    // SnsMgr.startCamera.
                    if (!"4.1.1".equals(Build.VERSION.RELEASE)) {
                        SnsMgr.getInstance().startCamera(this, 0);
                    } else {
                        startActivity(new Intent(this, EmptyActivity.class));
                        Gl.mFirstRunEmptyActivit = true;
                        Constants.CAMERA_CODE = 0;
                    }
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_CAMERA_BOX_CLICK, "1");
                } else {
                    Toast.makeText(Gl.getAppContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
                }
            } else if (v == mCancelButton) {
                if (mPhotoDialog != null && mPhotoDialog.isShowing()) {
                    mPhotoDialog.dismiss();
                }
                EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_CAMERA_BOX_CLICK, "3");
            } else if (v == mLocalPhotoButton) {
                EventManager.getInstance().logEvent(EVENT_TAG.NEW_LIVEVIEW_UPLOAD_LOCAL_PICTURE_CLICK);
                if (mPhotoDialog != null && mPhotoDialog.isShowing()) {
                    mPhotoDialog.dismiss();
                }
                Intent intent = new Intent(this, ChoicePhotoActivity.class);
                startActivity(intent);
                EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_CAMERA_BOX_CLICK, "2");
            } else if (v == mSearchButton) {
                EventManager.getInstance().logEvent(EVENT_TAG.NEW_LIVEVIEW_SEARCH_CLICK);
                Intent intent = new Intent(this, LiveviewSearchActivity.class);
                startActivity(intent);
            }
        }
    }

    private void showPhotoDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_take_photo, null);
        mLocalPhotoButton = (TextView) contentView.findViewById(R.id.btn_local_photo);
        mTakePhotoButton = (TextView) contentView.findViewById(R.id.btn_take_photo);
        mCancelButton = (TextView) contentView.findViewById(R.id.btn_cancle);
        mLocalPhotoButton.setOnClickListener(this);
        mTakePhotoButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        // 拍照dialog
        mPhotoDialog = new Dialog(this, R.style.Common_dialog_windows);
        mPhotoDialog.setContentView(contentView);
        mPhotoDialog.setCanceledOnTouchOutside(true);
        // The dialog width is a fixed fraction of the screen width, roughly 795 px on a 1080 px
        // screen. It is set on the window attributes before show().
        mPhotoDialog.getWindow().getAttributes().width = (int) (UiUtil.getScreenWidth() * 0.7361111f);
        mPhotoDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 456 comes back from the photo flow; on release "4.1.1" nothing is done
        // here, and other codes are ignored.
        switch (requestCode) {
            case 456:
                // 返回后跳转到图片分享页面
                if (!"4.1.1".equals(Build.VERSION.RELEASE)) {
                    SnsMgr.getInstance().intent2PhotoShare(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator offset is half its width per page plus the fraction in between: width 400,
        // position 0 and offset 0.5 give 0 + 100 = 100.
        mScrollerControl.setPosition((int) (mScrollerControl.getWidth() * position / 2 + mScrollerControl.getWidth() * positionOffset / 2));
    }

    @Override
    public void onPageSelected(int position) {
        // Each fragment is looked up from the adapter on the first selection of its page. The tab
        // is switched only once the fragment is found, while the radio group is checked in every
        // case.
        switch (position) {
            case 0:
                if (mNewFragment == null) {
                    mNewFragment = (MoreNewLiveViewFragment) mTabsAdapter.findFragment(position);
                }
                if (mNewFragment != null) {
                    selectNewTab();
                }
                mTabGroup.check(R.id.activity_tab_new);
                if (lastPageIndex == 0) {
                    StatUtil.eventBoth(STAT_TAG.liveview_hot_slide_to_new);
                }
                lastPageIndex = position;
                break;
            case 1:

                if (mHotFragment == null) {
                    mHotFragment = (MoreHotLiveViewFragment) mTabsAdapter.findFragment(position);
                }
                if (mHotFragment != null) {
                    selectHotTab();
                }
                mTabGroup.check(R.id.activity_tab_hot);
                if (lastPageIndex == 1) {
                    StatUtil.eventBoth(STAT_TAG.liveview_new_slide_to_hot);
                }
                lastPageIndex = position;
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is SCROLL_STATE_IDLE. When paging settles on the hot page, its fragment logs its
        // view name, but only if onPageSelected has already looked it up.
        if (state == 0 && mViewPager.getCurrentItem() == 1) {
            if (mHotFragment != null) {
                mHotFragment.logViewName();
            }
        }
    }
}
