/*
 * Application tab of the app store: a BaseTabFragment that supplies the app list and top banners
 * for its category, plus a header of two side-by-side image banners. Its category id and autoLoad
 * flag are static fields written by AppStoreSelectorActivity.addTab. The header starts hidden.
 * LoadBannersTask fetches the banner pair in the background and sizes both images to half the
 * screen. The header is shown only when both banner image URLs start with http. A banner click
 * opens a classify or picture-ad activity for that banner and reports the click.
 */
package com.dradenix.mjweather.activity.appstore;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.appstore.AppInfo;
import com.dradenix.mjweather.data.appstore.LeftRightBannerInfo;
import com.dradenix.mjweather.data.appstore.TopBannerInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.appstore.AsyncStasticUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

public class AppTabFragment extends BaseTabFragment {
	public static final String TAG = AppTabFragment.class.getSimpleName();
	/**
	 * Assigned only when LoadBannersTask receives exactly two banners; index 0 backs
	 * essentialBanner and index 1 backs rankingBanner.
	 */
	private ArrayList<LeftRightBannerInfo> bannerInfos;
	private RemoteImageView essentialBanner;
	private RemoteImageView rankingBanner;
	/**
	 * Category sent with every app-list request; it stays 2 until addTab overwrites it with the
	 * server's value.
	 */
	public static int categoryId2 = 2;
	/**
	 * True when this tab is first in the tab list; initContent then loads data immediately.
	 */
	public static boolean autoLoad = false;


	@Override
	protected View createHeaderView() {
		headerView = View.inflate(getActivity(), R.layout.appstore_game_banner, null);

		essentialBanner = (RemoteImageView) headerView
				.findViewById(R.id.appstore_game_banner_esential);

		rankingBanner = (RemoteImageView) headerView.findViewById(R.id.appstore_game_banner_ranking);
		essentialBanner.setBorder(true);
		rankingBanner.setBorder(true);
		essentialBanner.setBkgFrameResID(R.drawable.skin_banner_mask);
		rankingBanner.setBkgFrameResID(R.drawable.skin_banner_mask);
		essentialBanner.setOnClickListener(this);
		rankingBanner.setOnClickListener(this);

		// Stays hidden until LoadBannersTask gets two http image URLs; the fetch is started right
		// here, once the header views exist.
		headerView.setVisibility(View.GONE);
		onHeaderHidden();

		return headerView;
	}

	@Override
	protected List<AppInfo> loadAppInfos() {
		ArrayList<AppInfo> ai = null;

		try {
			// token and pageSize are inherited fields that page the request, and categoryId2 picks
			// the category.
			final String data = MjServerApiImpl.getInstance().fetchStringStrIntInt(token,
					pageSize, categoryId2);

			if (!Util.isEmpty(data)) {
				ai = AppListParser.getInstance().parseApps(getActivity(), data, 1);
				// Set once a non-empty response arrives; while it is true, the activity's
				// onPageSelected skips reload for this tab.
				requestInFlight = true;
			}

		} catch (final Exception e) {
			// Failures are only logged, and the method then returns null.
			MojiLog.debug(TAG, "", e);
		}

		return ai;
	}

	@Override
	protected List<TopBannerInfo> loadBanners() {
		ArrayList<TopBannerInfo> topBanners = null;

		try {
			final String data = MjServerApiImpl.getInstance().fetchStringByIdC(2);

			if (!Util.isEmpty(data)) {
				// listType is read from the same response before the top banners are parsed from
				// it.
				listType = parseListType(data);
				topBanners = AppListParser.getInstance().parseTopBanners(getActivity(), data);
			}
		} catch (final Exception e) {
			MojiLog.debug(TAG, "", e);
		}

		return topBanners;
	}

