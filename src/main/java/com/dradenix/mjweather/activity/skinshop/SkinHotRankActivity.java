/*
 * Shows a two-page ranking of hot skins, free and paid, and keeps a ViewPager, a TabHost wired
 * through FragmentTabsAdapter, a RadioGroup and a ScrollerControl indicator in step. Swipes move
 * the indicator in onPageScrolled. onPageSelected then syncs the tab and radio button, logs a show
 * event and refreshes the page's fragment. Radio clicks work the other way: they set the tab and
 * the pager item, and that page change comes back through onPageSelected. initEvent attaches
 * listeners to views looked up in initView, so it relies on initView having run first.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.view.FragmentTabsAdapter;
import com.dradenix.mjweather.view.ScrollerControl;

public class SkinHotRankActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private TabHost tabHost;
    private String title;
    private FragmentTabsAdapter tabsAdapter;
    private RadioButton freeButton;
    private RadioButton payButton;
    private RadioGroup radioGroup;
    /**
     * Indicator under the radio buttons; setPosition takes a pixel offset from its left edge.
     */
    private ScrollerControl scrollerControl;

    @Override
    protected void initWindow() {
        setContentView(R.layout.skin_hot_rank_activity);
    }

    @Override
    protected void initArgs() {
        title = getIntent().getStringExtra("name");
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        scrollerControl = (ScrollerControl) findViewById(R.id.skin_selector_scrollercontrol);
        // Two pages, matching the two tabs added in setupTabs.
        scrollerControl.setNumPages(2);
        freeButton = (RadioButton) findViewById(R.id.rb_free);
        payButton = (RadioButton) findViewById(R.id.rb_pay);
        radioGroup = (RadioGroup) findViewById(R.id.skin_radio);
        // Starts on free, matching page 0 and the free-show event sent in initData.
        radioGroup.check(R.id.rb_free);
        setupTabs();
    }

    @Override
    protected void initEvent() {
        viewPager.setOnPageChangeListener(this);
        freeButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        StatUtil.eventBoth(STAT_TAG.skin_online_hot_free_show);
    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(title);
    }

    private void setupTabs() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // A TabHost found by id needs setup() before any tab is added.
        tabHost.setup();
        tabsAdapter = new FragmentTabsAdapter(this, tabHost, viewPager);
        // Order of addTab fixes the page indices: FREE is 0 and PAY is 1, which onPageSelected and
        // onClick rely on.
        tabsAdapter.addTab(tabHost.newTabSpec("FREE").setIndicator(ResUtil.getString2(R.string.skin_selector_free)),
                SkinFreeRankFragment.class, null);
        tabsAdapter.addTab(tabHost.newTabSpec("PAY").setIndicator(ResUtil.getString2(R.string.skin_selector_pay)),
                SkinPayRankFragment.class, null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator moves half as far as the page. For example, with a 400px control, position
        // 0 and 300px of swipe, leftPixels is 150 and pageOffset is 0, so setPosition(150). At
        // position 1, pageOffset becomes 200.
        int leftPixels = positionOffsetPixels / 2;
        // offset of the scroller control for the current page
        int pageOffset = scrollerControl.getWidth() * position / 2;
        // Clamps the in-page shift to [0, width/2] so the indicator stays inside the half that
        // belongs to the current page.
        if (leftPixels > scrollerControl.getWidth() / 2) {
            leftPixels = scrollerControl.getWidth() / 2;
        } else if (leftPixels < 0) {
            leftPixels = 0;
        }
        scrollerControl.setPosition(leftPixels + pageOffset);
    }

    @Override
    public void onPageSelected(int position) {
        TabWidget widget = tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        // Blocking descendant focus while the tab changes stops the tab widget's children from
        // taking focus during the switch; the earlier setting is restored right after.
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
        // Only positions 0 and 1 exist; any other value leaves the radio and stats untouched.
        switch (position) {
            case 0:
                StatUtil.eventBoth(STAT_TAG.skin_online_hot_free_show);
                SkinFreeRankFragment freefragment = (SkinFreeRankFragment) tabsAdapter.getItem(position);
                // The null check skips the refresh when the adapter yields no fragment for this
                // position.
                if (freefragment != null) {
                    freefragment.refreshSkinStates();
                }
                tabHost.setCurrentTabByTag("FREE");
                radioGroup.check(R.id.rb_free);
                break;
            case 1:
                StatUtil.eventBoth(STAT_TAG.skin_online_hot_charge_show);
                tabHost.setCurrentTabByTag("PAY");
                radioGroup.check(R.id.rb_pay);
                SkinPayRankFragment payfragment = (SkinPayRankFragment) tabsAdapter.getItem(position);
                if (payfragment != null) {
                    payfragment.refreshSkinStates();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            switch (v.getId()) {
                case R.id.rb_free:
                    // 免费
                    StatUtil.eventBoth(STAT_TAG.skin_online_hot_free_detail);
                    tabHost.setCurrentTabByTag("FREE");
                    // Changing the pager item fires onPageSelected when the page actually changes,
                    // which logs the show event and refreshes the fragment.
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.rb_pay:
                    // 付费
                    StatUtil.eventBoth(STAT_TAG.skin_online_hot_charge_detail);
                    tabHost.setCurrentTabByTag("PAY");
                    viewPager.setCurrentItem(1);
                    StatUtil.eventUmeng("skin_hot_charge");
                    break;

            }
        }
    }

}
