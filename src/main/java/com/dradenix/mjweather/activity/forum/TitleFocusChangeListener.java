/*
 * Reacts to focus on the new-topic title field. Gaining focus hides the @ button that
 * ContentFocusChangeListener shows, and once initialLoad is false every focus gain logs the title
 * statistic. The first focus loss clears initialLoad, which hands that logging over from
 * TitleClickListener to this listener.
 */
package com.dradenix.mjweather.activity.forum;

import android.view.View;

import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.log.MojiLog;

class TitleFocusChangeListener implements View.OnFocusChangeListener {

    final NewTopicActivity activity;

    TitleFocusChangeListener(NewTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        MojiLog.debugWithObject(activity, "mEditTitle_onFocusChange : " + hasFocus);
        if (hasFocus) {
            activity.atBtn.setVisibility(View.GONE);
        }
        // While initialLoad is true, focus gains are not logged here; TitleClickListener logs
        // clicks during that phase.
        if (!activity.initialLoad && hasFocus) {
            EventManager.getInstance().logEventWithParams(EVENT_TAG.C_POSTING_TITLE_TXT, SnsMgr.getCityId());
            if (activity.isCoterie) {
                StatUtil.eventBothWithValue(STAT_TAG.forum_posting_title_txt, "1");
            } else {
                StatUtil.eventBothWithValue(STAT_TAG.forum_posting_title_txt, "2");
            }
            MojiLog.debug(NewTopicActivity.TAG, "click:false_focus:true");
        } else {
            // Any focus loss clears initialLoad; later losses change nothing further.
            if (!hasFocus) {
                activity.initialLoad = false;
                MojiLog.debug(NewTopicActivity.TAG, "focus:false");
            }
        }
    }
}
