/*
 * Receives the callbacks of an AvatarDownloadTask for one avatar and redraws the fragment's list
 * on each one. When a download is cancelled or finishes, it posts an AvtStateChangedEvent on the
 * default EventBus with a code chosen by the fragment's item type. Item types other than
 * OFFIC_AVATAR and STAR_AVATAR post nothing. A successful download also sends a use-count update
 * for the avatar id to the server.
 */
package com.dradenix.mjweather.activity.customshop;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dradenix.mjweather.activity.customshop.data.AvsData;
import com.dradenix.mjweather.activity.customshop.data.enumdata.ITEM_TYPE;
import com.dradenix.mjweather.activity.customshop.event.AvtStateChangedEvent;
import com.dradenix.mjweather.activity.customshop.task.AvatarDownloadTask;
import com.dradenix.mjweather.network.AvsAsyncClient;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class AvatarDownloadListener implements AvatarDownloadTask.OnDownLoadListener {
	final CustomShopBaseFragment fragment;
	final AvsData avatarData;
	AvatarDownloadListener(CustomShopBaseFragment fragment, AvsData avatarData) {
		this.fragment = fragment;
		this.avatarData = avatarData;
	}

	@Override
	public void onProgressUpdate(float progress) {
		// Every progress tick redraws the whole adapter, not just the row being downloaded.
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onDownloadCancelled() {
		fragment.adapter.notifyDataSetChanged();
		if (fragment.itemType == ITEM_TYPE.OFFIC_AVATAR) {
			EventBus.getDefault().post(
					new AvtStateChangedEvent(avatarData, 2));
		} else if (fragment.itemType == ITEM_TYPE.STAR_AVATAR) {
			EventBus.getDefault().post(
					new AvtStateChangedEvent(avatarData, 3));
		}
	}

	@Override
	public void onDownFinished(boolean succeed) {
		fragment.adapter.notifyDataSetChanged();
		if (succeed) {
			try {
				// The response goes to a plain JsonHttpResponseHandler and is not examined. Any
				// exception, whether from building the JSON or from getActivity(), is only
				// printed.
				AvsAsyncClient.requestUpdateUseCount(fragment.getActivity().getApplicationContext(), new JSONObject()
						.put("avatarId", avatarData.id),
						new JsonHttpResponseHandler());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (fragment.itemType == ITEM_TYPE.OFFIC_AVATAR) {
			EventBus.getDefault().post(
					new AvtStateChangedEvent(avatarData, 2));
		} else if (fragment.itemType == ITEM_TYPE.STAR_AVATAR) {
			EventBus.getDefault().post(
					new AvtStateChangedEvent(avatarData, 3));
		}
	}
}
