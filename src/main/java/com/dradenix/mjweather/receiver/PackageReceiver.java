/*
 * Reacts to package add, remove and replace broadcasts. Installs and replacements are matched
 * against three pending-install records: AppUtil.packageLabels, the bound app-store info held by
 * Gl, and NotificationDownloader.urlToAppIdMap. Each match is reported for statistics, and label
 * entries and the bound info are cleared after reporting. Removing an active skin package falls
 * back to the ORG skin. Replacing com.dradenix.mjweather runs a fixed sequence of upgrade steps
 * that rewrite settings held by Gl, delete old databases and files, reschedule alarms and refresh
 * widgets, and recordVersion must stay after checkCityInfoUpdate because it overwrites the version
 * that check reads.
 */
package com.dradenix.mjweather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.Blog;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.NotificationDownloader;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.alarm.AlarmData;
import com.dradenix.mjweather.util.alarm.AlarmsData;
import com.dradenix.mjweather.util.appstore.AppUtil;
import com.dradenix.mjweather.util.appstore.AsyncStasticUtil;
import com.dradenix.mjweather.util.appstore.OpenGameDownloadMgr;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.db.ShareOAuthShareSqliteManager;
import com.dradenix.mjweather.util.db.VoiceDbMgr;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.widget.MJWidgetManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles package install, removal and replacement broadcasts. Replacement of com.dradenix.mjweather
 * itself runs the post-upgrade steps.
 */
public class PackageReceiver extends BroadcastReceiver {

	/**
	 * 刷新线程
	 */
	private static Thread refreshThread;

