/*
 * Opens an ad from the today detail screen in BrowserActivity, passing its title and URL. A click
 * counts only when Util.canClick allows it and the ad has a URL. A click event with the ad id and
 * realtime parameters (15, CLICK, 1) is logged only when the ad carries a callback value.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class TodayAdClickListener implements View.OnClickListener {
    final TodayDetailActivity activity;
    final Advertisement.AdInfo info;

    TodayAdClickListener(TodayDetailActivity activity, Advertisement.AdInfo info) {
        this.activity = activity;
        this.info = info;
    }

    public void onClick(View v) {
        if (Util.canClick() && Util.isNotEmpty(this.info.item.url)) {
            // Without a callback no click event is logged, but the page still opens.
            if (Util.isNotEmpty(this.info.item.callback)) {
                EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.TODAY_DETAIL_AD_CLICK,
                        "" + this.info.item.id, new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, this.info.item.callback)
                        .setRTParams(15, this.info.item.id, RT_EVENT_TYPE.CLICK, 1));
            }
            // title and target_url are the extras BrowserActivity receives. The same target_url
            // key is used by the other ad listeners.
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra("title", this.info.item.title);
            intent.putExtra("target_url", this.info.item.url);
            activity.startActivity(intent);
        }
    }
}
