/*
 * Background task that extracts the in-use avatar's data from its config path and returns the
 * extraction's Boolean result.
 */
package com.dradenix.mjweather.activity.customshop;

import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.view.avatar.AvatarImageUtil;

class AvatarLoadTask extends MojiAsyncTask<String, Void, Boolean> {
	final CustomShopBaseFragment fragment;
	AvatarLoadTask(CustomShopBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Holding AvatarImageUtil.lock keeps this extraction from overlapping other code that
		// locks on the same object.
		synchronized(AvatarImageUtil.lock) {
			return AvatarImageUtil.extractAvatarData(AvatarImageUtil.getUsingConfigPath());
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}
}
