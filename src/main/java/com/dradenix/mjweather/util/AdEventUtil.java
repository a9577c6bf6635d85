/*
 * Keeps the ad slot configuration and the loaded third-party ad data in static tables, and drives
 * loading, showing, click handling and statistics for each slot. updateAdItemTable fills the slot
 * tables and posts AdItemGotEvent. loadAd then starts the partner's async loader, which hands its
 * result to setAdData; that stores it and posts AdDataGotEvent. The UI then calls showAd, which
 * picks a bitmap, image URL or fallback layout and binds a click listener that ends in
 * handleAdClick. Show, click and request counts all go through postAdStat, and a flag in Gl limits
 * click counting to one per load.
 */
package com.dradenix.mjweather.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.ad.AdItem;
import com.dradenix.mjweather.data.draw.FloatPoint;
import com.dradenix.mjweather.data.enumdata.AD_PARTNER;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.AdDataGotEvent;
import com.dradenix.mjweather.data.event.AdItemGotEvent;
import com.dradenix.mjweather.network.AdAsyncClient;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.task.AsyncLoadAdReportTask;
import com.dradenix.mjweather.util.task.AsyncLoadBaiduAdTask;
import com.dradenix.mjweather.util.task.AsyncLoadMadHouseAdTask;
import com.dradenix.mjweather.util.task.AsyncLoadTenAdTask;
import com.dradenix.mjweather.widget.RecycledNotImageView;
import com.dradenix.mjweather.x5webview.BrowserActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class AdEventUtil {
	/**
	 * Maps each slot to its configuration item. It is null after an empty update or clearAdCache,
	 * so every reader checks for null first.
	 */
	private static Hashtable<AD_TYPE, AdItem> adItemTable = new Hashtable<AD_TYPE, AdItem>(
			AD_TYPE.values().length);

	/**
	 * Feed流卡片广告位
	 */
	public static ArrayList<AD_TYPE> feedCardTypes = new ArrayList<AD_TYPE>(10);
	static {
		// These ten feed card slots are the only types that updateAdItemTable also copies into
		// feedAdItemTable.
		feedCardTypes.add(AD_TYPE.AD_FEED_CARD_1);
		feedCardTypes.add(AD_TYPE.AD_FEED_CARD_2);
		feedCardTypes.add(AD_TYPE.AD_FEED_CARD_3);
		feedCardTypes.add(AD_TYPE.AD_FEED_CARD_4);
		feedCardTypes.add(AD_TYPE.AD_FEED_CARD_5);
		feedCardTypes.add(AD_TYPE.AD_FEED_CARD_6);
		feedCardTypes.add(AD_TYPE.AD_FEED_CARD_7);
		feedCardTypes.add(AD_TYPE.AD_FEED_CARD_8);
		feedCardTypes.add(AD_TYPE.AD_FEED_CARD_9);
		feedCardTypes.add(AD_TYPE.AD_FEED_CARD_10);
	}

	/**
	 * Holds the subset of adItemTable whose slot is a feed card; getFeedAdData and getFeedAdType
	 * search it by feed position.
	 */
	private static Hashtable<AD_TYPE, AdItem> feedAdItemTable = new Hashtable<AD_TYPE, AdItem>(
			10);

	/**
	 * Maps a slot to the ad data its partner loader returned. It is created lazily in setAdData
	 * and set to null whenever the item tables are replaced.
	 */
	private static Hashtable<AD_TYPE, AdData> adDataTable;

	/**
	 * Collects ad data that a newer setAdData call replaced, until releaseOldAdData releases it.
	 */
	private static ArrayList<AdData> oldAdDataList;
	static {
		adDataTable = new Hashtable<AD_TYPE, AdData>(AD_TYPE.values().length);
		oldAdDataList = new ArrayList<AdData>(10);
	};

	/**
	 * Replaces both item tables from the list. A null or empty list nulls them, so getAdItem
	 * returns null for every slot.
	 */
	public static void updateAdItemTable(List<AdItem> adList) {
		// Loaded data belongs to the old configuration, so it is dropped and getAdData returns
		// null until slots are loaded again.
		adDataTable = null;
		if (adList == null || adList.size() == 0) {
			adItemTable = null;
			feedAdItemTable = null;
		} else {
			if (adItemTable == null) {
				adItemTable = new Hashtable<AD_TYPE, AdItem>(
						AD_TYPE.values().length);
			}
			if (feedAdItemTable == null) {
				feedAdItemTable = new Hashtable<AD_TYPE, AdItem>(10);
			}
			adItemTable.clear();
			feedAdItemTable.clear();

			AD_TYPE adType;
			for (AdItem ad : adList) {
				// If two items map to the same slot, the later one in the list replaces the
				// earlier.
				adType = AD_TYPE.getTypeById(ad.ad_index);
				adItemTable.put(adType, ad);
				if (feedCardTypes.contains(adType)) {
					feedAdItemTable.put(adType, ad);
				}
			}
		}

		// Posted on empty input as well, so listeners also learn that ads were removed.
		EventBus.getDefault().post(new AdItemGotEvent());
	}

	/** Drops the ad slots held in memory (no slot shows an ad until the items come again). */
	public static void clearAdItemTable() {
		updateAdItemTable(null);
	}

	/**
	 * Unlike clearAdItemTable, this also wipes the persisted items and resets the last update time
	 * through Gl.
	 */
	public static void clearAdCache() {
		adItemTable = null;
		adDataTable = null;
		feedAdItemTable = null;
		Gl.saveAdItems(null);
		Gl.saveLastAdUpdateTime(0);

		EventBus.getDefault().post(new AdItemGotEvent());
	}

	public static AdItem getAdItem(AD_TYPE adType) {
		if (!AD_TYPE.isValid(adType)) {
			return null;
		}

		if (adItemTable == null || adItemTable.size() == 0) {
			return null;
		}

		return adItemTable.get(adType);
	}

	public static void requestAd(Activity activity, AD_TYPE adType) {
		loadAd(activity, adType);
	}

	/** The third-party ad loaded for the slot, or null. */
	public static AdData getThirdAdInfo(AD_TYPE adType) {
		return getAdData(adType);
	}

	public static void recordShow(AD_TYPE adType, AD_PARTNER partner) {
		statAdShow(adType, partner);
	}

	/** Shows the loaded ad in the container, width pixels wide. */
	public static void bindAdView(Activity activity, ViewGroup adContainer, ViewGroup touchTarget, AD_TYPE adType,
			int width) {
		showAd(activity, adContainer, touchTarget, adType, width);
	}

	public static void loadAd(Activity activity, AD_TYPE adType) {
		loadAd(activity, adType, null, false);
	}

	public static void loadAd(Activity activity, AD_TYPE adType,
			boolean loadOnItemClick) {
		loadAd(activity, adType, null, loadOnItemClick);
	}

	/**
	 * Loads nothing when ads are disabled or the slot has no item. Otherwise the item's partner
	 * picks the loader, and a request stat (type 4) is sent for that partner.
	 */
	public static void loadAd(Activity activity, AD_TYPE adType,
			FloatPoint touchPnt, boolean loadOnItemClick) {
		if (NewAdUtil.isAdDisabled()) {
			return; // 广告功能已关闭，无需加载广告
		}

		AdItem adItem = getAdItem(adType);
		if (adItem == null) {
			return;
		}

		AD_PARTNER adPartner = AD_PARTNER.getPartnerById(adItem.ad_partner);
		switch (adPartner) {
		case BAIDU: {// 百度
			MojiLog.info("baidu", "baidu--");
			AsyncLoadBaiduAdTask.loadAd(activity, adType, loadOnItemClick);

			// 请求/下载广告时统计一次
			if (AD_TYPE.isValid(adType)) {
				postAdStat(adType, adPartner, 4);
			}
			break;
		}
		case TENCENT: { // 腾讯广点通
			MojiLog.info("tencent", "tencent--");
			AsyncLoadTenAdTask.loadAd(activity, adType, loadOnItemClick); // 腾讯广点通广告

			// 请求/下载广告时统计一次
			if (AD_TYPE.isValid(adType)) {
				postAdStat(adType, adPartner, 4);
			}
			break;
		}

		case MADHOUSE: { // Madhouse广告
			MojiLog.info("madhouse", "madhouse--");
			new AsyncLoadMadHouseAdTask(activity, adType, touchPnt).execute();

			// 请求/下载广告时统计一次
			if (AD_TYPE.isValid(adType)) {
				postAdStat(adType, adPartner, 4); // Madhouse广告，先统计一次
			}
			break;
		}
		default: {
			MojiLog.info("default", "default--no");
			// For an unknown partner, a new empty AdData is stored so the slot still receives an
			// AdDataGotEvent.
			setAdData(adType, new AdData());
			break;
		}
		}

	}

	/**
	 * 判断是否关闭了该广告site
	 * 
	 * @param adType
	 *            广告位ID
	 * @return true - 广告位已经关闭 | false - 广告位未关闭
	 */
	public static boolean isAdClosed(AD_TYPE adType) {
		MojiLog.debug("taobao", "taobao" + Gl.getAdCloseTime(adType));
		 // The slot counts as closed only when the close time stored by Gl falls on the current
		 // day.
		 return MojiDateUtil.isToday(new Date(Gl.getAdCloseTime(adType)));
	}

	/**
	 * 广告点击统计
	 */
	public static void statAdClick(AD_TYPE adType, AD_PARTNER partner) {
		MojiLog.debug("adClickStatServer", "adClickStatServer");
		// A slot with partner NO, or no partner at all, is never counted.
		if (!AD_TYPE.isValid(adType) || partner == null
				|| partner == AD_PARTNER.NO) {
			return;
		}

		postAdStat(adType, partner, 2);

		// The value joins the slot id and the partner id, for example slot 3 and partner 2 give
		// "3_2".
		StatUtil.eventBothWithValue(STAT_TAG.ad_third_click, adType.getId()
				+ "_" + partner.getId());
	}

	/**
	 * 广告展示统计
	 */
	public static void statAdShow(AD_TYPE adType, AD_PARTNER partner) {
		if (!AD_TYPE.isValid(adType) || partner == null
				|| partner == AD_PARTNER.NO) {
			return;
		}

		postAdStat(adType, partner, 1);

		StatUtil.eventBothWithValue(STAT_TAG.ad_third_show, adType.getId()
				+ "_" + partner.getId());
	}

	/**
	 * actionType is 1 for show, 2 for click and 4 for request. Any exception is only logged, so a
	 * failed stat never reaches the caller.
	 */
	private static void postAdStat(AD_TYPE adType, AD_PARTNER partner,
			int actionType) {
		// 统计一次
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject();
			jsonObj.put("ad_index", adType.getId()); // 广告位ID
			jsonObj.put("ad_partner", partner.getId()); // 广告运营商ID
			jsonObj.put("ad_cityid", SnsMgr.getCityId()); // 当前城市ID
			jsonObj.put("stat_type", actionType); // 1：广告展示统计 2：广告点击统计 4：广告请求统计
			jsonObj.put("stat_value", 1);
			// A new handler is made for each report with its error toast disabled, so stat
			// failures stay silent.
			MojiJsonHttpResponseHandler handler = new AdServerStatHandler(null);
			handler.disableToast(); // 不提示网络错误
			AdAsyncClient.requestCooperationStat(Gl.getAppContext(), jsonObj,
					handler);
		} catch (Exception e) {
			MojiLog.debug("AD_DEBUG", e.getMessage());
		}
	}

	/**
	 * Ignores invalid slots and null data.
	 */
	public static void setAdData(AD_TYPE adType, AdData adData) {
		if (!AD_TYPE.isValid(adType) || adData == null) {
			return;
		}

		if (adDataTable == null) {
			adDataTable = new Hashtable<AD_TYPE, AdData>(
					AD_TYPE.values().length);
		}

		if (oldAdDataList == null) {
			oldAdDataList = new ArrayList<AdData>(10);
		}

		AdData oldAdData = adDataTable.get(adType);
		if (oldAdData != null) {

			// The replaced data is not released here; it waits in oldAdDataList until
			// releaseOldAdData is called.
			oldAdDataList.add(oldAdData);
		}

		adDataTable.put(adType, adData);
		if (AdData.isValid(adData)) {
			// Arms the click-count flag, so the first click on this newly loaded ad is reported by
			// handleAdClick.
			Gl.setRecordOurClick(true); // 新的广告数据已经被设置
		}
		// 发送消息，在广告数据加载完后，通知ui刷新广告
		EventBus.getDefault().post(new AdDataGotEvent(adType));
	}

	/**
	 * Calls release on every replaced AdData and then empties the list, so each one is released
	 * once.
	 */
	public static void releaseOldAdData() {
		if (oldAdDataList == null || oldAdDataList.size() == 0) {
			return;
		}

		for (AdData adData : oldAdDataList) {
			if (adData != null) {
				adData.release();
			}
		}
		oldAdDataList.clear();
	}

	public static AdData getAdData(AD_TYPE adType) {
		if (!AD_TYPE.isValid(adType)) {
			return null;
		} else if (adDataTable == null || adDataTable.size() == 0) {
			return null;
		}

		return adDataTable.get(adType);
	}

	/**
	 * Finds the feed item whose ad_feedstream_postion equals position, where -1 marks an item with
	 * no position, and returns that slot's loaded data. For example, position 3 with
	 * AD_FEED_CARD_2 at position 3 returns the data for AD_FEED_CARD_2, or null if it is not
	 * loaded yet. The loop never breaks, so if several items match, the last one visited wins.
	 */
	public static AdData getFeedAdData(int position) {
		AdData feedAdData = null;
		if (adDataTable != null && adDataTable.size() != 0
				&& feedAdItemTable != null && !feedAdItemTable.isEmpty()) {
			AD_TYPE adType;
			for (AdItem adItem : feedAdItemTable.values()) {
				if (adItem.ad_feedstream_postion == -1
						|| position != adItem.ad_feedstream_postion) {
					continue;
				}

				adType = AD_TYPE.getTypeById(adItem.ad_index);
				feedAdData = adDataTable.get(adType);
			}
		}
		return feedAdData;
	}

	/**
	 * Uses the same matching as getFeedAdData but returns the slot type. It gives AD_UNKNOW when
	 * nothing matches, and also while no ad data is loaded.
	 */
	public static AD_TYPE getFeedAdType(int position) {
		AD_TYPE adType = AD_TYPE.AD_UNKNOW;
		if (adDataTable != null && adDataTable.size() != 0
				&& feedAdItemTable != null && !feedAdItemTable.isEmpty()) {
			for (AdItem adItem : feedAdItemTable.values()) {
				if (adItem.ad_feedstream_postion == -1
						|| position != adItem.ad_feedstream_postion) {
					continue;
				}

				adType = AD_TYPE.getTypeById(adItem.ad_index);
			}
		}
		return adType;
	}

	public static void showBitmapAd(Activity activity, ViewGroup adContainer,
			ViewGroup touchTarget, Bitmap adBmp, AdData adData,
			AD_TYPE adType, AD_PARTNER partner, int dp) {
		showBitmapAd(activity, adContainer, touchTarget, adBmp, adData, adType,
				partner, dp, false);
	}

	/**
	 * @param fullwidth
	 *            是否按全屏来规划
	 */
	public static void showBitmapAd(Activity activity, ViewGroup adContainer,
			ViewGroup touchTarget, Bitmap adBmp, AdData adData,
			AD_TYPE adType, AD_PARTNER partner, int dp, boolean fullwidth) {
		// Sizes the container from the bitmap's aspect ratio. For a 600x150 bitmap with dp 300 and
		// not fullwidth, the result is 300x75. With fullwidth and dp 100 it is 400x100. With
		// fullwidth and dp 0 the height is 0.
		if (adContainer == null || adBmp == null || touchTarget == null) {
			return;
		}

		RecycledNotImageView imageView = new RecycledNotImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageBitmap(adBmp);
		int bitmapWidth = adBmp.getWidth();
		int bitmapHeight = adBmp.getHeight();

		int displayWidth, displayHeight;
		if (fullwidth) {
			displayWidth = UiUtil.getScreenWidth();
			if (dp != 0) {
				// 高度固定，宽度按图片比例计算
				displayWidth = (int) (1.0f * bitmapWidth * dp / bitmapHeight);
				displayHeight = dp;
			} else {
				displayHeight = 0;
			}
		} else {
			if (dp != 0) {
				displayWidth = dp;
				displayHeight = (int) (1.0f * bitmapHeight * dp / bitmapWidth);
			} else {
				displayWidth = UiUtil.getScreenWidth();
				displayHeight = (int) (1.0f * bitmapHeight * displayWidth / bitmapWidth);
			}
		}

		// 设置广告容器的长宽
		ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
		layoutParams.width = displayWidth;
		layoutParams.height = displayHeight;

		adContainer.setLayoutParams(layoutParams);
		adContainer.removeAllViews();
		// The image view is added with the same LayoutParams object as the container, so it fills
		// the computed size.
		adContainer.addView(imageView, layoutParams);

		// The listener goes on touchTarget, not on the image, so the whole hot area is clickable.
		bindClickListener(activity, touchTarget, adData, adType, partner);
		if (touchTarget != null) {
			touchTarget.setVisibility(View.VISIBLE);
		}
		adContainer.setVisibility(View.VISIBLE);

		// Asks the parent to lay out again so the new size takes effect. Only when there is no
		// parent does touchTarget request the layout instead.
		ViewParent parent = adContainer.getParent();
		if (adContainer != null && adContainer.getParent() != null) {
			parent.requestLayout();
		} else if (touchTarget != null) {
			touchTarget.requestLayout();
		}
	}

	/**
	 * Shows a placeholder picture for ads that have a title but no image. The container is sized
	 * as if it held a 444x100 image; for example, screen width 1080 with dp 0 gives a height of
	 * 243.
	 */
	public static void showFallbackAd(Activity activity, ViewGroup adContainer,
			final ViewGroup touchTarget, AdData adData, AD_TYPE adType,
			AD_PARTNER partner, int dp, boolean fullwidth) {
		if (adContainer == null || touchTarget == null) {
			return;
		}

		RecycledNotImageView imageView = new RecycledNotImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		// The two bottom slots get their own picture and a black 20% background; all other slots
		// share a second pair.
		if (adType == AD_TYPE.AD_MAIN_BOTTOM
				|| adType == AD_TYPE.AD_DAILY_DETAIL_BOTTOM) {
			imageView.setImageResource(R.drawable.main_ad_pic_fail);
			adContainer.setBackgroundColor(ResUtil
					.getColor2(R.color.black_20p));
		} else {
			imageView.setImageResource(R.drawable.aqi_ad_pic_fail);
			adContainer.setBackgroundColor(ResUtil.getColor2(R.color.ad_bg_20p));
		}

		int bitmapWidth = 444;
		int bitmapHeight = 100;

		int displayWidth, displayHeight;
		if (fullwidth) {
			displayWidth = UiUtil.getScreenWidth();
			if (dp != 0) {
				// 高度固定，宽度按图片比例计算
				displayWidth = (int) (1.0f * bitmapWidth * dp / bitmapHeight);
				displayHeight = dp;
			} else {
				displayHeight = 0;
			}
		} else {
			if (dp != 0) {
				displayWidth = dp;
				displayHeight = (int) (1.0f * bitmapHeight * dp / bitmapWidth);
			} else {
				displayWidth = UiUtil.getScreenWidth();
				displayHeight = (int) (1.0f * bitmapHeight * displayWidth / bitmapWidth);
			}
		}

		adContainer.removeAllViews();
		adContainer.addView(imageView);
		// The cast assumes adContainer is a RelativeLayout, since addView gives the child that
		// container's default params. The picture keeps its default dimensions and is centred.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView
				.getLayoutParams();
		params.width = (int) ResUtil.getDimension2(R.dimen.ad_pic_default_width);
		params.height = (int) ResUtil.getDimension2(R.dimen.ad_pic_default_height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageView.setLayoutParams(params);
		// 设置广告容器的长宽
		ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
		layoutParams.width = displayWidth;
		layoutParams.height = displayHeight;

		adContainer.setLayoutParams(layoutParams);

		bindClickListener(activity, touchTarget, adData, adType, partner);
		if (touchTarget != null) {
			touchTarget.setVisibility(View.VISIBLE);
		}
		adContainer.setVisibility(View.VISIBLE);

		if (adContainer != null && adContainer.getParent() != null) {
			adContainer.getParent().requestLayout();
		} else if (touchTarget != null) {
			touchTarget.requestLayout();
		}
	}

	/**
	 * @param adContainer
	 *            为空时，不显示广告
	 * @param touchTarget
	 *            触击热区
	 */
	public static void showAd(Activity activity, ViewGroup adContainer,
			ViewGroup touchTarget, AD_TYPE adType, int dp) {
		showAd(activity, adContainer, touchTarget, adType, dp, false);
	}

	/**
	 * Returns without doing anything for a null container. Otherwise the first match decides:
	 * invalid input or data hides the ad, then a ready bitmap, then an image URL, then a
	 * title-only fallback, and hiding again if none apply.
	 */
	public static void showAd(Activity activity, ViewGroup adContainer,
			ViewGroup touchTarget, AD_TYPE adType, int dp, boolean fullwidth) {
		if (adContainer == null) {
			return;
		}

		AdData adData = getAdData(adType);
		if (activity == null || !AD_TYPE.isValid(adType)
				|| !AdData.isValid(adData)) {
			hideAd(adContainer, touchTarget);
		} else if (adData.mImg != null) { // 如果拿到的是图片类型的广告，直接显示

			showBitmapAd(activity, adContainer, touchTarget, adData.mImg,
					adData, adType, adData.mPartner, dp, fullwidth);
		} else if (Util.isNotEmpty(adData.mImageUrl)) { // 获得到图片地址，进行加载并显示

			showImageUrlAd(activity, adContainer, touchTarget, adData.mImageUrl,
					adData, adType, adData.mPartner, dp, fullwidth);
		} else if (Util.isNotEmpty(adData.mTitle)) {
			showFallbackAd(activity, adContainer, touchTarget, adData, adType,
					adData.mPartner, dp, fullwidth);
		} else {
			hideAd(adContainer, touchTarget);
		}

	}

	/**
	 * Returns at once, before the image is loaded; AdImageLoadingListener shows the ad once the
	 * download finishes.
	 */
	public static void showImageUrlAd(Activity activity,
			ViewGroup adContainer, ViewGroup touchTarget, String url,
			AdData adData, AD_TYPE adType, AD_PARTNER partner, int dp,
			boolean fullwidth) {
		if (adContainer == null || Util.isEmpty(url)) {
			return;
		}

		// 根据图片的url进行异步下载，在AdImageLoadingListener中监听加载图片后回调，显示广告
		ImageLoaderUtil.loadImage(
				url,
				new AdImageLoadingListener(adType, adContainer, touchTarget,
						activity, adData, partner, dp, fullwidth));
	}

	/**
	 * 隐藏广告容器及其触击热区
	 */
	public static void hideAd(ViewGroup adContainer, ViewGroup touchTarget) {
		// GONE, not INVISIBLE, so the hidden ad takes no layout space.
		if (adContainer == null) {
			return;
		}

		adContainer.setVisibility(View.GONE);

		if (touchTarget != null) {
			touchTarget.setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定广告区域的点击事件
	 */
	public static void bindClickListener(Activity activity, ViewGroup target,
			AdData adData, AD_TYPE adType, AD_PARTNER partner) {
		// target must not be null here. Each call replaces the view's previous click listener.
		target.setOnClickListener(new AdClickListener(activity, adData, adType,
				partner));
	}

	/**
	 * 处理广告点击
	 */
	public static void handleAdClick(Activity activity, View view,
			AdData adData, AD_TYPE adType, AD_PARTNER partner) {
		if (partner == AD_PARTNER.TENCENT) { // 腾讯广点通
			if (adData != null && adData.tencentAd != null) {
				if (Gl.isRecordOurClick()) {
					statAdClick(adType, partner);
					Gl.setRecordOurClick(false); // 统计过后，置为false，在广告重新载入数据的时候重设

				}
				adData.tencentAd.onClicked(view);
			}
		} else if (partner == AD_PARTNER.BAIDU) { // 百度
			if (adData != null && adData.baiduAd != null
					&& adData.baiduAd != null) {
				if (Gl.isRecordOurClick()) {
					statAdClick(adType, partner);
					Gl.setRecordOurClick(false); // 统计过后，置为false，在广告重新载入数据的时候重设
				}
				adData.baiduAd.handleClick(view);
			}
		} else if (partner == AD_PARTNER.MADHOUSE) { // Madhouse
			// A MadHouse click opens only when the response code is 200. The click URL opens in
			// BrowserActivity, and a click report task is then started.
			if (adData != null && adData.madHouseData != null
					&& adData.madHouseData.returncode == 200) {
				if (Gl.isRecordOurClick()) {
					statAdClick(adType, partner);
					Gl.setRecordOurClick(false); // 统计过后，置为false，在广告重新载入数据的时候重设
				}
				Intent intent = new Intent(activity, BrowserActivity.class);
				intent.putExtra("title", adData.mTitle);
				intent.putExtra("target_url", adData.madHouseData.clickurl);
				activity.startActivity(intent);

				new AsyncLoadAdReportTask(activity, AsyncLoadAdReportTask.TYPE_CLICK, adData, adType, null)
						.execute();
			}
		}
	}
}
