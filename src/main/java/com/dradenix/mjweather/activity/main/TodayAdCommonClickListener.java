/*
 * Opens a common ad from the today detail screen in BrowserActivity with its title and click URL,
 * once Util.canClick allows it. A click is recorded through AdRecord only when the ad has a click
 * statistics URL.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class TodayAdCommonClickListener implements View.OnClickListener {
    final TodayDetailActivity activity;
    final AdCommon common;

    TodayAdCommonClickListener(TodayDetailActivity activity, AdCommon common) {
        this.activity = activity;
        this.common = common;
    }

    public void onClick(View v) {
        // Nothing happens when click_url is empty, so an ad without a target cannot be opened.
        if (Util.canClick()
                && Util.isNotEmpty(this.common.click_url)) {
            // An ad with no statistics URL still opens; only the recordClick step is skipped.
            if (Util.isNotEmpty(this.common.click_statics_url)) {
                AdRecord.getInstance().recordClick(this.common);
            }
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra("title", this.common.title);
            intent.putExtra("target_url", this.common.click_url);
            activity.startActivity(intent);
        }
    }
}
