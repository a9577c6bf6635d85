/*
 * Handles a tap on a live-view banner: when the click throttle allows it, logs the banner click
 * event, then opens the event introduction screen with the banner's id and URLs if the device is
 * online, or shows a network error toast otherwise.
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

class BannerClickListener implements View.OnClickListener {
    final CityLiveViewFragment mFragment;
    final Banner.BannerParams mBannerParams;

    BannerClickListener(CityLiveViewFragment fragment, Banner.BannerParams params) {
        mFragment = fragment;
        mBannerParams = params;
    }


    @Override
    public void onClick(View v) {
        // When Util.canClick returns false the tap is ignored entirely, including the analytics
        // event.
        if (Util.canClick()) {
            EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_BANNER_CLICK, "1");
            Intent i;
            if (Util.isConnected(mFragment.getActivity())) {
                i = new Intent(mFragment.getActivity(), EventIntroduceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ACTIVITY_ID", mBannerParams.banner_content.id);
                // Only the banner info key comes from the shared constant in NearMoreActivity; the
                // other two keys are plain literals, so renaming any of them means changing the
                // receiving screen too.
                bundle.putString(NearMoreActivity.ACTIVITY_BANNER_INFO, mBannerParams.banner_url);
                bundle.putString("activity_banner_url", mBannerParams.banner_content.wap_url);
                i.putExtras(bundle);
                mFragment.startActivity(i);
            } else {
                Toast.makeText(mFragment.getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
