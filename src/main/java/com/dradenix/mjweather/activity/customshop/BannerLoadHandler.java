/*
 * Handles the banner response for the shop screen. It builds one header view per banner into the
 * activity's liveViewList, sets each banner avatar's state by the same rules the avatar list uses,
 * and starts the banner pager. Success and failure both clear requestInProgress and swap the
 * loading layout for either the content or the failure layout. A response that arrives after the
 * activity is destroyed is ignored, so no views of a finished activity are touched.
 */
package com.dradenix.mjweather.activity.customshop;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.customshop.data.AvsBanner;
import com.dradenix.mjweather.activity.customshop.data.AvsBanners;
import com.dradenix.mjweather.data.liveview.LiveViewHeaderData;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.db.AvatarDBManager;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.avatar.AvatarImageUtil;

import java.util.List;

import org.json.JSONObject;

class BannerLoadHandler extends MojiJsonHttpResponseHandler {
	final CustomShopActivity activity;
	BannerLoadHandler(CustomShopActivity	activity,Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		if (activity.destroyed) {
			return;
		}
		AvsBanners banners = JsonUtils.fromJsonKeepNulls(response.toString(),
				AvsBanners.class);
		// A missing or empty banner list hides the header but still shows the main content.
		if (banners != null && banners.xls != null && banners.xls.size() > 0) {
			activity.bannerHeader.setVisibility(View.VISIBLE);
			addBanners(banners.xls);
			// Called before the duplication below, so it receives the real number of banner views.
			activity.bannerIndexControl.selectIndex(activity.liveViewList.size(), 0);
			if (activity.liveViewList.size() == 2) {
				// With two banners, add them a second time so the pager can loop.
				activity.bannerAdapter.setIndexCount(2);
				addBanners(banners.xls);
			}
			MojiLog.debugWithObject(this, "mBannerList.size() = "
					+ activity.liveViewList.size());
			
			activity.bannerAdapter.notifyDataSetChanged();
			
			if (activity.liveViewList.size() > 1) {
				activity.bannerIndexControl.setVisibility(View.VISIBLE);
				// Jumps without animation to size × 1000, for example 3000 for three views, which
				// is a page far from 0 and a whole multiple of the view count.
				activity.bannerViewPager.setCurrentItem(activity.liveViewList.size() * 1000, false);
			} else {
				activity.bannerIndexControl.setVisibility(View.GONE);
			}
			
			// Checked again because null banners add no view, so a page of only null entries still
			// ends with the header hidden.
			if (activity.liveViewList.size() > 0) {
				activity.bannerHeader.setVisibility(View.VISIBLE);
			} else {
				activity.bannerHeader.setVisibility(View.GONE);
			}
			activity.bannerAdapter.start(8000);
		} else {
			activity.bannerHeader.setVisibility(View.GONE);
		}
		activity.requestInProgress = false;
		activity.mDragLayout.setVisibility(View.VISIBLE);
		activity.loadFailLayout.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	protected void jsonfailure() {
		super.jsonfailure();
		if (activity.destroyed) {
			return;
		}
		activity.requestInProgress = false;
		activity.mDragLayout.setVisibility(View.GONE);
		activity.loadFailLayout.setVisibility(View.VISIBLE);
		activity.loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Appends a header view to liveViewList for each non-null banner and attaches its click
	 * listener. The image tag is the banner's index in the list passed in, so the duplicate pass
	 * reuses tags 0 to n-1.
	 */
	private void addBanners(List<AvsBanner> banners) {
		for (int i = 0; i < banners.size(); i++) {
			final AvsBanner ad = banners.get(i);
			if (ad != null) {
				if (ad.avatarData != null) {
					ad.avatarData.setProcessStateMachine();
					if (TextUtils.isEmpty(ad.avatarData.prefix)) {
						ad.avatarData.prefix = String.valueOf(ad.avatarData.id);
					}
					// Sync the avatar's shop state with the locally stored files.
					AvatarShopStateMachine stateMachine = ad.avatarData.getStateMachine();
					if (stateMachine != null) {
						// Same in-use, missing-file and Downloaded rules as the avatar page
						// handler, applied to the banner's avatar.
						if (ad.avatarData.id == Gl.getUsingAvatarID().intValue()) {
							if (!AvatarImageUtil.isAvatarMissing(ad.avatarData.id, ad.avatarData.prefix)) {
								stateMachine.setCurrentState(stateMachine.new UsingState(stateMachine));
								new AvatarDBManager().ReInsertNewAvatar(ad.avatarData);
							} else {
								AvatarImageUtil.resetToOfficialAvatar();
								AvatarImageUtil.preloadUsingAvatar();
								if (ad.avatarData.id != 2) {
									stateMachine.setCurrentState(stateMachine.new AvailableState(stateMachine));
								} else {
									stateMachine.setCurrentState(stateMachine.new UsingState(stateMachine));
									new AvatarDBManager().ReInsertNewAvatar(ad.avatarData);
								}
							}
						} else if (!AvatarImageUtil.isAvatarMissing(ad.avatarData.id, ad.avatarData.prefix)) {
							stateMachine.setCurrentState(stateMachine.new DownloadedState(stateMachine));
							new AvatarDBManager().ReInsertNewAvatar(ad.avatarData);
						}
					}
				}

				RelativeLayout header = (RelativeLayout) LayoutInflater.from(activity)
						.inflate(R.layout.avatar_shop_banner, null);
											
				ImageView itemImage = (ImageView) header.findViewById(R.id.iv_avs_banner);
				activity.loadImage(itemImage, ad.bannerUrl,activity.getDefaultDrawable());

				activity.liveViewList.add(new LiveViewHeaderData(header));
				itemImage.setTag(Integer.valueOf(i));
				itemImage.setOnClickListener(new BannerClickListener(this, ad));
			}
		}
	}
}
