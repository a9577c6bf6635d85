/*
 * Handles a tap on a menu item. It first logs a click event with the item's id and clears the
 * item's count and tip fields. It then routes by getIs_H5(). A value of 1 opens the item URL in
 * BrowserActivity with the menu name as title. A value of 0 checks whether the item's app package
 * is installed. If it is, the fragment's installed-app dialog is shown; otherwise a download
 * prompt appears. Any other value does nothing beyond the logging and reset.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.data.ad.MenuItem;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.dradenix.mjweather.util.TaskBarDownloader;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.appstore.AppUtil;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class MenuItemClickListener implements View.OnClickListener {
    final OwnerHomePageFragment ownerFragment;
    final MenuItem menuItem;

    MenuItemClickListener(OwnerHomePageFragment ownerFragment, MenuItem menuItem) {
        this.ownerFragment = ownerFragment;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View v) {
        if (!Util.canClick()) {
            return;
        }
        // The menu id appears twice: as the event's string label and inside the real-time
        // parameters.
        EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.ME_LIFE_CLICK, "" + menuItem.getMenu_id(), new EventParams()
                .setRTParams(25, menuItem.getMenu_id(), RT_EVENT_TYPE.CLICK, 1));

        // These resets change this MenuItem instance before navigation begins, whichever branch
        // runs next.
        menuItem.setApp_count(0);
        menuItem.setTip_icon("");
        menuItem.setTip_title("");
        if (menuItem.getIs_H5() == 1) {
            Intent intent = new Intent(ownerFragment.getActivity(),
                    BrowserActivity.class);
            intent.putExtra("title", menuItem.getMenu_name());
            intent.putExtra("target_url", menuItem.getMenu_url());
            ownerFragment.startActivity(intent);
        } else if (menuItem.getIs_H5() == 0) {
            String apk_url = menuItem.getMenu_url();
            String apkName = menuItem.getApk_name();
            int apkVersion = menuItem.getApk_version();
            String apkPkgName = menuItem.getApk_package();
            // An empty package name skips everything, even when a menu URL is present.
            if (!Util.isEmpty(apkPkgName)) {
                // The status comes from a cached check against both the package and the required
                // version. Statuses other than 1, 2 or 3 lead to no action.
                int installStatus = AppUtil.checkInstallStatusCached(ownerFragment.getActivity(), apkPkgName, apkVersion);
                if (installStatus == 1) {// 已安装打开应用
                    ownerFragment.showInstalledDialog(apkPkgName, apkName);
                } else if (installStatus == 2 || installStatus == 3) {// 未安装，下载安装
                    TaskBarDownloader.promptDownloadApk(ownerFragment.getActivity(), apk_url, apkName, apkPkgName,
                            apkVersion);
                }
            }
        }
    }
}
