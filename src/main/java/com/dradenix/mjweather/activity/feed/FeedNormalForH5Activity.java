/*
 * Shows an H5 article as the list header, with praise and share controls and one ad slot whose
 * source depends on NewAdUtil.shouldShowAd(). When it is true, a central ad is requested through
 * AdCommonRequest, and callbacks drive showThirdAd and the new banner. Otherwise loadTopAd asks
 * AdEventUtil for the article ad, and EventBus events come back into onEventMainThread, which
 * hands the data to bindThirdAdView. Impressions are recorded from onRefreshStarted and
 * onCommentsLoaded only when the slot is on screen; the pending-record flags make each bound ad
 * count once. EventBus registration in initWindow is undone in onDestroy.
 */
package com.dradenix.mjweather.activity.feed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.FeedAsynClient;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.network.ShopAsyncClient;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.log.MojiLogUtil;
import com.dradenix.mjweather.util.task.AsyncLoadAdReportTask;
import com.dradenix.mjweather.view.PraiseImageView;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class FeedNormalForH5Activity extends BaseFeedDetailForH5Activity {

	// 天气实况
	private CityWeatherInfo cityInfo;

	// 第三方广告布局 normal
	AdOthers mThirdAdOthers = new AdOthers();
	/**
	 * Shared parent of both partner layouts. Its visibility and on-screen position decide whether
	 * an old-path impression is recorded, and it is set to GONE when the ad is closed or invalid.
	 */
	private RelativeLayout thirdAdNormalLayout; // 同一个爹的第三方广告

	// 第三方广告布局 10688
	private RelativeLayout thirdTenAdLayout; // 10688的爹
	/**
	 * Host view that AdEventUtil.showAd fills when the partner is TENCENT.
	 */
	private RelativeLayout thirdTenAdCanLayout; // 10688的广告
	private ImageView thirdTenAdCloseView; // 关闭广告按钮
	private TextView thirdTenAdTitleView; // 广告title
	private TextView thirdTenAdContentView; // 广告文字内容

	// 第三方广告布局淘宝
	private RelativeLayout thirdTaoAdLayout; // 淘宝的爹
	/**
	 * Host view used for every partner other than TENCENT.
	 */
	private RelativeLayout thirdTaoAdCanLayout; // 淘宝的广告
	private ImageView thirdTaoAdCloseView; // 关闭广告按钮
	private TextView thirdTaoAdTitleView; // 广告title
	private TextView thirdTaoAdContentView; // 广告文字内容

	// 原有广告布局
	private RelativeLayout oldArticleAdLayout;

	// 点赞
	ImageView ivPriase;
	/**
	 * Praise animation view; onStop clears its animation.
	 */
	PraiseImageView anime;
	/**
	 * Shows the formatted praise count and its label, updated in onLoadMore.
	 */
	TextView txtTotal;

	/**
	 * Built in onShareClicked before ShareContentTask starts. The task's result amends the blog
	 * and MMS text on this same object, so it must be assigned before the task executes.
	 */
	ShareData shareData;

	/**
	 * Set to true by loadTopAd; both binding and old-path impression recording require it.
	 */
	public boolean showThirdPartyAd = true;

	/**
	 * Armed by loadTopAd and consumed by the first matching bindThirdAdView call, so later data
	 * events are ignored until loadTopAd runs again.
	 */
	private boolean waitingForAdData;

	/**
	 * Set after the first loadTopAd so that a later AdItemGotEvent retries the load once the ad
	 * item table is available.
	 */
	private boolean waitingForAdItems;

	/**
	 * Set to true after an old-path ad is bound and cleared once its impression is reported, so
	 * one binding counts one exposure.
	 */
	private boolean topAdPendingRecord; // 原有广告是否等待记录曝光

	/**
	 * Static, so every instance of this activity shares the value set by the most recent initArgs.
	 */
	private static AD_TYPE articleAdType;

	private InputMethodManager inputMethodManager;

	// 以下是新增文章广告-----------------------------

	RelativeLayout newArticleAdLayout; // 新Banner
	/**
	 * Cleared when a new-path impression is recorded. It is re-armed here when an iClick ad leaves
	 * the screen, so its next appearance is recorded and playback resumes.
	 */
	boolean newThirdAdPendingRecord; // 新广告是否等待记录曝光

	LayoutInflater mInflater;
	/** Set when the page was opened (push statistics); cleared until then. */
	boolean mOpenFlag;

	/**
	 * Registers with EventBus so the two onEventMainThread methods receive ad events; onDestroy
	 * unregisters.
	 */
	@Override
	protected void initWindow() {
		super.initWindow();
		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		EventBus.getDefault().register(this);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	@Override
	protected void initArgs() {
		super.initArgs();
		// Feed-opened articles use the operation-article ad type and all others use the
		// push-article type; every later ad lookup keys on this value.
		articleAdType = mIsFromFeed ? AD_TYPE.AD_OPERATION_ARTICLE
				: AD_TYPE.AD_PUSH_ARTICLE;
		mOpenFlag = false;
		MojiLogUtil.getInstance().onEvent_PUSH("push_open_try", "1", "gexin", "feeds",
				mH5URL);
	}

	@Override
	void initContent() {
		// Inflated with mListView as the parent but not attached to it, so it gets list layout
		// params; it is then added as a header so the web view, ads and praise bar scroll with the
		// comments. initEvent dereferences several of these views, so they must be found first.
		RelativeLayout headView = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.layout_feed_normal_header_for_h5, mListView, false);
		// 广告
		oldArticleAdLayout = (RelativeLayout) headView
				.findViewById(R.id.rl_old_article_ad);

		// 新广告Banner
		newArticleAdLayout = (RelativeLayout) headView
				.findViewById(R.id.rl_new_article_ad);

		thirdAdNormalLayout = (RelativeLayout) headView
				.findViewById(R.id.rl_feed_third_ad_normal);
		thirdTenAdLayout = (RelativeLayout) headView
				.findViewById(R.id.rl_feed_third_ten_ad);
		thirdTenAdCanLayout = (RelativeLayout) headView
				.findViewById(R.id.rl_feed_third_ten_ad_can);
		thirdTenAdCloseView = (ImageView) headView
				.findViewById(R.id.iv_feed_third_ten_ad_close);
		thirdTenAdTitleView = (TextView) headView
				.findViewById(R.id.tv_feed_third_ten_ad_title);
		thirdTenAdContentView = (TextView) headView
				.findViewById(R.id.tv_feed_third_ten_ad_content);

		thirdTaoAdLayout = (RelativeLayout) headView
				.findViewById(R.id.rl_feed_third_tao_ad);
		thirdTaoAdCanLayout = (RelativeLayout) headView
				.findViewById(R.id.rl_feed_third_tao_ad_can);
		thirdTaoAdCloseView = (ImageView) headView
				.findViewById(R.id.iv_feed_third_tao_ad_close);
		thirdTaoAdTitleView = (TextView) headView
				.findViewById(R.id.tv_feed_third_tao_ad_title);
		thirdTaoAdContentView = (TextView) headView
				.findViewById(R.id.tv_feed_third_tao_ad_content);

		txtTotal = (TextView) headView.findViewById(R.id.tv_praise_total_count);
		mProgressBar = (ProgressBar) headView
				.findViewById(R.id.progressBar_webView);
		mLlNewsPriase = (LinearLayout) headView
				.findViewById(R.id.ll_normal_praise);
		ivPriase = (ImageView) headView.findViewById(R.id.iv_normal_praise_heart);
		anime = (PraiseImageView) headView.findViewById(R.id.praiseAnimation);
		initWebView(headView);
		mListView.addHeaderView(headView);
	}

	/**
	 * The order matters: the load is tried first, and waitingForAdItems then lets an
	 * AdItemGotEvent retry it if the ad items were not ready.
	 */
	private void initJsInterface() {
		loadTopAd();
		waitingForAdItems = true;
	}

	@Override
	void onRefreshStarted() {
		super.onRefreshStarted();
		if (NewAdUtil.shouldShowAd()) {
			recordNewAdImpression();
		} else {
			recordTopAdImpression();
		}
	}

	@Override
	void onCommentsLoaded() {
		super.onCommentsLoaded();
		if (NewAdUtil.shouldShowAd()) {
			recordNewAdImpression();
		} else {
			recordTopAdImpression();
		}
	}

	/**
	 * Reports an old-path exposure only when an ad is bound and pending and the shared container
	 * is visible.
	 */
	private void recordTopAdImpression() {
		if (showThirdPartyAd && topAdPendingRecord
				&& thirdAdNormalLayout != null
				&& thirdAdNormalLayout.getVisibility() == View.VISIBLE) {
			// 记录日志，广告展示
			int[] location = new int[2];
			thirdAdNormalLayout.getLocationOnScreen(location);
			// 该第三方广告可见、且没有被记录过
			if ((location[1] < UiUtil.getScreenHeight())
					&& (location[1] > 0)) {
				MojiLog.debug("feedNormal", "feedNormal isRecordThirdAd");
				final AdData data = AdEventUtil.getAdData(articleAdType);
				if (data != null) {
					// For BAIDU and TENCENT a missing SDK object leaves topAdPendingRecord set, so
					// a later call can retry. MADHOUSE reports through AsyncLoadAdReportTask with
					// no such check.
					if (data.mPartner == AD_PARTNER.BAIDU) {
						if (data.baiduAd != null) {
							topAdPendingRecord = false;
							this.isFirstScroll = false;
							AdEventUtil.statAdShow(articleAdType, data.mPartner);
							data.baiduAd.recordImpression(thirdAdNormalLayout);
						}
					} else if (data.mPartner == AD_PARTNER.TENCENT) {
						if (data.tencentAd != null) {
							topAdPendingRecord = false;
							this.isFirstScroll = false;
							data.tencentAd.onExposured(thirdAdNormalLayout);
							AdEventUtil.statAdShow(articleAdType, data.mPartner);
						}
					} else if (data.mPartner == AD_PARTNER.MADHOUSE) {
						topAdPendingRecord = false;
						this.isFirstScroll = false;
						AdEventUtil.statAdShow(articleAdType, data.mPartner);
						new AsyncLoadAdReportTask(this, 3,
								data, articleAdType, null).execute();
					}
				}
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();
		if (null != Gl.getPicAdItems() && !NewAdUtil.shouldShowAd()) {
			// 加载广告位信息
			AdEventUtil.updateAdItemTable(Gl.getPicAdItems());
		}
		cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
		loadWebUrl(mH5URL);
		if (NewAdUtil.shouldShowAd()) {
			// 中央广告新开关
			oldArticleAdLayout.setVisibility(View.GONE);
			requestCentralAd();
		} else {
			// 原有自有广告
			oldArticleAdLayout.setVisibility(View.VISIBLE);
			newArticleAdLayout.setVisibility(View.GONE);
			initJsInterface();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (null != anime) {
			anime.clearAnimation();
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks act only when Util.canClick() returns true.
		if (Util.canClick()) {
			switch (v.getId()) {
			// Either close button hides the shared container and saves a close time for
			// "comment_feed_0" under the current ad type; saving is skipped when no city info or
			// advertisement exists.
			case R.id.iv_feed_third_ten_ad_close: // 关闭10688
			case R.id.iv_feed_third_tao_ad_close:// 关闭淘宝
				thirdAdNormalLayout.setVisibility(View.GONE);
				if (cityInfo != null && cityInfo.mAdvertisement != null) {
					cityInfo.mAdvertisement.saveAdCloseTime(
							"comment_feed_0", articleAdType);
				}
				break;
			case R.id.ll_normal_praise:
				submitPraise();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Logs the praise and posts the article URL, without its feed marker, to the praise endpoint;
	 * FeedH5PraiseHandler handles the reply.
	 */
	private void submitPraise() {
		MojiLogUtil.getInstance().onEvent_PUSH("push_praise_click", "1", "gexin",
				"feeds", mH5URL);

		JSONObject repParam = new JSONObject();
		String h5_url = mH5URL;

		int position = mH5URL.indexOf("opentype=feeds");
		if (-1 != position) {
			h5_url = mH5URL.substring(0, position - 1);
		}

		EventManager.getInstance().logEventWithParams(
				EVENT_TAG.OPERATION_ARTICLE_PRAISE, h5_url);

		try {
			repParam.put("h5_url", h5_url);
		} catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}

		FeedAsynClient.requestCommentPraise(this, repParam, new FeedH5PraiseHandler(this, this));
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		thirdTaoAdCloseView.setOnClickListener(this);
		thirdTenAdCloseView.setOnClickListener(this);
		mLlNewsPriase.setOnClickListener(this);
	}

	@Override
	protected void onBackBtnClick() {
		if (inputMethodManager != null && mEditContent != null) {
			inputMethodManager.hideSoftInputFromWindow(
					mEditContent.getWindowToken(), 0);
		}

		new Handler().postDelayed(new FeedH5FinishRunnable(this), 400);
	}

	@Override
	protected void onListScrolled(AbsListView view, int scrollState) {
	}

	@Override
	void onRefreshFinished() {
		// 刷新页面数据
		this.loadWebUrl(this.mH5URL);
		if (NewAdUtil.shouldShowAd()) {
			// 中央广告新开关
			oldArticleAdLayout.setVisibility(View.GONE);
			requestCentralAd();
		} else {
			// 原有自有广告
			oldArticleAdLayout.setVisibility(View.VISIBLE);
			newArticleAdLayout.setVisibility(View.GONE);
			initJsInterface();
		}

		mPullToFreshContainer.startRefresh();
	}

	@Override
	void onDataRefresh() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void loadWebUrl(String url) {
		super.loadWebUrl(url);
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	void onLoadMore() {
		if (isPraise) {
			ivPriase.setImageResource(R.drawable.feed_normal_praise_heart_pressed);
		} else {
			ivPriase.setImageResource(R.drawable.feed_normal_praise_heart);
		}
		String strCount = UiUtil.formatNumber(praiseCount);
		if(praiseCount == 0) {
			txtTotal.setText(strCount + ResUtil.getString2(R.string.feed_normal_praise));
		} else {
			txtTotal.setText(strCount + ResUtil.getString2(R.string.feed_detail_praise_total));
		}
	}

	/**
	 * 保存图片以供分享使用
	 */
	final void savePictureForShare() {
		// Saves the activity's drawing cache as a JPEG at quality 80.
		Bitmap cache = getActivityDrawCache();
		UiUtil.saveBitmap(cache, "picture_to_share_webview.jpg", 80);
	}

	@Override
	protected void onShareClicked() {
		try {
			// 分享 添加点击事件
			EventManager.getInstance().logEventWithParams(
					EVENT_TAG.OPERATION_ARTICLE_SHARE_ID, mH5URL);
			// "&amp;" is decoded before trimming. If any of these fields is null, the exception is
			// caught below and the share-failed toast is shown.
			jsObject.mLink = jsObject.mLink.replace("&amp;", "&");
			jsObject.mTitle = jsObject.mTitle.trim();
			jsObject.mDes = jsObject.mDes.trim();
			jsObject.mLink = jsObject.mLink.trim();
			jsObject.mImgUrl = jsObject.mImgUrl.trim();

			// An empty link falls back to the page URL itself.
			if (TextUtils.isEmpty(jsObject.mLink)) {
				jsObject.mLink = mH5URL;
			}

			// Empty image URLs fall back to a fixed logo for both the small and the large image.
			if (TextUtils.isEmpty(jsObject.mImgUrl)) {
				jsObject.mImgUrl = "http://www.weather-share.example/images/share-logo.png";
			}
			if (TextUtils.isEmpty(jsObject.mBigImgUrl)) {
				jsObject.mBigImgUrl = "http://www.weather-share.example/images/share-logo.png";
			}

			shareData = new ShareData();
			// The base text is title, dash, description, space, link; ShareContentTask later
			// rewrites the MMS text with the fetched content.
			shareData.setContent(jsObject.mTitle + "—" + jsObject.mDes + " "
					+ jsObject.mLink);
			shareData.setMms_content(jsObject.mTitle + "—" + jsObject.mDes
					+ " " + jsObject.mLink);
			shareData
					.setShare_act_type(ShareMicroBlogUtil.ShareActivityType.WebviewAct
							.ordinal());
			// qq
			shareData.setQq_title(jsObject.mTitle);
			shareData.setQq_summary(jsObject.mDes);
			shareData.setQq_targetUrl(jsObject.mLink);
			shareData.setQq_imageUrl(jsObject.mImgUrl);
			// 微信
			shareData.setWx_title(jsObject.mTitle);
			shareData.setWx_content(jsObject.mDes);
			shareData.setWx_link_url(jsObject.mLink);
			shareData.setWx_image_url(jsObject.mImgUrl);
			shareData.setWx_timeline_content(jsObject.mDes);
			// The WeChat timeline title is the description, not the title.
			shareData.setWx_timeline_title(jsObject.mDes);
			// Runs asynchronously, so the blog content may still be unset when the share image
			// download below completes.
			new ShareContentTask().execute(jsObject.mLink);
			// 设置微博链接
			shareData.setBlog_link_url(jsObject.mLink);

			// The share image is downloaded, and FeedH5ShareHandler receives a path built from the
			// app files directory plus "sharepic.png".
			ShopAsyncClient.downloadShopFile(jsObject.mImgUrl,
					new FeedH5ShareHandler(this, Gl.Ct()
							.getFilesDir().getPath()
							+ "sharepic.png"));
		} catch (Exception e) {
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}

	public void onEventMainThread(AdItemGotEvent event) {
		// Ad items arriving after the first attempt trigger a new ad load only while
		// waitingForAdItems is set.
		if (waitingForAdItems) {
			loadTopAd();
		}
	}

	public void onEventMainThread(AdDataGotEvent event) {
		// Events for other ad types, and ads the user closed, are ignored; otherwise the cached
		// data is bound.
		if (event == null || event.getAdType() != articleAdType) {
			return;
		}
		if (AdEventUtil.isAdClosed(articleAdType)) {
			return;
		}
		final AdData adData = AdEventUtil.getAdData(articleAdType);
		bindThirdAdView(articleAdType, adData);
	}

	private void loadTopAd() {
		// 第三方广告开关-文章页
		boolean isClosed = AdEventUtil.isAdClosed(articleAdType);
		if (isClosed) {
			// 不可显示状态
			if (null != thirdAdNormalLayout) {
				thirdAdNormalLayout.setVisibility(View.GONE);
			}
		} else {
			waitingForAdData = true;
			showThirdPartyAd = true;
			AdEventUtil.loadAd(this, articleAdType, false);
		}
	}

	private void bindThirdAdView(AD_TYPE type, AdData adData) {
		// 不只是articleAdType 会走到这
		if (!(waitingForAdData && thirdTenAdCanLayout != null
				&& thirdTaoAdCanLayout != null && thirdAdNormalLayout != null && type == articleAdType)) {
			return;
		}
		waitingForAdData = false;

		// 第三方广告开关-文章页
		boolean isClosed = AdEventUtil.isAdClosed(articleAdType);
		if (isClosed || !AdData.isValid(adData)) {
			// 不可显示状态
			if (null != thirdAdNormalLayout) {
				thirdAdNormalLayout.setVisibility(View.GONE);
			}
			return;
		}
		if (showThirdPartyAd) {
			// 要使用第三方广告
			if (adData.mPartner == AD_PARTNER.TENCENT) {
				// 要显示 10688
				thirdTaoAdLayout.setVisibility(View.GONE);
				thirdTenAdLayout.setVisibility(View.VISIBLE);
				// 填充第三方广告
				if (Util.isNotEmpty(adData.mTitle)) {
					thirdTenAdTitleView.setText(adData.mTitle);
				} else {
					// 设置默认值
					thirdTenAdTitleView.setText(R.string.below_content_from_third);
				}

				if (Util.isNotEmpty(adData.mContent)) {
					thirdTenAdContentView.setVisibility(View.VISIBLE);
					thirdTenAdContentView.setText(adData.mContent);
				} else {
					thirdTenAdContentView.setVisibility(View.GONE);
				}

				// 显示广告
				int imgWidth = (int) (Util.getScreenWidth() - ResUtil.getDimension2(R.dimen.feed_third_ad_margin_left) * 2.0F);
				AdEventUtil.showAd(this, thirdTenAdCanLayout,
						thirdAdNormalLayout, articleAdType, imgWidth);

			} else if (adData.mPartner != AD_PARTNER.TENCENT) {
				thirdTenAdLayout.setVisibility(View.GONE);
				thirdTaoAdLayout.setVisibility(View.VISIBLE);
				// 填充第三方广告
				if (Util.isNotEmpty(adData.mTitle)) {
					thirdTaoAdTitleView.setText(adData.mTitle);
				} else {
					// 设置默认值
					thirdTaoAdTitleView.setText(R.string.below_content_from_third);
				}

				if (Util.isNotEmpty(adData.mContent)) {
					thirdTaoAdContentView.setVisibility(View.VISIBLE);
					thirdTaoAdContentView.setText(adData.mContent);
				} else {
					thirdTaoAdContentView.setVisibility(View.GONE);
				}

				// 显示广告
				int imgWidth = (int) (Util.getScreenWidth() - ResUtil.getDimension2(R.dimen.feed_third_ad_margin_left) * 2.0F);
				AdEventUtil.showAd(this, thirdTaoAdCanLayout,
						thirdAdNormalLayout, articleAdType, imgWidth);
			}

			// 等待统计广告曝光
			topAdPendingRecord = true;
		}
	}

	// -----------------------------以下是新增文章广告---------------------------

	/**
	 * 发起中央广告请求
	 */
	private void requestCentralAd() {
		AdCommonInterface.AdPosition position = mIsFromFeed ? AdCommonInterface.AdPosition.POS_OPERATING_ARTICLE_CENTRAL
				: AdCommonInterface.AdPosition.POS_PUSH_ARTICLE_MIDDLE;
		new AdCommonRequest(position, new FeedH5AdCallback(this));

	}

	void showThirdAd(ThirdAdData thirdAdData) {
		// Null data hides the new banner; otherwise the ad loads asynchronously without background
		// scaling and FeedH5ThirdAdCallback handles it.
		if (thirdAdData != null) {
			boolean is_scale_bg = false;
			thirdAdData.asyncLoadAdDataForView(this, is_scale_bg,
					new FeedH5ThirdAdCallback(this)
					);
		} else {
			if (newArticleAdLayout != null) {
				newArticleAdLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Records a new-path exposure or pauses an iClick ad, based on where the new banner sits
	 * relative to the title bar and the screen.
	 */
	private void recordNewAdImpression() {
		if (mThirdAdOthers == null || newArticleAdLayout == null
				|| newArticleAdLayout.getVisibility() != View.VISIBLE) {
			return;
		}

		int[] location = new int[2];
		newArticleAdLayout.getLocationOnScreen(location);

		boolean stopPlay = true;
		int titleBarHeight = 0;
		if (mTitleBar != null) {
			titleBarHeight = mTitleBar.getHeight();
		}

		// The banner counts as visible while its top is above the screen bottom and its bottom is
		// below the title bar. With a 150 px title bar and a 400 px banner, a top of −200 counts
		// (bottom at 200), but −300 does not (bottom at 100).
		if ((location[1] < UiUtil.getScreenHeight())
				&& (location[1] > (titleBarHeight - newArticleAdLayout
						.getHeight()))) {
			stopPlay = false;
		} else if (mThirdAdOthers.thirdAd != null
				&& mThirdAdOthers.thirdAd.partner == ThirdAdPartener.PARTENER_ICLICK
				&& mThirdAdOthers.thirdAd.crystalAd != null) {
			// iClick的广告移出屏幕，暂停广告播放
			mThirdAdOthers.thirdAd.crystalAd.stop();
			newThirdAdPendingRecord = true;
		}

		if (!stopPlay) {
			// 该第三方广告可见、且没有被记录过
			if (newThirdAdPendingRecord) {
				// Self or API priority records the common ad only when it has a show statistics
				// URL. SDK priority dispatches on the partner and then records thirdAd for any
				// non-null ad, even if the partner SDK object is missing.
				if (mThirdAdOthers.positionStat == MojiAdPositionStat.AD_SELF_PRIORITY
						|| mThirdAdOthers.positionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
					if (mThirdAdOthers.commonAd != null
							&& !TextUtils
									.isEmpty(mThirdAdOthers.commonAd.show_statics_url)) {
						newThirdAdPendingRecord = false;
						this.isFirstScroll = false;
						AdRecord.getInstance().recordShow(
								mThirdAdOthers.commonAd);
					}
				} else if (mThirdAdOthers.positionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
					if (mThirdAdOthers.thirdAd != null) {
						if (mThirdAdOthers.thirdAd.partner == ThirdAdPartener.PARTENER_BAIDU) {
							if (mThirdAdOthers.thirdAd.baidu_ad != null) {
								newThirdAdPendingRecord = false;
								this.isFirstScroll = false;
								// Baidu and GDT exposures are reported against
								// thirdAdNormalLayout, not the new banner.
								mThirdAdOthers.thirdAd.baidu_ad
										.recordImpression(thirdAdNormalLayout);
							}
						} else if (mThirdAdOthers.thirdAd.partner == ThirdAdPartener.PARTENER_GDT) {
							if (mThirdAdOthers.thirdAd.tencent_ad != null) {
								newThirdAdPendingRecord = false;
								this.isFirstScroll = false;
								mThirdAdOthers.thirdAd.tencent_ad
										.onExposured(thirdAdNormalLayout);
							}
						} else if (mThirdAdOthers.thirdAd.partner == ThirdAdPartener.PARTENER_MADHOUSE) {
							newThirdAdPendingRecord = false;
							this.isFirstScroll = false;
							new com.dradenix.mjweather.ad.network.third.AsyncLoadAdReportTask(
									0,
									mThirdAdOthers.thirdAd).execute();
						} else if (mThirdAdOthers.thirdAd.partner == ThirdAdPartener.PARTENER_ICLICK) {
							if (mThirdAdOthers.thirdAd.crystalAd != null) {
								newThirdAdPendingRecord = false;
								this.isFirstScroll = false;
								mThirdAdOthers.thirdAd.crystalAd.play();
							}
						}

						AdRecord.getInstance().recordShow(mThirdAdOthers.thirdAd);
					}
				}

				MojiLog.debug("feedNormal", "feedNormal isRecordThirdAd");
			}
		}
	}

	@Override
	protected void onPause() {
		// Pauses iClick playback whenever the page leaves the foreground.
		super.onPause();
		updateCrystalAdPlayback(false);
	}

	@Override
	protected void onResume() {
		// Lets iClick playback resume, and records a show, if the banner is on screen when the
		// page returns.
		super.onResume();
		updateCrystalAdPlayback(true);
	}

	// 页面可见且iClick广告在屏幕内时播放，否则暂停
	private void updateCrystalAdPlayback(boolean isResume) {
		// Acts only on the new ad path with an SDK-priority iClick ad whose banner is visible; the
		// position test is the same as in recordNewAdImpression.
		if (NewAdUtil.shouldShowAd() && mThirdAdOthers != null
				&& mThirdAdOthers.isThirdSdkPriority()
				&& mThirdAdOthers.thirdAd != null
				&& mThirdAdOthers.thirdAd.partner == ThirdAdPartener.PARTENER_ICLICK
				&& mThirdAdOthers.thirdAd.crystalAd != null
				&& newArticleAdLayout != null
				&& newArticleAdLayout.getVisibility() == View.VISIBLE) {
			int[] location = new int[2];
			newArticleAdLayout.getLocationOnScreen(location);

			int titleBarHeight = 0;
			if (mTitleBar != null) {
				titleBarHeight = mTitleBar.getHeight();
			}

			if ((location[1] < UiUtil.getScreenHeight())
					&& (location[1] > (titleBarHeight - newArticleAdLayout
							.getHeight())) && isResume) {
				AdRecord.getInstance().recordShow(mThirdAdOthers.thirdAd);
				mThirdAdOthers.thirdAd.crystalAd.play();
			} else {
				mThirdAdOthers.thirdAd.crystalAd.stop();
			}
		}
	}

	/**
	 * Fetches text for the share link off the main thread and adds it to the blog and MMS share
	 * text on completion.
	 */
	class ShareContentTask extends MojiAsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			return fetchShareContent((String) params[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyShareContent((String) result);
		}

		/**
		 * Returns null if the server call throws, after printing the stack trace.
		 */
		protected String fetchShareContent(String... params) {
			String strContent = null;
			try {
				strContent = MjServerApiImpl.getInstance().fetchStringByKeyJ(
						params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return strContent;
		}

		/**
		 * The blog text is description, space, fetched text. The MMS text replaces the earlier
		 * version and drops the link, joining description and fetched text with no space.
		 */
		protected void applyShareContent(String strContent) {
			super.onPostExecute(strContent);
			shareData.setBlog_content(jsObject.mDes + " " + strContent);
			shareData.setMms_content(jsObject.mTitle + "—" + jsObject.mDes
					+ strContent);
		}
	}

}
