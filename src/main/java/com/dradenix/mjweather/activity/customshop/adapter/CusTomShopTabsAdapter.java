/*
 * Keeps a TabHost and a ViewPager in step, with one fragment page per tab. Constructing the
 * adapter registers it as the tab listener and as the pager's adapter. addTab then records each
 * tab's fragment class and arguments in order and gives the tab an empty content view, because the
 * pages show the content. Pages are found or added under a tag built from the container id and
 * position, and destroyItem leaves them attached, so each position keeps one fragment for the
 * adapter's life.
 */
package com.dradenix.mjweather.activity.customshop.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.util.ArrayList;

public class CusTomShopTabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener {
    private final Context context;
    private final TabHost tabHost;
    private final ViewPager viewPager;
    private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();
    /**
     * Holds the fragments made by getItem per position, so repeated calls for a position return
     * the same object.
     */
    private final SparseArray<Fragment> fragmentCache = new SparseArray<Fragment>();
    /**
     * The pager container's id, taken at the first instantiateItem; findFragmentAt builds its tags
     * from it and uses 0 before any page has been created.
     */
    private int containerId;

    static final class TabInfo {
        private final String tag;
        private final Class<?> fragmentClass;
        private final Bundle arguments;

        TabInfo(String tag, Class<?> fragmentClass, Bundle arguments) {
            this.tag = tag;
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
        }
    }

    /**
     * 为TabHost提供空的占位视图，实际内容由ViewPager显示
     */
    static class DummyTabContentFactory implements TabHost.TabContentFactory {
        private final Context context;

        public DummyTabContentFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public CusTomShopTabsAdapter(FragmentActivity act, TabHost host, ViewPager pager) {
        super(act.getSupportFragmentManager());

        context = act;
        tabHost = host;
        viewPager = pager;

        tabHost.setOnTabChangedListener(this);
        viewPager.setAdapter(this);
    }

    /**
     * The tab and its page entry are appended together, so tab index n maps to tabInfos entry n,
     * which onTabChanged relies on.
     */
    public void addTab(TabHost.TabSpec tabSpec, Class<?> fragmentClass, Bundle args) {
        // 为动态创建的TabSpec设置TabContentFactory（这里为自定义，空实现）
        tabSpec.setContent(new DummyTabContentFactory(context));

        String tag = tabSpec.getTag();
        TabInfo info = new TabInfo(tag, fragmentClass, args);
        tabInfos.add(info);

        tabHost.addTab(tabSpec);

        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final android.support.v4.app.FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();

        if (containerId == 0) {
            containerId = container.getId();
        }

        // For container id 42 and position 1 the tag is "android:switcher:42:1", the same form
        // FragmentPagerAdapter uses by default.
        String tag = makeFragmentTag(container.getId(), position);

        Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(tag);

        // A fragment found by tag is returned as it is; a new one is added, committed even after
        // state is saved, and executed at once so it is attached before the pager receives it.
        if (null == fragment) {
            fragment = getItem(position);
            fragmentTransaction.add(container.getId(), fragment, tag);
            setPrimaryItem(container, position, fragment);
            fragmentTransaction.commitAllowingStateLoss();
            ((FragmentActivity) context).getSupportFragmentManager().executePendingTransactions();
        }
        return fragment;
    }

    /**
     * Leaving the fragment added lets instantiateItem find it again by tag when the page comes
     * back.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 页面移出时保留Fragment，不做销毁
    }

    private static String makeFragmentTag(int viewPagerId, long id) {
        return "android:switcher:" + viewPagerId + ":" + id;
    }

    @Override
    public int getCount() {
        return tabInfos.size();
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below getCount, or the list lookup throws.
        TabInfo info = tabInfos.get(position);

        Fragment fragment = fragmentCache.get(position);
        if (null == fragment) {
            fragment = android.support.v4.app.Fragment.instantiate(context,
                    info.fragmentClass.getName(), info.arguments);
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    public Fragment findFragmentAt(int position) {
        String tag = makeFragmentTag(containerId, position);
        return ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void onTabChanged(String tabId) {
        // The tabId is ignored, and the current tab index is used as the page index.
        int position = tabHost.getCurrentTab();
        viewPager.setCurrentItem(position);
    }
}
