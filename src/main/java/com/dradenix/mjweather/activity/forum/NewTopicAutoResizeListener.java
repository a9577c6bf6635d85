/*
 * Reacts to the new-topic layout growing, collapsing and opening its emoticon panel by updating
 * NewTopicActivity's buttons and logging that the text pad is shown. The emoticon button toggles
 * between an emotion icon and a words icon. NewTopicScrollListener also resets it to the emotion
 * icon.
 */
package com.dradenix.mjweather.activity.forum;

import android.os.Message;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.view.forum.AutoHeightLayout;

class NewTopicAutoResizeListener implements AutoHeightLayout.OnAutoResizeListener {

    private final NewTopicActivity activity;

    NewTopicAutoResizeListener(NewTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutExpanded() {
        // Message 12 is posted to the activity's UI handler with a 100 ms delay rather than
        // handled at once.
        Message message = activity.uiHandler.obtainMessage(12);
        activity.uiHandler.sendMessageDelayed(message, 100);
        EventManager.getInstance().logEventWithParams(EVENT_TAG.C_POSTING_TXT_PAD_SHOW, SnsMgr.getCityId());
        // The stat value is "1" when posting to a coterie and "2" otherwise.
        if (activity.isCoterie) {
            StatUtil.eventBothWithValue(STAT_TAG.forum_posting_txt_pad_show, "1");
        } else {
            StatUtil.eventBothWithValue(STAT_TAG.forum_posting_txt_pad_show, "2");
        }
        activity.emoticonBtn.setBackgroundResource(R.drawable.add_emotion_forum);
    }

    @Override
    public void onEmoticonPanelOpened() {
        if (activity.mChildViewPosition == NewTopicActivity.FUNC_CHILD_VIEW_EMOTICON && activity.resizeLayout.isPanelShowing()) {
            activity.emoticonBtn.setBackgroundResource(R.drawable.add_words_forum);
        }
    }

    @Override
    public void onLayoutCollapsed() {
        activity.closeBtn.setVisibility(View.GONE);
    }
}
