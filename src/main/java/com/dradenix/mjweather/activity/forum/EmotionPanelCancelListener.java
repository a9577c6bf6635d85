/*
 * When the bound dialog is cancelled, it closes the emoticon panel if open and resets the button
 * to the emotion icon; it does nothing when the panel is already hidden.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.DialogInterface;

import com.dradenix.mjweather.R;

class EmotionPanelCancelListener implements DialogInterface.OnCancelListener {
    final TopicActivity activity;

    EmotionPanelCancelListener(TopicActivity activity) {
        this.activity = activity;
    }

    @
    Override
    public void onCancel(DialogInterface dialog) {
        if (activity.mResizeLayout.isPanelShowing()) {
            activity.mResizeLayout.hidePanel();
            activity.emoticonButton.setBackgroundResource(R.drawable.add_emotion_forum);
        }
    }
}
