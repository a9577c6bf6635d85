package com.dradenix.mjweather.activity.forum;

import android.view.View;

/**
 * Click listener on the collect guide overlay. Its onClick does nothing, so clicks on the overlay
 * have no effect.
 */
class CollectGuideOverlayClickListener implements View.OnClickListener {
    final TopicCollectHandler handler;

    CollectGuideOverlayClickListener(TopicCollectHandler handler) {
        this.handler = handler;
    }

    @
    Override
    public void onClick(View v) {
        // Swallows clicks so they do not reach the views behind the guide.
    }
}
