/*
 * Once the dialog is shown, it asks the activity's input method manager to show the soft keyboard
 * for the page input field, with no flags.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.DialogInterface;

class InputShowListener implements DialogInterface.OnShowListener {
    final TopicActivity activity;

    InputShowListener(TopicActivity activity) {
        this.activity = activity;
    }

    @
    Override
    public void onShow(DialogInterface dialog) {
        activity.mInputManger.showSoftInput(activity.pageInputEdit, 0);
    }
}
