/*
 * Watches the comment input box on the vote topic screen. It prunes @-mentions after deletions and
 * switches between two send buttons depending on whether the text is long enough.
 */
package com.dradenix.mjweather.activity.forum;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dradenix.mjweather.util.MojiTextUtil;

class CommentInputWatcher implements TextWatcher {

    final VoteTopicActivity activity;
    CommentInputWatcher(VoteTopicActivity activity) {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A change that removes more than three characters and inserts none is treated as a
        // deletion that may have cut into an @-mention, so unmatched entries in atInfoList are
        // pruned.
        if (before > 3 && count == 0) {
            ForumUtils.removeUnmatchedAts(s.toString(), activity.atInfoList);
        }
        if (MojiTextUtil.hasMinLength(MojiTextUtil.normalizeText(
                s.toString().trim().replace(" ", "")), 3)) {   //输入内容达到长度要求时切换发送按钮
            activity.sendBtn1.setVisibility(View.GONE);
            activity.sendBtn0.setVisibility(View.VISIBLE);
        } else {
            activity.sendBtn1.setVisibility(View.VISIBLE);
            activity.sendBtn0.setVisibility(View.GONE);
        }
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
}
