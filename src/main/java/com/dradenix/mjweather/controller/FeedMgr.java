/*
 * Builds the view trees for each kind of card in the weather and feed list and wires each one to
 * its holder type from WeatherAndFeedsAdapter. One shared instance, created lazily by getInstance,
 * keeps a single LayoutInflater and public fields that hold pre-built cards. initViews calls the
 * create methods and fills those fields and lists, and clearViews drops the references so the
 * cards can be built again. A create method inflates a layout with no parent, looks up child views
 * by id into a new holder, stores the holder as the root's tag and returns the root. The row-based
 * cards also inflate count feed_item_stream rows into an inner container and record each row in
 * holder.itemLayouts.
 */
package com.dradenix.mjweather.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.feed.WeatherAndFeedsAdapter.AppRecommendViewHolder;
import com.dradenix.mjweather.activity.feed.WeatherAndFeedsAdapter.CityCoterieTopicViewHolder;
import com.dradenix.mjweather.activity.feed.WeatherAndFeedsAdapter.CityCoterieViewHolder;
import com.dradenix.mjweather.activity.feed.WeatherAndFeedsAdapter.CooperateViewHolder;
import com.dradenix.mjweather.activity.feed.WeatherAndFeedsAdapter.FeedCooperateItemLayout;
import com.dradenix.mjweather.activity.feed.WeatherAndFeedsAdapter.FeedItemLayout;
import com.dradenix.mjweather.activity.feed.WeatherAndFeedsAdapter.FeedManagerViewHolder;
import com.dradenix.mjweather.activity.feed.WeatherAndFeedsAdapter.FeedRealSceneViewHolder;
import com.dradenix.mjweather.activity.feed.WeatherAndFeedsAdapter.NewsViewHolder;
import com.dradenix.mjweather.activity.feed.WeatherAndFeedsAdapter.TopicViewHolder;
import com.dradenix.mjweather.view.FeedImageView;
import com.dradenix.mjweather.view.FeedTranslateImageView;
import com.dradenix.mjweather.view.forum.VoteView;
import com.dradenix.mjweather.widget.RecycledNotImageView;

import java.util.ArrayList;

/**
 * Only getInstance is synchronized. initViews, clearViews and the create methods use the inflater
 * and change the public fields and lists without any locking.
 */
public class FeedMgr {

    private static FeedMgr instance; //单例
    /**
     * Obtained once in the constructor and shared by every create method, so no method looks the
     * service up again.
     */
    private LayoutInflater layoutInflater;

    /**
     * These single-card fields are null until initViews runs, and clearViews sets them back to
     * null.
     */
    public View topicView;
    public View cityCoterieTopicView;
    public View appRecommendView;
    public View cooperateView;
    public View realSceneView;
    public View cardAdView;
    /**
     * The list fields are built with the object and never reassigned, so they are empty rather
     * than null before initViews and after clearViews.
     */
    public ArrayList<View> cityCoterieItems = new ArrayList<View>();
    public View manageView;
    public ArrayList<View> newsItems = new ArrayList<View>();
    public ArrayList<View> streamItems = new ArrayList<View>();

