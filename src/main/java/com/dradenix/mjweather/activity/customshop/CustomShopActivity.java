/*
 * Runs the avatar shop screen: three pages in a ViewPager are kept in step with a TabHost and a
 * RadioGroup, and a cycling banner sits above them inside a DragTopLayout. initView looks up the
 * views that initEvent and initData then use, so it must run before either of them. initData adds
 * the three tabs, opens on the star page and starts two requests: banner data, guarded by
 * requestInProgress, and live-view ads. Radio clicks and page swipes each lead to the tab, radio
 * and pager being set to the same index, so the three stay in step whichever one the user touches.
 * liveViewList is the one list shared with the banner adapter.
 */
package com.dradenix.mjweather.activity.customshop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.appstore.CycleSlipPagerAdapter;
import com.dradenix.mjweather.activity.appstore.CycleSlipViewPager;
import com.dradenix.mjweather.activity.customshop.adapter.CusTomShopTabsAdapter;
import com.dradenix.mjweather.activity.customshop.view.DragTopLayout;
import com.dradenix.mjweather.activity.customshop.voice_shop.view.VoiceShopFragment;
import com.dradenix.mjweather.data.liveview.LiveViewHeaderData;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.AvsAsyncClient;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CityIndexControlView;
import com.dradenix.mjweather.view.ScrollerControl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomShopActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Equals the number of tabs added in initData; it sets the indicator's page count and is the
     * divisor that scales pager scrolling down to indicator movement.
     */
    private static int PAGE_NUM = 3;
    /**
     * 标签页
     */
    private TabHost tabHost;

    private ViewPager viewPager;

    private ScrollerControl scrollerControl;
    /**
     * Moji推荐
     */
    private RadioButton recommendRadio;
    /**
     * 明星形象
     */
    private RadioButton starFigureRadio;
    /**
     * 语音商店
     */
    private RadioButton voiceShopRadio;

    private RadioGroup radioGroup;
    /**
     * ViewPager的适配器
     */
    CusTomShopTabsAdapter tabsAdapter;
    /**
     * 头视图
     */
    RelativeLayout bannerHeader;
    /**
     * 头视图广告
     */
    CycleSlipViewPager bannerViewPager;
    /**
     * 头视图指示灯
     */
    CityIndexControlView bannerIndexControl;
    /**
     * 头视图适配器
     */
    CycleSlipPagerAdapter bannerAdapter;

    /**
     * 智能拖拽控件
     */
    public DragTopLayout mDragLayout;
    /**
     * 加载失败布局
     */
    LinearLayout loadFailLayout;

    private TextView reloadText;

    /**
     * Index of the page last reported by onPageSelected, 0 to 2.
     */
    public int mPosition;
    /**
     * 加载布局
     */
    LinearLayout loadingLayout;

    /**
     * 是加载是否在执行
     */
    boolean requestInProgress;

    /**
     * 界面是否被销毁
     */
    boolean destroyed;

    private ColorDrawable defaultDrawable;

    /**
     * This same list instance is handed to the banner adapter in initView, so clearing or filling
     * it here changes what the adapter shows.
     */
    final List<LiveViewHeaderData> liveViewList = new ArrayList<LiveViewHeaderData>();

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_avatar_shop);
    }

    @Override
    protected void initView() {
        loadingLayout = (LinearLayout) findViewById(R.id.layout_load);
        reloadText = (TextView) findViewById(R.id.tv_reload);
        loadFailLayout = (LinearLayout) findViewById(R.id.ll_load_fail);
        mDragLayout = (DragTopLayout) this.findViewById(R.id.drag_layout);
        mDragLayout.setOverDrag(false);
        tabHost = (TabHost) findViewById(R.id.tabhost_move);
        // A TabHost found with findViewById must have setup() called on it before tabs are added
        // in initData.
        tabHost.setup();
        viewPager = (ViewPager) findViewById(R.id.vp_avatar_shop);
        scrollerControl = (ScrollerControl) findViewById(R.id.sc_scrollercontrol_move);
        scrollerControl.setNumPages(PAGE_NUM);
        recommendRadio = (RadioButton) findViewById(R.id.rb_mo_recommend_move);
        starFigureRadio = (RadioButton) findViewById(R.id.rb_star_figure_move);
        voiceShopRadio = (RadioButton) findViewById(R.id.rb_voice_shop);
        radioGroup = (RadioGroup) findViewById(R.id.rg_move);
        radioGroup.check(R.id.rb_mo_recommend_move);
        // 广告控件初始化
        bannerHeader = (RelativeLayout) findViewById(R.id.rl_banner_header);
        bannerViewPager = (CycleSlipViewPager) findViewById(R.id.banner_viewpager);
        bannerIndexControl = (CityIndexControlView) findViewById(R.id.as_banner_index_control);
        // The adapter gets the shared list together with the pager and its indicator dots.
        bannerAdapter = new CycleSlipPagerAdapter(liveViewList, bannerViewPager, bannerIndexControl);
        bannerViewPager.setAdapter(bannerAdapter);

    }

    @Override
    protected void initEvent() {
        mDragLayout.setPanelListener(new CustomShopPanelListener(this));
        recommendRadio.setOnClickListener(this);
        starFigureRadio.setOnClickListener(this);
        voiceShopRadio.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        reloadText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        EventManager.getInstance().logEvent(EVENT_TAG.AVATAR_SHOP_SHOW);
        tabsAdapter = new CusTomShopTabsAdapter(this, tabHost, viewPager);
        // Tabs are added in this order, so index 0 is recommend, 1 is star and 2 is voice;
        // onClick, onPageSelected and the fragment casts all rely on these indexes.
        tabsAdapter.addTab(tabHost.newTabSpec("mo_recommend").setIndicator(ResUtil.getString(R.string.avatar_mo_remmend)), AvatarMoFragment.class, null);
        tabsAdapter
                .addTab(tabHost.newTabSpec("star_figure").setIndicator(ResUtil.getString(R.string.avatar_star_figure)), AvatarStarFragment.class, null);
        tabsAdapter.addTab(tabHost.newTabSpec("voice_shop").setIndicator(ResUtil.getString(R.string.avatar_star_voice)), VoiceShopFragment.class, null);
        // Opens on the star tab, and the indicator is moved to page 1 to match it.
        tabHost.setCurrentTabByTag("star_figure");
        scrollerControl.setCurrentPage(1);
        loadAvatarData();
        loadLiveView();

    }

    /**
     * 加载推荐页面的活动广告
     */
    private void loadLiveView() {
        // Request parameters for the live-view ads, all sent as strings.
        JSONObject object = new JSONObject();
        try {
            object.put("position", "7");
            object.put("page_length", "0");
            object.put("page_past", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The activity is passed both as the context and as the activity the handler works on.
        LiveViewAsynClient.getProfileMessages(this, object, new UsingAvatarResponseHandler(this, this));
    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(R.string.weather_avatar);
        View view = LayoutInflater.from(this).inflate(R.layout.title_bar_avatar_shop_setting, null);
        view.findViewById(R.id.iv_avs_setting).setOnClickListener(this);
        setCustomView(view);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Package-visible flag; this class only sets it and never reads it.
        destroyed = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload:
                // Reload empties the banner list before requesting again; loadAvatarData skips the
                // request if one is still in progress.
                liveViewList.clear();
                loadAvatarData();
                break;
            case R.id.rb_mo_recommend_move:
                tabHost.setCurrentTabByTag("mo_recommend");
                // Setting the pager here also fires onPageSelected, which sets the tab and the
                // checked radio again for the same index.
                this.viewPager.setCurrentItem(0);
                break;
            case R.id.rb_star_figure_move:
                tabHost.setCurrentTabByTag("star_figure");
                this.viewPager.setCurrentItem(1);
                break;
            case R.id.rb_voice_shop:
                tabHost.setCurrentTabByTag("voice_shop");
                this.viewPager.setCurrentItem(2);
                break;
            case R.id.iv_avs_setting:
                EventManager.getInstance().logEvent(EVENT_TAG.AVATAR_SETTING_CLICK);
                Intent intent = new Intent(getApplicationContext(), CustomShopSettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int pageTranslation = 0;
        // The indicator moves one PAGE_NUM-th as far as the pager content. Example: a 300 px
        // indicator, position 1 and a 180 px offset give w = 60 and a translation of 300*1/3 + 60
        // = 160.
        final int w = positionOffsetPixels / PAGE_NUM;
        pageTranslation = scrollerControl.getWidth() * position / PAGE_NUM + w;
        // Keeps the indicator within its own segment. If w were 120 in the example, it would be
        // clamped to 100 + 100 = 200; a negative w drops back to the segment start, 100.
        if (w > scrollerControl.getWidth() / PAGE_NUM) {
            pageTranslation = scrollerControl.getWidth() / PAGE_NUM + scrollerControl.getWidth() * position / PAGE_NUM;
        } else if (w < 0) {
            pageTranslation = 0 + scrollerControl.getWidth() * position / PAGE_NUM;
        }
        scrollerControl.setPosition(pageTranslation);
    }

    @Override
    public void onPageSelected(int position) {
        TabWidget widget = tabHost.getTabWidget();
        // Descendant focus is blocked while the tab changes so that setCurrentTab cannot move
        // focus into the tab widget and away from the pager; the earlier setting is then restored.
        int oldFocusability = widget.getDescendantFocusability();
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
        mDragLayout.setTouchMode(true);
        mPosition = position;
        switch (position) {
            case 0:
                tabHost.setCurrentTabByTag("mo_recommend");
                radioGroup.check(R.id.rb_mo_recommend_move);
                EventManager.getInstance().logEvent(EVENT_TAG.AVATAR_TAB_MOJI_SHOW);
                // findFragmentAt can return null before the fragment has been created. The cast
                // relies on index 0 holding AvatarMoFragment, which follows from the addTab order.
                if (tabsAdapter.findFragmentAt(0) != null) {
                    ((AvatarMoFragment) tabsAdapter.findFragmentAt(0)).hasSelection = true;
                }
                break;
            case 1:
                tabHost.setCurrentTabByTag("star_figure");
                radioGroup.check(R.id.rb_star_figure_move);
                EventManager.getInstance().logEvent(EVENT_TAG.AVATAR_TAB_STAR_SHOW);
                if (tabsAdapter.findFragmentAt(1) != null) {
                    ((AvatarStarFragment) tabsAdapter.findFragmentAt(1)).hasSelection = true;
                }
                break;
            // The voice page only logs an event and syncs the tab and radio; no fragment flag is
            // set.
            case 2:
                EventManager.getInstance().logEvent(EVENT_TAG.VOICE_TAB_CLICK);
                tabHost.setCurrentTabByTag("voice_shop");
                radioGroup.check(R.id.rb_voice_shop);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 加载形象数据
     */
    private void loadAvatarData() {
        try {
            // requestInProgress makes repeated calls (for example repeated reload taps) send only
            // one banner request at a time.
            if (!requestInProgress) {
                requestInProgress = true;
                JSONObject object = new JSONObject();
                object.put("city", WeatherData.getCurrentCityID());
                // Sends the current city ID; the handler receives the activity twice, as context
                // and as owner.
                AvsAsyncClient.requestBanners(this, object, new BannerLoadHandler(this, this));
            }

        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
            // If building or sending the request throws, both the drag layout and the loading
            // layout are hidden and the guard is cleared, so a later reload can try again.
            mDragLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            requestInProgress = false;
        }
    }

    /**
     * 获取默认图片颜色
     */
    public Drawable getDefaultDrawable() {
        // Created on first call and then reused, so every caller gets the same ColorDrawable
        // instance.
        if (defaultDrawable == null) {
            defaultDrawable = new ColorDrawable(Color.parseColor("#F2F4F8"));
        }
        return defaultDrawable;
    }

}
