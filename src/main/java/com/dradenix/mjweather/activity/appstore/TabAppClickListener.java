/*
 * Opens the app detail page for one AppInfo clicked in a BaseTabFragment list, and acts only when
 * Util.canClick() returns true.
 */
package com.dradenix.mjweather.activity.appstore;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.data.appstore.AppInfo;
import com.dradenix.mjweather.util.Util;

/**
 * 点击各项应用
 */
class TabAppClickListener implements View.OnClickListener {

    final BaseTabFragment fragment;
    final AppInfo info;

    TabAppClickListener(BaseTabFragment fragment, AppInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            Intent intent = new Intent(fragment.getActivity(), AppStoreDetailActivity.class);
            intent.putExtra("appid", info.getAppid());
            intent.putExtra("appName", info.getName());
            // Passes the fragment's categoryId as the download category. The page is started
            // through the fragment, so the result with request code 2 is delivered to that
            // fragment's onActivityResult.
            intent.putExtra("downLoadCategory", fragment.categoryId);
            intent.putExtra("formRelativeApp", false);
            fragment.startActivityForResult(intent, 2);
        }
    }
}