	@Override
	public void onClick(final View v) {
		if (Util.canClick()) {
			if (v == essentialBanner) {
				EventManager.getInstance().logEventWithParams(
						EVENT_TAG.APPSTORE_NEXTPAGE_CLICK, "1");
				// isClassify == 2 opens the classify list and any other value opens the picture-ad
				// page; both receive the banner's requestId and name.
				if (bannerInfos.get(0).isClassify == 2) {
					final Intent intent = new Intent(getActivity(), AppStoreClassifyActivity.class);
					intent.putExtra("requestId", bannerInfos.get(0).requestId);
					intent.putExtra("requestName", bannerInfos.get(0).name);

					getActivity().startActivity(intent);
				} else {
					final Intent intent = new Intent(getActivity(), AppStorePictureAdActivity.class);
					intent.putExtra("requestId", bannerInfos.get(0).requestId);
					intent.putExtra("requestName", bannerInfos.get(0).name);

					getActivity().startActivity(intent);

				}
				// Reported with the inherited categoryId, not with categoryId2.
				AsyncStasticUtil.reportUpdateEvent(bannerInfos.get(0).name,
						bannerInfos.get(0).order, categoryId, bannerInfos.get(0).requestId);
			} else if (v == rankingBanner) {
				EventManager.getInstance().logEventWithParams(
						EVENT_TAG.APPSTORE_NEXTPAGE_CLICK, "2");
				if (bannerInfos.get(1).isClassify == 2) {
					final Intent intent = new Intent(getActivity(), AppStoreClassifyActivity.class);
					intent.putExtra("requestId", bannerInfos.get(1).requestId);
					intent.putExtra("requestName", bannerInfos.get(1).name);

					getActivity().startActivity(intent);
				} else {
					final Intent intent = new Intent(getActivity(), AppStorePictureAdActivity.class);
					intent.putExtra("requestId", bannerInfos.get(1).requestId);
					intent.putExtra("requestName", bannerInfos.get(1).name);

					getActivity().startActivity(intent);

				}
				AsyncStasticUtil.reportUpdateEvent(bannerInfos.get(1).name,
						bannerInfos.get(1).order, categoryId, bannerInfos.get(1).requestId);

			} else if (v == refreshLayout) {
				refreshLayout.setVisibility(View.GONE);
				loadLayout.setVisibility(View.VISIBLE);
				// Retry reloads the list and, through onHeaderHidden, also fetches the banner pair
				// again.
				reload();
				onHeaderHidden();
			}
		}
	}

	@Override
	protected void onHeaderHidden() {
		// Every call starts a new fetch; it is called from createHeaderView and from the refresh
		// click.
		new LoadBannersTask().execute();
	}

	private class LoadBannersTask extends MojiAsyncTask<Object, Object, ArrayList<LeftRightBannerInfo>> {

		@Override
		protected ArrayList<LeftRightBannerInfo> doInBackground(final Object... params) {
			ArrayList<LeftRightBannerInfo> bannerList = null;

			try {
				final String data = MjServerApiImpl.getInstance().fetchStringByIdD(2);

				if (!Util.isEmpty(data)) {
					bannerList = AppListParser.getInstance().parseLeftRightBanners(getActivity(),
							data);
				}

			} catch (final Exception e) {
				MojiLog.debug(TAG, "", e);
			}

			return bannerList;
		}

		@Override
		protected void onPostExecute(final ArrayList<LeftRightBannerInfo> bannerList) {
			super.onPostExecute(bannerList);
			// A null or empty result hides the whole banner container; a non-empty one shows it
			// even if the header stays hidden below.
			if (bannerList == null || bannerList.isEmpty()) {
				bannerContainer.setVisibility(View.GONE);
				return;
			}

			bannerContainer.setVisibility(View.VISIBLE);

			// two banners side by side, 15dp of spacing in total
			final float maxImageWidth = (UiUtil.getScreenWidth() - 15.0F * ResUtil.getDensity()) / 2.0F;

			if (bannerList.size() == 2) {
				bannerInfos = bannerList;
				// E.g. screen 1080 px at density 3: (1080 - 45) / 2 = 517.5, truncated to 517 for
				// both banners.
				essentialBanner.setImageWidth((int) maxImageWidth);
				rankingBanner.setImageWidth((int) maxImageWidth);
				// Heights keep each image's aspect ratio: a 400 x 200 banner scaled to 517.5 wide
				// gives ratio 1.29375 and height 258.
				final float essentialRatio = maxImageWidth / bannerList.get(0).width;
				final float rankingRatio = maxImageWidth / bannerList.get(1).width;

				essentialBanner.setImageHeight((int) (bannerList.get(0).height * essentialRatio));
				rankingBanner.setImageHeight((int) (bannerList.get(1).height * rankingRatio));
				try {
					// Both URLs must start with http or neither is loaded; a null imgUrl throws
					// here, is only logged, and leaves the header hidden.
					if (bannerList.get(0).imgUrl.startsWith("http")
							&& bannerList.get(1).imgUrl.startsWith("http")) {
						essentialBanner.setUrl(bannerList.get(0).imgUrl);
						rankingBanner.setUrl(bannerList.get(1).imgUrl);
						essentialBanner.startLoading();
						rankingBanner.startLoading();
						headerView.setVisibility(View.VISIBLE);
					}
				} catch (final Exception e) {
					MojiLog.error(TAG, e.getMessage());
				}
			}
		}
	}

	@Override
	protected void initContent() {
		// When autoLoad is false nothing loads here, and the first load comes from the activity's
		// onPageSelected calling reload.
		if (autoLoad)
			loadData();
	}
}
