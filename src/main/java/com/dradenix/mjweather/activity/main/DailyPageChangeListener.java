/*
 * Reacts to day-page changes in the daily-detail pager. On selection it logs the page, updates the
 * activity's selected position and day, and restyles the title tabs so only the selected one is
 * large and bright. It scrolls the tab strip, registers a scroll listener that finishes the first
 * highlight, then hides the crystal ad. When paging settles on a new page, it checks the crystal
 * ad on every cached page, playing the one visible on the current page and stopping the rest, then
 * requests ads again.
 */
package com.dradenix.mjweather.activity.main;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.view.ObservableScrollView;

import org.json.JSONException;
import org.json.JSONObject;

class DailyPageChangeListener implements ViewPager.OnPageChangeListener {
    final DailyDetailActivity activity;

    DailyPageChangeListener(DailyDetailActivity act) {
        activity = act;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPageSelected(int position) {
        EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_FORCAST_SHOW, position + "");
        // Tide cities also log the page number 1-based, with the city id in a JSON object; a JSON
        // error is only printed.
        if (activity.isTideCity) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("cityid", activity.cityId + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.WEATHER_TTIDE_DATEPAGE_SHOW, "" + (position + 1), obj);
        }
        activity.adTargetPosition = position;
        activity.currentPosition = position;
        // An index past the end of the day list falls back to the first day.
        if (position < activity.dayDetails.size()) {
            activity.selectedDay = activity.dayDetails.get(position);
        } else {
            activity.selectedDay = activity.dayDetails.get(0);
        }

        RelativeLayout item = (RelativeLayout) activity.titleLayout.getChildAt(position);
        TextView title = (TextView) item.findViewWithTag("text");
        TextView date = (TextView) item.findViewWithTag("data");
        TextView nday = (TextView) item.findViewWithTag("nday");
        ImageView line = (ImageView) item.findViewWithTag("line");
        // isFirstOK is true once some tab has been highlighted; until then the selected tab is
        // styled here only at position 1, which also sets the flag.
        if (activity.isFirstOK) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            title.setTextColor(Color.WHITE);
            date.setTextColor(Color.WHITE);
            line.setVisibility(View.VISIBLE);
        }

        if (position == 1) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            title.setTextColor(Color.WHITE);
            date.setTextColor(Color.WHITE);
            line.setVisibility(View.VISIBLE);
            activity.isFirstOK = true;
        }
        // Resetting the page to the top normally makes getScrollY 0, so the n-day label shows; the
        // 30 px test matches AdScrollListener.
        ObservableScrollView pageView = (ObservableScrollView) activity.pageViews
                .get(position);
        if (pageView != null) {
            pageView.scrollTo(0, 0);
            if (pageView.getScrollY() < 30) {
                nday.setVisibility(View.VISIBLE);
            } else {
                nday.setVisibility(View.GONE);
            }
        }
        // The label is kept on the activity so AdScrollListener can toggle it while this page
        // scrolls.
        activity.ndayView = nday;
        // Every other tab among the first dayDetails.size() children is dimmed to 13 dp, white at
        // alpha 0x7F (about half opacity), with its underline hidden but still taking space and
        // its label removed.
        for (int i = 0; i < activity.dayDetails.size(); i++) {
            RelativeLayout items = (RelativeLayout) activity.titleLayout.getChildAt(i);
            if (items != item) {
                TextView texts = (TextView) items.findViewWithTag("text");
                TextView dates = (TextView) items.findViewWithTag("data");
                TextView ndays = (TextView) items.findViewWithTag("nday");
                ImageView lines = (ImageView) items.findViewWithTag("line");
                texts.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                texts.setTextColor(Color.WHITE & 0x7FFFFFFF);
                dates.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                dates.setTextColor(Color.WHITE & 0x7FFFFFFF);
                lines.setVisibility(View.INVISIBLE);
                ndays.setVisibility(View.GONE);
            }
        }

        // A sixth of the screen width is the tab step, and scrolling to one step before the tab
        // keeps one neighbour on its left. Example: a 1080 px screen gives 180, so position 3
        // scrolls to 360.
        int width = UiUtil.getScreenWidth() / 6;
        activity.titleScroll.smoothScrollTo(width * (position - 1), 0);
        activity.cityIndex = width * (position - 1);
        activity.FLAG_position = position;
        // The listener reads cityIndex and FLAG_position, so both are set before it is added.
        activity.titleScroll.getViewTreeObserver().addOnScrollChangedListener(new DailyPageScrollListener(this));

        // 页面切换，隐藏水晶广告
        activity.toggleCrystalAd(false);

        EventManager.getInstance().logEventWithParams(EVENT_TAG.FORCAST_DETAIL_DAY_SHOW, (position - 1) + "");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 停止切页状态 统计广告
        if (state == 0 && activity.displayedPosition != activity.currentPosition) {
            activity.displayedPosition = activity.currentPosition;
            if (NewAdUtil.shouldShowAd()) {
                if (null != activity.pageViews) {
                    int titleBarHeight = 0;
                    if (null != activity.mTitleBar) {
                        titleBarHeight = activity.mTitleBar.getHeight();
                    }

                    for (int i = 0; i < activity.pageViews.size(); i++) {
                        ObservableScrollView scrollView = (ObservableScrollView) activity.pageViews
                                .valueAt(i);
                        // Pages without a tag carry no ThirdAdData and are skipped.
                        if (null == scrollView || scrollView.getTag() == null) {
                            continue;
                        }

                        final ViewGroup container = (ViewGroup) scrollView
                                .findViewById(R.id.rl_deilay_taobao);
                        ThirdAdData adData = (ThirdAdData) scrollView.getTag();
                        if (container != null && adData != null
                                && adData.partner == ThirdAdPartener.PARTENER_ICLICK) {
                            if (adData.crystalAd != null) {
                                int[] location = new int[2];
                                container.getLocationOnScreen(location);
                                // A crystal ad plays and counts a show only on the current page
                                // while its container is on screen, using the same bounds as
                                // AdScrollListener; otherwise it is stopped and thirdAdPending is
                                // set.
                                if (activity.pageViews.keyAt(i) == activity.currentPosition
                                        && location[1] < UiUtil
                                        .getScreenHeight()
                                        && location[1] > titleBarHeight
                                        - container.getHeight()) {
                                    AdRecord.getInstance()
                                            .recordShow(adData);
                                    adData.crystalAd.play();
                                } else {
                                    // 统计结束
                                    activity.thirdAdPending = true;
                                    adData.crystalAd.stop();
                                }
                            }
                        }
                    }
                }

                // 切页和滚动过程中，需重置广告状态
                activity.adDisplayed = false;
                activity.requestDressAds();
            } else {
                // Otherwise ads are requested through requestAd with true.
                activity.requestAd(true);
            }
        }
    }
}
