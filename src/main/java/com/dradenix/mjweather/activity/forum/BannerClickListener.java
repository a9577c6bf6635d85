/*
 * Handles taps on the square-style banners that TopicBannerResponseHandler builds for type 3
 * entries. A tap records analytics, including a per-position event for the first three banners,
 * and then opens TopicSquareActivity for the banner's square. The position comes from the view's
 * plain tag, which addBanners sets to the banner's index in the server list.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.forum.TopicBanner;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.StatUtil;

class BannerClickListener implements View.OnClickListener {
    final TopicBannerResponseHandler owner;
    final TopicBanner.Banner banner;

    BannerClickListener(TopicBannerResponseHandler owner, TopicBanner.Banner banner) {
        this.owner = owner;
        this.banner = banner;
    }

    @Override
    public void onClick(View arg0) {
        StatUtil.eventBoth(STAT_TAG.forum_theme_enter);
        EventManager.getInstance().logEventWithParams(EVENT_TAG.C_THEME_ENTER, SnsMgr.getCityId());
        // The tag is the index within banner_list, so when two banners are added twice the copies
        // report 0 and 1 again; an index of 3 or more logs only the general click event.
        int i = (Integer) arg0.getTag();

        EventManager.getInstance().logEventWithParams(EVENT_TAG.C_CIRCLE_BANNAR_CLICK,
                SnsMgr.getCityId());
        if (i == 0) {
            EventManager.getInstance().logEventWithParams(EVENT_TAG.C_CIRCLE_FIRST_BANNAR_CLICK,
                    SnsMgr.getCityId());
        } else if (i == 1) {
            EventManager.getInstance().logEventWithParams(EVENT_TAG.C_CIRCLE_SECOND_BANNAR_CLICK,
                    SnsMgr.getCityId());
        } else if (i == 2) {
            EventManager.getInstance()
                    .logEventWithParams(EVENT_TAG.C_CIRCLE_THIRD_BANNAR_CLICK, SnsMgr.getCityId());
        }
        Intent intent = new Intent(owner.fragment.rootActivity, TopicSquareActivity.class);
        intent.putExtra("square_id", banner.square_id);
        owner.fragment.startActivity(intent);
    }
}
