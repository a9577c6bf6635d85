/*
 * Logs title-click analytics for NewTopicActivity, but only while initialLoad is set.
 * TitleFocusChangeListener clears that flag on the title's first focus loss and from then on logs
 * the same statistic on focus gain, so the two listeners split this logging by phase.
 */
package com.dradenix.mjweather.activity.forum;

import android.view.View;

import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

class TitleClickListener implements View.OnClickListener {

    final NewTopicActivity activity;

    TitleClickListener(NewTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            if (activity.initialLoad) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.C_POSTING_TITLE_TXT, SnsMgr.getCityId());
                // Value "1" marks a coterie post and "2" any other; the city id comes from SnsMgr.
                if (activity.isCoterie) {
                    StatUtil.eventBothWithValue(STAT_TAG.forum_posting_title_txt, "1");
                } else {
                    StatUtil.eventBothWithValue(STAT_TAG.forum_posting_title_txt, "2");
                }
                MojiLog.debug(NewTopicActivity.TAG, "click:true_focus:true");
            }
        }
    }
}
