/*
 * Builds ForumMainFragment's swipeable banner header from the banner response. addBanners makes
 * one view per banner: type 3 becomes a square card with title, join count and a colored tag
 * button wired to BannerClickListener, and any other type becomes a plain image wired to
 * BannerTagClickListener. Exactly two banners are added twice to make four pages, after which the
 * adapter is updated, the pager positioned, and the indicator and header shown or hidden.
 * loadingCoteries is cleared on both success and failure.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.forum.TopicBanner;
import com.dradenix.mjweather.data.liveview.LiveViewHeaderData;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.List;

import org.json.JSONObject;

/**
 * 圈子广场顶部滑动图片响应
 *
 */
class TopicBannerResponseHandler extends MojiJsonHttpResponseHandler {
    final ForumMainFragment fragment;

    TopicBannerResponseHandler(final ForumMainFragment fragment, final Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void jsonSuccess(JSONObject object) throws Exception {
        if (!fragment.destroyed) {
            // A null parse skips all banner work but still clears loadingCoteries at the end.
            fragment.topicBanner = JsonUtils.fromJsonKeepNulls(object.toString(), TopicBanner.class);
            if (fragment.topicBanner != null) {
                fragment.loaded = true;

                addBanners(fragment.topicBanner.banner_list);

                // This receives the count before any doubling, so two real banners pass 2 even
                // though four pages follow.
                fragment.bannerIndexControl
                        .selectIndex(fragment.bannerItems.size(), 0);

                // Two banners are added again, ordered A, B, A, B; setIndexCount(2) keeps the real
                // count, and the copies reuse click indexes 0 and 1.
                if (fragment.bannerItems.size() == 2) {
                    // 添加2次，扩充为4个bannner
                    fragment.bannerAdapter.setIndexCount(2);
                    addBanners(fragment.topicBanner.banner_list);
                }
                MojiLog.debugWithObject(fragment.rootActivity, "mBannerList.size() = " + fragment.bannerItems.size());
                fragment.bannerAdapter.notifyDataSetChanged();
                // With more than one page the pager starts at size times 1000, a whole multiple of
                // the page count, for example 4000 for four pages; a single banner hides the
                // indicator and leaves the pager where it is.
                if (fragment.bannerItems.size() > 1) {
                    fragment.bannerIndexControl.setVisibility(View.VISIBLE);
                    // 这里跳的是第一页
                    fragment.bannerViewPager.setCurrentItem(fragment.bannerItems.size() * 1000,
                            false);
                } else {
                    fragment.bannerIndexControl.setVisibility(View.GONE);
                }
                if (fragment.bannerItems.size() > 0) {
                    fragment.bannerHeader.setVisibility(View.VISIBLE);
                } else {
                    fragment.bannerHeader.setVisibility(View.GONE);
                }
                fragment.bannerAdapter.start(8000);
            }
            fragment.loadingCoteries = false;
        }
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        if (!fragment.destroyed) {
            fragment.loadingCoteries = false;
        }
    }

    private void addBanners(final List<TopicBanner.Banner> bannerList) {
        for (int i = 0; i < bannerList.size(); i++) {
            // Only type 3 gets the square card; every other value, including unknown ones, falls
            // to the plain image branch.
            if (bannerList.get(i).type == 3) {
                final TopicBanner.Banner banner = bannerList.get(i);
                // 这种类型带title,name,joinNum的banner
                RelativeLayout item = (RelativeLayout) LayoutInflater
                        .from(fragment.rootActivity).inflate(R.layout.topic_square_banner, null);
                ImageView bg = (ImageView) item.findViewById(R.id.iv_topic_square_bg);
                TextView tag = (TextView) item.findViewById(R.id.tv_topic_square_button);
                TextView title = (TextView) item.findViewById(R.id.tv_topic_square_title);
                TextView joinNum = (TextView) item.findViewById(R.id.tv_topic_square_join_num);
                fragment.displayImage(bg, banner.img_path, fragment.getDefaultBackground());
                title.setText(banner.square_name);
                joinNum.setText(banner.square_show_count
                        + ResUtil.getString2(R.string.square_people_join));
                tag.setText(banner.square_show_name);
                // mutate() gives this tag its own drawable state, so recoloring it does not change
                // other views that share the same background resource.
                GradientDrawable pressDrawable = (GradientDrawable) tag.getBackground().mutate();
                int color;
                try {
                    // OR-ing with 0xFF000000 forces full alpha, so ff0000 becomes 0xFFFF0000; a
                    // null or malformed value, or one beyond int range such as ffffffff, throws
                    // and falls back to white.
                    color = Integer.parseInt(banner.square_color, 16) | 0xFF000000;
                } catch (Exception e) {
                    e.printStackTrace();
                    color = Color.WHITE;
                }
                pressDrawable.setColor(color);
                try {
                    color = Integer.parseInt(banner.square_show_name_color, 16) | 0xFF000000;
                } catch (Exception e) {
                    e.printStackTrace();
                    color = Color.WHITE;
                }
                tag.setTextColor(color);
                fragment.bannerItems.add(new LiveViewHeaderData(item));
                // The index is this banner's position in banner_list, which BannerClickListener
                // reads for its per-position events.
                bg.setTag(i);
                bg.setOnClickListener(new BannerClickListener(this, banner));
            } else {
                ImageView image = new ImageView(fragment.rootActivity);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                TopicBanner.Banner banner = bannerList.get(i);
                // The plain tag holds the Banner and the keyed tag holds the index;
                // BannerTagClickListener reads both.
                image.setTag(banner);
                image.setTag(R.id.iv_topic_square_bg, i);
                image.setOnClickListener(new BannerTagClickListener(this));
                fragment.displayImage(image, banner.img_path, fragment.getDefaultBackground());
                MojiLog.debugWithObject(fragment.rootActivity, "add banner");
                fragment.bannerItems.add(new LiveViewHeaderData(image));
            }
        }
    }
}
