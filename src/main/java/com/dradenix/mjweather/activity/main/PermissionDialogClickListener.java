/*
 * Dialog button handler for the location-permission prompt. It closes the dialog and opens the
 * in-app browser on a help page, passing the localized title and the page address as extras.
 */
package com.dradenix.mjweather.activity.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.x5webview.BrowserActivity;

/**
 * 定位权限弹窗时间监听
 */
class PermissionDialogClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    PermissionDialogClickListener(MainActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 点击事件，点击后关闭dialog
        dialog.dismiss();
        //如何打开定位权限h5地址
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("title"
                , ResUtil.getString2(R.string.how_open_location_permission));
        intent.putExtra("target_url"
                , "http://cdn2.example/webpush/h5/app/position/position04.html");
        // The browser starts from the main activity's context, and any dialog button takes this
        // path because which is never checked.
        activity.startActivity(intent);
    }
}
