/*
 * Watches the new-topic content field. Deleting more than three characters at once prunes the
 * activity's @-mention list. After each edit, content over the 1000 limit (measured with ordinary
 * spaces removed) triggers a statistic and a toast, and the character before the cursor is
 * deleted.
 */
package com.dradenix.mjweather.activity.forum;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.airnut.ToastUtil;

class ContentTextWatcher implements TextWatcher {

    private int selectionStart;

    private int selectionEnd;

    private CharSequence text;

    final NewTopicActivity activity;

    ContentTextWatcher(NewTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // A plain deletion of more than 3 characters may have removed @ mentions, so ForumUtils
        // drops mention entries that the text no longer matches.
        if (before > 3 && count == 0) {
            ForumUtils.removeUnmatchedAts(s.toString(), activity.atInfoList);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        text = s.toString();
        selectionStart = activity.contentEdit.getSelectionStart();
        selectionEnd = activity.contentEdit.getSelectionEnd();

        String temp = null;
        if (text != null)
            temp = text.toString().trim().replace(" ", "");
        // selectionStart > 0 guarantees a character before the cursor for the delete below.
        if (selectionStart > 0 && temp != null
                && MojiTextUtil.exceedsLength(temp, 1000)) {
            StatUtil.eventBothWithValue(STAT_TAG.forum_tips_word_limit_show, "2");
            ToastUtil.showToast(activity.getApplicationContext(),
                    ResUtil.getString2(R.string.content_is_too_more),
                    Toast.LENGTH_SHORT);
            // Removes from one before the cursor through the selection end; with the cursor at
            // 1001, index 1000 (the character just typed) goes. Editing s here calls this watcher
            // again with the shorter text.
            s.delete(selectionStart - 1, selectionEnd);
            activity.contentEdit.setSelection(selectionStart);

        }
    }
}
