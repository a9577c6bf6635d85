/*
 * Builds the list of skins stored on the device for the local tab and keeps the purchased-skins
 * banner above it up to date. Each fetch first syncs installed skin packages against the
 * comma-joined package list saved in Gl. New packages trigger a download-count request, a
 * media-scan broadcast and an updated saved list; packages no longer installed have their skin
 * folders deleted. It then rebuilds the directory list with "ORG" moved last and walks it
 * backwards, so the built-in skin comes first and every other skin is read from its settings XML,
 * skininfo.txt and preview image.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.event.SkinYetBuyEvent;
import com.dradenix.mjweather.data.event.SkinshopEvent;
import com.dradenix.mjweather.data.skin.SkinPullParser;
import com.dradenix.mjweather.data.skin.SkinSDInfo;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SkinLocalFragment extends SkinBaseFragment {
	private static final String TAG2 = SkinLocalFragment.class.getSimpleName();

	public final static int REQUEST_CODE = Gl.getIntentRequstCode();

	private String mojiDir;
	/**
	 * Rebuilt on every refreshSkinDirList call, which moves "ORG" to the last position.
	 */
	private List<String> skinDirNames; // 存放MojiDir中的文件夹名字
	private PackageManager packageManager;
	private TextView yetBuyNumberView;
	private View bannerView2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mojiDir = SkinUtil.getMojiDir();
		pageType = TAG2;
		// Paging is marked finished before the base view is built, because fetchSkins returns
		// every local skin in one list.
		noMoreData = true;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void loadNextPage() {
		MojiLog.verbose(TAG2, "loadSkinToWaterFall");
		super.loadNextPage();
	}

	@Override
	protected List<SkinSDInfo> fetchSkins() {
		return buildSkinList();
	}

	@Override
	protected View logViewName() {
		// The purchased-skins banner goes above the list; its views are looked up before
		// initListeners runs, so initListeners can fill the count and set visibility.
		bannerView2 = View.inflate(getActivity(), R.layout.skin_local_banner, null);
		yetBuyNumberView = (TextView) bannerView2.findViewById(R.id.skin_yet_buy_number);
		RelativeLayout yetBuyBanner2 = (RelativeLayout) bannerView2.findViewById(R.id.layout_yet_buy_banner);
		yetBuyBanner2.setOnClickListener(new SkinYetBuyClickListener(this));
		onSkinsRefreshed();
		initListeners();
		return bannerView2;
	}

	public void initListeners() {
		// Does nothing when the fragment isn't attached, and the null checks let it run before
		// logViewName has created the views.
		if (isAdded()) {
			String yetbuy = Gl.getYetBuySkinNumber();
			boolean isLogined = Gl.isSnsLogin();
			// The banner is shown only when the stored count is non-empty and not "0", the user is
			// logged in and a network is available; any one failing hides it.
			if ("".equals(yetbuy) || "0".equals(yetbuy) || !isLogined || !Util.isNetworkAvailable(getActivity())) {
				if (bannerView2 != null) {
					bannerView2.setVisibility(View.GONE);
				}
			} else {
				if (yetBuyNumberView != null) {
					yetBuyNumberView.setText(Gl.getYetBuySkinNumber());
				}
				if (bannerView2 != null) {
					bannerView2.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Re-evaluates the banner whenever a purchase-count event arrives, such as the one posted
	 * after the online tab saves a new count.
	 */
	public void onEventMainThread(SkinYetBuyEvent event) {
		initListeners();
	}

	/**
	 * Called for the DOWNLOAD and DELETE shop events, since both change which skins exist on the
	 * device.
	 */
	public void gotoLogin() {
		loadLayout.setVisibility(View.VISIBLE);
		reload();
	}

	@Override
	protected void updateItemButton(View convertView, SkinSDInfo skinsdInfo) {
		Button applyButton = (Button) convertView.findViewById(R.id.skin_discovery_skin_button);
		applyButton.setTag(skinsdInfo);

		// The downloaded list is not needed: a local skin's state depends only on whether its
		// directory is the current one.
		SkinState state = getSkinState(skinsdInfo, null);
		if (state == SkinState.useing) {
			applyButton.setText(R.string.skin_is_using);
			applyButton.setClickable(false);
			applyButton.setBackgroundResource(R.drawable.common_btn_gray);
			// Recorded in the shared currentUsingButton field for the skin currently in use.
			currentUsingButton = applyButton;
		} else {
			applyButton.setText(R.string.apply_btn);
			applyButton.setClickable(true);
			applyButton.setBackgroundResource(R.drawable.common_btn_blue_selector);
		}
	}

	@Override
	protected SkinState getSkinState(SkinSDInfo skinsdInfo, List<String> downloadedList) {
		// Local skins only report useing or apply; useing when this directory is the current skin
		// directory.
		if (SkinUtil.isCurrentSkinDir(skinsdInfo.getDirPathName())) {
			return SkinState.useing;
		} else {
			return SkinState.apply;
		}
	}

	/**
	 * 获取皮肤目录下面的皮肤, 并返回皮肤列表
	 * */
	private ArrayList<SkinSDInfo> buildSkinList() {
		// Must run first: it syncs installed packages and rebuilds skinDirNames with "ORG" at the
		// last index.
		refreshSkinDirList();
		// 存放SD中皮肤信息
		ArrayList<SkinSDInfo> skinSDInfoList = new ArrayList<SkinSDInfo>();
		// 默认皮肤在列表中的最后的位置
		for (int i = skinDirNames.size() - 1; i >= 0; i--) {
			// Each directory is handled in its own try, so one unreadable skin is logged and
			// skipped while the rest are still listed.
			try {
				String dirName = skinDirNames.get(i);
				SkinSDInfo skinInfo = new SkinSDInfo();
				SkinSDInfo skinInfo2 = new SkinSDInfo();
				// 最后一项为默认皮肤
				if (i == skinDirNames.size() - 1) {
					skinInfo.setName(ResUtil.getString2(R.string.skin_default));
					skinInfo.setAuthor(ResUtil.getString2(R.string.app_name));
					skinInfo.setSkinDetailInfo(ResUtil.getString2(R.string.skin_default));
					skinInfo.setSkinEnginVersion(3.0f);

					skinInfo.setDirPathName("ORG");

					skinInfo.setShowType("4X1,4X2,5X1,5X2");
					skinInfo.setSkinIconWidth("140");
					skinInfo.setSkinIconHeight("140");
				} else {
					// 如果setting.xml不存在, 则跳过, 不解析, 不显示
					String xmlPath = mojiDir + dirName + "/setting.xml";
					if (!(new File(xmlPath).exists())) {
						continue;
					}
					// logo.jpg is preferred and preview.jpg is the fallback; if neither exists the
					// size falls back to 140x140 below.
					String imageName = "logo.jpg";
					String imagePath = mojiDir + dirName + "/" + imageName;
					if (!(new File(imagePath).exists())) {
						imagePath = mojiDir + dirName + "/preview.jpg";
					}
					skinInfo.setImageUrl(imagePath);
					skinInfo.setDirPathName(dirName);

					// Throws on an unreadable file, malformed XML or a non-numeric version, and
					// the catch then drops this skin from the list.
					SkinSDInfo settingInfo = parseSkinInfo2(dirName);
					File CurrentFile;
					// Directories with the ORGF prefix keep their skininfo.txt in the internal
					// skin directory rather than under mojiDir.
					if (dirName.startsWith("ORGF")) {
						CurrentFile = new File(SkinUtil.getInternalSkinDir(getActivity()) + "/" + dirName);
					} else {
						CurrentFile = new File(mojiDir + dirName);
					}

					// skininfo.txt supplies show type, size, publish time and a fallback id; the
					// settings XML supplies name, author, description and engine version.
					SkinPullParser.getInstance().parseSkinInfo(skinInfo2, CurrentFile.toString(), "skininfo.txt");
					skinInfo.setSkinEnginVersion(settingInfo.getSkinEnginVersion());
					if (new File(imagePath).exists()) {
						// Only the bounds are decoded, so width and height are read without
						// loading the bitmap; a 300x200 file yields "300" and "200".
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true; // 去获取图片，只是获取图片宽高信息
						BitmapFactory.decodeFile(imagePath, options);// 得到图片的宽和高
						skinInfo.setSkinIconWidth(options.outWidth + "");
						skinInfo.setSkinIconHeight(options.outHeight + "");
					} else {
						skinInfo.setSkinIconWidth("140");
						skinInfo.setSkinIconHeight("140");
					}
					skinInfo.setName(settingInfo.getName());
					skinInfo.setAuthor(settingInfo.getAuthor());
					skinInfo.setSkinDetailInfo(settingInfo.getDescription());

					skinInfo.setShowType(skinInfo2.getShowType());
					skinInfo.setSkinSize(skinInfo2.getSkinSize());
					skinInfo.setPublishTime(skinInfo2.getPublishTime());
					// The settings XML id wins; the skininfo.txt id is used only when that one is
					// empty.
					if (Util.isNotEmpty(settingInfo.getId())) {
						skinInfo.setId(settingInfo.getId());
					} else {
						skinInfo.setId(skinInfo2.getId());
					}

				}
				skinSDInfoList.add(skinInfo);
			} catch (Exception e) {
				MojiLog.errorWithException(TAG2, "LoadSkinListThread Exception ", e);
			}
		}
		return skinSDInfoList;
	}

	/**
	 * Reads the SkinInformation element's attributes into a new SkinSDInfo. ORGF directories read
	 * setting.xml from the internal skin directory; other directories prefer verify.xml and fall
	 * back to setting.xml under the skin root. A missing SkinVersion defaults to 2 and a missing
	 * SkinEngineVersion to 5. If the element appears more than once the last one wins; if it never
	 * appears, the result is an empty SkinSDInfo.
	 */
	public SkinSDInfo parseSkinInfo2(String dirName) throws Exception {
		SkinSDInfo info = new SkinSDInfo();
		File file = null;
		if (dirName.startsWith("ORGF")) {
			String path = SkinUtil.getInternalSkinDir(getActivity()) + dirName + "/" + "setting.xml";
			file = new File(path);
		} else {
			file = new File(SkinUtil.getMojiDir() + dirName + "/verify.xml");
			if (!file.exists()) {
				file = new File(SkinUtil.getMojiDir() + dirName + "/setting.xml");
			}
		}
		final FileInputStream inputStream = new FileInputStream(file);

		// 获得pull解析器对象
		XmlPullParser pullParser = Xml.newPullParser();
		// 指定解析的文件和编码格式
		pullParser.setInput(inputStream, "utf-8");
		// 获得事件类型
		int eventType = pullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String tagName = "";
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:

				break;
			case XmlPullParser.START_TAG:
				tagName = pullParser.getName();
				if ("SkinInformation".equals(tagName)) {
					String name = pullParser.getAttributeValue(null, "Name");
					String author = pullParser.getAttributeValue(null, "Author");
					String description = pullParser.getAttributeValue(null, "Description");
					String directory = pullParser.getAttributeValue(null, "DirectoryName");
					String sid = pullParser.getAttributeValue(null, "SkinId");
					String sVs = pullParser.getAttributeValue(null, "SkinVersion");
					String sEginV = pullParser.getAttributeValue(null, "SkinEngineVersion");
					String sShowType = pullParser.getAttributeValue(null, "SkinShowType");

					float skinVersion = 2;
					float skinEnginVersion = 5;
					if (null != sVs) {
						skinVersion = Float.parseFloat(sVs);
					}
					if (null != sEginV) {
						skinEnginVersion = Float.parseFloat(sEginV);
					}

					info.setName(name);
					info.setId(sid);
					info.setAuthor(author);
					info.setDescription(description);
					info.setDirectory(directory);
					info.setSkinVerson(skinVersion);
					info.setSkinEnginVersion(skinEnginVersion);
					// Show type is left unset when the attribute is absent, unlike the other
					// fields, which are set even to null.
					if (sShowType != null) {
						info.setShowType(sShowType);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			eventType = pullParser.next();

		}
		inputStream.close();
		return info;
	}

	/**
	 * 更新皮肤列表
	 * */
	private void refreshSkinDirList() {
		MojiLog.verbose(TAG2, "checkInvalidateSkinList");
		checkInstalledApks();

		skinDirNames = SkinUtil.getSkinDirList();
		// Removing before adding keeps a single "ORG" entry at the end, which buildSkinList relies
		// on to place the built-in skin.
		skinDirNames.remove("ORG");
		skinDirNames.add("ORG");
		MojiLog.debug(TAG2, "m_skinDirectoryList: " + skinDirNames.size());
		// Clears the invalid flag that the package sync may have just set, since the list has now
		// been rebuilt.
		Gl.setDownloadListInvalid(false);
	}

	/**
	 * 检查是否含有新安装的皮肤APK
	 * */
	private void checkInstalledApks() {
		MojiLog.verbose(TAG2, "checkInstall");
		// Any failure, including getActivity() returning null, is logged and the sync is skipped
		// for this fetch.
		try {
			// 首选是从之前保存的号中读取安装过的皮肤
			List<String> oldApkNames = splitApkList(Gl.getSkinApks());// 之前留存的APK
			List<String> currApkNames = new ArrayList<String>();// 当前最新的APK
			List<String> dirList = SkinUtil.getSkinDirList(); 					// 当前文件系统中应该有的皮肤

			// Looked up on first use and cached for later fetches.
			if (packageManager == null) {
				packageManager = getActivity().getPackageManager();
			}

			List<PackageInfo> apks = packageManager.getInstalledPackages(0);// 已安装的应用
			for (PackageInfo packageInfo : apks) {
				// Matching is by substring, and the text after the prefix's length is taken as the
				// skin id; a package named prefix + "123" gives id "123".
				if (packageInfo.packageName.contains("com.mojichina.weather.skin")) {
					currApkNames.add(packageInfo.packageName);
					if (!oldApkNames.contains(packageInfo.packageName)) {
						String skinId = packageInfo.packageName.substring("com.mojichina.weather.skin".length());

						// The count request runs on its own thread so it doesn't hold up the list
						// build; the argument is a request path with the id as SkinID.
						SkinDownloadCountThread skinDownloadCountThread = new SkinDownloadCountThread(
								"/skin/UpdateAPKDownloadCount?SkinID=" + skinId);
						skinDownloadCountThread.start();

						// If the new skin's folder isn't in the directory list yet, the list is
						// read again.
						if (!SkinUtil.existsSkin(skinId, dirList)) {
							dirList.clear();
							dirList = SkinUtil.getSkinDirList(); // 重新获得一次皮肤列表
						}
						oldApkNames.add(packageInfo.packageName);
						// Saved after each new package, so the same package isn't counted again on
						// a later fetch.
						Gl.saveSkinApks(joinApkList(oldApkNames));

						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						// Asks the media scanner to index the skin's folder, mojiDir + "skin" + id
						// + "/".
						String uri = mojiDir + "skin" + skinId + "/";
						intent.setData(Uri.fromFile(new File(uri)));
						getActivity().sendBroadcast(intent);

						Gl.setDownloadListInvalid(true);
					}
				}
			}
			// Runs after the loop, so currApkNames holds every matching installed package.
			cleanUninstalledSkins(currApkNames);
		} catch (Exception e) {
			MojiLog.errorWithException(TAG2, "", e);
		}
	}

	/**
	 * 清除已经删除的皮肤
	 * */
	private void cleanUninstalledSkins(List<String> currApkNames) {
		// Re-reads the saved list, which the loop above may just have extended.
		List<String> oldApkNames = splitApkList(Gl.getSkinApks());
		boolean hasDeleted = false;
		if (null == currApkNames) {
			currApkNames = new ArrayList<String>();
		}
		// The scan runs only when fewer matching packages are installed now than were saved; saved
		// A,B,C with only A,C installed deletes B's folders and saves A,C.
		if (currApkNames.size() < oldApkNames.size()) {
			for (int i = 0; i < oldApkNames.size(); i++) {
				if (!currApkNames.contains(oldApkNames.get(i))) {
					// 没有安装，需要删除对应的目录
					String skinId = oldApkNames.get(i).substring("com.mojichina.weather.skin".length());
					FileUtil.deleteFolder(mojiDir + "skin" + skinId + "/");
					FileUtil.deleteFolder(getActivity().getFilesDir().toString() + "/skin" + skinId); // 再次清除可能缓存在内置存储空间中的皮肤文件
					Gl.setDownloadListInvalid(true);
					oldApkNames.remove(i);
					hasDeleted = true;
					// Setting -1 restarts the scan at index 0 after the increment, because
					// remove(i) shifts the later entries down.
					i = -1;
				}
			}
			if (hasDeleted) {
				Gl.saveSkinApks(joinApkList(oldApkNames));
			}
		}

	}

	/**
	 * 根据逗号分隔apk包名的字符串拆分成list
	 * */
	private List<String> splitApkList(String joined) {
		List<String> apks = new ArrayList<String>();
		// An empty string gives an empty list rather than one empty entry, and the ArrayList lets
		// callers add and remove.
		if (!joined.equals("")) {
			apks.addAll(Arrays.asList(joined.split(",")));
		}
		return apks;
	}

	/**
	 * 将皮肤包名列表合并为字符串
	 * */
	private String joinApkList(List<String> apks) {
		StringBuffer apkString = new StringBuffer("");
		// Commas go only between entries: ["a","b"] becomes "a,b" and an empty list becomes "".
		for (int i = 0; i < apks.size(); i++) {
			apkString.append(apks.get(i));
			if (i != apks.size() - 1) {
				apkString.append(",");
			}
		}
		return apkString.toString();
	}

	/**
	 * 统计皮肤被下载的次数
	 * */
	private static class SkinDownloadCountThread extends Thread {
		/**
		 * Holds the full request path passed to the constructor, not a bare id.
		 */
		private final String skinId;

		public SkinDownloadCountThread(String skinId) {
			this.skinId = skinId;

		}

		@Override
		public void run() {
			super.run();
			try {
				// Failures are only logged; the request isn't retried.
				MjServerApiImpl.getInstance().updateDownloadCount(skinId);
			} catch (Exception e) {
				MojiLog.warnObjectThrowable(this, e);
			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		StatUtil.eventUmeng("skin_local");
		// The banner is re-checked on return, since login state or network may have changed.
		initListeners();
	}

	@Override
	public void onEventMainThread(SkinshopEvent event) {
		SkinshopEvent.stateEnum mState = event.getState();
		// DOWNLOAD and DELETE change the set of local skins, so the whole list reloads; APPLY only
		// changes which skin is in use, so only button states refresh.
		switch (mState) {
		case DOWNLOAD:
			gotoLogin();
			break;
		case DELETE:
			gotoLogin();
			break;
		case APPLY:
			refreshSkinStates();
			break;
		default:
			break;
		}
	}

}