	/**
	 * Only the widget refresh leaves the broadcast thread; every other step, including database
	 * and file work, runs synchronously inside onReceive.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		final String action = intent.getAction();

		if (MojiLog.isLogEnabled()){
			MojiLog.verbose("PackageReceiver", "action = " + action + ", PackageName = " + intent.getDataString());
		}

		String packageName = "";
		if(intent.getDataString()!=null){
			// Strips the scheme from the data URI, e.g. "package:com.example.app" becomes
			// "com.example.app".
			packageName = intent.getDataString().substring("package:".length());
		}

		final String appStoreInfo = Gl.getBindStaticAppInfo();

		// A fresh install clears the overwrite flag; the REPLACED branch sets it again for this
		// app's own upgrade.
		if (action.equals("android.intent.action.PACKAGE_ADDED")) {

			// 重置覆盖安装标记
			Gl.resetIsOverwrite();

			// A matching package is reported with its stored label, and its entry is removed so a
			// later broadcast for the same package is not reported again.
			if (0 != AppUtil.packageLabels.size()) {
				if (AppUtil.packageLabels.containsKey(packageName)) {
					AsyncStasticUtil.reportPackageEvent(AppUtil.packageLabels.get(packageName), packageName);
					AppUtil.packageLabels.remove(packageName);
				}
			}
			// The bound info is one '/'-separated record matched by substring. Fields 1 and 5 of
			// the split are reported, so it needs at least six fields, and saving null clears it
			// so it is reported only once.
			if (!Util.isEmpty(appStoreInfo)) {
				if (appStoreInfo.contains(packageName)) {
					String[] packageInfo = appStoreInfo.split("/");
					AsyncStasticUtil.reportNameEvent(packageInfo[1], packageInfo[5]);
					StatUtil.eventBothWithValue(STAT_TAG.appstore_bind_install, packageInfo[1]);
					Gl.saveBindStaticAppInfo(null);
				}
			}

			OpenGameDownloadMgr.getInstance();
			if (Util.isNotEmpty(OpenGameDownloadMgr.fileSuffix)) {
				// An install of the package named by OpenGameDownloadMgr.fileSuffix is only
				// counted; nothing is cleared.
				if (OpenGameDownloadMgr.fileSuffix.equals(packageName)) {
					StatUtil.eventBoth(STAT_TAG.clear_install_success);
					MojiLog.info("chao", "ClearAppInstallSuccess:");
				}
			}
			final NotificationDownloader downloader = NotificationDownloader.getInstance();
			// Installs started from a notification download are reported with their app id; the
			// entry stays in urlToAppIdMap.
			if (downloader.urlToAppIdMap.containsKey(packageName)) {
				final String appId = "" + downloader.urlToAppIdMap.get(packageName);
				EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_APP_INSTALL_SUCCESS, appId);
				AsyncStasticUtil.reportPackageEvent(appId, packageName);
				MojiLog.info("chao", "InstallSuccess");
			}
			// 被卸载
		} else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
			if (packageName.equals("com.dradenix.mjweather")) {
				checkCityInfoUpdate();
			}
			// 皮肤包卸载
			if (packageName.contains("com.mojichina.weather.skin")) {
				// Skin packages share a fixed prefix, and the rest of the name selects the skin
				// dir. For example, "com.mojichina.weather.skin3" gives "3", which matches a
				// current dir of "skin3".
				final int skinLength = "com.mojichina.weather.skin".length();
				String packSkin = packageName.substring(skinLength);
				String currentSkin = Gl.getCurrentSkinDir();
				if (currentSkin.equals("skin" + packSkin)) {
					resetSkin(context, currentSkin);
				}
			}
		} else if (action.equals("android.intent.action.PACKAGE_REPLACED")) {
			// 被替换
			if (packageName.equals("com.dradenix.mjweather")) {
				// These upgrade steps run in this order on the broadcast thread;
				// refreshWidgetsAsync only starts a thread and returns.
				migrateFirstTestSkin(context);

				deleteCityDb(context);

				deleteHuangliDb(context);

				resetAdSwitch();

				refreshWidgetsAsync(context);

				deleteStaleFiles();

				Gl.setNewVersion(false);
				// 应用被更新
				Gl.setOverwrite(true);

				Util.notifySwitchService(context);

				clearTencentBlogAccount();

				Util.setComponentEnable(context);
				// 强制刷新一次手机助手的点击时间
				Gl.resetAppStoreNewTimeStampeClick();
				// 热区恢复默认设置
				resetHotAreaDefaults();
				// 重新设置本地闹钟
				rescheduleAlarms(context);

				// A non-ORG skin whose folder under getFilesDir is missing is downloaded again,
				// but only when the network is available.
				if (!Gl.getCurrentSkinDir().equals("ORG")) {
					File skinFile = new File(context.getFilesDir() + "/" + Gl.getCurrentSkinDir());
					if (!skinFile.exists()) {
						// 非ORG皮肤，当联网状态时去重新下载皮肤
						if (Util.isNetworkAvailable()) {
							SkinUtil.reloadSkin(context, Gl.getCurrentSkinDir());
						}
					}
				}

				// 更新覆盖安装，检查城市信息是否需要更新
				checkCityInfoUpdate();

				// This must run after checkCityInfoUpdate. It saves 1005091802, which is not below
				// 10033000, so a later check would never flag city info.
				recordVersion();
			}
			// This is the same install reporting as the ADDED branch, also applied when this app
			// itself is replaced; the OpenGameDownloadMgr check is not repeated here.
			if (0 != AppUtil.packageLabels.size()) {
				if (AppUtil.packageLabels.containsKey(packageName)) {
					AsyncStasticUtil.reportPackageEvent(AppUtil.packageLabels.get(packageName), packageName);
					AppUtil.packageLabels.remove(packageName);
				}
			}
			if (!Util.isEmpty(appStoreInfo)) {
				if (appStoreInfo.contains(packageName)) {
					String[] packageInfo = appStoreInfo.split("/");
					AsyncStasticUtil.reportNameEvent(packageInfo[1], packageInfo[5]);
					StatUtil.eventBothWithValue(STAT_TAG.appstore_bind_install, packageInfo[1]);
					Gl.saveBindStaticAppInfo(null);
				}
			}
			final NotificationDownloader downloader = NotificationDownloader.getInstance();
			if (downloader.urlToAppIdMap.containsKey(packageName)) {
				final String appId = "" + downloader.urlToAppIdMap.get(packageName);
				EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_APP_INSTALL_SUCCESS, appId);
				AsyncStasticUtil.reportPackageEvent(appId, packageName);
				MojiLog.info("chao", "ReplaceInstallSuccess");
			}

		}
	}

	/**
	 * Flags city data for update while the stored version is below 10033000; once recordVersion
	 * has saved 1005091802, this is false.
	 */
	private void checkCityInfoUpdate() {
		if (Gl.getCurrentVersion() < 10033000) {
			WeatherData.needCityInfoUpdate();
		}
	}

