/*
 * Shows one normal feed article in a list whose header holds a web view, praise and against
 * counts, a share button and two ad areas, and drives the ads shown in it. initData picks the
 * current city's weather info and requests the article detail; other hooks from BaseFeedActivity
 * are overridden to refresh counts, record exposure and share. The bottom ad shows either the
 * app's own comment ad (refreshCommentAd) or a third-party ad that showFallbackAd requests and
 * bindAdData fills once an AdDataGotEvent arrives on the EventBus. Boolean flags stop each
 * exposure being recorded twice, except that the in-article crystal ad re-arms its flag when
 * scrolled out of view.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.network.common.AdCommonRequest;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.enumdata.AD_PARTNER;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.event.AdDataGotEvent;
import com.dradenix.mjweather.data.event.AdItemGotEvent;
import com.dradenix.mjweather.data.feed.DetailNormalHeader;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.network.FeedAsynClient;
import com.dradenix.mjweather.network.ShopAsyncClient;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.task.AsyncLoadAdReportTask;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class FeedNormalActivity extends BaseFeedActivity {
	/**
	 * Built fresh by each shareFeed call that has article data, then passed to the share dialog or
	 * to the share download handler.
	 */
	ShareData shareData;

	private RelativeLayout taoAdLayout;// 放置淘宝广告父控件
	private RelativeLayout taoAdCancelLayout;// 淘宝广告控件root
	private ImageView taoAdCloseIcon;// 淘宝广告删除按钮
	private TextView taoAdTitle;// 淘宝广告标题
	private TextView taoAdContent;// 淘宝广告内容

	DetailNormalHeader detailHeader;

	TextView praiseCountView;
	TextView againstCountView;
	private TextView shareView;
	TextView praiseAnimationView;
	TextView againstAnimationView;

	private RelativeLayout tenAdLayout;// 放置广点通广告父控件
	private RelativeLayout tenAdCancelLayout;// 广点通广告控件root
	private ImageView tenAdCloseIcon;// 广点通广告删除按钮
	private TextView tenAdTitle;// 广点通广告标题
	private TextView tenAdContent;// 广点通广告内容

	private RelativeLayout thirdAdLayout;// 底部广告父控件
	/**
	 * Set true by bindAdData after a third-party bottom ad is bound; recordThirdAdExposure clears
	 * it once the impression is recorded, so each binding is counted at most once.
	 */
	private boolean thirdAdRecordable;// 底部三方广告是否可以统计
	/**
	 * Guards the in-article ad exposure in recordFeedAdExposure; cleared when recorded, and set
	 * true again when the crystal ad leaves the screen so that coming back counts again.
	 */
	boolean thirdSdkAdRecordable; //第三方sdk广告是否可以统计

	/**
	 * Set by showFallbackAd and cleared by the first matching bindAdData, so later AdDataGotEvents
	 * for the same request do not rebind the views.
	 */
	private boolean awaitingThirdAdLoad;
	/**
	 * Filled in initData from the current city index; refreshCommentAd and the close-icon click
	 * read the comment ad settings from it and skip them when it is null.
	 */
	private CityWeatherInfo cityWeatherInfo;
	private Advertisement.AdInfo commentAdInfo;
	/**
	 * Set after refreshCommentAd falls back to a third-party ad; while it is true, each
	 * AdItemGotEvent runs showFallbackAd again.
	 */
	private boolean awaitingAdItems;// 是否等待广告(本地)
	/**
	 * Own bottom ad exposure is sent at most once; recordThirdAdExposure clears this before
	 * logging the event.
	 */
	public boolean isRecordOurAd = true;// 是否记录我们本地广告
	/**
	 * Selects which branch recordThirdAdExposure takes: true for a third-party bottom ad, false
	 * after refreshCommentAd shows the app's own ad.
	 */
	public boolean showThirdPartyAd = true;// 是否推第三方广告
	private static final AD_TYPE FEED_AD_TYPE = AD_TYPE.AD_FEED_COMMENT;
	LayoutInflater layoutInflater;
	private InputMethodManager inputMethodManager;
	RelativeLayout oldFeedAdLayout;// 旧版广告的父控件
	RelativeLayout newFeedAdLayout;// 插入文章中广告的父控件
	/**
	 * Read by toggleCrystalAd and recordFeedAdExposure; while it is null neither does anything.
	 */
	AdOthers adOthers;

	/**
	 * 初始化窗口
	 */
	@Override
	protected void initWindow() {
		super.initWindow();
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Registration is what lets the two onEventMainThread methods receive ad events; onDestroy
		// unregisters it.
		EventBus.getDefault().register(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void initArgs() {
		super.initArgs();
		// Turns off the base class auto-scroll for this article type.
		mAutoScroll = false;
	}

	/**
	 * 初始化文章头部视图
	 */
	@Override
	void initHeaderViews() {

		// Inflated with the list as parent but not attached, so layout params fit the list;
		// addHeaderView attaches it below.
		RelativeLayout header = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.layout_feed_normal_header, mListView, false);
		oldFeedAdLayout = (RelativeLayout) header.findViewById(R.id.rl_old_feed_ad);
		newFeedAdLayout = (RelativeLayout) header.findViewById(R.id.rl_new_feed_ad);
		thirdAdLayout = (RelativeLayout) header.findViewById(R.id.rl_feed_third_ad_normal);

		// 广点通
		tenAdLayout = (RelativeLayout) header.findViewById(R.id.rl_feed_third_ten_ad);
		tenAdCancelLayout = (RelativeLayout) header.findViewById(R.id.rl_feed_third_ten_ad_can);
		tenAdCloseIcon = (ImageView) header.findViewById(R.id.iv_feed_third_ten_ad_close);
		tenAdTitle = (TextView) header.findViewById(R.id.tv_feed_third_ten_ad_title);
		tenAdContent = (TextView) header.findViewById(R.id.tv_feed_third_ten_ad_content);

		// 淘宝
		taoAdLayout = (RelativeLayout) header.findViewById(R.id.rl_feed_third_tao_ad);
		taoAdCancelLayout = (RelativeLayout) header.findViewById(R.id.rl_feed_third_tao_ad_can);
		taoAdCloseIcon = (ImageView) header.findViewById(R.id.iv_feed_third_tao_ad_close);
		taoAdTitle = (TextView) header.findViewById(R.id.tv_feed_third_tao_ad_title);
		taoAdContent = (TextView) header.findViewById(R.id.tv_feed_third_tao_ad_content);

		progressBar = (ProgressBar) header.findViewById(R.id.progressBar_webView);
		mLlNewsPriase = (LinearLayout) header.findViewById(R.id.ll_normal_praise);
		praiseCountView = (TextView) header.findViewById(R.id.tv_praise_count);
		againstCountView = (TextView) header.findViewById(R.id.tv_against_count);
		shareView = (TextView) header.findViewById(R.id.tv_share);
		praiseAnimationView = (TextView) header.findViewById(R.id.tv_praise_animation);
		againstAnimationView = (TextView) header.findViewById(R.id.tv_against_animation);

		initWebView(header);
		mListView.addHeaderView(header);

		// The similar-recommend header is added only when the open-depth value passed in is below
		// 4; it goes after the article header because headers appear in the order added.
		if (mOpenFromSimilarRecommend < 4) {
			View similarView = new SimilarRecommend(FeedNormalActivity.this, mFeedId,
					mFeedCategory, mOpenFromSimilarRecommend).createView();
			mListView.addHeaderView(similarView);
		}

	}

	/**
	 * 刷新评论页尾部广告
	 */
	final void refreshCommentAd() {

		// If the city info or its advertisement is missing, commentAdInfo keeps its earlier value,
		// null on first use.
		if (cityWeatherInfo != null && cityWeatherInfo.mAdvertisement != null)
			commentAdInfo = cityWeatherInfo.mAdvertisement.getAdInfo("comment_feed_0");

		// No own ad, an ad marked not to show, or a closed ad position all fall back to a
		// third-party ad request.
		if (commentAdInfo == null || !commentAdInfo.needShow() || AdEventUtil.isAdClosed(FEED_AD_TYPE)) {

			showFallbackAd();
			// Lets a later AdItemGotEvent retry the fallback when ad items arrive after this call.
			awaitingAdItems = true;
		} else {

			// Clearing this makes exposure recording take the own-ad branch and stops bindAdData
			// from overwriting these views.
			showThirdPartyAd = false;
			thirdAdLayout.setVisibility(View.VISIBLE);

			// show our ad
			// update ad image
			ImageView adIv = new ImageView(FeedNormalActivity.this);
			// Ad width is the screen width minus the side margin on both sides; for example 1080
			// px with a 30 px margin gives 1080 - 60 = 1020.
			int width = (int) (Util.getScreenWidth() - ResUtil.getDimension2(R.dimen.feed_third_ad_margin_left) * 2);
			commentAdInfo.item.setImageView(adIv, width);
			// Set up our ad title and description

			tenAdLayout.setVisibility(View.GONE);
			taoAdLayout.setVisibility(View.VISIBLE);

			if (Util.isNotEmpty(commentAdInfo.item.title)) {
				taoAdTitle.setText(commentAdInfo.item.title);
			} else {
				taoAdTitle.setText(R.string.below_content_from_third);
			}
			if (Util.isNotEmpty(commentAdInfo.item.description)) {
				taoAdContent.setVisibility(View.VISIBLE);
				taoAdContent.setText(commentAdInfo.item.description);
			} else {
				taoAdContent.setVisibility(View.GONE);
			}

			// Clearing first keeps a repeated refresh from stacking several images in the
			// container.
			taoAdCancelLayout.removeAllViews();
			taoAdCancelLayout.addView(adIv);
		}
	}

	@Override
	void onFeedLoaded() {
		super.onFeedLoaded();
		//根据广告优先级统计文章中广告或者底部广告的曝光
		if (NewAdUtil.shouldShowAd()) {
			recordFeedAdExposure();
		} else
			recordThirdAdExposure();
	}

	@Override
	void onContentScrolled() {
		super.onContentScrolled();
		// Same choice as onFeedLoaded, repeated on scroll so an ad that comes into view later
		// still gets counted.
		if (NewAdUtil.shouldShowAd()) {
			recordFeedAdExposure();
		} else {
			recordThirdAdExposure();
		}
	}

	/**
	 * 统计底部广告的曝光
	 */
	private void recordThirdAdExposure() {

		if (showThirdPartyAd) {
			if (thirdAdRecordable) {
				// The layout counts as seen only when it is visible and its top edge is on screen:
				// with a 1920 px screen, a top at 500 counts while 0 or 2000 do not.
				if ((thirdAdLayout != null) && (thirdAdLayout.getVisibility() == View.VISIBLE)) {
					int[] location = new int[2];
					thirdAdLayout.getLocationOnScreen(location);
					if (location[1] < UiUtil.getScreenHeight() && location[1] > 0) {
						MojiLog.debug("feedNormal", "feedNormal isRecordThirdAd");

						AdData data = AdEventUtil.getAdData(FEED_AD_TYPE);
						// Each partner branch clears the flag only when it can report, so a
						// partner whose ad object is missing stays recordable for a later scroll.
						if (data != null) {
							if (data.mPartner == AD_PARTNER.BAIDU) {
								if (data.baiduAd != null) {
									thirdAdRecordable = false;
									isFirstScroll = false;
									AdEventUtil.statAdShow(FEED_AD_TYPE, data.mPartner);
									data.baiduAd.recordImpression(thirdAdLayout);
								}
							} else if (data.mPartner == AD_PARTNER.TENCENT) {
								if (data.tencentAd != null) {
									thirdAdRecordable = false;
									isFirstScroll = false;
									data.tencentAd.onExposured(thirdAdLayout);
									AdEventUtil.statAdShow(FEED_AD_TYPE, data.mPartner);
								}
							} else if (data.mPartner == AD_PARTNER.MADHOUSE) {
								thirdAdRecordable = false;
								isFirstScroll = false;
								AdEventUtil.statAdShow(FEED_AD_TYPE, data.mPartner);
								new AsyncLoadAdReportTask(this, 3, data, FEED_AD_TYPE, null).execute();
							}
						}
					}
				}
			}
		} else {
			// self ad
			if (isRecordOurAd) {
				if ((thirdAdLayout != null) && (thirdAdLayout.getVisibility() == View.VISIBLE)) {
					int[] location = new int[2];
					thirdAdLayout.getLocationOnScreen(location);
					if ((location[1] < UiUtil.getScreenHeight()) && (location[1] > 0)) {
						MojiLog.debug("feedNormal", "feedNormal isRecordOurAd");
						isRecordOurAd = false;
						isFirstScroll = false;
						// The show event carries the image callback value, so it is sent only when
						// the item and its image exist, though the once-only flag is already
						// cleared.
						if ( commentAdInfo != null && commentAdInfo.item != null &&
								commentAdInfo.item.image != null ) {
							EventManager.getInstance().logEventWithParamsAndObject(
									EVENT_TAG.AD_FEED_COMMENT_SHOW,
									"",
									new EventParams().setParams( EVENT_RECEIVER.MIAOZHEN, commentAdInfo.item.image.callback ) );
						}
					}
				}
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// The ad item table is refreshed from the global picture ad items only when the new ad
		// system is off and items exist.
		if (Gl.getPicAdItems() != null && !NewAdUtil.shouldShowAd()) {
			AdEventUtil.updateAdItemTable(Gl.getPicAdItems());
		}

		cityWeatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());

		// Called last so the detail request runs after cityWeatherInfo is set, which the comment
		// ad refresh reads.
		requestFeedDetail();
	}

	/**
	 * 广告点击事件的注册
	 * */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// All clicks here, including the close icons, are ignored when Util.canClick() returns
		// false.
		if (Util.canClick()) {
			final int viewId;
			viewId = v.getId();
			switch (viewId) {

				case R.id.tv_praise_count:
					// Type 1 is sent for praise and 2 for against; sendPraiseOrAgainst forwards
					// the value as the request's type field.
					sendPraiseOrAgainst(1);
					break;

				case R.id.tv_against_count:
					sendPraiseOrAgainst(2);
					break;
				case R.id.iv_feed_third_ten_ad_close:
				case R.id.iv_feed_third_tao_ad_close:
					// Both close icons hide the whole bottom ad area, and the close time is stored
					// for the comment ad position when city ad data exists.
					thirdAdLayout.setVisibility(View.GONE);

					if (cityWeatherInfo != null && cityWeatherInfo.mAdvertisement != null)
						cityWeatherInfo.mAdvertisement.saveAdCloseTime("comment_feed_0", FEED_AD_TYPE);
					break;

				case R.id.tv_share:
					shareFeed();
					break;
			}
		}
	}

	/**
	 * 发送点赞还是反对
	 * */
	private void sendPraiseOrAgainst(int type) {
		// A failed put is only logged, so the request is still sent with whatever fields were
		// added.
		JSONObject json = new JSONObject();
		try {
			json.put("feed_id", mFeedId);
			json.put("type", type);
		} catch (Exception e) {
			MojiLog.errorObjectThrowable(this, "", e);
		}
		FeedAsynClient.requestCardPraiseAdd(this, json, new FeedNormalPraiseHandler(this,
				FeedNormalActivity.this, type));

	}

	/**
	 * 发送广播
	 * */
	public void sendMyBroadcast() {
		// Requires detailHeader and its feedResBean to be non-null; increaseCommentCount checks
		// both before calling this.
		Intent broadCastIntent = new Intent();
		broadCastIntent.setAction("com.dradenix.mjweather.feed.sendprais.comment");
		broadCastIntent.putExtra("feed_detail_praise_for_intent",
				detailHeader.feedResBean.praise_number);
		broadCastIntent.putExtra("feed_detail_comment_for_intent",
				detailHeader.feedResBean.comment_number);
		broadCastIntent.putExtra("feed_detail_feedid_for_intent", mFeedId);
		sendBroadcast(broadCastIntent);
	}

	/**
	 * 注册各种控件的点击事件
	 * */
	@Override
	protected void initEvent() {
		super.initEvent();
		// These listeners point at onClick, so this must run after initHeaderViews has found the
		// views or it fails on null.
		taoAdCloseIcon.setOnClickListener(FeedNormalActivity.this);
		tenAdCloseIcon.setOnClickListener(FeedNormalActivity.this);

		praiseCountView.setOnClickListener(FeedNormalActivity.this);
		againstCountView.setOnClickListener(FeedNormalActivity.this);
		shareView.setOnClickListener(FeedNormalActivity.this);

	}

	/**
	 * 返回键的点击事件(隐藏键盘)
	 * */
	@Override
	protected void onBackBtnClick() {
		// The keyboard is hidden first, and the runnable is posted 400 ms later instead of running
		// at once.
		if (inputMethodManager != null && mEditContent != null) {
			inputMethodManager.hideSoftInputFromWindow(mEditContent.getWindowToken(), 0);
		}
		Handler mHandler = new Handler();
		mHandler.postDelayed(new FeedNormalFinishRunnable(FeedNormalActivity.this), 400);

	}

	/**
	 * No action beyond the base class on list scroll; exposure recording here comes from
	 * onContentScrolled.
	 */
	@Override
	protected void onListScrolled(AbsListView view, int scrollY) {
	}

	/**
	 * 获取文章详情
	 * */
	@Override
	void requestFeedDetail() {
		// The detail request carries only the feed id; the result goes to FeedNormalDetailHandler.
		JSONObject json = new JSONObject();
		try {
			json.put("feed_id", mFeedId);
		} catch (Exception e) {
			MojiLog.errorObjectThrowable(this, "", e);
		}
		FeedAsynClient.requestCardDetail(this, json, new FeedNormalDetailHandler(this,
				FeedNormalActivity.this));
	}

	/**
	 * 评论数量+1
	 * */
	@Override
	void increaseCommentCount() {
		// The count is raised locally and broadcast with the praise count and feed id; with no
		// loaded detail nothing happens.
		if (detailHeader != null && detailHeader.feedResBean != null) {
			detailHeader.feedResBean.comment_number = detailHeader.feedResBean.comment_number + 1;
			sendMyBroadcast();
		}
	}

	/**
	 * 注销Eventbus
	 * */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}

	/**
	 * 设置webview加载状态
	 * */
	@Override
	protected void onLoadStarted(String url) {
		super.onLoadStarted(url);
		progressBar.setVisibility(View.VISIBLE);

	}

	/**
	 * 显示赞和反对的数量
	 * */
	@Override
	void refreshCounts() {
		// Both counts go through UiUtil.formatNumber before display; nothing is shown until the
		// detail has loaded.
		if (detailHeader != null && detailHeader.feedResBean != null) {
			String praiseNumber = UiUtil.formatNumber(detailHeader.feedResBean.praise_number);
			String tramplingNumber = UiUtil
					.formatNumber(detailHeader.feedResBean.trample_number);
			praiseCountView.setText(praiseNumber);
			againstCountView.setText(tramplingNumber);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing stops the crystal ad; resuming plays it again only if it is still on screen.
		toggleCrystalAd(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		toggleCrystalAd(true);
	}

	/**
	 * 切换水晶球广告的播放状态
	 * @param on 是否播放
	 */
	private void toggleCrystalAd(boolean on) {
		// Acts only for a visible in-article crystal ad from the third-party SDK under the new ad
		// system; every other ad is left alone.
		if (NewAdUtil.shouldShowAd() && adOthers != null && adOthers.isThirdSdkPriority() && adOthers.thirdAd != null &&
				adOthers.thirdAd.partner == ThirdAdPartener.PARTENER_ICLICK && adOthers.thirdAd.crystalAd != null && newFeedAdLayout != null
				&& newFeedAdLayout.getVisibility() == View.VISIBLE) {

			int[] location = new int[2];
			newFeedAdLayout.getLocationOnScreen(location);
			int titleBarHeight = mTitleBar != null ? mTitleBar.getHeight() : 0;
			// The lower bound lets the ad count while any part is below the title bar: with a 150
			// px title bar and a 300 px ad, a top edge above -150 counts.
			if (location[1] < UiUtil.getScreenHeight() && location[1] > (titleBarHeight - newFeedAdLayout.getHeight())) {
				if(on) {
					AdRecord.getInstance().recordShow(adOthers.thirdAd);//广告展示消息
					adOthers.thirdAd.crystalAd.play();
				} else {
					adOthers.thirdAd.crystalAd.stop();
				}
			} else {
				// An off-screen crystal ad is stopped on both pause and resume.
				adOthers.thirdAd.crystalAd.stop();
			}

		}
	}

	void slideOutView(View view) {
		// Moves the view up by 1.7 times its own height with no horizontal shift, starting fast
		// and slowing down over 700 ms.
		TranslateAnimation animationUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1.7f);
		animationUp.setDuration(700);
		// With fill-after off the view jumps back to its place when the animation ends; the
		// listener gets the view to act on at that point.
		animationUp.setFillAfter(false);
		animationUp.setInterpolator(new DecelerateInterpolator());
		animationUp.setAnimationListener(new VisibilityAnimationListener(this, view));
		view.startAnimation(animationUp);
	}

	/**
	 * 分享文章
	 */
	@Override
	protected void shareFeed() {
		// The share click is logged before any check, so it is counted even when sharing then
		// fails.
		EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_ARTICLE_SHARE_CLICK, "normal");
		try {
			if (detailHeader != null && detailHeader.feedResBean != null) {
				EventManager.getInstance().logEventWithParams(
						EVENT_TAG.FEED_ARTICLE_SHARE_CLICK_ID,
						detailHeader.feedResBean.feed_id + "");
				String title = detailHeader.feedResBean.feed_title;
				String desc = detailHeader.feedResBean.feed_desc;
				shareData = new ShareData();
				shareData.setContent(title);
				shareData.setShare_act_type(ShareMicroBlogUtil.ShareActivityType.Feed.ordinal());
				shareData.setQq_title(title);
				shareData.setQq_summary(desc);
				shareData.setQq_targetUrl(mFeedUrl);
				shareData.setWx_title(title);
				shareData.setWx_content(desc);
				shareData.setWx_link_url(mFeedUrl);
				shareData.setWx_timeline_content(desc);
				shareData.setWx_timeline_title(title);
				shareData.isNeedSms = 0;

				shareData.setBlog_content(desc);
				shareData.blog_sina_link = mFeedUrl;
				shareData.setBlog_link_url(mFeedUrl);
				shareData.setBlog_is_remote_url(1);
				shareData.setBlog_is_url_to_short(1);

				// With no article icon, the app icon is written as a JPG into private files and
				// the share dialog opens at once with that path.
				if (TextUtils.isEmpty(detailHeader.feedResBean.icon_url)) {

					SkinUtil.saveBitmapToPrivateDirForJPG(FeedNormalActivity.this,
							"screen_shot_to_share.jpg", ResUtil.loadBitmap(R.drawable.icon));
					String imageUrl = Gl.Ct().getFilesDir().getPath()
							+ "/screen_shot_to_share.jpg";

					shareData.setBlog_pic_url(imageUrl);
					shareData.setQq_imageUrl(imageUrl);
					Intent intent = new Intent(FeedNormalActivity.this, SharePlatformDialog.class);
					intent.putExtra(ShareData.class.getSimpleName(), shareData);
					startActivity(intent);
				} else {
					// With an icon, the image is downloaded first and FeedNormalShareHandler gets
					// the local target path to continue sharing.
					String picUrl = "http://cdn.weather.example/images/fdstrmsa/"
							+ detailHeader.feedResBean.icon_url;
					shareData.setQq_imageUrl(picUrl);
					ShopAsyncClient.downloadShopFile(picUrl, new FeedNormalShareHandler(this,
							Gl.Ct().getFilesDir().getPath() + "sharepic.png"));

				}
			} else {
				// Shown when the article detail has not loaded yet.
				Toast.makeText(FeedNormalActivity.this, "获取分享信息失败", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(FeedNormalActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
			MojiLog.warnObjectThrowable(this, "", e);
		}

	}

	/**
	 * 收到广告消息
	 */
	public void onEventMainThread(AdItemGotEvent event) {

		// Retries the fallback only while refreshCommentAd is waiting for ad items.
		if (awaitingAdItems) {
			showFallbackAd();
		}

	}

	/**
	 * 收到广告数据之后的bind操作
	 */
	public void onEventMainThread(AdDataGotEvent event) {

		// Binds only events for the feed comment ad type and only while that position is not
		// closed.
		if (event != null
				&& event.getAdType() == FEED_AD_TYPE
				&& !AdEventUtil.isAdClosed(FEED_AD_TYPE)) {
			bindAdData(FEED_AD_TYPE, AdEventUtil.getAdData(FEED_AD_TYPE));
		}
	}

	/**
	 * 判断是否显示广告(三方广告)
	 */
	private void showFallbackAd() {
		// A closed position hides the bottom ad and sends no request.
		if (AdEventUtil.isAdClosed(FEED_AD_TYPE)) {
			if (thirdAdLayout != null) {
				thirdAdLayout.setVisibility(View.GONE);
			}
			return;
		}

		// The request flag is set before loadAd so that a result delivered during the call is
		// still accepted by bindAdData.
		awaitingThirdAdLoad = true;
		showThirdPartyAd = true;
		AdEventUtil.loadAd(this, FEED_AD_TYPE, true);

	}

	/**
	 * 绑定数据（广点通/淘宝）
	 * */
	private void bindAdData(AD_TYPE adType, AdData adData) {
		// Binding needs a pending request and the inflated ad views; otherwise the data is
		// dropped.
		if (!awaitingThirdAdLoad || tenAdCancelLayout == null || taoAdCancelLayout == null
				|| thirdAdLayout == null) {
			// very strange, but just to be safe - we haven't inflated or others
			return;
		}

		// 只处理一次广告返回的请求
		if (adType != FEED_AD_TYPE) {
			return;
		}
		// The pending request is consumed before the validity check, so an invalid result still
		// ends the wait and hides the ad area.
		awaitingThirdAdLoad = false;

		if (AdEventUtil.isAdClosed(FEED_AD_TYPE) || !AdData.isValid(adData)) {
			// just remove third party ad
			thirdAdLayout.setVisibility(View.GONE);
			return;
		}
		// When the own ad has taken over the area, data is consumed without touching the views.
		if (showThirdPartyAd) {

			// The TENCENT partner uses the ten views and any other partner uses the tao views, so
			// exactly one of the two is visible.
			if (adData.mPartner == AD_PARTNER.TENCENT) {
				taoAdLayout.setVisibility(View.GONE);
				tenAdLayout.setVisibility(View.VISIBLE);
				if (Util.isNotEmpty(adData.mTitle)) {
					tenAdTitle.setText(adData.mTitle);
				} else {
					tenAdTitle.setText(R.string.below_content_from_third);
				}

				if (Util.isNotEmpty(adData.mContent)) {
					tenAdContent.setVisibility(View.VISIBLE);
					tenAdContent.setText(adData.mContent);
				} else {
					tenAdContent.setVisibility(View.GONE);
				}

				AdEventUtil.showAd(this, tenAdCancelLayout, thirdAdLayout, FEED_AD_TYPE,
						(int) (Util.getScreenWidth() - ResUtil.getDimension2(R.dimen.feed_third_ad_margin_left) * 2));

			} else if (adData.mPartner != AD_PARTNER.TENCENT) {
				tenAdLayout.setVisibility(View.GONE);
				taoAdLayout.setVisibility(View.VISIBLE);
				if (Util.isNotEmpty(adData.mTitle)) {
					taoAdTitle.setText(adData.mTitle);
				} else {
					taoAdTitle.setText(R.string.below_content_from_third);
				}

				if (Util.isNotEmpty(adData.mContent)) {
					taoAdContent.setVisibility(View.VISIBLE);
					taoAdContent.setText(adData.mContent);
				} else {
					taoAdContent.setVisibility(View.GONE);
				}

				AdEventUtil.showAd(this, taoAdCancelLayout, thirdAdLayout, FEED_AD_TYPE,
						(int) (Util.getScreenWidth() - ResUtil.getDimension2(R.dimen.feed_third_ad_margin_left) * 2));

			}
			// Allows recordThirdAdExposure to count this bound ad once it scrolls into view.
			thirdAdRecordable = true;
		}
	}

	@Override
	boolean handleBackKey(int keyCode) {
		// Only the back key is consumed; it finishes the activity and returns true, every other
		// key returns false.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			handled = true;
		}
		return handled;
	}

	final void requestMiddleArticleAd() {
		// Only the constructor is called and no reference is kept; the result goes to
		// FeedNormalAdCallback.
		new AdCommonRequest(AdCommonInterface.AdPosition.POS_FEED_STREAM_MIDDLE_ARTICLE,
				new FeedNormalAdCallback(this));
	}

	void loadThirdAdData(ThirdAdData thirdAdData) {
		// A null ad hides the in-article ad area instead of loading anything.
		if (thirdAdData != null)
			thirdAdData.asyncLoadAdDataForView(this, false, new FeedNormalThirdAdCallback(this));
		else if(newFeedAdLayout!= null)
			newFeedAdLayout.setVisibility(View.GONE);
	}

	/**
	 * 统计文章中广告的曝光
	 */
	private void recordFeedAdExposure() {
		// Exposure needs ad data and a visible in-article ad whose on-screen top lies between the
		// title bar offset and the screen bottom, as in toggleCrystalAd.
		if (adOthers != null) {
			if ((newFeedAdLayout != null) && (newFeedAdLayout.getVisibility() == View.VISIBLE)) {
				int[] location = new int[2];
				newFeedAdLayout.getLocationOnScreen(location);
				int titleBarHeight = mTitleBar != null ? mTitleBar.getHeight() : 0;
				if (location[1] < UiUtil.getScreenHeight() && location[1] > (titleBarHeight - newFeedAdLayout.getHeight())) {

					if (thirdSdkAdRecordable) {
						// Self and third-party API priority report the common ad, but only when it
						// has a show statistics url.
						if (adOthers.positionStat == MojiAdPositionStat.AD_SELF_PRIORITY
								|| adOthers.positionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
							if (adOthers.commonAd != null) {
								if (!TextUtils.isEmpty(adOthers.commonAd.show_statics_url)) {
									thirdSdkAdRecordable = false;
									isFirstScroll = false;
									AdRecord.getInstance().recordShow(adOthers.commonAd);//广告展示消息
								}
							}
						} else if (adOthers.positionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
							if (adOthers.thirdAd != null) {
								if (adOthers.thirdAd.partner == ThirdAdPartener.PARTENER_BAIDU) {
									if (adOthers.thirdAd.baidu_ad != null) {
										thirdSdkAdRecordable = false;
										isFirstScroll = false;
										adOthers.thirdAd.baidu_ad.recordImpression(thirdAdLayout);
									}
								} else if (adOthers.thirdAd.partner == ThirdAdPartener.PARTENER_GDT) {
									if (adOthers.thirdAd.tencent_ad != null) {
										thirdSdkAdRecordable = false;
										isFirstScroll = false;
										adOthers.thirdAd.tencent_ad.onExposured(thirdAdLayout);
									}
								} else if (adOthers.thirdAd.partner == ThirdAdPartener.PARTENER_MADHOUSE) {
									thirdSdkAdRecordable = false;
									isFirstScroll = false;
									com.dradenix.mjweather.ad.network.third.AsyncLoadAdReportTask mAsyncLoadAdReportTask =
											new com.dradenix.mjweather.ad.network.third.AsyncLoadAdReportTask(0,
													adOthers.thirdAd);
									mAsyncLoadAdReportTask.execute();
								} else if (adOthers.thirdAd.partner == ThirdAdPartener.PARTENER_ICLICK && adOthers.thirdAd.crystalAd != null) {
									thirdSdkAdRecordable = false;
									isFirstScroll = false;
									adOthers.thirdAd.crystalAd.play();
								}

							}
							//第三方广告展示事件
							AdRecord.getInstance().recordShow(adOthers.thirdAd);
						}
						MojiLog.debug("feedNormal", "feedNormal isRecordThirdAd");
					}
				} else {
					// Leaving the screen stops a crystal ad and re-arms the flag, so it plays and
					// is counted again when scrolled back.
					if (adOthers.thirdAd != null &&adOthers.thirdAd.partner == ThirdAdPartener.PARTENER_ICLICK && adOthers.thirdAd.crystalAd != null) {
						thirdSdkAdRecordable = true;
						adOthers.thirdAd.crystalAd.stop();
					}
				}
			}
		}

	}

}
