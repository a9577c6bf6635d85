/*
 * Load callback for AvatarStarFragment that adds loaded items to the end of avsList and redraws
 * the adapter. On failure neither the list nor any view changes.
 */
package com.dradenix.mjweather.activity.customshop;

import com.dradenix.mjweather.activity.customshop.data.AvsData;
import com.dradenix.mjweather.activity.customshop.data.enumdata.ERROR_CODE;

import java.util.List;

class AvatarStarAppendListener implements CustomShopBaseFragment.onLoadAvtDataListener{
    final AvatarStarFragment fragment;
    
    AvatarStarAppendListener(AvatarStarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadSuccess(List<AvsData> result) {
        fragment.avsList.addAll(result);
        fragment.adapter.notifyDataSetChanged();       
    }

    @Override
    public void onLoadFail(ERROR_CODE errorCode) {        
    }
}
