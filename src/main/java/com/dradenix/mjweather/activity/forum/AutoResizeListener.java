/*
 * Reacts to the auto-height input layout as it expands, opens its emoticon panel, or collapses.
 * Each event can log an analytics event and switch the emoticon button icon on the shared
 * TopicActivity. On collapse it also leaves comment input mode and syncs the expanded editor
 * mEditContent1 into the collapsed field mEditContent0. When the editor holds text, it copies that
 * text and hides the comment count; otherwise it shows the count and a fixed prompt.
 */
package com.dradenix.mjweather.activity.forum;

import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.view.forum.AutoHeightLayout;

class AutoResizeListener implements AutoHeightLayout.OnAutoResizeListener {
    final TopicActivity activity;

    AutoResizeListener(TopicActivity activity) {
        this.activity = activity;
    }

    @
    Override
    public void onLayoutExpanded() {
        EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FOLLOW_TXT_PAD_SHOW, SnsMgr.getCityId());
        activity.emoticonButton.setBackgroundResource(R.drawable.add_emotion_forum);
    }

    @
    Override
    public void onEmoticonPanelOpened() {
        // Switches to the words icon only when the emoticon child view is selected and the panel
        // is really showing, so a stale callback changes nothing.
        if (activity.mChildViewPosition == TopicActivity.FUNC_CHILD_VIEW_EMOTICON && activity.mResizeLayout.isPanelShowing()) {
            activity.emoticonButton.setBackgroundResource(R.drawable.add_words_forum);
        }
    }

    @
    Override
    public void onLayoutCollapsed() {
        EventManager.getInstance().logEventWithParams(EVENT_TAG.C_PAD_REPLY_CANCEL, SnsMgr.getCityId());
        activity.setCommentInputMode(false);
        // Text is trimmed first, so whitespace-only input such as "  " counts as empty and falls
        // to the prompt branch.
        if (Util.isNotEmpty(activity.mEditContent1.getText().toString().trim())) {
            activity.mComment_num.setVisibility(View.GONE);
            activity.mEditContent0.setText(activity.mEditContent1.getEditableText());
        } else {
            activity.mComment_num.setVisibility(View.VISIBLE);
            activity.mEditContent0.setText("此刻想法");
        }
    }
}
