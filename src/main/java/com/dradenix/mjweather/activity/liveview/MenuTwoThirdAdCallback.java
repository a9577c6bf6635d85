/*
 * Handles the SDK ad result for the second dynamic menu slot on the my page. The result is written
 * into the AdOthers given at construction, tagged with that slot, stored in the fragment's
 * adOthersMap and shown by redrawing the ad menus.
 */
package com.dradenix.mjweather.activity.liveview;

import android.text.TextUtils;

import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.network.third.ThirdAdRequestCallback;

class MenuTwoThirdAdCallback extends ThirdAdRequestCallback {
    final OwnerHomePageFragment fragment;
    final AdOthers others;

    MenuTwoThirdAdCallback(
            OwnerHomePageFragment ownerHomePageFragment, AdOthers others) {
        super();
        this.fragment = ownerHomePageFragment;
        this.others = others;
    }

    @Override
    public void onRequestSucceed(ThirdAdData result) {
        others.thirdAd = result;
        others.position = MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU_TWO;
        // If the slot already holds an entry with the same non-empty toString, nothing is stored
        // or redrawn. This avoids a redraw when the same ad arrives twice.
        if (fragment.adOthersMap.containsKey(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU_TWO)) {
            AdOthers adOthersTwo = fragment.adOthersMap.get(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU_TWO);
            if (adOthersTwo != null && !TextUtils.isEmpty(others.toString()) && others.toString().equals(adOthersTwo.toString())) {
                return;
            }
        }
        fragment.adOthersMap.put(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU_TWO, others);
        fragment.showAdMenus(fragment.adOthersMap);
    }

    @Override
    public void onRequestErr(ERROR_CODE errorCode) {

    }
}
