package com.dradenix.mjweather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dradenix.mjweather.activity.appstore.DefaultPackageInfoAction;
import com.dradenix.mjweather.util.log.MojiLog;

/**
 * 应用中心软件包状态接收类: relays the app store's download broadcasts (sent by
 * util.appstore.Downloader) and the system's install/uninstall broadcasts to the app store screens.
 * One receiver is shared by every screen that registers; it leaves when the last one unregisters.
 */
public class AppStorePackageReceiver extends BroadcastReceiver {
	private static final String TAG = AppStorePackageReceiver.class.getSimpleName();

	public interface IPackageInfoAction {
		void onDownloadFinish();

		void onDownloading();

		void onInstalled();

		void onUninstalled();
	}

	private static AppStorePackageReceiver receiver;
	private static int registerCount;

	private final IPackageInfoAction action;

	private AppStorePackageReceiver(IPackageInfoAction action) {
		this.action = action;
	}

	/**
	 * A null action uses DefaultPackageInfoAction, which refreshes every open app store screen.
	 */
	public static synchronized void register(Context context, IPackageInfoAction action) {
		registerCount++;
		if (receiver != null) {
			return;
		}
		Context appContext = context.getApplicationContext();
		receiver = new AppStorePackageReceiver(action != null ? action : new DefaultPackageInfoAction(appContext));
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dradenix.mjweather.appstore.package_downloading");
		filter.addAction("com.dradenix.mjweather.appstore.package_download_finish");
		filter.addAction("com.dradenix.mjweather.appstore.package_download_failure");
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Every one of these broadcasts carries a "package:" uri.
		filter.addDataScheme("package");
		appContext.registerReceiver(receiver, filter);
	}

	public static synchronized void unregister(Context context, IPackageInfoAction action) {
		if (registerCount > 0) {
			registerCount--;
		}
		if (registerCount == 0 && receiver != null) {
			try {
				context.getApplicationContext().unregisterReceiver(receiver);
			} catch (Exception e) {
				MojiLog.warnWithException(TAG, "unregister", e);
			}
			receiver = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String act = intent.getAction();
		MojiLog.debug(TAG, "onReceive: " + act + " appid=" + intent.getStringExtra("appid"));
		if ("com.dradenix.mjweather.appstore.package_downloading".equals(act)) {
			action.onDownloading();
		} else if ("com.dradenix.mjweather.appstore.package_download_finish".equals(act)
				|| "com.dradenix.mjweather.appstore.package_download_failure".equals(act)) {
			action.onDownloadFinish();
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(act)) {
			action.onInstalled();
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(act)) {
			action.onUninstalled();
		}
	}
}
