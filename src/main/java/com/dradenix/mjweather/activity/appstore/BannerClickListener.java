/*
 * Handles a click on one top banner of a BaseTabFragment. The banner's type decides where the
 * click goes, and a stat report is sent afterwards. The list is raw, so each access casts the
 * entry at position to TopBannerInfo.
 */
package com.dradenix.mjweather.activity.appstore;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.data.appstore.TopBannerInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.appstore.AsyncStasticUtil;
import com.dradenix.mjweather.x5webview.BrowserActivity;

import java.util.List;

/**
 * 设置大图点击监听
 */
class BannerClickListener implements View.OnClickListener {

    final BaseTabFragment.LoadBigBannerTask task;
    final List list;
    final int position;

    BannerClickListener(BaseTabFragment.LoadBigBannerTask task, List list, int position) {
        this.task = task;
        this.list = list;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            String bannerType = ((TopBannerInfo) list.get(position)).type;
            // Type "1" opens BrowserActivity, using adName as the page title and linkUrl as the
            // address.
            if ("1".equals(bannerType)) {
                Intent intent = new Intent(task.fragment.getActivity(), BrowserActivity.class);
                intent.putExtra("title", ((TopBannerInfo) list.get(position))
                        .adName);
                intent.putExtra("target_url", ((TopBannerInfo) list.get(position))
                        .linkUrl);
                task.fragment.getActivity().startActivity(intent);
            } else if ("2".equals(bannerType)) {
                // Type "2" logs the banner id as an event, then opens the app detail page with
                // linkUrl as the appid and the banner's own categoryId as the download category.
                EventManager.getInstance().logEventWithParams(EVENT_TAG.APPSTORE_BANNER_CLICK,
                                                              ((TopBannerInfo) list.get(position)).id);
                Intent intent = new Intent(task.fragment.getActivity(), AppStoreDetailActivity.class);
                intent.putExtra("appid", ((TopBannerInfo) list.get(position)).linkUrl);
                intent.putExtra("appName", ((TopBannerInfo) list.get(position)).adName);
                intent.putExtra("downLoadCategory", ((TopBannerInfo) list.get(position)).categoryId);
                intent.putExtra("formRelativeApp", false);
                task.fragment.getActivity().startActivity(intent);
            }
            // The report runs for every banner type, including unmatched ones that open nothing.
            // It sends the banner id and name with both the fragment's and the banner's category
            // ids.
            AsyncStasticUtil.reportInstallEvent(((TopBannerInfo) list.get(position)).id, ((TopBannerInfo) list
                    .get(position)).adName, task.fragment.categoryId, ((TopBannerInfo) list.get(position)).categoryId);
        }
    }
}
