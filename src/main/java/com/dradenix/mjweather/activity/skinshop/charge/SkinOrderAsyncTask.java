/*
 * Base background task for loading a skin order: doInBackground hands its String parameters to
 * loadOrder, and onPostExecute passes the result to onOrderLoaded.
 */
package com.dradenix.mjweather.activity.skinshop.charge;

import com.dradenix.mjweather.data.skin.SkinOrderInfo;
import com.dradenix.mjweather.util.MojiAsyncTask;

public class SkinOrderAsyncTask extends MojiAsyncTask {

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast holds only when callers pass a String[] array to execute.
		return loadOrder((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onOrderLoaded((SkinOrderInfo) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void onOrderLoaded(SkinOrderInfo result) {
		super.onPostExecute(result);
	}

	protected SkinOrderInfo loadOrder(String... params)
	{
		// Returning null here means onOrderLoaded receives null unless a subclass overrides
		// loadOrder.
		return null;
	}
}
