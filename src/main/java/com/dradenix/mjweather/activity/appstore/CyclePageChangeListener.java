/*
 * Updates the pager's page indicator on each page selection, and sends the slide statistic only
 * for selections not caused by auto scrolling.
 */
package com.dradenix.mjweather.activity.appstore;

import android.support.v4.view.ViewPager;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;

/**
 * 监听页面变化,做统计
 */
class CyclePageChangeListener implements ViewPager.OnPageChangeListener {

    final CycleSlipPagerAdapter adapter;

    CyclePageChangeListener(CycleSlipPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (adapter.indexControl != null) {
            int size;
            // With indexCount 0 the header count is the indicator size. For example, 4 headers and
            // position 9 give update(4, 1), while a single header gives update(1, 1).
            if (adapter.indexCount == 0) {
                size = adapter.headers.size();
            } else {
                size = adapter.indexCount;
            }
            if (adapter.headers.size() > 1) {
                adapter.indexControl.update(size, position % size);
            } else {
                adapter.indexControl.update(size, size);
            }
        }
        // 统计
        if (!adapter.autoScrolling) {
            StatUtil.eventBoth(STAT_TAG.skin_recommend_slide);
        } else {
            // The autoScrolling flag is cleared here, so only the selection right after it is set
            // skips the statistic.
            adapter.autoScrolling = false;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
