/*
 * Abstract base for a displayable ad. It adds title, image, click URL, placement and style to the
 * tracking fields of MojiRecordData, and leaves click handling, default view setup and the show
 * decision to subclasses. Its one concrete method records when an ad is closed.
 */
package com.dradenix.mjweather.ad.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjweather.ad.AdSharedPref;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdShowType;

public abstract class MojiAdData extends MojiRecordData {
	/** 广告需要放的地方 */
	public MojiAdPositionStat adPositionStat;
	/** 标题 */
	public String title = "";
	/** 小标题 */
	public String description = "";
	/** 图片地址 */
	public String imageUrl = "";
	/** 点击地址 */
	public String click_url = "";
	/** 是否显示广告标志 */
	public boolean show_ad_sign;
	/** 用于存储其他信息 */
	public long index;
	/** 用于存储其他信息 */
	public int index_type;
	/** 城市管理框高度 */
	public int cityManagerHeight;
	/** 广告样式 */
	public int ad_style;
	public MojiAdShowType show_type;
	
	/**
	 * 点击广告后事件处理
	 */
	public abstract void doViewClick(View view);
	/**
	 * 广告的点击事件
	 */
	public abstract void setViewOnClickListener(View view);
	/**
	 * 广告的点击事件
	 */
	public abstract void setViewOnClickListener(Context context, View view);
	/**
	 * 设置广告的默认视图
	 */
	public abstract void setDefaultView(ViewGroup parent, final LayoutInflater inflater);
	/**
	 * 返回是否需要展示广告
	 */
	public abstract boolean isNeedShowAd();
	

	/** 保存广告关闭信息，值为 "类型,当前时间" */
	public void saveAdCloseTime(String currentVersion, long closeType) {
		// Stored as the type and the time in milliseconds joined by a comma, keyed by
		// currentVersion: closeType 2 at 1000 ms gives "2,1000".
		long openTime = System.currentTimeMillis();
		AdSharedPref.getInstance().saveCloseAdInfo(currentVersion, closeType + "," + openTime);
	}
}
