package com.dradenix.mjweather.activity.forum;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Drops the @ entries whose names were deleted from the square's comment input.
 */
class CommentTextWatcher implements TextWatcher {

    final TopicSquareActivity activity;

    CommentTextWatcher(TopicSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a deletion of more than 3 characters can remove a whole @name.
        if (before > 3 && count == 0) {
            ForumUtils.removeUnmatchedAts(s.toString(), activity.atInfos);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
