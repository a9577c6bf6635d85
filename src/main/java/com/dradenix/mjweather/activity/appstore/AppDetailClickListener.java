/*
 * Opens the app detail page for one AppInfo when an app item in AppStoreBasePictureAdActivity is
 * clicked, and acts only when Util.canClick() returns true.
 */
package com.dradenix.mjweather.activity.appstore;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.data.appstore.AppInfo;
import com.dradenix.mjweather.util.Util;

/**
 * 应用点击进入应用详情页
 */
class AppDetailClickListener implements View.OnClickListener {

    final AppStoreBasePictureAdActivity activity;
    final AppInfo info;

    AppDetailClickListener(AppStoreBasePictureAdActivity activity, AppInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            Intent intent = new Intent(activity,
                                       AppStoreDetailActivity.class);
            intent.putExtra("appid", info.getAppid());
            intent.putExtra("appName", info.getName());
            // The download category passed on is the hosting activity's requestId. The page is
            // started for a result with request code 2, so the reply returns to that activity.
            intent.putExtra("downLoadCategory", activity.requestId);
            intent.putExtra("formRelativeApp", false);
            activity.startActivityForResult(intent, 2);
        }
    }
}
