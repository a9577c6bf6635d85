/*
 * Opens the event introduction screen for a hot banner. After the repeat-click filter it logs a
 * banner-click event. With a network it starts EventIntroduceActivity with a bundle of the
 * banner's details; without a network it shows a short network-error toast.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.EventIntroduceActivity;
import com.dradenix.mjweather.data.liveview.Banner;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

class HotEventBannerClickListener implements View.OnClickListener {

    final HotLiveViewFragment fragment;
    final Banner.BannerParams params;

    HotEventBannerClickListener(HotLiveViewFragment fragment, Banner.BannerParams params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public void onClick(View v) {
        // 连续点击屏蔽
        if (Util.canClick()) {
            EventManager.getInstance().logEventWithParams(
                    EVENT_TAG.NEW_LIVEVIEW_BANNER_CLICK, "1");
            if (Util.isNetworkAvailable(fragment.getActivity())) {
                Intent intent = new Intent(fragment.getActivity(),
                        EventIntroduceActivity.class);
                // The bundle holds the content id under ACTIVITY_ID, the banner URL under
                // activity_banner_info and the content's wap URL under activity_banner_url.
                Bundle data = new Bundle();
                data.putString("ACTIVITY_ID", params.banner_content.id);
                data.putString("activity_banner_info", params.banner_url);
                data.putString("activity_banner_url", params.banner_content.wap_url);
                intent.putExtras(data);
                fragment.startActivity(intent);
            } else {
                Toast.makeText(fragment.getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
