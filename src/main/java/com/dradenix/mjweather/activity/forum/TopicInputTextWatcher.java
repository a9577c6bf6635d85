/*
 * Watches the topic input text. It prunes stale @-mention entries from the activity's atInfoList
 * when a larger block is deleted. On every change it measures the text without spaces to choose
 * which of two send buttons is visible.
 */
package com.dradenix.mjweather.activity.forum;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dradenix.mjweather.util.MojiTextUtil;

class TopicInputTextWatcher implements TextWatcher {
    final TopicActivity activity;

    TopicInputTextWatcher(TopicActivity activity) {
        this.activity = activity;
    }

    @
    Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @
    Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // before > 3 with count 0 means more than three characters were removed and none inserted,
        // e.g. deleting a 5-character span.
        if (before > 3 && count == 0) {
            //@有可能被删除
            ForumUtils.removeUnmatchedAts(s.toString(), activity.atInfoList);
        }
        // Every space is stripped before measuring, so "a b c" is measured as "abc".
        String content = s.toString().trim().replace(" ", "");
        // When checkLength passes with limit 3 the secondary button replaces the primary one;
        // otherwise the primary shows. Exactly one is visible after each change.
        if (MojiTextUtil.checkLength(MojiTextUtil.getTextLength(content), 3)) {
            activity.sendButtonPrimary.setVisibility(View.GONE);
            activity.sendButtonSecondary.setVisibility(View.VISIBLE);
        } else {
            activity.sendButtonPrimary.setVisibility(View.VISIBLE);
            activity.sendButtonSecondary.setVisibility(View.GONE);
        }
    }

    @
    Override
    public void afterTextChanged(Editable s) {
    }
}
