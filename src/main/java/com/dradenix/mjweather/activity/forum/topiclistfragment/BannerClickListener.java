/*
 * Handles taps on a forum circle banner image by sending click stats, logging an extra event for
 * the first three positions, and opening either a topic page or a web page depending on the
 * banner's type. The banner and its position are read from the view's two tags, which
 * BannerResponseHandler.addBanners sets when it builds each image.
 */
package com.dradenix.mjweather.activity.forum.topiclistfragment;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.forum.TopicActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.forum.TopicBanner;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class BannerClickListener implements View.OnClickListener {
    final BannerResponseHandler handler;

    BannerClickListener(final BannerResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(final View v) {
        // When Util.canClick returns false, the tap is dropped before any statistic is sent.
        if (!Util.canClick()) {
            return;
        }
        try {
            StatUtil.eventBothWithValue(STAT_TAG.forum_cm_banner_click_subpage, handler.fragment.coterieId);
            // The general banner stat has already been sent at this point, so a view with no
            // banner tag still counts as a click but opens nothing.
            if (v.getTag() == null) {
                return;
            }
            final TopicBanner.Banner banner = (TopicBanner.Banner) v.getTag();
            // This index is the banner's place in banner_list, not its pager position, so
            // duplicated banners report 0, 1, … again.
            final int j = (Integer) v.getTag(R.id.activity_banner);
            MojiLog.debugWithObject(this, "j = " + j);
            EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FORUM_CIRCLE_BANNAR_CLICK, SnsMgr.getCityId());
            // Positions 3 and above get only the general click event logged above.
            if (j == 0) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FORUM_CIRCLE_FIRST_BANNAR_CLICK, SnsMgr.getCityId());
            } else if (j == 1) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FORUM_CIRCLE_SECOND_BANNAR_CLICK, SnsMgr.getCityId());
            } else if (j == 2) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FORUM_CIRCLE_THIRD_BANNAR_CLICK, SnsMgr.getCityId());
            }

            if (banner.type == 1) { // 跳转到话题
                final Intent intent = new Intent(handler.fragment.getActivity(), TopicActivity.class);
                intent.putExtra("topic_id", String.valueOf(banner.topic_id));
                handler.fragment.startActivity(intent);
            } else if (banner.type == 2) { // 跳转到网页
                final Intent intent = new Intent(handler.fragment.getActivity(), BrowserActivity.class);
                intent.putExtra("target_url", banner.web_path);
                handler.fragment.startActivity(intent);
            }
        } catch (final Exception e) {
            // Any failure, such as a tag of an unexpected type, is only logged and the tap does
            // nothing more.
            MojiLog.errorWithObjectException(this, "", e);
        }
    }
}
