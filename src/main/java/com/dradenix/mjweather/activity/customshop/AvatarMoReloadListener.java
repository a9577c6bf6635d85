/*
 * Load callback for AvatarMoFragment that replaces the list's contents. On success it shows the
 * grid, hides the failure layout, clears avsList before adding the new items so no earlier entries
 * remain, and notifies the adapter. On failure it hides the grid and shows the failure layout,
 * while avsList keeps its old items.
 */
package com.dradenix.mjweather.activity.customshop;

import android.view.View;

import com.dradenix.mjweather.activity.customshop.data.AvsData;
import com.dradenix.mjweather.activity.customshop.data.enumdata.ERROR_CODE;

import java.util.List;

class AvatarMoReloadListener implements CustomShopBaseFragment.onLoadAvtDataListener{
    final AvatarMoFragment fragment;
    
    AvatarMoReloadListener(AvatarMoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadSuccess(List<AvsData> result) {
        fragment.gridView.setVisibility(View.VISIBLE);
        fragment.loadFailLayout.setVisibility(View.GONE);
        fragment.avsList.clear();
        fragment.avsList.addAll(result);
        fragment.adapter.notifyDataSetChanged();            
    }

    @Override
    public void onLoadFail(ERROR_CODE errorCode) {
        fragment.gridView.setVisibility(View.GONE);
        fragment.loadFailLayout.setVisibility(View.VISIBLE);        
    }
}
