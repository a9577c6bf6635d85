/*
 * Handles a tap on the daily card: logs the card-click event, then opens the message notification
 * settings screen. This listener does not finish the dialog activity.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

class EveryDayCardClickListener implements View.OnClickListener{
    final EveryDayDialogActivity activity;

    EveryDayCardClickListener(EveryDayDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventManager.getInstance().logEvent(EVENT_TAG.EVERYDAY_CARD_CLICK);
        Intent toAlarm = new Intent(activity,MessageNotificationSettingActivity.class);
        activity.startActivity(toAlarm);
    }
}
