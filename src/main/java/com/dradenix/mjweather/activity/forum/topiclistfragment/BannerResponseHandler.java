/*
 * Handles the banner request for the all-topics fragment. It parses the JSON into a TopicBanner,
 * turns each banner into a clickable ImageView appended to the fragment's header list, then sets
 * up the page indicator, the pager position, the header visibility and auto-scroll. Results are
 * written straight into the fragment's fields, and fragment.isRequesting is cleared once a
 * response arrives, whether it succeeds or fails.
 */
package com.dradenix.mjweather.activity.forum.topiclistfragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.forum.TopicBanner;
import com.dradenix.mjweather.data.liveview.LiveViewHeaderData;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.List;

import org.json.JSONObject;

class BannerResponseHandler extends MojiJsonHttpResponseHandler {
    final AllTopicListFragment fragment;

    BannerResponseHandler(final AllTopicListFragment fragment, final Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void jsonSuccess(final JSONObject json) throws Exception {
        // A null parse result skips all the view setup below but still clears isRequesting.
        fragment.topicBanner = (TopicBanner) JsonUtils.fromJsonKeepNulls(json.toString(), TopicBanner.class);
        if (fragment.topicBanner != null) {
            fragment.isLoading = true;

            addBanners(fragment.topicBanner.banner_list);
            // The indicator receives the header count taken before any duplication below.
            fragment.cityIndexControl.selectIndex(fragment.headerDataList.size(), 0);
            // With exactly two headers the same banners are appended again, so banners A and B
            // become the pages A, B, A, B, while setIndexCount(2) keeps the count at the real
            // number.
            if (fragment.headerDataList.size() == 2) {
                fragment.bannerAdapter.setIndexCount(2);
                addBanners(fragment.topicBanner.banner_list);
            }
            MojiLog.debugWithObject(this, "mBannerList.size() = " + fragment.headerDataList.size());
            fragment.bannerAdapter.notifyDataSetChanged();
            if (fragment.headerDataList.size() > 1) {
                fragment.cityIndexControl.setVisibility(View.VISIBLE);
                // The pager starts far from zero at count × 1000; for example, four pages open at
                // item 4000, a multiple of the count.
                fragment.bannerViewPager.setCurrentItem(fragment.headerDataList.size() * 1000, false);
            } else {
                fragment.cityIndexControl.setVisibility(View.GONE);
            }
            if (fragment.headerDataList.size() > 0) {
                fragment.bannerHeader.setVisibility(View.VISIBLE);
            } else {
                fragment.bannerHeader.setVisibility(View.GONE);
                // With no banners, the header is removed from the list as well as hidden.
                fragment.topicListView.removeHeaderView(fragment.bannerHeader);
            }
            fragment.bannerAdapter.start(8000);
        }
        // This is reached on every successful response; jsonfailure clears the same flag.
        fragment.isRequesting = false;
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        fragment.isRequesting = false;
    }

    private void addBanners(final List<TopicBanner.Banner> bannerList) {
        for (int i = 0; i < bannerList.size(); i++) {
            final ImageView img = new ImageView(fragment.getActivity());
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final TopicBanner.Banner banner = bannerList.get(i);
            img.setTag(banner);
            // The banner object goes in the default tag and its index i under
            // R.id.activity_banner; BannerClickListener reads both back.
            img.setTag(R.id.activity_banner, i);
            img.setOnClickListener(new BannerClickListener(this));
            fragment.displayImage(img, banner.img_path, fragment.getPlaceholder());
            MojiLog.debugWithObject(this, "add banner");
            fragment.headerDataList.add(new LiveViewHeaderData(img));
        }
    }
}
