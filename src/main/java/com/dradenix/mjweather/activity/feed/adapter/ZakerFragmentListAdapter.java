/*
 * Feeds a RecyclerView for one feed screen. The banner row, top feeds, list feeds and footer are
 * all derived from three lists by index arithmetic in getItemViewType, getItemCount and
 * onBindViewHolder, and these three must agree on the offsets. A list feed becomes a one-picture
 * or three-picture article row depending on its image count. The banner row hosts a ViewPager
 * driven by the banner adapter, whose auto-scroll is started and stopped through this adapter. Row
 * taps go to listener objects that receive this adapter and the feed, and dispatchItemClick hands
 * a feed to the registered OnItemClickListener when one is set.
 */
package com.dradenix.mjweather.activity.feed.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.feed.data.ZakerList;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import android.support.v7.widget.RecyclerView;
import com.dradenix.mjweather.view.CityIndexControlView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

/**
 * Rows are: banner at 0 (only when there are banner feeds), then top feeds, then list feeds, with the footer always last.
 */
public class ZakerFragmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the view type codes. getItemViewType also returns -1 for list feeds it does not
     * map, and onCreateViewHolder turns that into an empty view.
     */
    private static final int TYPE_BANNER = 0x00;
    private static final int TYPE_TOP = 0x01;
    private static final int TYPE_SINGLE_PIC = 0x02;
    private static final int TYPE_IMAGELIST = 0x03;
    private static final int TYPE_FOOTER = 0x04;
    /**
     * onCreateViewHolder gives TYPE_PLACEHOLDER the footer layout, but getItemViewType never
     * returns it.
     */
    private static final int TYPE_PLACEHOLDER = 0x08;

    private List<ZakerList.ZakerFeed> bannerFeeds;
    private List<ZakerList.ZakerFeed> topFeeds;
    private List<ZakerList.ZakerFeed> listFeeds;

    /**
     * The banner holder creates it; it stays null until a banner row has been created.
     */
    private ZakerFragmentBannerAdapter bannerAdapter;

    private LayoutInflater inflater;
    private Context context;

    /**
     * The footer's text view, captured when the footer is bound so that setFooterText can change
     * it later.
     */
    private TextView footerText;

    private OnItemClickListener itemClickListener;

    private DisplayImageOptions imageOptions;

    public ZakerFragmentListAdapter(Context context, List<ZakerList.ZakerFeed> bannerFeeds, List<ZakerList.ZakerFeed> topFeeds, List<ZakerList.ZakerFeed> listFeeds) {
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        this.context = contextWeakReference.get();
        this.inflater = LayoutInflater.from(this.context);
        this.bannerFeeds = bannerFeeds;
        this.topFeeds = topFeeds;
        this.listFeeds = listFeeds;
        this.imageOptions = ImageLoaderUtil.getDisplayOptions(context, R.drawable.zaker_default_image);
    }

    @Override
    public int getItemViewType(int position) {
        // Example with a banner, 2 top and 3 list feeds: count 7. Position 0 is the banner, 1–2
        // are top feeds, 3–5 are list feeds and 6 is the footer. Position 4 maps to list index
        // 4-2-1 = 1. Without banner feeds there is no banner row and the top feeds start at 0.
        int topStart = bannerFeeds.size() > 0 ? 1 : 0;
        int itemCount = getItemCount();
        if (position == (itemCount - 1)) {
            return TYPE_FOOTER;
        } else if (position < topStart) {
            return TYPE_BANNER;
        } else if (position < topFeeds.size() + topStart) {
            return TYPE_TOP;
        } else {
            // Only show_type 0 or 3 gets an article row: 1 or 2 images give the one-picture
            // layout, and 0 or 3 or more images give the three-picture layout. Any other show_type
            // falls through to -1.
            ZakerList.ZakerFeed feed = listFeeds.get(position - topFeeds.size() - topStart);
            if (feed.show_type == 0 || feed.show_type == 3) {
                if (feed.image_list.size() == 1 || feed.image_list.size() == 2) {
                    return TYPE_SINGLE_PIC;
                } else {
                    return TYPE_IMAGELIST;
                }
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // When all three lists are empty there are no rows at all, not even the footer. Otherwise
        // the count is all feeds plus the footer, plus one more when there is a banner; for
        // example, no banner, 1 top and 4 list feeds give 1 + 1 + 4 = 6.
        if (bannerFeeds.size() == 0 && topFeeds.size() == 0 && listFeeds.size() == 0) {
            return 0;
        }
        if (bannerFeeds.size() > 0) {
            return topFeeds.size() + 2 + listFeeds.size();
        } else {
            return topFeeds.size() + 1 + listFeeds.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_BANNER: {
                View bannerView = inflater.inflate(R.layout.item_zakerfragment_banner, parent, false);
                // Each banner holder that is created builds and starts a new banner adapter in its
                // constructor.
                holder = new BannerViewHolder(bannerView);
                break;
            }
            case TYPE_TOP:
                View topView = inflater.inflate(R.layout.item_zakerfragment_top, parent, false);
                holder = new TitleViewHolder(topView);
                break;

            case TYPE_SINGLE_PIC:
                View singlePicView = inflater.inflate(R.layout.item_zakerfragment_zaker_1_2, parent, false);
                holder = new SinglePicViewHolder(singlePicView);
                break;
            case TYPE_IMAGELIST:
                View imageListView = inflater.inflate(R.layout.item_zakerfragment_zaker_0_3, parent, false);
                holder = new ImageListViewHolder(imageListView);
                break;
            case TYPE_FOOTER:
            case TYPE_PLACEHOLDER:
                View placeholderView = inflater.inflate(R.layout.item_zakerfragment_footer, parent, false);
                holder = new FooterViewHolder(placeholderView);
                break;
            default:
                // Type -1 and any unknown code get a bare View, which onBindViewHolder leaves
                // untouched.
                holder = new EmptyViewHolder(new View(parent.getContext()));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // This is the same banner offset that getItemViewType uses; the two must stay in step, or
        // rows bind to the wrong feed.
        int topStart = bannerFeeds.size() > 0 ? 1 : 0;
        if (holder instanceof BannerViewHolder) {
            // the banner is set up when its holder is created
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleVH = (TitleViewHolder) holder;
            // Subtract the banner row at position 0, when there is one.
            final ZakerList.ZakerFeed feed = topFeeds.get(position - topStart);
            titleVH.titleView.setText(feed.feed_title);
            // Clicked feeds use the same grey at half alpha (0x7F) instead of fully opaque (0xFF).
            titleVH.titleView.setTextColor(feed.clicked ? 0x7F747989 : 0xFF747989);
            titleVH.rootView.setOnClickListener(new FeedItemClickListener(this, feed));
        } else if (holder instanceof SinglePicViewHolder) {
            SinglePicViewHolder sVH = (SinglePicViewHolder) holder;
            // Example with a banner and 2 top feeds: position 3 binds list feed 3 - 2 - 1 = 0.
            final ZakerList.ZakerFeed feed = listFeeds.get(position - topFeeds.size() - topStart);

            bindArticleViews(sVH, feed);

            if (feed.image_list.size() > 0) {
                sVH.imageListLayout.setVisibility(View.VISIBLE);
                loadImage(sVH.pic, feed.image_list.get(0).image_url);
            } else {
                sVH.imageListLayout.setVisibility(View.GONE);
            }
            sVH.rootView.setOnClickListener(new FeedItemTapListener(this, feed));

        } else if (holder instanceof ImageListViewHolder) {
            ImageListViewHolder mVH = (ImageListViewHolder) holder;
            final ZakerList.ZakerFeed feed = listFeeds.get(position - topFeeds.size() - topStart);

            bindArticleViews(mVH, feed);

            // getItemViewType sends only feeds with 0 or at least 3 images here. With 0 the image
            // strip is hidden, and the second and third pictures load only when there are more
            // than 2.
            int imageCount = feed.image_list.size();
            if (imageCount > 0) {
                mVH.imageListLayout.setVisibility(View.VISIBLE);
                loadImage(mVH.pic1, feed.image_list.get(0).image_url);
            } else {
                mVH.imageListLayout.setVisibility(View.GONE);
            }
            if (imageCount > 2) {
                loadImage(mVH.pic2, feed.image_list.get(1).image_url);
                loadImage(mVH.pic3, feed.image_list.get(2).image_url);
            }
            mVH.rootView.setOnClickListener(new FeedItemOpenListener(this, feed));

        } else if (holder instanceof PlaceholderViewHolder) {

        } else if (holder instanceof FooterViewHolder) {
            // The reference is replaced each time the footer is bound to a holder.
            footerText = ((FooterViewHolder) holder).textView;

        }
    }

    /**
     * Fills the fields that both article layouts share: the flag icon and title, the source, and
     * either a relative time or the praise count.
     */
    private void bindArticleViews(ArticleViewHolder holder, ZakerList.ZakerFeed feed) {
        holder.titleView.setText(createFlagSpan(feed.flag));
        holder.titleView.append(feed.feed_title);
        holder.titleView.setTextColor(feed.clicked ? 0x7F747989 : 0xFF747989);

        if (TextUtils.isEmpty(feed.source)) {
            holder.sourceView.setVisibility(View.GONE);
        } else {
            holder.sourceView.setVisibility(View.VISIBLE);
            holder.sourceView.setText(feed.source);
        }

        long diff, time;
        // A publish_time of 0 falls back to create_time; either one is compared with the current
        // time in milliseconds.
        if (feed.publish_time == 0) {
            time = feed.create_time;
        } else {
            time = feed.publish_time;
        }
        diff = new Date().getTime() - time;
        // Anything older than 24 hours (86,400,000 ms) shows the praise count instead of the time.
        // Example: a feed published 25 hours ago shows its praise number, while one from 2 hours
        // ago shows the formatted time.
        if (diff > 24 * 60 * 60 * 1000) {
            holder.timeView.setVisibility(View.GONE);
            holder.praiseView.setVisibility(View.VISIBLE);
            holder.praiseView.setText(feed.praise_number + "");
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.praiseView.setVisibility(View.GONE);
            holder.timeView.setText(MojiDateUtil.formatTime(time));
        }
    }

    /**
     * Builds a prefix for the title. Flags 4, 6 and 7 each put their own icon in an ImageSpan over
     * the first of three spaces, leaving the other two spaces as a gap before the title; any other
     * flag gives an empty prefix.
     */
    private SpannableString createFlagSpan(int flag) {
        Drawable drawable = null;
        if (flag == 4) {
            drawable = context.getResources().getDrawable(R.drawable.zaker_list_hot);
        }
        if (flag == 6) {
            drawable = context.getResources().getDrawable(R.drawable.zaker_list_recommend);
        }
        if (flag == 7) {
            drawable = context.getResources().getDrawable(R.drawable.zaker_list_video);
        }

        SpannableString spannableString;
        if (drawable != null) {
            // An ImageSpan draws its drawable within the drawable's bounds, so the bounds are set
            // to the intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            spannableString = new SpannableString("   ");
            spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString = new SpannableString("");
        }
        return spannableString;
    }

    /**
     * Starts an image load only when the url differs from the one last requested for this view,
     * which is stored in the view's tag, so a recycled view showing the same image again is not
     * reloaded. A null url is treated as an empty string, so the comparison and the tag still
     * work.
     */
    private void loadImage(ImageView imageView, String url) {
        if (url == null) {
            url = "";
        }
        if (!url.equals((String) imageView.getTag())) {
            ImageLoaderUtil.displayImage(imageView, "http://cdn.feeds.example/images/fdstrmsa/" + url, imageOptions);
            imageView.setTag(url);
        }
    }

    /**
     * Sets up the banner once, when the holder is created and not on bind: it sizes the row,
     * creates a banner adapter over bannerFeeds and starts auto-scroll.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        private View rootView;

        private ViewPager viewPager;
        private TextView titleView;
        private CityIndexControlView indicatorView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
            this.titleView = (TextView) rootView.findViewById(R.id.header_banner_title);
            this.indicatorView = (CityIndexControlView) rootView.findViewById(R.id.header_banner_indicator);

            // banner
            if (bannerFeeds.size() > 0) {
                int width = Util.getScreenWidth();
                // The banner row is as wide as the screen and 3/7 of that high; a 1080 px wide
                // screen gives 1080 * 3 / 7 = 462 px.
                rootView.setLayoutParams(new ViewGroup.LayoutParams(width, width * 3 / 7));
                rootView.setVisibility(View.VISIBLE);
                indicatorView.setBitmaps(R.drawable.indicator, R.drawable.indicator_focused);
                bannerAdapter = new ZakerFragmentBannerAdapter(context, bannerFeeds, titleView, indicatorView, viewPager);
                viewPager.setAdapter(bannerAdapter);
                // Starting at feeds × 1000 leaves room to swipe backward as well, and the start
                // maps to feed 0; for example, 3 feeds start at 3000, and 3000 % 3 = 0.
                viewPager.setCurrentItem(bannerFeeds.size() * 1000, false);
                // resumeAutoScroll starts the timer with no initial delay; with a single feed it
                // only selects page 0.
                bannerAdapter.resumeAutoScroll();
            } else {
                // Without banner feeds the row collapses to zero height and is hidden.
                rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                rootView.setVisibility(View.GONE);
            }
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) rootView.findViewById(R.id.zaker_list_title);
        }
    }

    /**
     * Holds the fields shared by both article layouts; each subclass sets imageListLayout itself.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {
        protected View rootView;
        protected TextView titleView;
        protected TextView sourceView;
        protected TextView timeView;
        protected TextView praiseView;
        protected LinearLayout imageListLayout;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) rootView.findViewById(R.id.zaker_list_title);
            sourceView = (TextView) rootView.findViewById(R.id.zaker_list_source);
            timeView = (TextView) rootView.findViewById(R.id.zaker_list_time);
            praiseView = (TextView) rootView.findViewById(R.id.zaker_list_praise);
        }
    }

    class SinglePicViewHolder extends ArticleViewHolder {
        private ImageView pic;

        public SinglePicViewHolder(View itemView) {
            super(itemView);
            imageListLayout = new LinearLayout(context);
            pic = (ImageView) rootView.findViewById(R.id.zaker_list_pic1);
        }
    }

    class ImageListViewHolder extends ArticleViewHolder {
        private ImageView pic1, pic2, pic3;

        public ImageListViewHolder(View itemView) {
            super(itemView);
            imageListLayout = (LinearLayout) rootView.findViewById(R.id.zaker_list_imagelist);
            pic1 = (ImageView) rootView.findViewById(R.id.zaker_list_pic1);
            pic2 = (ImageView) rootView.findViewById(R.id.zaker_list_pic2);
            pic3 = (ImageView) rootView.findViewById(R.id.zaker_list_pic3);

            // The three pictures share the width left after 34 dp, each 3:4 in height, with a 7 dp
            // right margin. Example: with a 1080 px screen and 102 px for the 34 dp, each picture
            // is (1080 - 102) / 3 = 326 px wide and 244 px high.
            int width = (Util.getScreenWidth() - UiUtil.dpToPx(34.0F)) / 3;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) (width * 0.75F));
            params.setMargins(0, 0, UiUtil.dpToPx(7.0F), 0);
            pic1.setLayoutParams(params);
            pic2.setLayoutParams(params);
            pic3.setLayoutParams(params);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        protected PlaceholderViewHolder() {
            super(null);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.zaker_footer_text);
        }
    }

    /**
     * Starts the banner timer with a full interval before the first switch; it does nothing before
     * the banner holder exists or while the timer is already running.
     */
    public void startBannerAutoScroll() {
        if (bannerAdapter != null && bannerFeeds.size() > 0) {
            bannerAdapter.scheduleAutoScroll();
        }
    }

    /**
     * Cancels the banner timer; startBannerAutoScroll can create a new one later.
     */
    public void stopBannerAutoScroll() {
        if (bannerAdapter != null) {
            bannerAdapter.stopAutoScroll();
        }
    }

    /**
     * Has no effect until the footer row has been bound at least once.
     */
    public void setFooterText(String text) {
        if (footerText != null) {
            footerText.setText(text);
        }
    }

    /**
     * Passes the feed to the registered listener, or does nothing when none has been set.
     */
    void dispatchItemClick(ZakerList.ZakerFeed feed) {
        if (itemClickListener != null) {
            itemClickListener.onClick(feed);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(ZakerList.ZakerFeed feed);
    }
}
