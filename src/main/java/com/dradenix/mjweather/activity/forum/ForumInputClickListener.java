/*
 * Records the forum input page click statistic, but only when Util.canClick() returns true;
 * otherwise the click is ignored, and no other action follows.
 */
package com.dradenix.mjweather.activity.forum;

import android.view.View;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;

class ForumInputClickListener implements View.OnClickListener {
    final TopicActivity activity;

    ForumInputClickListener(TopicActivity activity) {
        this.activity = activity;
    }

    @
    Override
    public void onClick(View v) {
        if (Util.canClick()) {
            StatUtil.eventBoth(STAT_TAG.forum_input_page_click);
        }
    }
}
