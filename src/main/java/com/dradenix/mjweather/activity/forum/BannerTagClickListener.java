/*
 * Handles taps on the plain image banners that TopicBannerResponseHandler builds for every type
 * other than 3. Each image carries two tags: its list index under the iv_topic_square_bg key, read
 * for position analytics, and the Banner itself as the plain tag, read to pick where to go. Type 1
 * opens TopicActivity and type 2 opens BrowserActivity; any other type only logs the click.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.forum.TopicBanner;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class BannerTagClickListener implements View.OnClickListener {
    final TopicBannerResponseHandler owner;

    BannerTagClickListener(TopicBannerResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        try {
            StatUtil.eventBoth(STAT_TAG.forum_cm_bannar_click_homepage); // 打点
            // A missing or non-Integer index tag throws while casting or unboxing, and the catch
            // at the end logs it instead of letting the tap crash.
            int index = (Integer) arg0.getTag(R.id.iv_topic_square_bg);
            EventManager.getInstance().logEventWithParams(EVENT_TAG.C_CIRCLE_BANNAR_CLICK, SnsMgr.getCityId());
            if (index == 0) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.C_CIRCLE_FIRST_BANNAR_CLICK, SnsMgr.getCityId());
            } else if (index == 1) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.C_CIRCLE_SECOND_BANNAR_CLICK, SnsMgr.getCityId());
            } else if (index == 2) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.C_CIRCLE_THIRD_BANNAR_CLICK, SnsMgr.getCityId());
            }
            if (arg0.getTag() != null) {
                // addBanners stores the Banner as the plain tag; when that tag is null nothing is
                // opened, though the click events above are still logged.
                TopicBanner.Banner banner = (TopicBanner.Banner) arg0.getTag();
                // type
                if (banner.type == 1) {

                    Intent intent = new Intent(owner.fragment.rootActivity, TopicActivity.class);
                    intent.putExtra("topic_id", String.valueOf(banner.topic_id));
                    owner.fragment.startActivity(intent);
                } else if (banner.type == 2) {
                    Intent intent = new Intent(owner.fragment.rootActivity, BrowserActivity.class);
                    intent.putExtra("title", banner.web_path);
                    owner.fragment.startActivity(intent);
                }
            }

        } catch (Exception e) {
            MojiLog.errorWithObjectException(owner.fragment.rootActivity, "", e);
        }
    }
}
