/*
 * Shows the online skin list page by page, with a banner area above it, and keeps the user's
 * purchased-skin state current. fetchSkins requests each page using nextPage and nextOffset. On
 * the first fetch by a logged-in user with an empty purchased list, it also loads the purchased
 * ids, stores their count in Gl and posts SkinYetBuyEvent. After each refresh BannerLoadTask loads
 * banner data in the background, sizes the three banner images to the display and reveals them.
 * Login and purchase-count events start LoadBuyedSkinTask, which stores purchases and then
 * refreshes item states.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.ChangeEvent;
import com.dradenix.mjweather.data.event.SkinYetBuyEvent;
import com.dradenix.mjweather.data.skin.SkinBanner;
import com.dradenix.mjweather.data.skin.SkinPayedStateMgr;
import com.dradenix.mjweather.data.skin.SkinPullParser;
import com.dradenix.mjweather.data.skin.SkinSDInfo;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.UrlUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.parser.XmlParser;
import com.dradenix.mjweather.view.liveview.RemoteImageView;
import com.dradenix.mjweather.x5webview.BrowserActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SkinOnlineFragment extends SkinBaseFragment implements View.OnClickListener {
	private static final String TAG = SkinOnlineFragment.class.getSimpleName();

	/**
	 * Defaults to 0 when the banner's type is empty, and chooses which screen a click on the hot
	 * banner opens.
	 */
	private int bannerType; // 0-专题推荐 1-皮肤详情 2-作者 3-web页面
	private String topDescription;
	private SkinSDInfo bannerSkinInfo;
	private String bannerRecommendId;
	private String hotRankName;
	private View bannerContainer2;
	private RemoteImageView bigBannerView;
	private RemoteImageView hotBannerView;
	private RemoteImageView oldBannerView;
	/**
	 * firstSlideDone makes the first-slide statistics event fire once; payedListLoaded limits the
	 * purchase load inside fetchSkins to one attempt per fragment instance.
	 */
	private boolean firstSlideDone = false;
	private boolean payedListLoaded = false;

	private SkinBanner banner;
	/**
	 * True from LoadBuyedSkinTask's onPreExecute until its result is applied; events that arrive
	 * in between start no new task.
	 */
	private Boolean buyedLoading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		pageType = "online";
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * page goes into From and pageSize into To; page 2, size 20 and order "2" give
	 * "...&From=2&To=20&Order=2".
	 */
	private String buildSkinListUrl(int page, int pageSize, String orderId) {
		String skinListUrl = "/skin/NewestSkinList?" + UrlUtil.getCommonParams() + "&Width=" + UiUtil.getScreenWidth() + "&Height="
				+ UiUtil.getScreenHeight() + "&From=" + page + "&To=" + pageSize + "&Order=" + orderId;
		return skinListUrl;
	}

	@Override
	public void onResume() {
		StatUtil.eventUmeng("skin_online");
		super.onResume();
	}

	public int getDownloadingCount() {
		return this.downloadingCount.get();
	}

	@Override
	protected List<SkinSDInfo> fetchSkins() {
		List<SkinSDInfo> result = null;
		String url = buildSkinListUrl(nextPage, nextOffset, "2");
		// Pages after the first are counted as the user sliding the list.
		if (nextPage > 1) {
			MojiLog.debug("aaa", "STAT_TAG.skin_online_slide");
			StatUtil.eventBoth(STAT_TAG.skin_online_slide);
		}
		// Runs only for a logged-in user whose purchased list is empty; payedListLoaded is set
		// before the request, so a failed load is not retried on later pages.
		if (!payedListLoaded && SkinPayedStateMgr.getInstance().payedListIsEmpty() && Gl.isSnsLogin()) {
			MojiLog.debug(TAG, "getAllHasPaySkinList");
			payedListLoaded = true;
			SkinPayedStateMgr.getInstance().clearPayedList();
			try {
				String httpMessage = MjServerApiImpl.getInstance().fetchStringByKeyM(
						Gl.getUserInfo().getSnsUserSnsId());
				ArrayList skinList = XmlParser.getInstance().parseSkinIds(httpMessage);
				// A null list leaves the stored count unchanged but is still passed to
				// addPayedSkin.
				if (skinList != null) {
					Gl.setYetBuySkinNumber(String.valueOf(skinList.size()));
					EventBus.getDefault().post(new SkinYetBuyEvent());
					MojiLog.debug("coco", "保存用户购买皮肤数：" + String.valueOf(skinList.size()));
				}
				SkinPayedStateMgr.getInstance().addPayedSkin(skinList);
			} catch (Exception e) {
				MojiLog.errorWithException(TAG, "", e);
			}
		}
		try {
			String resultXML = MjServerApiImpl.getInstance().fetchStringByKeyC(url);
			// The server's fixed empty-result status reply is compared verbatim; for it the method
			// returns null, as it does when the request or parse throws.
			if (!"<status rc=\"2\" msg=\"空结果集\"/>".equals(resultXML)) {
				result = SkinPullParser.getInstance().getSkinInfos(resultXML);
			}
		} catch (Exception e) {
			MojiLog.errorWithException(TAG, "", e);
		}
		return result;
	}

	@Override
	protected View logViewName() {
		// The banner starts hidden and becomes visible only when BannerLoadTask applies non-null
		// data; onSkinsRefreshed below starts that load.
		bannerContainer2 = View.inflate(getActivity(), R.layout.skin_discorver_banner, null);
		bigBannerView = (RemoteImageView) bannerContainer2.findViewById(R.id.skin_dis_banner_big);
		hotBannerView = (RemoteImageView) bannerContainer2.findViewById(R.id.skin_dis_banner_hot);
		oldBannerView = (RemoteImageView) bannerContainer2.findViewById(R.id.skin_dis_banner_old);
		bigBannerView.setBorder(true);
		hotBannerView.setBorder(true);
		oldBannerView.setBorder(true);
		bigBannerView.setBkgFrameResID(R.drawable.skin_banner_mask);
		hotBannerView.setBkgFrameResID(R.drawable.skin_banner_mask);
		oldBannerView.setBkgFrameResID(R.drawable.skin_banner_mask);
		bigBannerView.setOnClickListener(this);
		hotBannerView.setOnClickListener(this);
		oldBannerView.setOnClickListener(this);
		bannerContainer2.setVisibility(View.GONE);
		onSkinsRefreshed();
		return bannerContainer2;
	}

	@Override
	protected void onSkinsRefreshed() {
		// Every list refresh starts a new banner fetch.
		new BannerLoadTask().execute();
	}

	@Override
	public void onClick(View v) {
		if (!Util.canClick()) {
			return;
		}
		if (v == hotBannerView) {// 专题banner入口
			StatUtil.eventBoth(STAT_TAG.skin_online_subject);
			// Nothing happens until banner data has loaded, or when the type chosen lacks its
			// data, such as a type 1 banner with no skin info.
			if (this.banner != null) {
				if (bannerType == 0) {
					Intent intent = new Intent(getActivity(), SkinTopRecommendActivity.class);
					intent.putExtra("type", bannerType);
					intent.putExtra("name", topDescription);
					intent.putExtra("bannerRecommendid", bannerRecommendId);
					intent.putExtra("title", banner.skinTitle);
					intent.putExtra("desc", banner.skinContent);
					getActivity().startActivity(intent);
				} else if (bannerType == 1 && bannerSkinInfo != null) {
					Intent intent = new Intent(getActivity(), SkinDetailActivity.class);
					intent.putExtra("detailInfo", bannerSkinInfo);
					intent.putExtra("commentNum", "50");
					getActivity().startActivity(intent);
				} else if (bannerType == 2 && !Util.isEmpty(banner.authorId)) {
					// Integer.parseInt throws on a non-numeric id or count; the exception is
					// logged and the click is dropped.
					try {
						Intent intent = new Intent(getActivity(), SkinAuthorDetailActivity.class);
						intent.putExtra("authorIcon", banner.authorIcon);
						intent.putExtra("authorId", Integer.parseInt(banner.authorId));
						intent.putExtra("authorName", banner.authorName);
						intent.putExtra("authorDownCount", Integer.parseInt(banner.authorDownCount));
						intent.putExtra("suitSkinNum", Integer.parseInt(banner.suitSkinNum));
						intent.putExtra("authorDesc", banner.authorDesc);
						this.startActivity(intent);
					} catch (Exception e) {
						MojiLog.errorWithException(TAG, "", e);
						return;
					}
				} else if (bannerType == 3 && !Util.isEmpty(banner.wapUrl)) {
					Intent intent = new Intent(getActivity(), BrowserActivity.class);
					intent.putExtra("title", ResUtil.getString2(R.string.skin_editor_recommend));
					intent.putExtra("target_url", banner.wapUrl);
					this.startActivity(intent);
				}
			}
		} else if (v == oldBannerView) { // 热门排行入口
			StatUtil.eventBoth(STAT_TAG.skin_onlin_hot);
			Intent intent = new Intent(getActivity(), SkinHotRankActivity.class);
			// hotRankName comes from the last banner load and is null before any load has
			// succeeded.
			intent.putExtra("name", this.hotRankName);
			getActivity().startActivity(intent);
		}

	}

	/**
	 * Fetches the banner XML in the background and applies it on the main thread; a failed fetch
	 * returns null, which leaves the banner hidden.
	 */
	private class BannerLoadTask extends MojiAsyncTask {

		String leftDes;
		String rightClassId;

		@Override
		protected Object doInBackground(Object... arg0) {
			return fetchBanner(arg0);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyBanner((SkinBanner) result);
		}

		protected SkinBanner fetchBanner(Object... arg0) {
			SkinBanner bannerData = null;
			try {
				String resultXML = MjServerApiImpl.getInstance().fetchString();
				bannerData = XmlParser.getInstance().parseSkinBanner(resultXML);
			} catch (Exception e) {
				MojiLog.errorWithException(TAG, "", e);
			}
			return bannerData;
		}

		protected void applyBanner(SkinBanner banner) {
			super.onPostExecute(banner);
			if (banner != null) {
				SkinOnlineFragment.this.banner = banner;
				if (Util.isEmpty(banner.type)) {
					bannerType = 0;
				} else {
					bannerType = Integer.parseInt(banner.type);
				}
				// The fields here are read later by onClick when a banner is tapped.
				rightClassId = banner.rightClassId;
				hotRankName = banner.rightDes;
				if (banner.sdInfo != null) {
					bannerSkinInfo = banner.sdInfo;
				}
				bannerRecommendId = banner.recommendID;
				topDescription = banner.topDes;
				leftDes = banner.leftDes;

				// The big banner is the display width minus 10dp, with height scaled by the top
				// image's ratio; width 1080 at density 3 gives 1050, and a 640x200 image gives
				// (1050/640)*200 = 328.
				float width_margin = 10.0F * ResUtil.getDensity();
				int bannerWidth = (int) (UiUtil.getDisplayWidth() - width_margin); // 减去10dp,乘以一个dp的倍数
				bigBannerView.setImageWidth(bannerWidth);
				bigBannerView.setImageHeight((int) (((float) bannerWidth / banner.topWidth) * banner.topHeight));
				// Each small banner gets half of the width left after 15dp, so (1080 - 45) / 2 =
				// 517 at density 3; hot uses the top image's ratio, old uses the right image's.
				int itemWidth = (int) ((UiUtil.getDisplayWidth() - (15.0F * ResUtil.getDensity())) / 2.0F);
				hotBannerView.setImageWidth(itemWidth);
				hotBannerView.setImageHeight((int) (((float) itemWidth / banner.topWidth) * banner.topHeight));
				oldBannerView.setImageWidth(itemWidth);
				oldBannerView.setImageHeight((int) (((float) itemWidth / banner.rightWidth) * banner.rightHeight));

				bigBannerView.setUrl(banner.topUrl);
				// The big and hot banners both show the top image URL.
				hotBannerView.setUrl(banner.topUrl);
				oldBannerView.setUrl(banner.rightUrl);
				bigBannerView.startLoading();
				hotBannerView.startLoading();
				oldBannerView.startLoading();
				bannerContainer2.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onItemDownloadStart() {
		super.onItemDownloadStart();
		StatUtil.eventUmeng("skin_download_click");
	}

	@Override
	protected void onPageStart() {
		super.onPageStart();
		// The statistics event fires only on the first page start of this fragment.
		if (!firstSlideDone) {
			StatUtil.eventUmeng("skin_online_slide_first");
		}
		firstSlideDone = true;
	}

	//登录成功后获取购买皮肤列表
	public void onEventMainThread(ChangeEvent event) {
		if (!buyedLoading) {
			// Only a LOGIN message starts the reload, and only when no reload is pending.
			if (event != null && event.getMessage() == ChangeEvent.EventMessage.LOGIN) {
				new LoadBuyedSkinTask().execute(new Boolean[0]);
			}
		}
	}

	public void onEventMainThread(SkinYetBuyEvent event) {
		if (!buyedLoading) {
			new LoadBuyedSkinTask().execute(new Boolean[0]);
		}
	}

	/**
	 * Reloads purchased skin ids in the background, then refreshes item states on the main thread;
	 * buyedLoading stays true for the whole run.
	 */
	public class LoadBuyedSkinTask extends MojiAsyncTask {
		@Override
		protected Object doInBackground(Object... arg0) {
			return loadPayedSkins((Boolean[]) arg0);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyPayedSkins((List) result);
		}

		@Override
		protected void onPreExecute() {
			buyedLoading = true;
		}

		/**
		 * Always returns null; its work is the side effect of saving the count in Gl and adding
		 * the ids to SkinPayedStateMgr. Unlike fetchSkins, it neither clears the purchased list
		 * first nor posts SkinYetBuyEvent.
		 */
		protected List<SkinSDInfo> loadPayedSkins(Boolean... forceRefresh) {
			try {
				String httpMessage = MjServerApiImpl.getInstance().fetchStringByKeyM(
						Gl.getUserInfo().getSnsUserSnsId());
				ArrayList skinList = XmlParser.getInstance().parseSkinIds(httpMessage);
				if (skinList != null) {
					Gl.setYetBuySkinNumber(String.valueOf(skinList.size()));
					MojiLog.debug("coco", "保存用户购买皮肤数：" + String.valueOf(skinList.size()));
				}
				SkinPayedStateMgr.getInstance().addPayedSkin(skinList);
			} catch (Exception e) {
				MojiLog.errorWithException(TAG, "", e);
			}
			return null;
		}

		protected void applyPayedSkins(List<SkinSDInfo> payedSkins) {
			super.onPostExecute(payedSkins);
			// Cleared even after a failed load, because the background exceptions are caught, so a
			// later event can start another reload.
			buyedLoading = false;
			refreshSkinStates();
		}

	}

}
