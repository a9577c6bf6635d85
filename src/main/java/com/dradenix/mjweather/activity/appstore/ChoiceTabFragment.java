/*
 * Fills the app center's featured tab: the base fragment calls loadAppInfos and loadBanners to
 * fetch and parse the app list and the top banners, and this class adds a header holding two
 * side-by-side banner images. The header starts hidden, and onHeaderHidden runs a BannerLoadTask
 * that fetches the two banners, sizes the images and shows the header only when both images can
 * load. Clicking a banner opens a classify screen or a picture-ad screen, chosen by that banner's
 * isClassify value. The static pageNumber and refreshOnResume are shared by every instance: one
 * sets the requested page, the other decides whether initContent reloads.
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

/**
 * 应用中心， 精品Tab内容
 */
public class ChoiceTabFragment extends BaseTabFragment {
	private static final String TAG = ChoiceTabFragment.class.getSimpleName();
	
	/**
	 * Page index sent with every app list request; static, so each instance of this fragment reads
	 * the same value.
	 */
	public static int pageNumber = 1;
	/**
	 * When true, initContent reloads data; static so code outside an instance can set it.
	 */
	public static boolean refreshOnResume = false;

	private RemoteImageView essentialBanner;
	private RemoteImageView rankingBanner;
	
	/**
	 * Assigned only when a banner response holds exactly two entries: index 0 backs
	 * essentialBanner and index 1 backs rankingBanner.
	 */
	private ArrayList<LeftRightBannerInfo> bannerInfos; 
	
	/**
	 * Fetches and parses the left/right banner list in doInBackground, then hands the result to
	 * showBanners in onPostExecute.
	 */
	private class BannerLoadTask extends MojiAsyncTask 
	{

		@Override
		protected Object doInBackground(Object... args) 
		{
			ArrayList<LeftRightBannerInfo> banners = null;
			// A fetch or parse failure is logged and null is returned, which showBanners treats as
			// no banners and hides the container.
			try {
				String responseStr = MjServerApiImpl.getInstance().fetchStringByIdD(1);
				if (!Util.isEmpty(responseStr)) {
					banners = AppListParser.getInstance().parseLeftRightBanners(getActivity(), responseStr);
				}
			} catch (Exception e) {
				MojiLog.debugWithException(TAG, "", e);
			}
			return banners;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			showBanners((ArrayList<LeftRightBannerInfo>)result);
		}
		
