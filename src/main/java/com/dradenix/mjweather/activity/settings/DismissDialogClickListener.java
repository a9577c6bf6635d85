/*
 * Click listener that closes the dialog given to it at construction; the activity reference is
 * stored but never used here.
 */
package com.dradenix.mjweather.activity.settings;

import android.app.AlertDialog;
import android.view.View;

/**
 * 关闭dialog的点击事件回调
 */
class DismissDialogClickListener implements View.OnClickListener{
    final AlertDialog dialog;
    final MessageNotificationSettingActivity activity;

    DismissDialogClickListener(MessageNotificationSettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
