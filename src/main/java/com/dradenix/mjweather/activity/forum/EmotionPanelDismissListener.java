/*
 * When the bound dialog is dismissed, it closes the emoticon panel if open and resets the button
 * to the emotion icon; if the panel is hidden it does nothing.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.DialogInterface;

import com.dradenix.mjweather.R;

class EmotionPanelDismissListener implements DialogInterface.OnDismissListener {
    final TopicActivity activity;

    EmotionPanelDismissListener(TopicActivity activity) {
        this.activity = activity;
    }

    @
    Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.mResizeLayout.isPanelShowing()) {
            activity.mResizeLayout.hidePanel();
            activity.emoticonButton.setBackgroundResource(R.drawable.add_emotion_forum);
        }
    }
}
