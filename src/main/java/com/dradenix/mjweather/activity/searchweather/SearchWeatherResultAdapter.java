/*
 * Builds the rows of a search-result list, choosing a layout for each card in the shared feedCards
 * list by its card_type. getView routes each position to a builder for a weather, hot-spot,
 * live-view picture or web-search row, and each builder reuses a recycled row through a holder
 * kept in the view's tag. The owning fragment, held weakly, supplies the search keyword (cityName)
 * and the weather row, and the activity, also held weakly, starts every screen a click opens. A
 * separate set of news-card methods inflates a banner plus one row per extra feed item and routes
 * item clicks to a browser, a given activity or an external viewer. Click and show events are
 * logged with the current city id.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.feed.WeatherAndFeedsAdapter;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.feed.FeedCard;
import com.dradenix.mjweather.data.feed.FeedCardBase;
import com.dradenix.mjweather.data.feed.FeedItem;
import com.dradenix.mjweather.data.liveview.OnePicture;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.feed.FeedThirdAdUtil;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.view.liveview.FlowRemoteImageView;
import com.dradenix.mjweather.view.tagview.TagListView;
import com.dradenix.mjweather.widget.RecycledNotImageView;
import com.dradenix.mjweather.x5webview.BrowserActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type parameter fixes the activity class so that it can be cast back when asking
 * ImageLoaderUtil for display options.
 */
public class SearchWeatherResultAdapter<T extends Activity> extends BaseAdapter {

    private Context context = null;
    /**
     * Not copied: the adapter reads the caller's list directly, so changes to it show after the
     * caller notifies the adapter.
     */
    private ArrayList<FeedCardBase> feedCards = null;
    // 3列
    public int columnCount = 3;
    /**
     * Width of one column in pixels, set once in the constructor; for a 1080 px wide screen and 3
     * columns it is 360. Changing columnCount later does not recompute it.
     */
    protected int itemWidth;
    /**
     * Held weakly so that the adapter does not keep a finished activity alive; every get() here
     * assumes the activity still exists.
     */
    private WeakReference<T> activityRef;
    private LayoutInflater inflater = null;
    /**
     * The fragment supplies cityName, used as the search keyword in several rows, and builds the
     * weather row.
     */
    WeakReference<SearchWeatherResultFragment> fragmentRef;
    /**
     * Passed to every hot-spot TagListView when that row is first inflated; recycled rows keep the
     * same listener.
     */
    private TagListView.OnTagClickedListener tagClickListener;
    public SearchWeatherResultAdapter(T activity, ArrayList<FeedCardBase> feedCards, SearchWeatherResultFragment fragment, TagListView.OnTagClickedListener liscener) {
        activityRef = new WeakReference(activity);
        fragmentRef = new WeakReference<>(fragment);
        this.context = activity;
        inflater = LayoutInflater.from(context);
        this.feedCards = feedCards;
        this.tagClickListener = liscener;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        itemWidth = dm.widthPixels / columnCount;
    }

    /**
     * Every row comes from feedCards, so the list must be non-null for the count and for getItem.
     */
    @Override
    public int getCount() {
        return feedCards.size();
    }

    @Override
    public Object getItem(int position) {
        return feedCards.get(position) ;
    }

    @Override
    public long getItemId(int position) {
        return position ;
    }
    /**
     * Android requires each getItemViewType result to lie from 0 to this count minus one, so
     * card_type values must stay within 0 to 4 for recycling to work.
     */
    @Override
    public int getViewTypeCount() {//5
        return 5 ;
    }
    /**
     * The card's own card_type is the view type, so recycled views are only handed back to a row
     * of the same kind; a null list or null card counts as type 0.
     */
    @Override
    public int getItemViewType(int position) {
        FeedCardBase feedCard = null ;
        if(feedCards != null){
            feedCard = feedCards.get(position) ;
        }
        return feedCard != null ? feedCard.card_type : 0 ;
    }

