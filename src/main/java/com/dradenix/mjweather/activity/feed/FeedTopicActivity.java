/*
 * Shows a vote-style feed topic. It requests the topic detail by feed id, fills a list header with
 * the title, banner, the two side descriptions and a favour/against percentage bar, and lets the
 * user vote or share a screenshot of that header. initArgs decides whether the page URL is a
 * CDN-relative path. initData then prefixes such a path and loads it at once; an absolute URL is
 * loaded in onLoadFinish instead. onLoadFinish reads detailTopicHeader without a null check, so
 * that field must be set before the detail load finishes. The activity subscribes to EventBus from
 * initWindow until onDestroy.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.event.AdDataGotEvent;
import com.dradenix.mjweather.data.event.AdItemGotEvent;
import com.dradenix.mjweather.data.feed.DetailTopicHeader;
import com.dradenix.mjweather.data.feed.FeedResBean;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.FeedAsynClient;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.FeedTranslateImageView;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class FeedTopicActivity extends FullPullFeedDetailActivity {

    /**
     * Parsed topic detail. onLoadFinish uses its feedResBean to fill the header, and shareFeed
     * does nothing while it is null.
     */
    DetailTopicHeader detailTopicHeader;
    private TextView titleText;
    TextView unpraiseAnimationText;
    /**
     * When true, onLoadFinish leaves the banner's size and image untouched instead of resizing it
     * and loading it again.
     */
    boolean bannerLoaded;

    private ImageView taoAdCloseIcon;
    private ImageView tenAdCloseIcon;

    private TextView tenAdTitleText;

    private TextView tenAdContentText;

    private TextView taoAdTitleText;

    private TextView taoAdContentText;

    private LinearLayout headerView;

    TextView praiseAnimationText;

    private TextView praiseCountText;

    private TextView unpraiseCountText;

    private FeedTranslateImageView lineAnimationView;

    private TextView midWordText;

    private ImageView bannerImage;

    private ImageView praiseIcon;

    private ImageView unpraiseIcon;

    private TextView leftWordText;

    private TextView rightWordText;

    private RelativeLayout thirdPartyAdLayout;

    private RelativeLayout tenAdLayout;

    private RelativeLayout tenAdCloseLayout;

    private RelativeLayout taoAdLayout;

    private RelativeLayout taoAdCloseLayout;

    private CityWeatherInfo cityWeatherInfo;

    /**
     * Ad type stored together with the close time when the user dismisses the third-party ad
     * block.
     */
    private final static AD_TYPE AD_FEED_COMMENT_TYPE = AD_TYPE.AD_FEED_COMMENT;

    public boolean showThirdPartyAd;
    /**
     * Counts finished loads so that the header fill and the comment request in onLoadFinish run
     * only once.
     */
    private int loadCount = 0;
    public boolean isRecordOurAd = true;

    @Override
    protected void initWindow() {
        super.initWindow();
        // Registration makes the public onEventMainThread methods receive ad events; it must stay
        // paired with the unregister in onDestroy, or the bus keeps a reference to the destroyed
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** The caller gave the page URL (kept when the detail arrives). */
    boolean hasFeedUrl;
    /** That URL is a path below the feed CDN. */
    boolean mRelativeUrl;

    @Override
    protected void initArgs() {
        super.initArgs();
        hasFeedUrl = !Util.isEmpty(mFeedUrl);
        // Any non-empty URL not starting with "http" counts as relative, e.g. "topic/12.html" is
        // relative while "https:" URLs are absolute; an empty URL is neither.
        mRelativeUrl = hasFeedUrl && !mFeedUrl.startsWith("http");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        mTitleName.setText(R.string.feed_today_topic);
    }

    @Override
    protected void initView() {
        super.initView();
        mExtraView.setVisibility(View.GONE);
    }


    @Override
    protected void initPlaceholder() {
        // Inflated against mListView with attachToRoot false, so list layout params apply while
        // the view is added only through addHeaderView below.
        headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_feed_topic_header, mListView, false);

        thirdPartyAdLayout = (RelativeLayout) headerView.findViewById(R.id.rl_feed_third_ad_topic);
        tenAdLayout = (RelativeLayout) headerView.findViewById(R.id.rl_feed_third_ten_ad);
        tenAdCloseLayout = (RelativeLayout) headerView.findViewById(R.id.rl_feed_third_ten_ad_can);
        tenAdCloseIcon = (ImageView) headerView.findViewById(R.id.iv_feed_third_ten_ad_close);
        tenAdTitleText = (TextView) headerView.findViewById(R.id.tv_feed_third_ten_ad_title);
        tenAdContentText = (TextView) headerView.findViewById(R.id.tv_feed_third_ten_ad_content);

        taoAdLayout = (RelativeLayout) headerView.findViewById(R.id.rl_feed_third_tao_ad);
        taoAdCloseLayout = (RelativeLayout) headerView.findViewById(R.id.rl_feed_third_tao_ad_can);
        taoAdCloseIcon = (ImageView) headerView.findViewById(R.id.iv_feed_third_tao_ad_close);
        taoAdTitleText = (TextView) headerView.findViewById(R.id.tv_feed_third_tao_ad_title);
        taoAdContentText = (TextView) headerView.findViewById(R.id.tv_feed_third_tao_ad_content);

        praiseAnimationText = (TextView) headerView.findViewById(R.id.tv_animation_praise);
        praiseCountText = (TextView) headerView.findViewById(R.id.tv_per_praise_count);
        unpraiseCountText = (TextView) headerView.findViewById(R.id.tv_per_unpraise_count);
        lineAnimationView = (FeedTranslateImageView) headerView.findViewById(R.id.fti_animation_line);
        midWordText = (TextView) headerView.findViewById(R.id.tv_word_mid);

        bannerImage = (ImageView) findViewById(R.id.iv_topic_bg);
        unpraiseAnimationText = (TextView) headerView.findViewById(R.id.tv_animation_unpraise);
        titleText = (TextView) headerView.findViewById(R.id.tv_title);
        bannerImage = (ImageView) headerView.findViewById(R.id.iv_topic_bg);
        praiseIcon = (ImageView) headerView.findViewById(R.id.iv_praise);
        unpraiseIcon = (ImageView) headerView.findViewById(R.id.iv_unpraise);
        leftWordText = (TextView) headerView.findViewById(R.id.tv_word_left);
        rightWordText = (TextView) headerView.findViewById(R.id.tv_word_right);

        // The web view is built inside the header before the header goes into the list.
        initWebView(headerView);
        mListView.addHeaderView(headerView);
    }

    @Override
    protected void initData() {
        super.initData();
        MojiLog.error("FeedTopic", "feedUrl:" + mFeedUrl);
        // The relative path is turned into a full CDN URL and loaded here; mRelativeUrl stays true
        // afterwards, which stops onLoadFinish from loading the same page a second time.
        if (mRelativeUrl && !Util.isEmpty(mFeedUrl)) {
            mFeedUrl = "http://cdn.images.example/images/fdstrmsa/" + mFeedUrl;
            loadPageUrl(mFeedUrl);
        }
        // City info for the current city is kept only so that closing the third-party ad can
        // record its close time.
        cityWeatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
        onLoadStart();
    }

    /**
     * Sends a vote for this feed; voteType 1 means favour and 2 means against, as sent by onClick,
     * and the same type is passed to the response handler. A JSON error is logged and no request
     * is sent.
     */
    private void voteFeed(int voteType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("feed_id", mFeedId);
            jsonObject.put("vote_type", String.valueOf(voteType));
            FeedAsynClient.requestCardVote(this, jsonObject, new FeedTopicPraiseHandler(this, this, voteType));
        } catch (Exception e) {
            MojiLog.errorObjectThrowable(this, e);
        }
    }

    /**
     * Works out integer percentages: favour gets favour*100/total rounded down and against gets
     * the rest, so the two always sum to 100. For example, 2 favour and 1 against gives 200/3 =
     * 66% and 34%. With no votes at all, both show 0% and the bar is set to 0.
     */
    final void updateVoteView(int favour, int against, boolean animaiton) {
        int votePraisePercent = 0;
        int voteUnpraisePercent = 0;

        if (favour + against != 0) {
            votePraisePercent = favour * 100 / (favour + against);
            voteUnpraisePercent = 100 - votePraisePercent;
        }

        praiseCountText.setText(votePraisePercent + "%");
        unpraiseCountText.setText(voteUnpraisePercent + "%");
        // The literal "count" in the string resource is replaced with the total number of voters.
        midWordText.setText(ResUtil.getString2(R.string.feed_player_count).replace("count", "" + (favour + against)));
        // The bar receives the favour share as a fraction from 0 to 1, e.g. 0.66; the flag chooses
        // between animating and jumping to it.
        lineAnimationView.animateTo(votePraisePercent / 100f, animaiton, praiseCountText, unpraiseCountText);
    }

    @Override
    protected void onLoadStart() {
        // The params carry only feed_id; if putting it fails, the error is logged and the detail
        // request is still sent.
        JSONObject params = new JSONObject();
        try {
            params.put("feed_id", mFeedId);
        } catch (Exception e1) {
            MojiLog.errorWithObjectException(this, "", e1);
        }
        FeedAsynClient.requestCardDetail(this, params, new FeedTopicDetailHandler(this, this));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        taoAdCloseIcon.setOnClickListener(this);
        tenAdCloseIcon.setOnClickListener(this);
        praiseIcon.setOnClickListener(this);
        unpraiseIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the ids below are served only when
        // Util.canClick() allows the click.
        super.onClick(v);
        if (Util.canClick()) {
            int id = v.getId();
            switch (id) {
                case R.id.iv_praise:
                    voteFeed(1);
                    break;
                case R.id.iv_unpraise:
                    voteFeed(2);
                    break;
                case R.id.iv_feed_third_ten_ad_close:
                case R.id.iv_feed_third_tao_ad_close:
                    // Both close icons hide the whole third-party container. The close time is
                    // saved under the key "comment_feed_0" only when the current city has
                    // advertisement data.
                    thirdPartyAdLayout.setVisibility(View.GONE);
                    if (cityWeatherInfo != null && cityWeatherInfo.mAdvertisement != null) {
                        cityWeatherInfo.mAdvertisement.saveAdCloseTime("comment_feed_0", AD_FEED_COMMENT_TYPE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Slides the given text view from one own height below into its place over one second, slowing
     * down at the end. Because fillAfter is false, the view returns to its layout position
     * afterwards, and the listener gets the view to act on.
     */
    void startTextAnimation(TextView sibling) {
        /* 自下而上的平移动画 */
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(1000);
        animation.setFillAfter(false);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new TextVisibilityAnimationListener(this, sibling));
        sibling.startAnimation(animation);
    }

    @Override
    protected void onLoadFinish() {
        if (loadCount < 1) {
            loadCount++;
            // Absolute URLs are loaded only now, after the detail has arrived; relative ones were
            // already loaded in initData.
            if (!mRelativeUrl) {
                loadPageUrl(mFeedUrl);
            }
            FeedResBean bean = detailTopicHeader.feedResBean;
            if (bean != null) {
                titleText.setText(bean.feed_title);
                updateVoteView(bean.favour_number, bean.against_number, true);
                leftWordText.setText(bean.feedExpand.squareDesc);
                rightWordText.setText(bean.feedExpand.oppositeDesc);
                if (!bannerLoaded) {
                    // Scales the banner to screen width while keeping its aspect ratio; float
                    // division avoids integer truncation. For example, screen width 1080 and a
                    // 720x360 banner gives 1080/720*360 = 540 px high.
                    int height = (int) ((float) UiUtil.getScreenWidth() / detailTopicHeader.feedResBean.banner_width * detailTopicHeader.feedResBean.banner_height);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UiUtil.getScreenWidth(), height);
                    bannerImage.setLayoutParams(params);
                    // banner_url is a path below the feed CDN; a semi-transparent black drawable
                    // shows until the image arrives, and BannerImageLoadListener gets the load
                    // result.
                    ImageLoaderUtil.displayImage(bannerImage, "http://cdn.images.example/images/fdstrmsa/" + detailTopicHeader.feedResBean.banner_url, ImageLoaderUtil.getDisplayOptions(this, R.drawable.black_50_drawable), new BannerImageLoadListener(this));
                }
            }
            // Runs even when the detail carried no feedResBean, so comments still load once.
            requestCommentAndSetPraiseData(false);
        }
    }


    @Override
    void onPrepareData() {
        super.onPrepareData();
    }

    @Override
    void onPrepareView() {
        super.onPrepareView();
    }


    @Override
    void onRefreshEnd() {

    }

    @Override
    protected void shareFeed() {
        // Logs the share click tagged "topic", then builds ShareData from the topic title and
        // description for every platform field. It saves a screenshot of the header as a JPG in
        // the app's private files directory and opens SharePlatformDialog with the data as an
        // extra keyed by ShareData's simple class name. Any exception shows a short failure toast
        // and is logged.
        EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_ARTICLE_SHARE_CLICK, "topic");

        try {
            if (detailTopicHeader != null) {
                FeedResBean feed = detailTopicHeader.feedResBean;
                if (feed != null) {
                    ShareData shareData = new ShareData();
                    shareData.setContent(feed.feed_desc);
                    shareData.setMms_content(feed.feed_desc);
                    shareData.setShare_act_type(ShareMicroBlogUtil.ShareActivityType.Feed.ordinal());
                    // QQ分享
                    shareData.setQq_title(feed.feed_title);
                    shareData.setQq_summary(feed.feed_desc);
                    // 微信
                    shareData.setWx_title(feed.feed_title);
                    shareData.setWx_content(feed.feed_desc);
                    shareData.setWx_timeline_content(feed.feed_desc);
                    shareData.setWx_timeline_title(feed.feed_title);
                    // This path must name the same file that saveBitmapToPrivateDirForJPG writes
                    // below, so the share target finds the screenshot.
                    shareData.setBlog_pic_url(Gl.Ct().getFilesDir().getPath() + "/screen_shot_to_share.jpg");
                    Bitmap bitmap = captureHeaderBitmap();
                    shareData.isNeedSms = 0;

                    SkinUtil.saveBitmapToPrivateDirForJPG(this, "screen_shot_to_share.jpg", bitmap);
                    Intent i = new Intent(this, SharePlatformDialog.class);
                    i.putExtra(ShareData.class.getSimpleName(), shareData);
                    startActivity(i);
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
            MojiLog.warnWithObjectException(this, "", e);
        }
    }

    /**
     * Switching the drawing cache off and on again discards any stale cache, so the bitmap shows
     * the header as it is now. getDrawingCache returns a bitmap owned by the view, and it can be
     * null if the view has no size or is too large to cache.
     */
    protected Bitmap captureHeaderBitmap() {
        headerView.setDrawingCacheEnabled(false);
        headerView.setDrawingCacheEnabled(true);
        headerView.buildDrawingCache();
        return headerView.getDrawingCache();
    }




    /**
     * EventBus delivers AdItemGotEvent here on the main thread; the body ignores it.
     */
    public void onEventMainThread(AdItemGotEvent adItemEvent) {

    }

    /**
     * 广告信息返回
     */

    public void onEventMainThread(AdDataGotEvent event) {

    }
}
