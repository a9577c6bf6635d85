/*
 * Selects a day when its title tab is tapped. The tapped tab is styled as selected, and its n-day
 * label is shown and stored on the activity. Every other tab is dimmed, and the pager smoothly
 * moves to the page whose index is the tapped view's id.
 */
package com.dradenix.mjweather.activity.main;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.util.Util;

class TabClickListener implements View.OnClickListener {
    final DailyDetailActivity activity;

    TabClickListener(DailyDetailActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // When Util.canClick returns false the tap is ignored entirely.
        if (Util.canClick()) {
            RelativeLayout item = (RelativeLayout) v;
            TextView title = (TextView) item.findViewWithTag("text");
            ImageView line = (ImageView) item.findViewWithTag("line");
            TextView date = (TextView) item.findViewWithTag("data");
            TextView nday = (TextView) item.findViewWithTag("nday");
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            title.setTextColor(Color.WHITE);
            date.setTextColor(Color.WHITE);
            line.setVisibility(View.VISIBLE);
            nday.setVisibility(View.VISIBLE);
            activity.ndayView = nday;
            for (int i = 0; i < activity.dayDetails.size(); i++) {
                RelativeLayout items = (RelativeLayout) activity.titleLayout.getChildAt(i);
                // Tabs are compared by reference, so only the tapped view is skipped.
                if (items != item) {
                    TextView texts = (TextView) items.findViewWithTag("text");
                    ImageView lines = (ImageView) items.findViewWithTag("line");
                    TextView dates = (TextView) items.findViewWithTag("data");
                    TextView ndays = (TextView) items.findViewWithTag("nday");
                    texts.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    texts.setTextColor(Color.WHITE & 0x7FFFFFFF);
                    dates.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    dates.setTextColor(Color.WHITE & 0x7FFFFFFF);
                    lines.setVisibility(View.INVISIBLE);
                    ndays.setVisibility(View.GONE);
                }
            }
            // The view id doubles as the page index, so each tab needs its position as its id.
            activity.viewPager.setCurrentItem(v.getId(), true);
        }
    }
}
