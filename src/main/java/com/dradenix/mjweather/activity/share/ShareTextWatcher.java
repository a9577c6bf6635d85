/*
 * Keeps the activity's word counter showing the text length as "length/140", updating it both
 * before and after each edit.
 */
package com.dradenix.mjweather.activity.share;

import android.text.Editable;
import android.text.TextWatcher;

class ShareTextWatcher implements TextWatcher {
    final ManualShareActivity activity;

    ShareTextWatcher(ManualShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // Before an edit this shows the old length; afterTextChanged then overwrites it with the
        // new one, so the label ends on the current length.
        int textLen = s.length();
        activity.shareCountingWords.setText(new StringBuilder()
                .append(textLen).append("/140").toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        int textLen = s.length();
        activity.shareCountingWords.setText(new StringBuilder()
                .append(textLen).append("/140").toString());

    }
}