		protected void showBanners(ArrayList<LeftRightBannerInfo> banners) {
			super.onPostExecute(banners);
			if (banners != null && !banners.isEmpty()) {
				bannerContainer.setVisibility(View.VISIBLE);
				
				// Two equal columns from the screen width minus a 15 dp gap, e.g. a 1080 px screen
				// at density 3 gives (1080 - 45) / 2 = 517.5, cast to 517 px.
				final float bannerWidth = (UiUtil.getScreenWidth() - ResUtil.getDensity() * 15) / 2;
				// Any count other than two leaves the container visible but the images
				// unconfigured and bannerInfos unchanged.
				if (banners.size() == 2) {
					bannerInfos = banners;
					essentialBanner.setImageWidth((int)bannerWidth);
					// Height keeps the image's aspect ratio: 517.5 / 300 * 150 = 258.75, stored as
					// 258 for a 300x150 banner.
					rankingBanner.setImageHeight((int) (bannerWidth / (float)banners.get(1).width * banners.get(1).height));
					essentialBanner.setImageHeight((int) (bannerWidth / (float)banners.get(0).width * banners.get(0).height));
                    rankingBanner.setImageWidth((int) bannerWidth);
					
					try{
						// Both URLs must start with "http", or neither image loads and the header
						// stays hidden; an exception such as a null URL is only logged.
						if(banners.get(0).imgUrl.startsWith("http") && banners.get(1).imgUrl.startsWith("http")){
							essentialBanner.setUrl(banners.get(0).imgUrl);
							rankingBanner.setUrl(banners.get(1).imgUrl);
							essentialBanner.startLoading();
							rankingBanner.startLoading();
							headerView.setVisibility(View.VISIBLE);
						}
					}catch(Exception e){
						MojiLog.error(TAG, e.getMessage());
					}
					
				}
			} else {
				bannerContainer.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * 创建Header View
	 */
	@Override
	protected View createHeaderView() {
		// Stored in the inherited headerView so showBanners can reveal it later.
		headerView = View.inflate(getActivity(), R.layout.appstore_game_banner, null);
        essentialBanner = (RemoteImageView) headerView.findViewById(R.id.appstore_game_banner_esential);
		rankingBanner = (RemoteImageView) headerView.findViewById(R.id.appstore_game_banner_ranking);
		
		essentialBanner.setBorder(true);
		rankingBanner.setBorder(true);
		
		essentialBanner.setBkgFrameResID(R.drawable.skin_banner_mask);
		rankingBanner.setBkgFrameResID(R.drawable.skin_banner_mask);
		
		essentialBanner.setOnClickListener(this);
		rankingBanner.setOnClickListener(this);
		
		// Hidden until showBanners has two loadable images; onHeaderHidden then starts that banner
		// request.
		headerView.setVisibility(View.GONE);
		onHeaderHidden();
		
		return headerView;
	}

	
	@Override
	protected List<AppInfo> loadAppInfos() {
		List<AppInfo> result = null;
        try {
            // token and pageSize come from the base fragment; pageNumber is the shared static page
            // index.
            String responseStr = MjServerApiImpl.getInstance().fetchStringStrIntInt(token, pageSize, pageNumber);
            if (!Util.isEmpty(responseStr)) {
            	// The list style comes from the same response as the apps, before they are parsed.
            	listType = parseListType(responseStr);						//获取列表样式
                result = AppListParser.getInstance().parseApps(getActivity(), responseStr, 1);
                // Set only when a non-empty response arrived; an empty or failed request returns
                // null and leaves the flag unchanged.
                headerShown = true;
            }
        } catch (Exception e) {
            MojiLog.debugWithException(TAG, "", e);
        }
		return result;
	}

	@Override
	protected List<TopBannerInfo> loadBanners() {
		List<TopBannerInfo> banners = null;		
		try {
			// Top banners use their own request; the result is null when the response is empty or
			// any step throws.
			String BannerStr = MjServerApiImpl.getInstance().fetchStringByIdC(1);
			if (!Util.isEmpty(BannerStr)) {
				//请求到顶部title的banner
				banners = AppListParser.getInstance().parseTopBanners(getActivity(), BannerStr);
			}
		}catch (Exception e) {
			MojiLog.debugWithException(TAG, "", e);
		}
		return banners;
	}
	
	@Override
	public void onClick(final View view) {
		// Drops the click entirely when Util.canClick returns false.
		if (!Util.canClick()) {
			return;
		}
		
		if (view == essentialBanner) {
			EventManager.getInstance().logEvent(EVENT_TAG.APPSTORE_NEXTPAGE_CLICK);
			// isClassify equal to 2 opens the classify screen, and any other value opens the
			// picture-ad screen; both receive the banner's requestId and name.
			if(bannerInfos.get(0).isClassify == 2){
				Intent intent = new Intent(getActivity(),AppStoreClassifyActivity.class);
				intent.putExtra("requestId", bannerInfos.get(0).requestId);
				intent.putExtra("requestName", bannerInfos.get(0).name);
				getActivity().startActivity(intent);
			}else {
				Intent intent = new Intent(getActivity(),AppStorePictureAdActivity.class);
				intent.putExtra("requestId", bannerInfos.get(0).requestId);
				intent.putExtra("requestName", bannerInfos.get(0).name);
				getActivity().startActivity(intent);
			}
			// The statistics report is sent after the target screen is started, with the banner's
			// name, order, the tab's categoryId and the requestId.
			AsyncStasticUtil.reportUpdateEvent(bannerInfos.get(0).name, bannerInfos.get(0).order, categoryId, bannerInfos.get(0).requestId);
		}else if(view == rankingBanner){
			EventManager.getInstance().logEvent(EVENT_TAG.APPSTORE_NEXTPAGE_CLICK);
			if(bannerInfos.get(1).isClassify == 2){
				Intent intent = new Intent(getActivity(),AppStoreClassifyActivity.class);
				intent.putExtra("requestId", bannerInfos.get(1).requestId);
				intent.putExtra("requestName", bannerInfos.get(1).name);
				getActivity().startActivity(intent);
			}else {
				Intent intent = new Intent(getActivity(),AppStorePictureAdActivity.class);
				intent.putExtra("requestId", bannerInfos.get(1).requestId);
				intent.putExtra("requestName", bannerInfos.get(1).name);
				getActivity().startActivity(intent);
			}
			AsyncStasticUtil.reportUpdateEvent(bannerInfos.get(1).name, bannerInfos.get(1).order, categoryId, bannerInfos.get(1).requestId);
		}else if (view == refreshLayout) {
			refreshLayout.setVisibility(View.GONE);
			loadLayout.setVisibility(View.VISIBLE);
			reload();
			onHeaderHidden();
		}
	}

	@Override
	protected void onHeaderHidden() {
		// Creates a new task object on every call and runs it.
		BannerLoadTask bannerLoadTask = new BannerLoadTask();
		bannerLoadTask.execute();
	}

	@Override
	protected void initContent() {
		// Reloads only when refreshOnResume is set; otherwise the content already loaded is kept.
		if (refreshOnResume) {
			loadData();
		}
	}
}
