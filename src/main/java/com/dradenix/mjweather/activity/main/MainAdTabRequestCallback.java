/*
 * Handles the result of an ad tab request for MainActivity. The description is saved and applied
 * only when the tab's position state is AD_SELF_PRIORITY. Otherwise null is saved and the activity
 * falls back to default icons, an empty top tab and the default bottom tab. The same fallback
 * happens when that description is null. Request errors are ignored.
 */
package com.dradenix.mjweather.activity.main;

import com.dradenix.mjweather.ad.AdSharedPref;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.tab.AdTab;
import com.dradenix.mjweather.ad.data.tab.AdTabDescription;
import com.dradenix.mjweather.ad.network.tab.AdTabRequestCallback;

class MainAdTabRequestCallback extends AdTabRequestCallback{
	final MainActivity activity;
	/**
	 * When true, a show of the description is recorded as the tab loads.
	 */
	final boolean shouldRecordShow;
	MainAdTabRequestCallback(MainActivity a,boolean show){
		activity = a;
		shouldRecordShow = show;
	}
	@Override
	protected void onTabLoaded(AdTab tab) {
		if (tab != null && tab.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
			AdTabDescription tabDescription = tab.tabDescription;
			// This save comes before the null check, so a null description is saved as well.
			AdSharedPref.getInstance().saveTabAdData(tabDescription);
			if (tabDescription != null) {
				if (shouldRecordShow) { // Record Tab Show
					AdRecord.getInstance().recordShow(tabDescription);
				}
				// The show is recorded before the description is applied to the tabs.
				activity.applyTabDescription(tabDescription);
			} else {
				// No Ad So Reset All The Icons
				activity.resetTabIcons();
				activity.postEmptyTopTab();
				activity.showDefaultBottomTab();
			}
		} else {
			AdSharedPref.getInstance().saveTabAdData(null);
			// No Ad So Reset All The Icons
			activity.resetTabIcons();
			activity.postEmptyTopTab();
			activity.showDefaultBottomTab();

		}
	}
	@Override
	protected void onTabRequestError(ERROR_CODE errCode) {
		
	}
	
}