    /**
     * Private, so getInstance is the only way to get an object. The inflater lookup runs here
     * once, during the first getInstance call.
     */
    private FeedMgr() {
        layoutInflater = (LayoutInflater) Gl.Ct().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Synchronized so two threads making the first call at once cannot both see null and build two
     * instances. Every call after the first returns the same object.
     */
    public synchronized static FeedMgr getInstance() {
        if (instance == null)
            instance = new FeedMgr();
        return instance;
    }

    /**
     * Every card is built with a row count of 6. Worked totals: newsItems gets 3 cards × 6 rows =
     * 18 row inflations, streamItems another 18, and cityCoterieItems 6, which makes 42 rows on
     * top of 14 card roots. The lists are appended to and never cleared here, so a second call
     * without clearViews leaves 2 coterie cards, 6 news cards and 6 stream cards.
     */
    public void initViews() {
        this.topicView = createTopicView();
        this.cityCoterieTopicView = createCityCoterieTopicView();
        this.appRecommendView = createAppRecommendView();
        this.cooperateView = createCooperateView();
        this.realSceneView = createRealSceneView();
        this.cardAdView = createCardAdView();
        this.manageView = createManageView();

        // Only one city coterie card is pre-built, against three each for news and stream below.
        this.cityCoterieItems.add(createCityCoterieItem(6));

        for (int i = 0; i < 3; i++) {
            this.newsItems.add(createNewsItem(6));
        }

        for (int i = 0; i < 3; i++) {
            this.streamItems.add(createStreamItem(6));
        }
    }

    /**
     * Only this object's references are dropped. Views already handed out and attached to a parent
     * elsewhere are not detached or changed by this method.
     */
    public void clearViews() {
        this.topicView = null;
        this.cityCoterieTopicView = null;
        this.appRecommendView = null;
        this.cooperateView = null;
        this.realSceneView = null;
        this.cardAdView = null;
        this.cityCoterieItems.clear();
        this.manageView = null;
        this.newsItems.clear();
        this.streamItems.clear();
    }

    /**
     * Builds a stream card whose tree holds both a single-picture layout (the small fields) and a
     * three-picture layout (the big fields plus imageOne to imageThree). Both are looked up, and
     * their visibility is left as the layout defines it. The count rows are then added the same
     * way bindStreamItems adds them, but inline.
     */
    public View createStreamItem(int count) {
        // With a null root, the layout params on the inflated root are not applied until the
        // caller adds the view to a parent.
        View result = layoutInflater.inflate(R.layout.layout_feeditem_stream, null);
        NewsViewHolder holder = new NewsViewHolder();
        // findViewById returns null when the id is missing from this layout, and casting null
        // succeeds. A missing id therefore shows up later as a NullPointerException where the
        // field is used, while a wrong widget type throws ClassCastException right here.
        holder.headerLayout = (LinearLayout) result.findViewById(R.id.ll_layout);
        holder.recommendTitle = (TextView) result.findViewById(R.id.tv_title);
        holder.changeButton = (LinearLayout) result.findViewById(R.id.ll_more);
        holder.cardContainer = result.findViewById(R.id.content_layout);
        holder.smallLayout = result.findViewById(R.id.zaker_1pic);
        holder.bigLayout = result.findViewById(R.id.zaker_3pic);
        holder.smallTitle = (TextView) result.findViewById(R.id.feed_stream_title);
        holder.bigTitle = (TextView) result.findViewById(R.id.zaker_list_title);
        holder.smallSource = (TextView) result.findViewById(R.id.feed_stream_source);
        holder.bigSource = (TextView) result.findViewById(R.id.zaker_list_source);
        holder.smallTime = (TextView) result.findViewById(R.id.feed_stream_time);
        holder.bigTime = (TextView) result.findViewById(R.id.zaker_list_time);
        holder.smallImage = (ImageView) result.findViewById(R.id.feed_stream_pic1);
        holder.imageOne = (ImageView) result.findViewById(R.id.zaker_list_pic1);
        holder.imageTwo = (ImageView) result.findViewById(R.id.zaker_list_pic2);
        holder.imageThree = (ImageView) result.findViewById(R.id.zaker_list_pic3);
        holder.historyButton = (RelativeLayout) result.findViewById(R.id.rl_history);
        holder.thumbImage = (RecycledNotImageView) result.findViewById(R.id.iv_change_icon);

        // The lower part of the card uses the same ids as the news card: a row container, an ad
        // container with its image, and two texts.
        holder.firstExtraLayout = (LinearLayout) result.findViewById(R.id.ll_item_content);
        holder.secondExtraLayout = (LinearLayout) result.findViewById(R.id.ll_feed_ad);
        holder.extraImage = (RecycledNotImageView) result.findViewById(R.id.iv_item_ad);
        holder.extraTextOne = (TextView) result.findViewById(R.id.tv_item_ad_title);
        holder.extraTextTwo = (TextView) result.findViewById(R.id.tv_item_ad_desc);

        // Rows are added to firstExtraLayout in loop order, so holder.itemLayouts.get(i) always
        // describes the i-th row added. A count of zero or less gives a card with no rows and no
        // error.
        for (int i = 0; i < count; i++) {
            View item = layoutInflater.inflate(R.layout.feed_item_stream, null);
            FeedItemLayout layout = new FeedItemLayout();
            layout.container = (LinearLayout) item.findViewById(R.id.rl_item1);
            layout.image = (ImageView) item.findViewById(R.id.feed_stream_pic1);
            layout.title = (TextView) item.findViewById(R.id.feed_stream_title);
            layout.sourceText = (TextView) item.findViewById(R.id.feed_stream_source);
            layout.timeText = (TextView) item.findViewById(R.id.feed_stream_time);
            holder.itemLayouts.add(layout);
            holder.firstExtraLayout.addView(item);
        }

        // Callers get the holder back with getTag and cast it to NewsViewHolder, the holder type
        // that stream and news cards share.
        result.setTag(holder);
        return result;
    }

    /**
     * News card with a banner image, a title, praise and comment counters, and count rows below
     * them. The small, big and image fields that the stream card fills are not assigned here.
     */
    public View createNewsItem(int count) {
        View result = layoutInflater.inflate(R.layout.layout_feeditem_news, null);
        NewsViewHolder holder = new NewsViewHolder();
        holder.headerLayout = (LinearLayout) result.findViewById(R.id.ll_layout);
        holder.recommendTitle = (TextView) result.findViewById(R.id.tv_title);
        holder.changeButton = (LinearLayout) result.findViewById(R.id.ll_more);
        holder.bannerImage = (RecycledNotImageView) result.findViewById(R.id.iv_banner);
        holder.titleView = (TextView) result.findViewById(R.id.tv_name);
        holder.praiseCount = (TextView) result.findViewById(R.id.tv_praise_count);
        holder.commentCount = (TextView) result.findViewById(R.id.tv_command_count);
        holder.thumbImage = (RecycledNotImageView) result.findViewById(R.id.iv_change_icon);
        holder.historyButton = (RelativeLayout) result.findViewById(R.id.rl_history);
        holder.firstExtraLayout = (LinearLayout) result.findViewById(R.id.ll_item_content);
        holder.secondExtraLayout = (LinearLayout) result.findViewById(R.id.ll_feed_ad);
        holder.extraImage = (RecycledNotImageView) result.findViewById(R.id.iv_item_ad);
        holder.extraTextOne = (TextView) result.findViewById(R.id.tv_item_ad_title);
        holder.extraTextTwo = (TextView) result.findViewById(R.id.tv_item_ad_desc);

        // Must run after firstExtraLayout is assigned above, because the rows are added into that
        // container. Moving this call earlier would dereference a null field.
        bindStreamItems(holder, result, count);

        // Like the stream card, the holder is stored as the tag only after its rows exist, so
        // itemLayouts is already complete when a caller reads it.
        result.setTag(holder);
        return result;
    }

    /**
     * Only the manager container is looked up, and nothing is added to it here.
     */
    public View createManageView() {
        View result = layoutInflater.inflate(R.layout.layout_feeditem_manage, null);
        FeedManagerViewHolder holder = new FeedManagerViewHolder();
        holder.container = (LinearLayout) result.findViewById(R.id.ll_feed_manager);
        result.setTag(holder);
        return result;
    }

    /**
     * Vote card with two sides, each having a percent text, an icon, a name text and a layout,
     * plus a VoteView bar and a participant count.
     */
    public View createCityCoterieTopicView() {
        View result = layoutInflater.inflate(R.layout.layout_feeditem_citycoterie_topic, null);
        CityCoterieTopicViewHolder holder = new CityCoterieTopicViewHolder();
        holder.title = (TextView) result.findViewById(R.id.tv_title);
        holder.vote_header = (RecycledNotImageView) result.findViewById(R.id.iv_banner);
        holder.vote_title = (TextView) result.findViewById(R.id.tv_content_title);
        holder.vote_describ = (TextView) result.findViewById(R.id.tv_content_desc);
        holder.redPercentText = (TextView) result.findViewById(R.id.tv_vote_agree_percent);
        holder.bluePercentText = (TextView) result.findViewById(R.id.tv_vote_not_agree_percent);
        holder.citycoterie_vote_icon = (RecycledNotImageView) result.findViewById(R.id.iv_vote_agree);
        holder.citycoterie_recommend_icon = (RecycledNotImageView) result.findViewById(R.id.iv_vote_not_agree);
        holder.redNameText = (TextView) result.findViewById(R.id.tv_vote_agree);
        holder.blueNameText = (TextView) result.findViewById(R.id.tv_vote_not_agree);
        holder.joinCountText = (TextView) result.findViewById(R.id.tv_vote_num);
        holder.vote_bar = (VoteView) result.findViewById(R.id.vv_vote);
        // The bar's two colours are set once at creation, so every later use of this view keeps
        // them unless they are reset elsewhere.
        holder.vote_bar.setVoteColors(0xFFFF6D6D, 0xFF324CA6);
        // vote_bottom_content and bottomLayout are separate containers (rl_vote_result and
        // ll_common_vote_layout), and this method shows or hides neither.
        holder.vote_bottom_content = (RelativeLayout) result.findViewById(R.id.rl_vote_result);
        holder.bottomLayout = (LinearLayout) result.findViewById(R.id.ll_common_vote_layout);
        holder.leftLayout = (LinearLayout) result.findViewById(R.id.ll_vote_agree);
        holder.rightLayout = (LinearLayout) result.findViewById(R.id.ll_vote_not_agree);

        result.setTag(holder);
        return result;
    }

    /**
     * Topic card with two counters and two buttons, three description texts, two vote texts and a
     * FeedTranslateImageView as the percent bar.
     */
    public View createTopicView() {
        View result = layoutInflater.inflate(R.layout.layout_feeditem_topic, null);
        TopicViewHolder holder = new TopicViewHolder();
        holder.title = (TextView) result.findViewById(R.id.tv_title);
        holder.banner = (RecycledNotImageView) result.findViewById(R.id.iv_banner);
        holder.topicName = (TextView) result.findViewById(R.id.tv_content_title);
        holder.topicDesc = (TextView) result.findViewById(R.id.tv_content_desc);
        holder.leftCountText = (TextView) result.findViewById(R.id.tv_per_praise_count);
        holder.rightCountText = (TextView) result.findViewById(R.id.tv_per_unpraise_count);
        holder.redButton = (RecycledNotImageView) result.findViewById(R.id.iv_praise);
        holder.blueButton = (RecycledNotImageView) result.findViewById(R.id.iv_unpraise);
        holder.squareDesc = (TextView) result.findViewById(R.id.tv_word_left);
        holder.playerCountText = (TextView) result.findViewById(R.id.tv_word_mid);
        holder.oppositeDesc = (TextView) result.findViewById(R.id.tv_word_right);
        holder.leftVoteText = (TextView) result.findViewById(R.id.tv_animation_praise);
        holder.rightVoteText = (TextView) result.findViewById(R.id.tv_animation_unpraise);
        // percentBar is the only field here typed as FeedTranslateImageView, so the layout's
        // fti_animation_line must be that class or this cast throws.
        holder.percentBar = (FeedTranslateImageView) result.findViewById(R.id.fti_animation_line);

        result.setTag(holder);
        return result;
    }

    /**
     * App recommend card: the first app's title, icon, description and button, plus a horizontal
     * scroll view and its inner item container. Nothing is added to itemContainer here.
     */
    public View createAppRecommendView() {
        View result = layoutInflater.inflate(R.layout.layout_feeditem_app_recommend, null);
        AppRecommendViewHolder holder = new AppRecommendViewHolder();
        holder.title = (TextView) result.findViewById(R.id.tv_title);
        holder.name = (TextView) result.findViewById(R.id.tv_item_title);
        holder.icon = (RecycledNotImageView) result.findViewById(R.id.iv_item_icon);
        holder.content = (TextView) result.findViewById(R.id.tv_item_desc);
        holder.actionButton = (Button) result.findViewById(R.id.btn_download);
        // scrollView and itemContainer are looked up separately, so they stay valid even if the
        // layout nests one inside the other.
        holder.scrollView = (HorizontalScrollView) result.findViewById(R.id.hsv_app_recommend);
        holder.itemContainer = (LinearLayout) result.findViewById(R.id.ll_horizontal_content);
        holder.clickArea = (RelativeLayout) result.findViewById(R.id.rl_first_app);
        result.setTag(holder);
        return result;
    }

    /**
     * Real-scene card with a title, a content text, a FeedImageView banner, its container and an
     * extra text.
     */
    public View createRealSceneView() {
        View result = layoutInflater.inflate(R.layout.layout_feeditem_realscene, null);
        FeedRealSceneViewHolder holder = new FeedRealSceneViewHolder();
        holder.title = (TextView) result.findViewById(R.id.tv_title);
        holder.content = (TextView) result.findViewById(R.id.tv_name);
        holder.image = (FeedImageView) result.findViewById(R.id.iv_banner);
        holder.imageContainer = (RelativeLayout) result.findViewById(R.id.rl_paticipate);
        holder.extraText = (TextView) result.findViewById(R.id.tv_participate);

        result.setTag(holder);
        return result;
    }

    /**
     * City coterie card: banner, counters, an ad area and discussion labels, followed by count
     * rows in contentLayout.
     */
    public View createCityCoterieItem(int count) {
        View result = layoutInflater.inflate(R.layout.layout_feeditem_citycoterie, null);
        CityCoterieViewHolder holder = new CityCoterieViewHolder();
        holder.title = (TextView) result.findViewById(R.id.tv_title);
        holder.layout = (LinearLayout) result.findViewById(R.id.ll_more);
        holder.imageHeader = (RecycledNotImageView) result.findViewById(R.id.iv_banner);
        // Holder field names do not follow the id order. extraTextThree gets tv_name, extraTextOne
        // gets tv_praise_count and extraTextTwo gets tv_command_count, the same ids the news card
        // binds to titleView, praiseCount and commentCount.
        holder.extraTextThree = (TextView) result.findViewById(R.id.tv_name);
        holder.extraTextOne = (TextView) result.findViewById(R.id.tv_praise_count);
        holder.extraTextTwo = (TextView) result.findViewById(R.id.tv_command_count);
        holder.historyButton = (RelativeLayout) result.findViewById(R.id.rl_history);
        holder.icon = (RecycledNotImageView) result.findViewById(R.id.iv_change_icon);
        holder.contentLayout = (LinearLayout) result.findViewById(R.id.ll_item_content);
        holder.bottomLayout = (LinearLayout) result.findViewById(R.id.ll_feed_ad);
        holder.imageTwo = (RecycledNotImageView) result.findViewById(R.id.iv_item_ad);
        holder.extraTextFour = (TextView) result.findViewById(R.id.tv_item_ad_title);
        // The three discussion labels come from showname, joinnum and talkname, which the stream
        // and news layouts do not use.
        holder.tagText = (TextView) result.findViewById(R.id.showname);
        holder.tagCountText = (TextView) result.findViewById(R.id.joinnum);
        holder.tagNameText = (TextView) result.findViewById(R.id.talkname);
        // imageLayout and extraLayout are the containers around the banner and the detail bar,
        // separate from the imageHeader view itself.
        holder.imageLayout = (RelativeLayout) result.findViewById(R.id.rl_banner);
        holder.extraLayout = (RelativeLayout) result.findViewById(R.id.detail_bar);

        // Must run after contentLayout is assigned above, because the rows are added into that
        // container.
        bindCityCoterieItems(holder, result, count);

        result.setTag(holder);
        return result;
    }

    /**
     * Unlike the other cards, nothing is inflated per slot here. The eight slots already exist in
     * the layout, and holder.itemLayouts index 0 to 7 maps to ll_cooperate1 to ll_cooperate8. Adding a
     * slot needs both a new id in the layout and a new block here.
     */
    public View createCooperateView() {
        View topview = layoutInflater.inflate(R.layout.layout_feeditem_cooperate, null);
        CooperateViewHolder holder = new CooperateViewHolder();
        holder.title = (TextView) topview.findViewById(R.id.tv_title);
        holder.moreButton = (TextView) topview.findViewById(R.id.tv_more);
        // container (ll_cooperate_below) is stored apart from the eight slots, and this method
        // does not add or remove any children in it.
        holder.container = (LinearLayout) topview.findViewById(R.id.ll_cooperate_below);
        // Each block fills one slot from that slot's three ids, and the add order alone sets its
        // index in itemLayouts.
        FeedCooperateItemLayout layout1 = new FeedCooperateItemLayout();
        layout1.container = (LinearLayout) topview.findViewById(R.id.ll_cooperate1);
        layout1.icon = (RecycledNotImageView) topview.findViewById(R.id.iv_cooperate1);
        layout1.name = (TextView) topview.findViewById(R.id.tv_cooperate1);
        holder.itemLayouts.add(layout1);
        FeedCooperateItemLayout layout2 = new FeedCooperateItemLayout();
        layout2.container = (LinearLayout) topview.findViewById(R.id.ll_cooperate2);
        layout2.icon = (RecycledNotImageView) topview.findViewById(R.id.iv_cooperate2);
        layout2.name = (TextView) topview.findViewById(R.id.tv_cooperate2);
        holder.itemLayouts.add(layout2);
        FeedCooperateItemLayout layout3 = new FeedCooperateItemLayout();
        layout3.container = (LinearLayout) topview.findViewById(R.id.ll_cooperate3);
        layout3.icon = (RecycledNotImageView) topview.findViewById(R.id.iv_cooperate3);
        layout3.name = (TextView) topview.findViewById(R.id.tv_cooperate3);
        holder.itemLayouts.add(layout3);
        FeedCooperateItemLayout layout4 = new FeedCooperateItemLayout();
        layout4.container = (LinearLayout) topview.findViewById(R.id.ll_cooperate4);
        layout4.icon = (RecycledNotImageView) topview.findViewById(R.id.iv_cooperate4);
        layout4.name = (TextView) topview.findViewById(R.id.tv_cooperate4);
        holder.itemLayouts.add(layout4);
        FeedCooperateItemLayout layout5 = new FeedCooperateItemLayout();
        layout5.container = (LinearLayout) topview.findViewById(R.id.ll_cooperate5);
        layout5.icon = (RecycledNotImageView) topview.findViewById(R.id.iv_cooperate5);
        layout5.name = (TextView) topview.findViewById(R.id.tv_cooperate5);
        holder.itemLayouts.add(layout5);
        FeedCooperateItemLayout layout6 = new FeedCooperateItemLayout();
        layout6.container = (LinearLayout) topview.findViewById(R.id.ll_cooperate6);
        layout6.icon = (RecycledNotImageView) topview.findViewById(R.id.iv_cooperate6);
        layout6.name = (TextView) topview.findViewById(R.id.tv_cooperate6);
        holder.itemLayouts.add(layout6);
        FeedCooperateItemLayout layout7 = new FeedCooperateItemLayout();
        layout7.container = (LinearLayout) topview.findViewById(R.id.ll_cooperate7);
        layout7.icon = (RecycledNotImageView) topview.findViewById(R.id.iv_cooperate7);
        layout7.name = (TextView) topview.findViewById(R.id.tv_cooperate7);
        holder.itemLayouts.add(layout7);
        FeedCooperateItemLayout layout8 = new FeedCooperateItemLayout();
        layout8.container = (LinearLayout) topview.findViewById(R.id.ll_cooperate8);
        layout8.icon = (RecycledNotImageView) topview.findViewById(R.id.iv_cooperate8);
        layout8.name = (TextView) topview.findViewById(R.id.tv_cooperate8);
        holder.itemLayouts.add(layout8);
        // The holder is stored as the tag only after all eight slots are added, so a caller
        // reading itemLayouts sees all of them.
        topview.setTag(holder);
        return topview;
    }

    /**
     * Precondition: holder.firstExtraLayout is already set. Each row is inflated separately from
     * feed_item_stream, so a count of 6 costs 6 inflations. itemLayouts is appended to, not reset,
     * so calling this twice on one holder doubles the rows.
     */
    private void bindStreamItems(NewsViewHolder holder, View result, int count) {
        for (int i = 0; i < count; i++) {
            // A null root means each row's own layout params take effect only when addView
            // attaches it to the container below.
            View item = layoutInflater.inflate(R.layout.feed_item_stream, null);
            FeedItemLayout layout = new FeedItemLayout();
            layout.container = (LinearLayout) item.findViewById(R.id.rl_item1);
            layout.image = (ImageView) item.findViewById(R.id.feed_stream_pic1);
            layout.title = (TextView) item.findViewById(R.id.feed_stream_title);
            layout.sourceText = (TextView) item.findViewById(R.id.feed_stream_source);
            layout.timeText = (TextView) item.findViewById(R.id.feed_stream_time);
            // Appending in the same loop pass as addView keeps itemLayouts.get(i) pointing at the
            // i-th child that this call added.
            holder.itemLayouts.add(layout);
            // The fields in layout are children of item, so they appear on screen only once item
            // is attached here.
            holder.firstExtraLayout.addView(item);
        }
    }

    /**
     * No holder is created and no tag is set here, so getTag on this view returns null unless the
     * layout itself defines a tag.
     */
    public View createCardAdView() {
        return layoutInflater.inflate(R.layout.layout_feeditem_cardad, null);
    }

    /**
     * Uses the same feed_item_stream row layout as the stream and news cards, but puts the rows
     * into contentLayout. Rows are appended in order, so itemLayouts.get(i) matches the i-th row
     * added.
     */
    private void bindCityCoterieItems(CityCoterieViewHolder holder, View topview, int count) {
        // A count of zero or less adds no rows and leaves itemLayouts unchanged. Each row costs
        // one inflation, so a count of 6 makes six separate inflations.
        for (int i = 0; i < count; i++) {
            View item = layoutInflater.inflate(R.layout.feed_item_stream, null);
            FeedItemLayout layout = new FeedItemLayout();
            layout.container = (LinearLayout) item.findViewById(R.id.rl_item1);
            layout.image = (ImageView) item.findViewById(R.id.feed_stream_pic1);
            layout.title = (TextView) item.findViewById(R.id.feed_stream_title);
            layout.sourceText = (TextView) item.findViewById(R.id.feed_stream_source);
            layout.timeText = (TextView) item.findViewById(R.id.feed_stream_time);
            // Like bindStreamItems, this appends to itemLayouts without resetting it, so calling
            // it twice on one holder doubles both the entries and the rows.
            holder.itemLayouts.add(layout);
            // contentLayout must already be set, which createCityCoterieItem ensures by assigning
            // it before this call. A null container would throw here on the first row.
            holder.contentLayout.addView(item);
        }
    }

}
