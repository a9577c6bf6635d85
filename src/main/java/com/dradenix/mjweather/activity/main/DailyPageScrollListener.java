/*
 * Finishes highlighting the selected title tab once the tab strip's smooth scroll reaches the
 * target set by DailyPageChangeListener. It runs on every scroll change of the strip but acts only
 * while the activity's isFirstOK is false. It styles the tab at FLAG_position as selected and then
 * sets isFirstOK, so later calls do nothing.
 */
package com.dradenix.mjweather.activity.main;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DailyPageScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final DailyPageChangeListener pageListener;

    DailyPageScrollListener(DailyPageChangeListener listener) {
        pageListener = listener;
    }

    @Override
    public void onScrollChanged() {
        // Positions above 10 accept any scroll within 1000 px of cityIndex; lower positions must
        // be within 10 px. Example: with a target of 360, scrollX 355 passes the 10 px test and
        // scrollX 300 does not.
        if (pageListener.activity.FLAG_position > 10) {
            if (!pageListener.activity.isFirstOK) {
                if (Math.abs(pageListener.activity.titleScroll.getScrollX() - pageListener.activity.cityIndex) < 1000) {
                    // Both branches apply the same selected style: 16 dp fully white text and a
                    // visible underline. The n-day label is not touched here.
                    RelativeLayout items = (RelativeLayout) pageListener.activity.titleLayout
                            .getChildAt(pageListener.activity.FLAG_position);
                    TextView texts = (TextView) items
                            .findViewWithTag("text");
                    TextView dates = (TextView) items
                            .findViewWithTag("data");
                    ImageView lines = (ImageView) items
                            .findViewWithTag("line");
                    texts.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    dates.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    texts.setTextColor(Color.WHITE);
                    dates.setTextColor(Color.WHITE);
                    lines.setVisibility(View.VISIBLE);
                    pageListener.activity.isFirstOK = true;
                }
            }
        } else {
            if (!pageListener.activity.isFirstOK) {
                if (Math.abs(pageListener.activity.titleScroll.getScrollX() - pageListener.activity.cityIndex) < 10) {
                    RelativeLayout items = (RelativeLayout) pageListener.activity.titleLayout
                            .getChildAt(pageListener.activity.FLAG_position);
                    TextView texts = (TextView) items
                            .findViewWithTag("text");
                    TextView dates = (TextView) items
                            .findViewWithTag("data");
                    ImageView lines = (ImageView) items
                            .findViewWithTag("line");
                    texts.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    dates.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    texts.setTextColor(Color.WHITE);
                    dates.setTextColor(Color.WHITE);
                    lines.setVisibility(View.VISIBLE);
                    pageListener.activity.isFirstOK = true;
                }
            }
        }
    }
}
