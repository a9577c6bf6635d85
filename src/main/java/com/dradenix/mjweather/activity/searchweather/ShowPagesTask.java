/*
 * Builds one forecast view per trend day, so that the days share the width from calcForecastWidth.
 * It then posts MESSAGE_WHAT_FORCAST_COMPLETE. The run locks forcastContainer, so it is serialised
 * with other code holding that lock. forecastLoading is reset on every exit through the finally
 * block.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dradenix.mjweather.util.log.MojiLog;

class ShowPagesTask implements Runnable {

    final SearchWeatherResultFragment fragment;

    ShowPagesTask(SearchWeatherResultFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        synchronized (fragment.forcastContainer) {
            try {
                int days = fragment.trendInfos.size();
                // With no days the task returns without adding views or sending the message. The
                // finally block still clears forecastLoading.
                if (days == 0) {
                    return;
                }
                int width = fragment.calcForecastWidth(days);
                // The page width is rounded while the item width below is truncated. For example,
                // width 600 over 7 days gives 86 for the page and 85 for the item.
                int pageItemWidth = Math.round((float) width / days);
                LinearLayout.LayoutParams pageLayout = new LinearLayout.LayoutParams(pageItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                ViewGroup.LayoutParams itemParams = new ViewGroup.LayoutParams(width / days, ViewGroup.LayoutParams.WRAP_CONTENT);
                for (int i = 0; i < days; i++) {
                    fragment.addForecastView(pageLayout, itemParams);
                }
                fragment.handler.sendMessage(fragment.handler.obtainMessage(SearchWeatherResultFragment.MESSAGE_WHAT_FORCAST_COMPLETE));
                fragment.forecastLoading = false;
            } catch (Exception e) {
                fragment.forecastLoading = false;
                MojiLog.errorWithObjectException(this, "", e);
            } finally {
                // This also covers the early return, which the try and catch assignments do not
                // reach.
                fragment.forecastLoading = false;
            }
        }
    }

}