    /**
     * Each branch receives only a convertView that Android recycled from the same view type, which
     * is what makes the holder casts in the builders hold. A type matching none of the four flags
     * returns convertView as passed in.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position) ;
        //style_weather
        if (type == SearchType.WEATHER.flag) {
            // The fragment, not this adapter, inflates and binds the weather row.
            convertView = fragmentRef.get().createWeatherView(position, convertView);
            logConvertView("天气 convertView = "+SearchType.WEATHER.flag);
        }
        //style_spot
        else if (type == SearchType.HOT_SPOT.flag) {
            convertView = getHotSpotItem(position, convertView);
            logConvertView("景点 convertView = "+SearchType.HOT_SPOT.flag);
        }
        //style_realscene
        else if (type == SearchType.LIVE_VIEW.flag) {
            convertView = getLiveViewItem(position, convertView);
            logConvertView("时景 convertView = "+SearchType.LIVE_VIEW.flag);
        }
        //style_baidu
        else if (type == SearchType.BAIDU_RESULT.flag) {
            convertView = getBaiduItem(convertView);
            logConvertView("百度 convertView = "+SearchType.BAIDU_RESULT.flag);
        }

        return convertView;
    }

    private void logConvertView(String text){
    }
    /**
     * Changes margins only when the view already has margin-capable layout params; otherwise the
     * call does nothing.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
    /**
     * Binds a live-view card: the position must hold a LiveViewCard or the cast throws. With no
     * pictures, the history, title and content sections are hidden and the row stays in the list
     * with nothing shown.
     */
    public View getLiveViewItem(int position, View convertView){
        LiveViewHolder holder = null ;
        LiveViewCard item = (LiveViewCard)feedCards.get(position);
        if (convertView == null) {
            holder = new LiveViewHolder();
            convertView = inflater.inflate(R.layout.item_search_result_liveview, null);
            holder.imageFlowLayout = (ImageFlowLayout)convertView.findViewById(R.id.img_flow_layout);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_live_title_1);
            holder.historyLayout = (RelativeLayout) convertView.findViewById(R.id.rl_history);
            holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_title);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.search_liveview_ll);
            // The holder in the tag lets later calls skip the findViewById lookups when this view
            // is recycled.
            convertView.setTag(holder);
        } else {
            holder = (LiveViewHolder) convertView.getTag();
        }
        if(item.pictures.size()!=0) {
            holder.historyLayout.setVisibility(View.VISIBLE);
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.VISIBLE);

            // The title shows the searched keyword rather than a value from the card.
            holder.titleText.setText(fragmentRef.get().cityName);
            // three pictures per row, the remaining width is split as left padding
            int screenWidth = getScreenWidth();
            // For a 1080 px screen: 1080 / 3 = 360 and 1080 / 40 = 27, so each picture is 333 px
            // square. The 30 subtracted next is the 5 px left plus 5 px right margin of three
            // pictures, so flowPadding = (1080 - 999 - 30) / 2 = 25 px.
            int pictureWidth = screenWidth / 3 - screenWidth / 40;
            int flowPadding = (screenWidth - pictureWidth * 3 - 30) / 2;
            // A recycled row still holds the image views of the card it showed before, so they are
            // cleared before new ones are added.
            holder.imageFlowLayout.removeAllViews();
            // At most six pictures are shown, which at three per row is two rows.
            int loop = item.pictures.size() <= 6 ? item.pictures.size() : 6;
            // One params object is shared by all image views of this row, so they all get the same
            // size and margins.
            ImageFlowLayout.LayoutParams lp = new ImageFlowLayout.LayoutParams(ImageFlowLayout.LayoutParams.WRAP_CONTENT, ImageFlowLayout.LayoutParams.WRAP_CONTENT);
            lp.width = pictureWidth;
            lp.height = pictureWidth;
            lp.setMargins(5, 10, 5, 0);
            for (int i = 0; i < loop; i++) {
                FlowRemoteImageView tmp = new FlowRemoteImageView(context);
                tmp.setScaleType(ImageView.ScaleType.CENTER_CROP);
                tmp.setLayoutParams(lp);
                OnePicture one = item.pictures.get(i);
                bindPicture(tmp, one);
                // A fresh listener is made on every bind so it refers to the image view holding
                // this card's picture.
                tmp.setOnClickListener(new PictureClickListener(tmp));
                holder.imageFlowLayout.addView(tmp);
            }
            setMargins(holder.imageFlowLayout, flowPadding, 0, 0, 0);
            holder.historyLayout.setOnClickListener(new AddCityClickListener());
            // Logged each time the row is bound with pictures, so scrolling the row back into view
            // logs it again.
            reportLiveViewShow();
        } else {
            holder.historyLayout.setVisibility(View.GONE);
            holder.titleLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.GONE);
        }
        return convertView;
    }



    /**
     * Each report method builds a JSON object with the current city id from SnsMgr and logs it
     * under its own event tag. If building the JSON throws, the stack trace is printed and no
     * event is logged.
     */
    final void reportBaiduClick() {
        try {
            JSONObject param = new JSONObject();
            param.put("city_id", SnsMgr.getCityId());
            EventManager.getInstance()
                    .logEventWithParamsAndJson(EVENT_TAG.WEATHER_SEARCH_BAIDU_CLICK, "",
                            param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void reportLiveViewMoreClick() {
        try {
            JSONObject param = new JSONObject();
            param.put("city_id", SnsMgr.getCityId());
            EventManager.getInstance()
                    .logEventWithParamsAndJson(EVENT_TAG.WEATHER_SEARCH_LIVEVIEW_MORE_CLICK, "",
                            param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void reportLiveViewShow() {
        try {
            JSONObject param = new JSONObject();
            param.put("city_id", SnsMgr.getCityId());
            EventManager.getInstance()
                    .logEventWithParamsAndJson(EVENT_TAG.WEATHER_SEARCH_LIVEVIEW_SHOW, "",
                            param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The id passed in, a picture id from PictureClickListener, goes as the second argument of the
     * log call, while the JSON still carries the current city id.
     */
    final void reportLiveViewClick(String city_id) {
        try {
            JSONObject param = new JSONObject();
            param.put("city_id", SnsMgr.getCityId());
            EventManager.getInstance()
                    .logEventWithParamsAndJson(EVENT_TAG.WEATHER_SEARCH_LIVEVIEW_CLICK, city_id,
                            param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void loadImage(ImageView imageView, String imageUrl, DisplayImageOptions displayOptions) {
        ImageLoaderUtil.displayImage(imageView, imageUrl, displayOptions);
    }

    /**
     * Copies the picture's info, location, id and praise state onto the view before loading, and
     * turns off drawing of praise. The path is stored both as the tag and as the URL, and the
     * image is loaded with the default display options.
     */
    protected void bindPicture(FlowRemoteImageView imageView, OnePicture picture) {
        imageView.setPictureInfo(picture);
        imageView.setClearState(false);
        imageView.setLocation(picture.location);
        imageView.setPictureID(picture.id);
        imageView.setPraised(picture.is_praise);
        imageView.setNeedDrawPraise(false);
        imageView.setTag(picture.path);
        imageView.setUrl(picture.path);
        loadImage(imageView, picture.path, ImageLoaderUtil.getDefaultDisplayOptions(context));
    }
    /**
     * Reads the default display's width at call time, unlike itemWidth, which is fixed at
     * construction.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Binds a hot-spot card as a subtitle, the highlighted keyword and a list of tags. If the
     * position does not hold a HotSpotCard, or the card has no tags, the tag list and name section
     * are hidden.
     */
    public View getHotSpotItem(int position, View convertView) {
        TagViewHolder holder = null;
        if (convertView == null) {
            holder = new TagViewHolder();
            convertView = inflater.inflate(R.layout.item_search_result_hotspot, null);

            holder.parentNameText = (TextView) convertView.findViewById(R.id.tv_parent_name);
            holder.highlightNameText = (TextView) convertView.findViewById(R.id.tv_parent_name_highlight);
            holder.tagListView = (TagListView) convertView.findViewById(R.id.tagview);
            holder.tagListView.setOnTagClickListener(tagClickListener);
            holder.parentIcon = (ImageView) convertView.findViewById(R.id.iv_parent_icon);
            holder.parentNameLayout = (LinearLayout)convertView.findViewById(R.id.ll_parent_name);
            convertView.setTag(holder);

        } else {
            holder = (TagViewHolder) convertView.getTag();
        }
        FeedCardBase feedCard = feedCards.get(position);
        if(feedCard instanceof HotSpotCard) {
            HotSpotCard card = (HotSpotCard) this.feedCards.get(position);
            // The cast is repeated on a fresh read of the list; it yields the same object checked
            // by instanceof just above.
            Log.i("SearchHotSpot", "wf.get().mSearchKey = " + fragmentRef.get().cityName+" card.recommend_title = "+card.subtitle);
            if (card.tags != null && card.tags.size() != 0) {
                holder.tagListView.setVisibility(View.VISIBLE);
                holder.parentNameLayout.setVisibility(View.VISIBLE);
                holder.parentNameText.setText(card.subtitle);
                holder.highlightNameText.setVisibility(View.VISIBLE);
                holder.highlightNameText.setText(fragmentRef.get().cityName);
                // Tag clicks go to tagClickListener, set when the row was inflated.
                holder.tagListView.setTags(card.tags);
                holder.highlightNameText.setVisibility(View.VISIBLE);
                Log.i("SearchHotSpot", "wf.get().mSearchKey = " + fragmentRef.get().cityName);
                holder.highlightNameText.setText(fragmentRef.get().cityName);
            } else {
                holder.tagListView.setVisibility(View.GONE);
                holder.parentNameLayout.setVisibility(View.GONE);
            }
        }else{
            holder.tagListView.setVisibility(View.GONE);
            holder.parentNameLayout.setVisibility(View.GONE);
        }
        return convertView;

    }


    /**
     * The web-search row shows the keyword and opens the web-search result screen on click; it
     * reads nothing from the card at its position.
     */
    private View getBaiduItem(View contentView) {
        BaiduViewHolder holder = null ;
        if (contentView == null) {
            holder = new BaiduViewHolder();
            contentView = inflater.inflate(R.layout.item_search_result_baidu, null);
            holder.checkResultLayout = (RelativeLayout) contentView.findViewById(R.id.ll_check_baidu_result);
            holder.keywordText = (TextView) contentView.findViewById(R.id.keyword_name);
            contentView.setTag(holder);
        } else {
            holder = (BaiduViewHolder) contentView.getTag();
        }
        // The listener is set on every bind, replacing any listener from an earlier use of this
        // view.
        holder.checkResultLayout.setOnClickListener(new SearchWordClickListener());
        holder.keywordText.setText(fragmentRef.get().cityName);
        return contentView;
    }
    /**
     * Not static, unlike the other two holders, so each instance keeps a reference to this
     * adapter.
     */
    class LiveViewHolder {
        ImageFlowLayout imageFlowLayout;
        TextView titleText ;
        RelativeLayout historyLayout;
        LinearLayout contentLayout ;
        LinearLayout titleLayout ;
    }
    public static class TagViewHolder {
        TextView highlightNameText;
        TextView parentNameText;
        ImageView parentIcon ;
        TagListView tagListView ;
        LinearLayout parentNameLayout;
    }
    /**
     * Holds the clickable area and the keyword text of the web-search row.
     */
    static class BaiduViewHolder {
        RelativeLayout checkResultLayout;
        TextView keywordText;

    }

    /**
     * The keyword is read from the fragment when the click happens, so it matches the search shown
     * at that moment.
     */
    final void openBaiduResult() {
        Intent intent = new Intent(activityRef.get(), SearchBaiduResultActivity.class);
        intent.putExtra("keyword", fragmentRef.get().cityName);
        activityRef.get().startActivity(intent);
    }


    /**
     * Builds a news row from a FeedCard, inflating one with a row for each feed item after the
     * first. A position that does not hold a FeedCard returns convertView unchanged.
     */
    public View getNewsItem(int position, View convertView) {
        FeedCardBase feedCard = feedCards.get(position);
        WeatherAndFeedsAdapter.NewsViewHolder holder;
        if (feedCard instanceof FeedCard) {
            FeedCard card = (FeedCard) feedCard;
            if (convertView == null) {
                convertView = inflateNewsCard(card);
                // inflateFeedItem stores the holder as the tag, so both branches read the holder
                // the same way.
                holder = (WeatherAndFeedsAdapter.NewsViewHolder) convertView.getTag();
            } else {
                holder = (WeatherAndFeedsAdapter.NewsViewHolder) convertView.getTag();
            }
            // A recycled view keeps the number of item rows it was inflated with; bindFeedItems
            // caps filling at that number.
            bindNewsCard(position,card, holder);
        }
        return convertView;
    }

    /**
     * The first feed item fills the banner, its title and its counts; the rest go to
     * bindFeedItems. With an empty or missing list, the banner fields keep whatever a recycled
     * view showed before.
     */
    private void bindNewsCard(int position,FeedCard card, WeatherAndFeedsAdapter.NewsViewHolder holder) {
        holder.titleView.setText(card.recommend_title);
        holder.recommendTitle.setText(card.category_name);
        if (card.feed_list != null && !card.feed_list.isEmpty()) {
            FeedItem firstItem = card.feed_list.get(0);
            // The praise text is set again two lines below from praise_number, so that value is
            // the one shown.
            holder.praiseCount.setText(firstItem.favour_number+"");
            holder.cardTitle.setText(firstItem.feed_title);
            holder.praiseCount.setText(UiUtil.formatNumber(firstItem.praise_number));
            holder.commentCount.setText(UiUtil.formatNumber(firstItem.comment_number));
            // 设置图片和布局
            int layoutWidth = (int) (UiUtil.getScreenWidth() - 10.0F * ResUtil.getDensity());
            int layoutHeight = (int) (((float)layoutWidth / firstItem.banner_width) * firstItem.banner_height);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutWidth,layoutHeight);
            holder.bannerImage.setLayoutParams(params);
            ImageLoaderUtil.displayImage(holder.bannerImage, "http://cdn.weather.example/images/fdstrmsa/"+firstItem.banner_url, ImageLoaderUtil.getDisplayOptions((T) activityRef.get(), R.drawable.black_50_drawable));
            // The listener captures this card and item so the click opens the page for what is
            // bound now.
            holder.bannerImage.setOnClickListener(new FeedCardClickListener(firstItem, card));
            holder.historyButton.setVisibility(View.VISIBLE);
        }
        bindFeedItems(card, holder,position);
    }

    /**
     * Handles a banner click; it opens the browser only when the item has expand data with a
     * non-null third-party URL, and otherwise does nothing.
     */
    private class FeedCardClickListener implements View.OnClickListener {
        FeedItem firstItem;
        FeedCard card;

        public FeedCardClickListener(FeedItem firstItem, FeedCard card) {
            this.firstItem = firstItem;
            this.card = card;

        }

        @Override
        public void onClick(View v) {
            if (firstItem.feedExpand != null && firstItem.feedExpand.thirdUrl != null) {
                String feedUrl = "http://cdn.weather.example/images/fdstrmsa/" + firstItem.feed_url;
                String feedThirdUrlMonitor = feedUrl;
                if (firstItem.feedExpand != null) {
                    // The third-party URL replaces the feed URL only when isCaputer is 1 and the
                    // URL is not empty.
                    if (firstItem.feedExpand.isCaputer == 1 && Util.isNotEmpty(firstItem.feedExpand.thirdUrl)) {
                        feedThirdUrlMonitor = firstItem.feedExpand.thirdUrl;
                    }
                }
                Intent intent = new Intent(activityRef.get(), BrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("target_url", feedThirdUrlMonitor);
                bundle.putString("title", card.recommend_title);
                intent.putExtras(bundle);
                // Result code 188 is used by every screen this adapter starts for a feed item.
                activityRef.get().startActivityForResult(intent, 188);
            }
        }
    }
    /**
     * Shows feed items 1 onward in the holder's item rows and hides the rows left over. Example
     * with 4 items and 5 rows: the first loop fills rows 0 to 2 and stops at i = 4; the second
     * loop hides rows 3 and 4. A list of one item or fewer hides every row.
     */
    private void bindFeedItems(FeedCard card, WeatherAndFeedsAdapter.NewsViewHolder holder,int position) {
        if (card.feed_list != null && !card.feed_list.isEmpty() && card.feed_list.size() > 1) {
            int i = 1;
            // Item i of feed_list goes into itemLayouts[i - 1], because item 0 is shown as the
            // banner. The loop fills as many rows as the holder has layouts for.
            while (i < card.feed_list.size() && (i - 1) < holder.itemLayouts.size()) {
                FeedItem item = card.feed_list.get(i);
                WeatherAndFeedsAdapter.FeedItemLayout itemViews = holder.itemLayouts.get(i - 1);
                itemViews.container.setVisibility(View.VISIBLE);
                itemViews.title.setText(item.feed_title);
                itemViews.descText.setText(item.feed_desc);
                ImageLoaderUtil.displayImage(itemViews.image, "http://cdn.weather.example/images/fdstrmsa/"+item.icon_url, ImageLoaderUtil.getDisplayOptions((T) activityRef.get(), R.drawable.feed_item_default));
                itemViews.container.setOnClickListener(new FeedCardTapListener(item, card));
                i++;
            }
            while ((i - 1) < holder.itemLayouts.size()) {
                holder.itemLayouts.get(i - 1).container.setVisibility(View.GONE);
                i++;
            }
        } else {
            for (int i = 0; i < holder.itemLayouts.size(); i++) {
                holder.itemLayouts.get(i).container.setVisibility(View.GONE);
            }
        }
        // Ad binding runs on every path, with the whole card list and this position.
        FeedThirdAdUtil.getInstance().bindFeedAd(activityRef.get(),position, holder, feedCards);
    }

    /**
     * Handles a click on one of the smaller item rows, with the same URL choice and browser launch
     * as a banner click.
     */
    private class FeedCardTapListener implements View.OnClickListener {
        FeedItem item;
        FeedCard card;

        public FeedCardTapListener(FeedItem item, FeedCard card) {
            this.item = item;
            this.card = card;
        }

        @Override
        public void onClick(View v) {
            if (item.feedExpand != null && item.feedExpand.thirdUrl != null) {
                String feedUrl = "http://cdn.weather.example/images/fdstrmsa/"+item.feed_url;
                String feedThirdUrlMonitor = feedUrl;
                if (item.feedExpand != null) {
                    if (item.feedExpand.isCaputer == 1 && Util.isNotEmpty(item.feedExpand.thirdUrl)) {
                        feedThirdUrlMonitor = item.feedExpand.thirdUrl;
                    }
                }
                Intent intent = new Intent(activityRef.get(), BrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("target_url", feedThirdUrlMonitor);
                bundle.putString("title", card.recommend_title);
                intent.putExtras(bundle);
                activityRef.get().startActivityForResult(intent, 188);
            }

        }
    }

    /**
     * Chooses how to open a feed item by its wapType. With 0 it starts the given activity with the
     * item's ids, URLs and capture flag as extras; with no expand data or wapType 1 it opens the
     * in-app browser; any other value hands the URL to an external app through ACTION_VIEW.
     */
    void openFeedItem(FeedItem item, String actionbarTitle, Class<?> activityClass) {
        if(item.feedExpand != null && item.feedExpand.wapType == 0){
            Intent intent = new Intent(activityRef.get(), activityClass);
            intent.putExtra("feed_id", item.feed_id);
            intent.putExtra("feed_type", item.feed_type);
            intent.putExtra("feed_category", item.feed_category);
            intent.putExtra("actionbar_title", actionbarTitle);
            intent.putExtra("feed_url", item.feed_url);
            // In this branch the third-party URL is passed as found, even when null or empty; the
            // receiving activity chooses what to do with it.
            String feedThirdUrlMonitor = item.feedExpand.thirdUrl;
            intent.putExtra("feed_expand_url", feedThirdUrlMonitor);
            intent.putExtra("feed_expand_capture", item.feedExpand.isCaputer);
            activityRef.get().startActivityForResult(intent, 188);
        }else if(item.feedExpand == null || item.feedExpand.wapType == 1){
            String feedUrl = "http://cdn.weather.example/images/fdstrmsa/"+item.feed_url;
            String feedThirdUrlMonitor = feedUrl;
            if (item.feedExpand != null) {
                if (item.feedExpand.isCaputer == 1 && Util.isNotEmpty(item.feedExpand.thirdUrl)) {
                    feedThirdUrlMonitor = item.feedExpand.thirdUrl;
                }
            }
            Intent intent = new Intent(activityRef.get(), BrowserActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("target_url", feedThirdUrlMonitor);
            bundle.putString("title", actionbarTitle);
            intent.putExtras(bundle);
            activityRef.get().startActivityForResult(intent, 188);
        }else{
            // Same URL choice as the browser branch: the third-party URL only when isCaputer is 1
            // and it is not empty, else the prefixed feed_url.
            String feedUrl = "http://cdn.weather.example/images/fdstrmsa/"+item.feed_url;
            String feedThirdUrlMonitor = feedUrl;
            if (item.feedExpand != null) {
                if (item.feedExpand.isCaputer == 1 && Util.isNotEmpty(item.feedExpand.thirdUrl)) {
                    feedThirdUrlMonitor = item.feedExpand.thirdUrl;
                }
            }
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the external app run in its own task instead of this activity's task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(feedThirdUrlMonitor));
            activityRef.get().startActivityForResult(intent, 188);
        }
    }

    private View inflateNewsCard(FeedCard card) {
        // An empty or missing feed list yields a view with no item layouts.
        if (card.feed_list == null || card.feed_list.isEmpty()) {
            return inflateFeedItem(0);
        }
        // Overwrites the category and title on the card itself, so the change stays in the shared
        // list and is what bindNewsCard later shows.
        card.category_name = "北京";
        card.recommend_title = "热门资讯";

        // Item 0 is the banner, so one row is made for each remaining item: a list of 4 gives 3
        // rows.
        return inflateFeedItem(card.feed_list.size() - 1);
    }

    /**
     * Inflates a news row with the given number of item rows and stores its holder as the tag;
     * inflating with no parent means the row gets its layout params from the list when added.
     */
    public View inflateFeedItem(int count) {
        View view = inflater.inflate(R.layout.item_search_result_feed, null);
        WeatherAndFeedsAdapter.NewsViewHolder holder = new WeatherAndFeedsAdapter.NewsViewHolder();
        holder.titleView = (TextView) view.findViewById(R.id.tv_title);
        holder.recommendTitle = (TextView) view.findViewById(R.id.tv_title_highlight);
        holder.bannerImage = (RecycledNotImageView) view.findViewById(R.id.iv_banner);
        holder.cardTitle = (TextView) view.findViewById(R.id.tv_name);
        holder.praiseCount = (TextView) view.findViewById(R.id.tv_praise_count);
        holder.commentCount = (TextView) view.findViewById(R.id.tv_command_count);
        holder.historyButton = (RelativeLayout) view.findViewById(R.id.rl_history);
        holder.firstExtraLayout = (LinearLayout) view.findViewById(R.id.ll_item_content);
        holder.secondExtraLayout = (LinearLayout) view.findViewById(R.id.ll_feed_ad);
        holder.extraImage = (RecycledNotImageView) view.findViewById(R.id.iv_item_ad);
        holder.extraTextOne = (TextView) view.findViewById(R.id.tv_item_ad_title);
        holder.extraTextTwo = (TextView) view.findViewById(R.id.tv_item_ad_desc);
        addFeedItemLayouts(holder, view, count);
        view.setTag(holder);
        return view;
    }

    /**
     * Each row is added to itemLayouts and to firstExtraLayout in the same order, so index k in
     * the list matches the k-th row on screen, which bindFeedItems relies on.
     */
    private void addFeedItemLayouts(WeatherAndFeedsAdapter.NewsViewHolder holder, View view, int count) {
        for (int i = 0; i < count; i++) {
            View itemView = inflater.inflate(R.layout.feed_item_news, null);
            WeatherAndFeedsAdapter.FeedItemLayout itemViews = new WeatherAndFeedsAdapter.FeedItemLayout();
            itemViews.container = (LinearLayout) itemView.findViewById(R.id.rl_item1);
            itemViews.image = (RecycledNotImageView) itemView.findViewById(R.id.iv_item_icon1);
            itemViews.title = (TextView) itemView.findViewById(R.id.tv_item_title1);
            itemViews.descText = (TextView) itemView.findViewById(R.id.tv_item_desc1);
            holder.itemLayouts.add(itemViews);
            holder.firstExtraLayout.addView(itemView);
        }
    }



    /**
     * Opens the web-search result screen for the current keyword, then logs the click.
     */
    private class SearchWordClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            openBaiduResult();
            reportBaiduClick();
        }
    }

    /**
     * Keeps the image view so the click reports that view's picture id, not anything from the
     * clicked view argument.
     */
    private class PictureClickListener implements View.OnClickListener {
        FlowRemoteImageView view;

        public PictureClickListener(FlowRemoteImageView v) {
            view = v;
        }

        @Override
        public void onClick(View v) {
            reportLiveViewClick(view.getPictureId());
        }

    }

    /**
     * Set on the live-view history section; the click is only logged and opens no screen.
     */
    private class AddCityClickListener implements View.OnClickListener {
        @Override
        public void onClick(View views) {
            reportLiveViewMoreClick();
        }

    }


}
