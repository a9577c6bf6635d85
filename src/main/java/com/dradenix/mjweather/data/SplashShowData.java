/*
 * Tracks which splash image id to show next, picking at random among ids not yet shown so each one
 * comes up before any repeats. updateBySplashs loads the ids of splashes that pass Util.a,
 * getCurrentId picks and holds one, and consumeSplashId releases it and drops it from the
 * remaining pool.
 */
package com.dradenix.mjweather.data;

import com.dradenix.mjweather.data.weather.SplashData;
import com.dradenix.mjweather.data.weather.SplashData.Splash;
import com.dradenix.mjweather.util.Util;

import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * 用于 启动图片加载显示策略时， 缓存加载的 启动图相关信息
 * 
 * 
 */
public class SplashShowData {
	public SplashShowData() {
		init();
	}

	private void init() {
		mCurrentId = -65535L;
		mSplashIds = new Vector<Long>();
		mRemainderIds = new Vector<Long>();
	}

	/** 保存的启动图id */
	private Vector<Long> mSplashIds;
	/** 用于保存剩余的启动图id */
	private Vector<Long> mRemainderIds;

	/** 用于保存当前应该加载哪个 启动图的id */
	private long mCurrentId;

	/**
	 * Returns the held id until consumeSplashId clears it; with ids {3,5,7}, a pick of 5 repeats
	 * on each call, and after consuming 5 the next pick comes from {3,7}.
	 */
	public long getCurrentId() {
		if (mCurrentId >= 0) {
			return mCurrentId;
		} else {
			if (null == mRemainderIds || mRemainderIds.isEmpty()) {
				boolean isEmpty = mSplashIds == null || mSplashIds.isEmpty();
				if (isEmpty) {
					return -65535L;
				} else {
					// An emptied pool is refilled from all ids, starting a new round.
					mRemainderIds = new Vector<Long>(mSplashIds);
				}
			}
			int currentIndex = new Random().nextInt(mRemainderIds.size());
			mCurrentId = mRemainderIds.get(currentIndex);
			return mCurrentId;
		}
	}

	public void consumeSplashId(long idShowed) {
		if (idShowed == mCurrentId) {
			mCurrentId = -65535L;
		}
		if (null != mRemainderIds && !mRemainderIds.isEmpty()) {
			mRemainderIds.remove(Long.valueOf(idShowed));
		}
	}

	public void updateBySplashs(List<Splash> splashs) {
		if (null == splashs || splashs.isEmpty()) {
			init();
		} else {
			Vector<Splash> effectSplashs = new Vector<SplashData.Splash>();
			for (Splash splash : splashs) {
				if (Util.a(splash.timeStart, splash.timeEnd)) {
					effectSplashs.add(splash);
				}
			}
			if (effectSplashs.isEmpty()) {
				init();
			} else {
				// 判断是否进行更新
				boolean update = true;
				if (null == mSplashIds) {
					// Same size and every new id already held counts as unchanged, so a refresh
					// keeps the current round.
					;/* 默认需要更新 */} else if (mSplashIds.size() != effectSplashs.size()) {
					;/* 默认需要更新 */} else { /* 有效的启动图与已有的相同, 则不进行更新 */
					update = false;
					for (Splash splash : effectSplashs) {
						if (!mSplashIds.contains(splash.id)) {
							update = true;
							break;
						}
					}
				}

				if (update) {/* 满足更新要求, 再进行耗时操作 */
					if (null == mSplashIds) {
						mSplashIds = new Vector<Long>();
					}
					mSplashIds.clear();
					for (Splash splash : effectSplashs) {
						mSplashIds.add(splash.id);
					}
					mRemainderIds = new Vector<Long>(mSplashIds);
					mCurrentId = -65535L;
				}
			}
		}
	}
}
