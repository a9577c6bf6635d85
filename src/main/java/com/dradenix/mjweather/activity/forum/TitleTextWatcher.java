/*
 * Caps the new-topic title. onTextChanged keeps the current text, and afterTextChanged measures it
 * with ordinary spaces removed. If MojiTextUtil.exceedsLength reports it over 20, the watcher logs
 * a statistic and an event, shows a short toast and deletes the character before the cursor.
 */
package com.dradenix.mjweather.activity.forum;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.airnut.ToastUtil;

class TitleTextWatcher implements TextWatcher {

    private int selectionStart;

    private int selectionEnd;

    /**
     * Set in onTextChanged and read in afterTextChanged, which measures it instead of its own
     * Editable.
     */
    private CharSequence text;

    final NewTopicActivity activity;

    TitleTextWatcher(NewTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        text = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        selectionStart = activity.titleEdit.getSelectionStart();
        selectionEnd = activity.titleEdit.getSelectionEnd();

        String temp = null;
        if (text != null)
            temp = text.toString().trim().replace(" ", "");
        // selectionStart > 0 is required because the delete below starts at selectionStart - 1.
        if (selectionStart > 0 && temp != null
                && MojiTextUtil.exceedsLength(temp, 20)) {
            StatUtil.eventBothWithValue(STAT_TAG.forum_tips_word_limit_show, "1");
            EventManager.getInstance().logEventWithParams(EVENT_TAG.C_TITLE_WORD_LIMIT_SHOW, SnsMgr.getCityId());
            ToastUtil.showToast(activity.getApplicationContext(),
                    ResUtil.getString2(R.string.title_is_more_than_twenty),
                    Toast.LENGTH_SHORT);
            // Typing a 21st character with the cursor at 21 deletes range 20 to 21, the new
            // character. The edit calls this watcher again, which checks the shorter text.
            s.delete(selectionStart - 1, selectionEnd);
            activity.titleEdit.setSelection(selectionStart);

        }
    }

}
