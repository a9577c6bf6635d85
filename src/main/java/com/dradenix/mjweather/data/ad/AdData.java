/*
 * Holds one ad with its image, texts, URLs, two float points and each partner's own response
 * object. isValid and isValidForFeeds decide whether it can be shown, and release drops the bitmap
 * and partner objects.
 */
package com.dradenix.mjweather.data.ad;

import android.graphics.Bitmap;

import com.baidu.mobad.feeds.NativeResponse;
import com.dradenix.mjweather.data.draw.FloatPoint;
import com.dradenix.mjweather.data.enumdata.AD_PARTNER;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.qq.e.ads.nativ.NativeADDataRef;

/**
 * 广告数据
 * 
 * 
 */
public class AdData {
	public FloatPoint floatPointUp;
	public FloatPoint floatPointDown;
	public AD_PARTNER mPartner = AD_PARTNER.NO; // 广告平台
	public int mShowType;
	public TencentData tencentData;
	public Bitmap mImg;
	public int mImgHeight; // 广告图的高
	public int mImgWidth; // 广告图的宽
	public String mTitle; // 广告标题
	public String mContent; // 广告内容
	public String mIconUrl; // 小图标那边
	public String mImageUrl; // 大图那边
	public String mAdId; // 广告id
	public NativeResponse baiduAd;
	public NativeADDataRef tencentAd;
	public MadHouseData madHouseData;

	public AdData() {

	}

	/**
	 * 判断广告是否有效
	 * 
	 * @param data
	 *            广告数据
	 * @return 广告有效返回true, 否则返回false
	 */
	public static boolean isValid(AdData data) {
		// Needs a non-null ad, a partner other than NO, a show type other than -1 and an mImageUrl
		// for which Util.e is false.
		return null != data && data.mPartner != AD_PARTNER.NO
				&& data.mShowType != -1 && !Util.e(data.mImageUrl);
	}

	/**
	 * 判断信息流的广告是否有效
	 */
	public static boolean isValidForFeeds(AdData data) {
		// Same checks as isValid except the image URL, so mImageUrl plays no part here.
		if (null != data && data.mPartner != AD_PARTNER.NO && data.mShowType != -1) {
			return true;
		}
		return false;
	}

	public void release() {
		try {
			BitmapUtil.a(mImg);
			mImg = null;
			tencentData = null;
			baiduAd = null;
			tencentAd = null;
			madHouseData = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
