/*
 * Handles the JSON response for one page of the avatar shop list. It parses the page into AvsDatas
 * and moves the fragment's paging fields along. It then matches each avatar's state machine
 * against the local files and the stored in-use avatar, and reports the list, or a NODATA error,
 * to the listener. The fragment's pageNo, hasSelection, hasMore and loading fields are written
 * here, so the fragment learns that a request has ended through those fields. On failure,
 * jsonfailure clears loading and hasMore and also reports NODATA.
 */
package com.dradenix.mjweather.activity.customshop;

import android.content.Context;
import android.text.TextUtils;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.customshop.data.AvsData;
import com.dradenix.mjweather.activity.customshop.data.AvsDatas;
import com.dradenix.mjweather.activity.customshop.data.enumdata.AVATAR_DATA_TYPE;
import com.dradenix.mjweather.activity.customshop.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.activity.customshop.data.enumdata.ITEM_TYPE;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.db.AvatarDBManager;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.view.avatar.AvatarImageUtil;

import org.json.JSONObject;

class AvatarDataLoadHandler extends MojiJsonHttpResponseHandler {
	final CustomShopBaseFragment fragment;
	final CustomShopBaseFragment.onLoadAvtDataListener listener;
	final boolean isRefresh;
	final ITEM_TYPE itemType;

	AvatarDataLoadHandler(CustomShopBaseFragment fragment, Context context,
			CustomShopBaseFragment.onLoadAvtDataListener listener, boolean isRefresh, ITEM_TYPE itemType) {
		super(context);
		this.fragment = fragment;
		this.listener = listener;
		this.isRefresh = isRefresh;
		this.itemType = itemType;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		AvsDatas datas = null;
		datas = JsonUtils.fromJsonKeepNulls(response.toString(), AvsDatas.class);

		if (datas != null) {
			// A pageNextNo of -1 sets hasSelection, the same flag that is set when a response
			// carries no data.
			fragment.pageNo = datas.pageNextNo;
			if (fragment.pageNo == -1) {
				fragment.hasSelection = true;
			}
			if (datas.xls != null && !datas.xls.isEmpty()) {
				for (final AvsData ad : datas.xls) {
					if (ad != null) {
						// Runs before getStateMachine further down, which reads the machine
						// prepared by this call.
						ad.setProcessStateMachine();
						// A missing prefix falls back to the id as text, so id 57 gets prefix
						// "57", and the file checks by prefix below still have a value.
						if (TextUtils.isEmpty(ad.prefix)) {
							ad.prefix = String.valueOf(ad.id);
						}

						AVATAR_DATA_TYPE adType = ad.getAvatarType();
						// adTimeout is true when Util.isInTimeRange finds the current time outside
						// the strartDate to endDate range.
						boolean adTimeout = !Util.isInTimeRange(ad.strartDate,
								ad.endDate);
						// Only AD-type entries write the global in-time flag, and each one
						// overwrites it, so the last AD entry in the page decides its value.
						if (adType == AVATAR_DATA_TYPE.AVATAR_TYPE_AD) {
							Gl.saveAdAvatarInTime(!adTimeout);
						}

						// The AD avatar in use has expired: fall back to the official one.
						if (adType == AVATAR_DATA_TYPE.AVATAR_TYPE_AD
								&& ad.id == Gl.getUsingAvatarID() && adTimeout) {
							Gl.saveUsingAvatarID(2);
							Gl.saveUsingAvatarADType(AVATAR_DATA_TYPE.AVATAR_TYPE_OFFIC.mId);
							Gl.saveUsingAvatarPrefix("xmm");
							Gl.saveUsingAdAvatarTime(null);
							fragment.loadUsingAvatarImage();
						}

						// Sync the avatar's shop state with the locally stored files.
						AvatarShopStateMachine stateMachine = ad.getStateMachine();
						if (stateMachine != null) {
							// For the avatar in use with its files present, the state becomes
							// Using and the entry is re-inserted into the database. With files
							// missing, the global selection is reset to the official avatar and
							// the entry drops to Available, except id 2, the id the fallback
							// stores, which stays Using.
							if (ad.id == Gl.getUsingAvatarID()) {
								if (!AvatarImageUtil.isAvatarMissing(ad.id, ad.prefix)) {
									stateMachine.setCurrentState(stateMachine.new UsingState(stateMachine));
									new AvatarDBManager().ReInsertNewAvatar(ad);
								} else {
									AvatarImageUtil.resetToOfficialAvatar();
									AvatarImageUtil.preloadUsingAvatar();
									if (ad.id != 2) {
										stateMachine.setCurrentState(stateMachine.new AvailableState(stateMachine));
									} else {
										stateMachine.setCurrentState(stateMachine.new UsingState(stateMachine));
										new AvatarDBManager().ReInsertNewAvatar(ad);
									}
								}
							} else if (!AvatarImageUtil.isAvatarMissing(ad.id, ad.prefix)) {
								stateMachine.setCurrentState(stateMachine.new DownloadedState(stateMachine));
								new AvatarDBManager().ReInsertNewAvatar(ad);
							}
						}
					}
				}

				// The full parsed list is passed on, including any null entries that the loop
				// skipped.
				listener.onLoadSuccess(datas.xls);
			} else {
				fragment.hasSelection = true;
				listener.onLoadFail(ERROR_CODE.NODATA);
			}

		} else {
			fragment.hasSelection = true;
			listener.onLoadFail(ERROR_CODE.NODATA);
		}
		// Cleared after every response, whatever value pageNo now holds.
		fragment.hasMore = false;
		fragment.loading = false;

		if (fragment.hasSelection && !isRefresh) {
			if(fragment.getActivity() != null && ((CustomShopActivity) fragment.getActivity()).mPosition == itemType.mId) {
			}
		}
	}

	@Override
	protected void jsonfailure() {
		super.jsonfailure();
		fragment.loading = false;
		fragment.hasMore = false;
		listener.onLoadFail(ERROR_CODE.NODATA);
	}
}
