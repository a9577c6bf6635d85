/*
 * Watches a day page's scroll view to drive the n-day label and ad impression tracking. While
 * scrolling, the activity's current n-day label shows only near the top. When scrolling stops, the
 * ad container's screen position decides whether an impression is recorded or a pending
 * third-party impression is reported. The two paths share the activity's thirdAdPending flag: the
 * first sets it when a crystal ad scrolls out and is stopped, and the second clears it once a
 * bottom-slot partner impression is reported.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.enumdata.AD_PARTNER;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.task.AsyncLoadAdReportTask;
import com.dradenix.mjweather.view.ObservableScrollView;

class AdScrollListener implements ObservableScrollView.OnScrollListener {
    final ViewGroup container;
    final DailyDetailActivity activity;

    AdScrollListener(DailyDetailActivity act, ViewGroup vg) {
        activity = act;
        container = vg;
    }

    @Override
    public void onScroll(int scrollY) {
        if (activity.ndayView != null) {
            // Within 30 px of the top the label stays visible; any further scroll hides it.
            if (scrollY < 30) {
                activity.ndayView.setVisibility(View.VISIBLE);
            } else {
                activity.ndayView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScrollEnd(int scrollY) {
        // Filled only when a container exists, and every use of location below also requires a
        // container.
        int[] location = new int[2];
        if (container != null) {
            container.getLocationOnScreen(location);
        }
        if (NewAdUtil.shouldShowAd()) {
            int titleBarHeight = 0;
            if (null != activity.mTitleBar) {
                titleBarHeight = activity.mTitleBar.getHeight();
            }
            if (container != null) {
                // The container counts as on screen when its top is above the screen bottom and
                // its bottom is below the title bar, that is, top > titleBarHeight - height.
                // Example: with a 100 px title bar and a 300 px container, any top in (-200,
                // screenHeight) counts.
                if (location[1] < UiUtil.getScreenHeight()
                        && location[1] > titleBarHeight - container.getHeight()) {
                    MojiLog.infoWithObject(activity.simpleName, "凹凸曼统计进入");
                    if (container != null && container.getVisibility() == View.VISIBLE) {
                        activity.recordAdImpression(container, activity.otherAds);
                    }
                } else {
                    // Off screen, a PARTENER_ICLICK crystal ad is stopped and thirdAdPending is
                    // set, marking its impression as still to be counted.
                    if (activity.otherAds != null && activity.otherAds.thirdAd != null) {
                        ThirdAdData adData = activity.otherAds.getThirdAd();
                        if (adData != null
                                && adData.partner == ThirdAdPartener.PARTENER_ICLICK) {
                            if (adData.crystalAd != null) {
                                // 统计结束
                                activity.thirdAdPending = true;
                                adData.crystalAd.stop();
                            }
                        }
                    }
                }
            }
        } else {
            // With the new ad path off, a pending impression is reported only when the container
            // is visible and its top lies strictly between 0 and the screen height.
            if (activity.thirdAdPending && container != null
                    && container.getVisibility() == View.VISIBLE
                    && location[1] < UiUtil.getScreenHeight() && location[1] > 0) {
                AdData adData = AdEventUtil.getAdData(DailyDetailActivity.adDailyDetailBottom);
                if (adData != null) {
                    // Each partner branch clears the pending flag, logs the show for the bottom
                    // slot, then reports exposure through that partner's own object; the third
                    // branch also needs return code 200 and reports through an async task. If no
                    // branch matches, the flag stays set for the next scroll end.
                    if (adData.mPartner == AD_PARTNER.BAIDU
                            && adData.baiduAd != null) {
                        activity.thirdAdPending = false;
                        AdEventUtil.statAdShow(DailyDetailActivity.adDailyDetailBottom, adData.mPartner);
                        adData.baiduAd.recordImpression(container);
                    } else if (adData.mPartner == AD_PARTNER.TENCENT
                            && adData.tencentAd != null) {
                        activity.thirdAdPending = false;
                        AdEventUtil.statAdShow(DailyDetailActivity.adDailyDetailBottom, adData.mPartner);
                        adData.tencentAd.onExposured(container);
                    } else if (adData.mPartner == AD_PARTNER.MADHOUSE && adData.madHouseData != null && adData.madHouseData.returncode == 200) {
                        activity.thirdAdPending = false;
                        AdEventUtil.statAdShow(DailyDetailActivity.adDailyDetailBottom, adData.mPartner);
                        new AsyncLoadAdReportTask(activity, 3, adData, DailyDetailActivity.adDailyDetailBottom, null).execute();
                    }
                }
            }
        }
    }

    @Override
    public void onScrollReset() {
        // A reset brings the label back, as scrollY 0 would.
        if (activity.ndayView != null) {
            activity.ndayView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollStart() {

    }
}
