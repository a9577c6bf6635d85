/*
 * Hides the collect user-guide overlay on the handler's activity; TopicCollectHandler attaches it
 * to the guide's acknowledge button.
 */
package com.dradenix.mjweather.activity.forum;

import android.view.View;

class CollectGuideHideListener implements View.OnClickListener {
    final TopicCollectHandler handler;

    CollectGuideHideListener(TopicCollectHandler handler) {
        this.handler = handler;
    }

    @
    Override
    public void onClick(View v) {
        handler.activity.userGuideCollect.setVisibility(View.GONE);
    }
}
