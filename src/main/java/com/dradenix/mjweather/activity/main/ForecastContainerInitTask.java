/*
 * Builds the per-day views of the forecast strip for WeatherFragment: one clickable overlay and
 * one inflated wind item per entry in trendInfos. Widths assume six entries fit across the screen,
 * so more entries make the strip wider than the screen. The views are added to the shared
 * forecastViewContainer while its lock is held. Handler message 113 is sent once every entry is
 * built. Nothing happens when trendInfos is empty.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.weather.ForcastViewContainer;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.log.MojiLog;

class ForecastContainerInitTask implements Runnable {
    final WeatherFragment fragment;

    ForecastContainerInitTask(WeatherFragment weatherFragment) {
        this.fragment = weatherFragment;
    }

    @Override
    public void run() {
        // Locking on forecastViewContainer keeps other code that synchronizes on the same object
        // from reading clickViewList and forcastViewList while they are being filled.
        synchronized (this.fragment.forecastViewContainer) {
            try {
                int size = this.fragment.trendInfos.size();
                // Returning early also avoids an integer division by zero in the width math below.
                if (size == 0) {
                    return;
                }

                // Each entry gets a sixth of the screen, with 1 dp taken off the total. With a
                // 1080 px screen, 8 entries and 1 dp = 3 px, the width is 1080 * 8 / 6 - 3 = 1437.
                int totalwidth = (int) ((float) (UiUtil.getScreenWidth() * size) / 6) - UiUtil.dpToPx(1.0F);
                // The overlay width is rounded: 1437 / 8 = 179.6 gives 180. The wind item below
                // uses integer division and gets 179, so the two rows can differ by a pixel per
                // entry.
                int clickViewAverageWidth = Math.round((float) totalwidth / size);
                // One LayoutParams object is shared by every overlay and another by every wind
                // item, so editing either object affects all the views that use it.
                LinearLayout.LayoutParams clickLayoutParams = new LinearLayout.LayoutParams(clickViewAverageWidth,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(totalwidth / size,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // 第一层循环,每个view创建宽度1/size
                for (int i = 0; i < size; i++) {

                    MojiLog.debug(WeatherFragment.TAG, "initForcastContainer : " + i);
                    View clickView = new View(this.fragment.getActivity());
                    // Each overlay's listener is created with its loop index, so a tap reports the
                    // entry it covers.
                    clickView.setOnClickListener(this.fragment.new ForecastClickListener(i));

                    clickView.setBackgroundResource(R.drawable.curve_click);
                    clickView.setClickable(true);
                    clickView.setFocusable(false);
                    clickView.setVisibility(View.VISIBLE);
                    clickView.setLayoutParams(clickLayoutParams);
                    this.fragment.forecastViewContainer.clickViewList.add(clickView);

                    // 生成Windview
                    View windItemLayout = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.layout_wind_item, this.fragment.windLayout, false);
                    TextView windNameView = (TextView) windItemLayout.findViewById(R.id.tv_wind_name);
                    TextView windLevel = (TextView) windItemLayout.findViewById(R.id.tv_wind_level);

                    // Each ForcastView bundles the wind item layout with its name and level
                    // TextViews, so callers can reach them without searching the layout again.
                    ForcastViewContainer.ForcastView forcastViewItem = this.fragment.forecastViewContainer.new ForcastView();
                    windItemLayout.setLayoutParams(layoutParams);
                    forcastViewItem.layout = windItemLayout;
                    forcastViewItem.windLevel = windLevel;
                    forcastViewItem.windName = windNameView;
                    this.fragment.forecastViewContainer.forcastViewList.add(forcastViewItem);
                }
                // Message 113 is posted only after every entry is built; an exception skips it.
                this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(113));
                this.fragment.isDayMode = false;
            } catch (Exception e) {
                this.fragment.isDayMode = false;
                // Failures are logged, not rethrown, and any views already added stay in the
                // lists.
                MojiLog.errorWithObjectException(this,
                        "", e);
            } finally {
                this.fragment.isDayMode = false;
            }

            return;
        }
    }
}
