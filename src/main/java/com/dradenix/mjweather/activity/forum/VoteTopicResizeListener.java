/*
 * Reacts to the reply input area in VoteTopicActivity expanding or collapsing, and to the emoticon
 * panel opening. It logs an event for expand and collapse and swaps the emoticon button's
 * background. On collapse, it copies the expanded box's text into the collapsed one.
 */
package com.dradenix.mjweather.activity.forum;

import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.view.forum.AutoHeightLayout;

class VoteTopicResizeListener
        implements AutoHeightLayout.OnAutoResizeListener
{

    final VoteTopicActivity activity;

    VoteTopicResizeListener(VoteTopicActivity voteTopicActivity)
    {
        activity = voteTopicActivity;
    }

    @Override
    public void onLayoutExpanded()
    {
        EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FOLLOW_TXT_PAD_SHOW, SnsMgr.getCityId());
        // On expand, the button shows the emoticon icon so a tap can open the panel.
        activity.emoticonBtn.setBackgroundResource(R.drawable.add_emotion_forum);
    }

    @Override
    public void onEmoticonPanelOpened()
    {
        int i = activity.mChildViewPosition;
        // The icon switches to the words icon only when the emoticon child view is current and the
        // panel is actually showing.
        if (i == VoteTopicActivity.FUNC_CHILD_VIEW_EMOTICON && activity.resizeLayout.isPanelShowing())
        {
            activity.emoticonBtn.setBackgroundResource(R.drawable.add_words_forum);
        }
    }

    @Override
    public void onLayoutCollapsed()
    {
        EventManager.getInstance().logEventWithParams(EVENT_TAG.C_PAD_REPLY_CANCEL, SnsMgr.getCityId());
        activity.setReplyInputMode(false);
        // The trimmed text decides which branch runs, but the untrimmed editable text is what gets
        // copied.
        String s = activity.mEditContent1.getText().toString().trim();
        if (Util.isNotEmpty(s))
        {
            activity.mComment_num.setVisibility(View.GONE);
            // Text remains, so mComment_num is hidden and mEditContent0 shows the draft.
            activity.mEditContent0.setText(activity.mEditContent1.getEditableText());
        } else
        {
            activity.mComment_num.setVisibility(View.VISIBLE);
            // With no text, mComment_num is shown again and mEditContent0 goes back to a fixed
            // literal string.
            activity.mEditContent0.setText("\u6B64\u523B\u60F3\u6CD5");
        }
    }
}
