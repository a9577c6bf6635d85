/*
 * Rebuilds the hot fragment's banner pager from a JSON reply. It parses a Banner, adds one view
 * per entry, copies the views into the header list, sizes the index control and starts autoplay.
 * It clears the fragment's requesting flag on both success and failure.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.data.liveview.Banner;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class HotBannerJsonHandler extends MojiJsonHttpResponseHandler {

    final HotLiveViewFragment fragment;

    HotBannerJsonHandler(HotLiveViewFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        // Both lists are cleared first, so a repeated reply does not stack old banner views.
        fragment.bannerViews.clear();

        fragment.headerViews.clear();
        fragment.banner = (Banner) JsonUtils.fromJson(response.toString(), Banner.class);
        for (int i = 0; i < fragment.banner.list.size(); i++) {
            fragment.addBannerView(fragment.banner.list.get(i));
        }
        fragment.headerViews.addAll(fragment.bannerViews);
        // The index control is sized before the duplication below, so it shows the real banner
        // count.
        fragment.cityIndexControl.selectIndex(fragment.bannerViews.size(), 0);
        // With exactly two banners the views are added a second time, making four pages while the
        // adapter's index count stays 2.
        if (fragment.bannerViews.size() == 2) {
            fragment.bannerAdapter.setIndexCount(2);
            for (int i = 0; i < fragment.banner.list.size(); i++) {
                fragment.addBannerView(fragment.banner.list.get(i));
            }
        }
        fragment.bannerAdapter.notifyDataSetChanged();
        if (fragment.bannerViews.size() > 1) {
            fragment.cityIndexControl.setVisibility(View.VISIBLE);
            if (!fragment.bannerLoaded) {
                // On the first load only, the pager moves to the view count times 1000; for
                // example, 3 views give 3000. bannerLoaded stops later replies from moving it.
                fragment.bannerPager.setCurrentItem(fragment.bannerViews.size() * 1000, false);
                fragment.bannerLoaded = true;
            }
        } else {
            fragment.cityIndexControl.setVisibility(View.GONE);
        }

        fragment.bannerAdapter.start(5000);
        fragment.bannerRequesting = false;
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        fragment.bannerRequesting = false;
    }
}
