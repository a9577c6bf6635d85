/*
 * Background task that fetches a string from the server for the skin URL given at construction.
 * The URL comes from the constructor, not from the execute parameters.
 */
package com.dradenix.mjweather.activity.skinshop;

import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;

class SkinUrlLoadTask extends MojiAsyncTask {
	final SkinBaseFragment fragment;
	final String skinUrl;

	SkinUrlLoadTask(SkinBaseFragment fragment, String skinUrl) {
		this.fragment = fragment;
		this.skinUrl = skinUrl;
	}

	@Override
	protected Object doInBackground(Object[] oparams) {
		return requestSkinData((String[]) oparams);
	}

	protected String requestSkinData(String... params) {
		// Starts empty so that any exception from the fetch yields an empty string instead of
		// null.
		String result = "";
		try {
			result = MjServerApiImpl.getInstance().fetchStringByKey(skinUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
