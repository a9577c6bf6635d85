/*
 * Implements the package receiver's callbacks by spreading each download or install event across
 * the open app store screens. Each of the four callbacks follows the same order: refresh the app
 * state through AppUtil, notify the current tab fragment of the selector activity, then notify the
 * detail activity and the picture-ad activity. Each screen is reached through its static instance
 * and is skipped when that instance is null. A failure while looking up the current tab is logged
 * and does not stop the later steps.
 */
package com.dradenix.mjweather.activity.appstore;

import android.content.Context;

import com.dradenix.mjweather.receiver.AppStorePackageReceiver;
import com.dradenix.mjweather.util.appstore.AppUtil;
import com.dradenix.mjweather.util.log.MojiLog;

/**
 * 默认软件包操作类
 */
public class DefaultPackageInfoAction implements AppStorePackageReceiver.IPackageInfoAction {

	private static final String TAG = DefaultPackageInfoAction.class.getSimpleName();
	
	/** Context */
	private final Context context;
	
	public DefaultPackageInfoAction(Context context) {
		// This context is passed to AppUtil.refresh on every callback.
		this.context = context;
	}

	@Override
    public void onDownloadFinish() {
		// 刷新应用状态
		AppUtil.refresh(context);

		// 刷新应用中心当前页
		if(AppStoreSelectorActivity.instance != null) {
			try {
				// The tab host's current index selects the fragment from the tabs adapter; a
				// failed lookup or cast is logged and the remaining screens are still updated.
				int curTabIndex = AppStoreSelectorActivity.instance.mTabHost.getCurrentTab();
				BaseTabFragment curTabFragment = (BaseTabFragment)AppStoreSelectorActivity.instance.mTabsAdapter.getItem(curTabIndex);
				if(curTabFragment != null) {
					curTabFragment.onDownloadFinish();
				}
			} catch(Exception e) {
				MojiLog.error(TAG, e.getMessage());
			}
		}

		//刷新详情页下载状态
		if (AppStoreDetailActivity.instance != null) {
			// The detail screen is updated only while its static instance is set.
			AppStoreDetailActivity.instance.onDownloadFinish();
		}
		
		if(AppStoreBasePictureAdActivity.instance != null){
			// The picture-ad screen follows the same null check.
			AppStoreBasePictureAdActivity.instance.onDownloadFinish();
		}
    }

	@Override
    public void onDownloading() {
		// 刷新应用状态
		AppUtil.refresh(context);

		// 刷新应用中心当前页
		if(AppStoreSelectorActivity.instance != null) {
			try {
				// Same lookup as onDownloadFinish, but the tab is told that a download is in
				// progress.
				int curTabIndex = AppStoreSelectorActivity.instance.mTabHost.getCurrentTab();
				BaseTabFragment curTabFragment = (BaseTabFragment)AppStoreSelectorActivity.instance.mTabsAdapter.getItem(curTabIndex);
				if(curTabFragment != null) {
					curTabFragment.onDownloading();
				}
			} catch(Exception e) {
				MojiLog.error(TAG, e.getMessage());
			}
		}

		//刷新详情页下载状态
		if (AppStoreDetailActivity.instance != null) {
			AppStoreDetailActivity.instance.onDownloading();
		}
		
		if(AppStoreBasePictureAdActivity.instance != null){
			AppStoreBasePictureAdActivity.instance.onDownloading();
		}
    }

	@Override
    public void onInstalled() {
		// 刷新应用状态
		AppUtil.refresh(context);

		// 刷新应用中心当前页
		if(AppStoreSelectorActivity.instance != null) {
			try {
				int curTabIndex = AppStoreSelectorActivity.instance.mTabHost.getCurrentTab();
				// After an install, the current tab refreshes its app states through onInstalled.
				BaseTabFragment curTabFragment = (BaseTabFragment)AppStoreSelectorActivity.instance.mTabsAdapter.getItem(curTabIndex);
				if(curTabFragment != null) {
					curTabFragment.onInstalled();
				}
			} catch(Exception e) {
				MojiLog.error(TAG, e.getMessage());
			}
		}

		//刷新详情页下载状态
		if (AppStoreDetailActivity.instance != null) {
			AppStoreDetailActivity.instance.onInstalled();
		}
		
		//刷新 图片广告中的下载状态
		if (AppStoreBasePictureAdActivity.instance != null) {
			// Picture-ad screens also show install state, so they are told as well.
			AppStoreBasePictureAdActivity.instance.onInstalled();
		}		
	}

	@Override
    public void onUninstalled() {
		
		// 刷新应用状态
		AppUtil.refresh(context);

		// 刷新应用中心当前页
		if(AppStoreSelectorActivity.instance != null) {
			try {
				int curTabIndex = AppStoreSelectorActivity.instance.mTabHost.getCurrentTab();
				// Uninstalls follow the same order: app state first, then the current tab, the
				// detail screen and the picture-ad screen.
				BaseTabFragment curTabFragment = (BaseTabFragment)AppStoreSelectorActivity.instance.mTabsAdapter.getItem(curTabIndex);
				if(curTabFragment != null) {
					curTabFragment.onUninstalled();
				}
			} catch(Exception e) {
				MojiLog.error(TAG, e.getMessage());
			}
		}

		//刷新详情页下载状态
		if (AppStoreDetailActivity.instance != null) {
			AppStoreDetailActivity.instance.onUninstalled();
		}
		//刷新 图片广告中的下载状态
		if (AppStoreBasePictureAdActivity.instance != null) {
			AppStoreBasePictureAdActivity.instance.onUninstalled();
		}
    }
}
