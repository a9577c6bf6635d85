/*
 * Switches the feedback send button between a blue enabled look and a gray disabled look on every
 * text change, judged by the new length alone.
 */
package com.dradenix.mjweather.activity.settings;

import android.text.Editable;
import android.text.TextWatcher;

import com.dradenix.mjweather.R;

/**
 * Enables the send button of the feedback screen only while the input holds text.
 */
class SuggestTextWatcher implements TextWatcher {

    final SuggestActivity activity;

    SuggestTextWatcher(SuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checked after each change, so deleting the last character disables the button again.
        if (s.length() > 0) {
            activity.sendButton.setClickable(true);
            activity.sendButton.setEnabled(true);
            activity.sendButton.setBackgroundResource(R.drawable.common_btn_corner_blue_selector);
        } else {
            // The button stays clickable here; setEnabled(false) is what keeps taps from acting.
            activity.sendButton.setClickable(true);
            activity.sendButton.setEnabled(false);
            activity.sendButton.setBackgroundResource(R.drawable.liveview_comment_gray_btn);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
