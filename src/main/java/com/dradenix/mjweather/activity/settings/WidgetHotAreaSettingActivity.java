/*
 * Hosts the hot-area settings as two pages, 4x2 and 4x1, kept in step across a TabHost, a
 * ViewPager joined to it through FragmentTabsAdapter, and a RadioGroup of tab buttons. Radio
 * changes switch the tab, page selection switches the tab and checks the matching radio, and
 * scrolling moves the ScrollerControl indicator. It also holds the app name and package arrays its
 * fragments share, so a fragment can skip loading once another has filled them. initView must run
 * after initWindow sets the layout and before initEvent, which uses the radioGroup and viewPager
 * it assigns.
 */
package com.dradenix.mjweather.activity.settings;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.view.FragmentTabsAdapter;
import com.dradenix.mjweather.view.ScrollerControl;

public class WidgetHotAreaSettingActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        android.widget.RadioGroup.OnCheckedChangeListener {
    private static final String TAG = WidgetHotAreaSettingActivity.class.getSimpleName();
    private TabHost tabHost;
    private FragmentTabsAdapter tabsAdapter;
    private RadioGroup radioGroup;

    private ScrollerControl scrollerControl;
    private ViewPager viewPager;

    /**
     * Parallel arrays where index i in both describes the same app; null until a fragment's loader
     * stores them.
     */
    private CharSequence[] appNameList;
    private CharSequence[] appPackageList;

    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(R.string.hot_are_set_title);
    }

    //初始化上下布局
    @Override
    protected void initView() {
        viewPager = (ViewPager) this.findViewById(R.id.vp_pager);
        scrollerControl = (ScrollerControl) this.findViewById(R.id.tab_scrollercontrol);
        // Two pages, one per tab added in initTabs.
        scrollerControl.setNumPages(2);
        initTabs();
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.layout_custom_hotarea);
    }

    // viewpager加载两个
    private void initTabs() {

        tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
        // A TabHost found by id needs setup before any tab is added.
        tabHost.setup();

        tabsAdapter = new FragmentTabsAdapter(this, tabHost, viewPager);

        // Tab order fixes page positions: 4x2 is page 0 and 4x1 page 1, which onPageSelected's
        // switch relies on.
        tabsAdapter.addTab(tabHost.newTabSpec("Widgeht_4X2").setIndicator(
                        getResources().getString(R.string.widget_4X2)),
                Widget4X2HotAreaFragment.class, null);
        tabsAdapter.addTab(tabHost.newTabSpec("Widgeht_4X1").setIndicator(
                        getResources().getString(R.string.widget_4X1)),
                Widget4X1HotAreaFragment.class, null);

        radioGroup = (RadioGroup) findViewById(R.id.tab_group);
    }

    @Override
    protected void initEvent() {
        radioGroup.setOnCheckedChangeListener(this);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void initData() {

    }

    public CharSequence[] getAppNameList() {
        return appNameList;
    }

    public void setAppNameList(CharSequence[] appNameList) {
        this.appNameList = appNameList;
    }

    public CharSequence[] getAppPackageList() {
        return appPackageList;
    }

    public void setAppPackageList(CharSequence[] appPackageList) {
        this.appPackageList = appPackageList;
    }

    public boolean isLoadedAppName() {
        // An empty array counts as not loaded, same as null.
        return appNameList != null && appNameList.length > 0;
    }

    public boolean isLoadedAppPackage() {
        return appPackageList != null && appPackageList.length > 0;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the two known radio ids switch tabs; any other id is ignored.
        switch (checkedId) {
            case R.id.radio_4x2:
                tabHost.setCurrentTabByTag("Widgeht_4X2");
                break;
            case R.id.radio_4x1:
                tabHost.setCurrentTabByTag("Widgeht_4X1");
                break;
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
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

        int position = arg2 / 2;
        ScrollerControl scroller = scrollerControl;
        int off = scrollerControl.getWidth() * arg0 / 2;
        int markF = scrollerControl.getWidth() / 2;

        // Clamps the partial offset to half the control width. E.g. width 720, page 1, offset 300:
        // position 150 stays under markF 360, off is 360, so setPosition(510).
        if (position > markF) {
            position = markF;
        } else if (position < 0) {
            position = 0;
        }

        scroller.setPosition(position + off);
    }

    @Override
    public void onPageSelected(int arg0) {
        TabWidget widget = tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        // Blocks descendant focus while switching tabs so the tab widget's children cannot take
        // focus, then restores the earlier setting.
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(arg0);
        widget.setDescendantFocusability(oldFocusability);

        switch (arg0) {
            case 0:
                tabHost.setCurrentTabByTag("Widgeht_4X2");
                // Checking the radio can trigger onCheckedChanged, which selects this same tab
                // again.
                radioGroup.check(R.id.radio_4x2);
                break;
            case 1:
                tabHost.setCurrentTabByTag("Widgeht_4X1");
                radioGroup.check(R.id.radio_4x1);
                break;
        }
    }
}
