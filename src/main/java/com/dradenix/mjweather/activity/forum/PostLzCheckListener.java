/*
 * Handles the "lz" filter checkbox on a topic. It logs a click statistic tagged by topic kind plus
 * an analytics event when checked, or a cancel statistic when unchecked. It then re-applies the
 * filter and refreshes.
 */
package com.dradenix.mjweather.activity.forum;

import android.widget.CompoundButton;

import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.StatUtil;

class PostLzCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TopicActivity activity;

    PostLzCheckListener(TopicActivity activity) {
        this.activity = activity;
    }

    @
    Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Value "2" marks square topics and "1" all others.
            if (activity.isSquare) {
                StatUtil.eventBothWithValue(STAT_TAG.forum_post_lz_click, "2");
            } else {
                StatUtil.eventBothWithValue(STAT_TAG.forum_post_lz_click, "1");
            }
            EventManager.getInstance().logEventWithParams(EVENT_TAG.C_POST_TAB_LZ_CLICK, SnsMgr.getCityId());
        } else {
            StatUtil.eventBoth(STAT_TAG.forum_post_lz_cancle_click);
        }
        // Runs for both checked and unchecked states, after the statistics.
        activity.applyFilterAndRefresh();
    }
}
