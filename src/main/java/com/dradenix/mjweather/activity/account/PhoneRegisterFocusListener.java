/*
 * When the phone field gains focus on a register screen opened from topic login, it logs a debug
 * marker and records the forum_circle_txt_phone_signup stat event. Focus loss and other entry
 * points do nothing.
 */
package com.dradenix.mjweather.activity.account;

import android.view.View;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.log.MojiLog;

class PhoneRegisterFocusListener implements View.OnFocusChangeListener {
    final PhoneRegisterFirstActivity activity;

    PhoneRegisterFocusListener(PhoneRegisterFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if ((hasFocus) && (activity.fromTopicLogin)) {
            MojiLog.debugWithObject(this, "forum_circle_txt_phone_signup");
            StatUtil.eventBoth(STAT_TAG.forum_circle_txt_phone_signup);
        }
    }
}
