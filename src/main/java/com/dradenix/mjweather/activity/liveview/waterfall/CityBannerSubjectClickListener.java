/*
 * Opens the subject screen for a city banner. A click that passes the repeat-click filter logs a
 * banner-click event. With a network it starts SubjectActivity with the banner content's id;
 * without one it shows a short network-error toast.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.SubjectActivity;
import com.dradenix.mjweather.data.liveview.Banner;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

class CityBannerSubjectClickListener implements View.OnClickListener {

    final CityLiveViewFragment fragment;
    final Banner.BannerParams params;

    CityBannerSubjectClickListener(CityLiveViewFragment fragment, Banner.BannerParams params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public void onClick(View v) {
        // 连续点击屏蔽
        if (Util.canClick()) {
            // The click is logged before the network check, so it counts even when no screen
            // opens.
            EventManager.getInstance().logEventWithParams(
                    EVENT_TAG.NEW_LIVEVIEW_BANNER_CLICK, "2");
            if (Util.isNetworkAvailable(fragment.getActivity())) {
                Intent subjectActivity = new Intent(fragment.getActivity(), SubjectActivity.class);
                subjectActivity.putExtra("SubjectId", params.banner_content.id);
                fragment.startActivity(subjectActivity);
                // The slide transition is set right after startActivity, which is when
                // overridePendingTransition applies it. API levels 4 and below skip it.
                if (Build.VERSION.SDK_INT > 4) {
                    fragment.getActivity().overridePendingTransition(
                            R.anim.activity_from_right_in,
                            R.anim.activity_to_left_out);
                }
            } else {
                Toast.makeText(fragment.getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