	/**
	 * Logs the previously stored version, then saves the constant 1005091802 whatever was read.
	 */
	private void recordVersion() {
		int ver = Gl.getCurrentVersion();
		MojiLog.info("PackageReceiver", "version = " + ver);
		Gl.saveCurrentVersion(1005091802);
	}

	/**
	 * Looks for a saved blog whose userName equals the CHANNEL_TENCENT name and appends that name
	 * to the channel name to form the token key; when nothing matches, Java string concatenation
	 * appends "null". If a token is stored under that key, it deletes the channel's accounts,
	 * turns off its manual and auto share flags and removes the token. Exceptions are printed and
	 * swallowed.
	 */
	private void clearTencentBlogAccount() {
		try {
			String token = null;
			ShareOAuthShareSqliteManager sqliteManager = new ShareOAuthShareSqliteManager(Gl.Ct());
			List<Blog> blogs = sqliteManager.getBlogList();
			if (blogs.size() != 0) {
				for (Blog blog : blogs) {
					if (ShareMicroBlogUtil.ChannelType.CHANNEL_TENCENT.toString().equals(blog.userName)) {
						token = blog.userName;
						break;
					}
				}
			}

			String oauth = Gl.getBlogOauthToken(ShareMicroBlogUtil.ChannelType.CHANNEL_TENCENT.toString()
					+ token);
			boolean isEmpty = Util.isEmpty(oauth);
			if (!isEmpty) {
				sqliteManager.deleteAccountByShareType(ShareMicroBlogUtil.ChannelType.CHANNEL_TENCENT.toString());
				Gl.saveIsShareToBlog(ShareMicroBlogUtil.ManualShareType.Tencent.ordinal(), false);
				Gl.setAutoShareBlogType(ShareMicroBlogUtil.ManualShareType.Tencent.ordinal(), false);
				Gl.removeBlogOauthToken(ShareMicroBlogUtil.ChannelType.CHANNEL_TENCENT.toString()
						+ token);
			}
			sqliteManager.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Falls back to the built-in ORG skin, deletes the cached files tied to the removed skin and
	 * asks the widgets to update so they stop drawing it.
	 */
	private void resetSkin(Context context, String currentSkin) {
		Gl.saveCurrentSkinDir("ORG");
		SkinUtil.deleteFastSkinNumberFiles(context, currentSkin);
		MJWidgetManager.startUpdateService(context, 4);
	}

	/**
	 * Deletes huangli.db only when the stored huangli DB version is below 2, e.g. 0 or 1; a failed
	 * delete is only logged.
	 */
	private void deleteHuangliDb(Context context) {
		if (2 > Gl.getHuangLiDBVersion()) {
			try {
				File json = context.getDatabasePath("huangli.db");
				if (json.exists()) {
					if (!json.delete()) {
						MojiLog.d("PackageReceiver", "File delete failed");
					}
				}
			} catch (Exception e) {
				MojiLog.warn(this, e);
			}
		}
	}

	/**
	 * Deletes mojicity9.db on every upgrade of this app. A failure is logged and does not stop the
	 * remaining upgrade steps.
	 */
	private void deleteCityDb(Context context) {
		try {
			MojiLog.info("dbxxx", "删除数据库");
			File dbFile = context.getDatabasePath("mojicity9.db");
			if (dbFile.exists()) {
				if (!dbFile.delete()) {
					MojiLog.d("PackageReceiver", "File delete failed");
				}
			}
		} catch (Exception e) {
			MojiLog.warn(this, e);
		}
	}

	private void resetAdSwitch() {
		// 覆盖安装，保证广告开关配置是最新的
		Gl.setAdSwitch(Gl.getDefaultAdSwitch());
	}

	/**
	 * deleteFile removes these names from the private files directory of the context returned by
	 * Gl.Ct().
	 */
	private void deleteStaleFiles() {
		// 删除newversion和pushinfo文件
		Gl.Ct().deleteFile("newversion.xml");
		Gl.Ct().deleteFile("pushinfo.xml");
	}

	/**
	 * The new thread is kept in the static refreshThread, which the thread sets to null when it
	 * finishes; a second upgrade broadcast replaces the reference without waiting.
	 */
	private void refreshWidgetsAsync(Context context) {
		// 在后台线程中刷新组件
		refreshThread = new WidgetRefreshThread(context);
		refreshThread.start();
	}

	/**
	 * This runs only while the first-test flag is set. A current skin dir containing ORGF clears
	 * the flag, and if the internal skin exists, its files are copied to skinORGF and that skin
	 * becomes current. While the flag is set, the ORGF0 to ORGF2 folders under files/skin are
	 * always deleted.
	 */
	private void migrateFirstTestSkin(Context context) {
		if (Gl.getIsFirstTestInSkin()) {
			String currentSkinDir = Gl.getCurrentSkinDir();

			if (currentSkinDir.contains("ORGF")) {
				Gl.saveIsFirstTestInSkin(false);

				if (SkinUtil.existsInternalSkin(context)) {

					// 拷贝皮肤文件
					copySkinFiles(currentSkinDir, context);

					Gl.saveCurrentSkinDir("skinORGF");
					SkinUtil.deleteFastSkinNumberFiles(context, currentSkinDir);
					MJWidgetManager.startUpdateService(context, 4);
				}
			}
			for (int i = 0; i < 3; i++) {
				// 删除旧皮肤文件夹
				FileUtil.deleteFolder(context.getFilesDir() + "/skin/ORGF" + i);
			}
		}
	}

	/**
	 * Copies only the plain files directly inside files/skin/<packageName> into
	 * SkinUtil.getMojiDir() + "skinORGF", creating that folder when first needed; subfolders are
	 * skipped. The argument passed here is the current skin dir name.
	 */
	private void copySkinFiles(String packageName, Context mContext) {
		String skinFrom = mContext.getFilesDir() + "/skin/" + packageName;
		String skinTo = SkinUtil.getMojiDir() + "skinORGF";

		File file = new File(skinFrom);
		File[] fileArray = file.listFiles();

		for (File fi : fileArray) {
			if (fi.isFile()) {
				File targetDir = new File(skinTo + "/");
				if (!targetDir.exists()) {
					if (!targetDir.mkdirs()) {
						MojiLog.d("PackageReceiver", "File mkdirs failed");
					}
				}
				copyFile(fi, targetDir, fi);
			}
		}
	}

	/**
	 * Streams source into targetDir under target's name through a 5 KB buffer. Errors are logged
	 * rather than thrown, so a partial copy can remain. The finally block closes each stream in
	 * its own try, so one failing close does not skip the others.
	 */
	private void copyFile(File source, File targetDir, File target) {
		FileInputStream in = null;
		BufferedInputStream bIn = null;
		BufferedOutputStream bOut = null;
		OutputStream os = null;
		try {
			in = new FileInputStream(source);
			bIn = new BufferedInputStream(in);
			os = new FileOutputStream(targetDir + "/" + target.getName());
			bOut = new BufferedOutputStream(os);
			byte[] buffer = new byte[5 * 1024];
			int len = 0;
			while ((len = bIn.read(buffer)) != -1) {
				bOut.write(buffer, 0, len);
			}
			bOut.flush();
		} catch (Exception e) {
			MojiLog.error(this, e);
		} finally {
			if (bIn != null) {
				try {
					bIn.close();
				} catch (IOException e) {
					MojiLog.warn(this, e);
				}
			}
			if (bOut != null) {
				try {
					bOut.close();
				} catch (IOException e) {
					MojiLog.warn(this, e);
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
					MojiLog.warn(this, e);
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					MojiLog.warn(this, e);
				}
			}
		}
	}

	/**
	 * Reads every stored alarm from VoiceDbMgr and registers each one again with AlarmsData; a
	 * null list schedules nothing.
	 */
	private void rescheduleAlarms(Context context) {
		VoiceDbMgr dbManager = new VoiceDbMgr(context);
		ArrayList<AlarmData> alarms = dbManager.loadAlarms();
		if (alarms != null) {
			for (AlarmData alarm : alarms) {
				AlarmsData.addAlarm(context, alarm);
			}
		}
	}

	/**
	 * Replaces the huangli action in fixed widget hot-area slots: slot 2 of 4x1 becomes the clock,
	 * and slots 1 to 4 of 4x2 become clock, calendar, weather update and city change. Display
	 * names come from string resources, and slots with any other value are left alone.
	 */
	private void resetHotAreaDefaults() {
		// 4x1默认增加闹钟
		String value = Gl.getHotAreaCustomLoaderValue(2, "4x1");
		if (value.equals("huangli|huangli")) {
			Gl.saveHotAreaCustomLoaderValue("phone_clock|phone_clock",
					2, "4x1");
			Gl.saveHotAreaCustomLoaderName(Gl.Ct()
					.getString(R.string.custom_app_clock), 2, "4x1");
		}

		// 4x2默认增加闹钟
		value = Gl.getHotAreaCustomLoaderValue(1, "4x2");
		if (value.equals("huangli|huangli")) {
			Gl.saveHotAreaCustomLoaderValue("phone_clock|phone_clock",
					1, "4x2");
			Gl.saveHotAreaCustomLoaderName(Gl.Ct()
					.getString(R.string.custom_app_clock), 1, "4x2");
		}
		value = Gl.getHotAreaCustomLoaderValue(2, "4x2");
		if (value.equals("huangli|huangli")) {
			Gl.saveHotAreaCustomLoaderValue(
					"phone_calendar|phone_calendar", 2, "4x2");
			Gl.saveHotAreaCustomLoaderName(Gl.Ct()
					.getString(R.string.custom_app_calendar), 2, "4x2");
		}
		value = Gl.getHotAreaCustomLoaderValue(3, "4x2");
		if (value.equals("huangli|huangli")) {
			Gl.saveHotAreaCustomLoaderValue("updatenow|updatenow", 3,
					"4x2");
			Gl.saveHotAreaCustomLoaderName(Gl.Ct()
					.getString(R.string.custom_app_update_weather), 3, "4x2");
		}
		value = Gl.getHotAreaCustomLoaderValue(4, "4x2");
		if (value.equals("huangli|huangli")) {
			Gl.saveHotAreaCustomLoaderValue("changecity|changecity", 4,
					"4x2");
			Gl.saveHotAreaCustomLoaderName(Gl.Ct()
					.getString(R.string.custom_app_change_city), 4, "4x2");
		}
	}

	/**
	 * Static, so it holds no reference to a receiver instance. It refreshes widgets only when the
	 * current skin is not ORG, then clears PackageReceiver.refreshThread.
	 */
	private static class WidgetRefreshThread extends Thread {

		private final Context context;

		WidgetRefreshThread(final Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			MojiLog.verbose("PackageReceiver", "run");
			// 当前皮肤不是ORG时刷新组件
			if (!Gl.getCurrentSkinDir().equals("ORG")) {
				MJWidgetManager.startUpdateService(this.context, 4);
			}
			refreshThread = null;
			MojiLog.verbose("PackageReceiver", "run return");
		}
	}
}
