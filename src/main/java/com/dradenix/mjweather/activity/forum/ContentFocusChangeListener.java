/*
 * Logs analytics when the new-topic content field gains focus and shows the @ button, which
 * TitleFocusChangeListener hides again when the title gains focus. Losing focus changes nothing
 * here.
 */
package com.dradenix.mjweather.activity.forum;

import android.view.View;

import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.log.MojiLog;

class ContentFocusChangeListener implements View.OnFocusChangeListener {

    final NewTopicActivity activity;

    ContentFocusChangeListener(NewTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        MojiLog.debugWithObject(activity, "mEditContent_onFocusChange : " + hasFocus);
        if (hasFocus) {
            // The city id from SnsMgr is attached as the event parameter.
            EventManager.getInstance().logEventWithParams(EVENT_TAG.C_POSTING_CONTENT_INPUT, SnsMgr.getCityId());
            // Statistic value "1" marks a coterie post and "2" any other, the same as in the title
            // listeners.
            if (activity.isCoterie) {
                StatUtil.eventBothWithValue(STAT_TAG.forum_posting_content_input, "1");
            } else {
                StatUtil.eventBothWithValue(STAT_TAG.forum_posting_content_input, "2");
            }
            activity.atBtn.setVisibility(View.VISIBLE);
        }
    }
}
