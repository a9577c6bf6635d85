/*
 * Handles the reply to the profile request. It parses a UserInfo, merges the two trend counts,
 * sets the fragment's header background once per needsRefresh, and saves the picture, follower,
 * following and trend counts and the face URL through Gl. Each empty field is saved as "0" or ""
 * instead.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;
import android.graphics.Bitmap;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.liveview.UserInfo;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.image.BitmapDiskCache;
import com.dradenix.mjweather.util.task.AsyncLoadBackPicTask;

import org.json.JSONObject;

class PersonalInfoHandler extends MojiJsonHttpResponseHandler {
	final OwnerHomePageFragment fragment;
	PersonalInfoHandler(final OwnerHomePageFragment fragment, final Context context) {
		super(context);
		this.fragment = fragment;
	}
	@Override
	protected void jsonSuccess(final JSONObject jsonObject) throws Exception {
		setUseSynchronousMode(true);
		UserInfo userInfo = JsonUtils.fromJson(jsonObject.toString(), UserInfo.class);
		if (userInfo != null) {
			int sumTrendsCount = 0;
			// Both counts fold into friendtrends_count: "4" and "2" give "6", and
			// new_friendtrends_count becomes "0". A non-numeric value makes parseInt throw out of
			// jsonSuccess.
			if (!Util.isEmpty(userInfo.friendtrends_count) && !userInfo.friendtrends_count.equals("0")) {
				sumTrendsCount += Integer.parseInt(userInfo.friendtrends_count);
			}
			if (!Util.isEmpty(userInfo.new_friendtrends_count) && !userInfo.new_friendtrends_count.equals("0")) {
				sumTrendsCount += Integer.parseInt(userInfo.new_friendtrends_count);
			}
			userInfo.friendtrends_count = sumTrendsCount + "";
			userInfo.new_friendtrends_count = "0";
			if (Util.isNotEmpty(userInfo.background_url)) {
				// Clearing the flag first means the header is set at most once per needsRefresh.
				if (fragment.needsRefresh) {
					fragment.needsRefresh = false;
					String bgUrlString = "http://cdn.example/images/background/" + userInfo.background_url;
					// With no saved URL, the new URL is saved and loaded. When the saved URL
					// matches, the cached copy is tried first. A different saved URL is replaced
					// and the new image is loaded.
					if (!Util.isEmpty(Gl.getPersonalBgUrl())) {
						if (!Util.isNotEmpty(Gl.getPersonalBgUrl()) || Gl.getPersonalBgUrl().equals(bgUrlString)) {
							// The cache key is the UGC cache directory plus the MD5 key of the
							// saved URL. On a hit the bitmap is shown at once and
							// AsyncLoadBackPicTask still runs for that URL; on a miss,
							// loadHeaderImage fetches it.
							String cacheBgKey = SkinUtil.sUgcImgCacheDir + BitmapDiskCache.md5Key(Gl.getPersonalBgUrl());
							BitmapDiskCache diskCache = BitmapDiskCache.getInstance();
							Bitmap bgBitmap = diskCache.decodeSampledBitmap(cacheBgKey, 0, 0);
							if (bgBitmap != null) {
								fragment.headerPicture.setImageBitmap(bgBitmap);
								AsyncLoadBackPicTask asyncLoadTask = new AsyncLoadBackPicTask();
								asyncLoadTask.execute(Gl.getPersonalBgUrl());
							} else {
								fragment.loadHeaderImage(fragment.headerPicture, Gl.getPersonalBgUrl());
							}
						} else {
							Gl.savePersonalBgUrl(bgUrlString);
							fragment.loadHeaderImage(fragment.headerPicture, bgUrlString);
						}
					} else {
						Gl.savePersonalBgUrl(bgUrlString);
						fragment.loadHeaderImage(fragment.headerPicture, bgUrlString);
					}
				}
			} else {
				// Without a background URL, the default header (or its new-year variant) and a
				// clear glass overlay are shown only when needsRefresh is set. The saved URL is
				// reset to empty either way.
				if (fragment.needsRefresh) {
					fragment.needsRefresh = false;
					if (Util.isNewYear()) {
						fragment.headerPicture.setImageDrawable(ResUtil.getDrawable2(R.drawable.personal_back_new_year));
					} else {
						fragment.headerPicture.setImageDrawable(ResUtil.getDrawable2(R.drawable.personal_back));
					}
					fragment.headerPictureGlass.setImageDrawable(ResUtil.getDrawable2(R.drawable.clear));
				}
				Gl.savePersonalBgUrl("");
			}
			if (!Util.isEmpty(userInfo.picture_count)) {
				Gl.savePictureCount(userInfo.picture_count);
			} else {
				Gl.savePictureCount("0");
			}
			if (!Util.isEmpty(userInfo.followed_count)) {
				Gl.saveFollowedCount(userInfo.followed_count);
			} else {
				Gl.saveFollowedCount("0");
			}
			if (!Util.isEmpty(userInfo.following_count)) {
				Gl.saveFollowingCount(userInfo.following_count);
			} else {
				Gl.saveFollowingCount("0");
			}
			// After the merge above this holds the summed count, which is copied into the
			// fragment's friendTrendsCount and then saved.
			if (!Util.isEmpty(userInfo.friendtrends_count)) {
				try {
					fragment.friendTrendsCount = Integer.parseInt(userInfo.friendtrends_count);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Gl.saveFriendtrendsCount(userInfo.friendtrends_count);

			} else {
				Gl.saveFriendtrendsCount("0");
			}
			if (!Util.isEmpty(userInfo.face)) {
				Gl.saveFaceUrl(userInfo.face);
			} else {
				Gl.saveFaceUrl("");
			}
		}
	}

	@Override
	protected void jsonfailure() {
		super.jsonfailure();
	}
	@Override
	public void networkFail() {
		super.networkFail();
	}

}
