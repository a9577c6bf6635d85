/*
 * Supplies one WeatherFragment per tab to a ViewPager, each built with its tab's position in the
 * arguments, and tells the old fragment when another becomes primary. Tabs are added with addTab
 * and dropped with clearTabs; getItem creates and caches each fragment in its TabInfo.
 * instantiateItem adds a new fragment under a tag or reattaches one the FragmentManager already
 * holds, and setPrimaryItem tracks the visible one. Every transaction is committed and executed at
 * once, so the fragment manager matches the pager right away.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private final FragmentManager mFragmentManager;
    private final Context mContext;
    private WeatherFragment mPrimaryFragment;
    private ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
    /**
     * A flag for callers; the adapter only stores it and returns it.
     */
    private boolean mIsScrolling;

    public MainPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
        mContext = context;
    }

    public boolean isScrolling() {
        return mIsScrolling;
    }

    public void setScrolling(boolean mIsScrolling) {
        this.mIsScrolling = mIsScrolling;
    }

    static class TabInfo {
        private WeatherFragment fragment = null;
        /**
         * Passed to the fragment as the "position" argument; addTab accepts any int, so it need
         * not equal the tab's index.
         */
        private final int position;

        TabInfo(int position) {
            this.position = position;
        }
    }

    public void addTab(int position) {
        TabInfo mTabInfo = new TabInfo(position);
        mTabs.add(mTabInfo);
    }

    public void clearTabs() {
        if (mFragmentManager == null) {
            MojiLog.error("MainPagerAdapter", "--------mFragmentManager is " + mFragmentManager);
        } else {
            // All created fragments are removed in one transaction and executed at once before the
            // cache is nulled and the list cleared, so later getItem calls build new fragments;
            // with no fragment manager the tabs are kept.
            FragmentTransaction transStart = mFragmentManager.beginTransaction();
            for (TabInfo tab : mTabs) {
                WeatherFragment fl = tab.fragment;
                if (fl != null) {
                    transStart.remove(fl);
                }
            }
            transStart.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
            for (TabInfo tab : mTabs) {
                tab.fragment = null;
            }
            mTabs.clear();
        }
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = null;
        FragmentTransaction trans = mFragmentManager.beginTransaction();
        // Same tag pattern FragmentPagerAdapter uses, so fragments the framework restored are
        // found and reattached instead of added twice.
        String name = makeFragmentTag(container.getId(), position);
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment == null) {
            fragment = getItem(position);
            trans.add(container.getId(), fragment, name);
            // A newly created page becomes primary at once, so with more than one city it logs its
            // view name and the previous primary is hidden.
            setPrimaryItem(container, position, fragment);
            item = fragment;
            trans.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
        } else {
            trans.attach(fragment);
            trans.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
            item = fragment;
        }
        return item;
    }

    private static String makeFragmentTag(int container_id, long position) {
        return "android:switcher:" + container_id + ":" + position;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // 检查传入的数据是否完整可用
        if (position >= 0 && mTabs.size() > position) {
            TabInfo info = mTabs.get(position);
            if (info.fragment == null) {
                Bundle arg = new Bundle();
                arg.putInt("position", info.position);

                info.fragment = (WeatherFragment) (Fragment.instantiate(mContext, WeatherFragment.class.getName(), arg));
            }
            fragment = info.fragment;
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // With one city or less nothing is logged or hidden, and mPrimaryFragment is not updated.
        if (object != null && WeatherData.getCityCount() > 1) {
            WeatherFragment fragment = (WeatherFragment) object;
            if (mPrimaryFragment != fragment) {
                fragment.logViewName();
                if (mPrimaryFragment != null) {
                    mPrimaryFragment.onPageHide();
                }
                mPrimaryFragment = fragment;
            }
        }
    }
}
