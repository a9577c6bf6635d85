/*
 * Hides the emoticon panel whenever the new-topic form scrolls while the panel is showing, and
 * sets the emoticon button back to its emotion icon to match.
 */
package com.dradenix.mjweather.activity.forum;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.view.ListenScrollView;

class NewTopicScrollListener implements ListenScrollView.ScrollListener {
    private final NewTopicActivity activity;
    NewTopicScrollListener(NewTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll() {
        if (activity.resizeLayout.isPanelShowing()) {
            activity.resizeLayout.hidePanel();
            activity.emoticonBtn.setBackgroundResource(R.drawable.add_emotion_forum);
        }
    }
}
