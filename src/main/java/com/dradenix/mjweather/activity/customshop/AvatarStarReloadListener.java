/*
 * Load callback for AvatarStarFragment that replaces the list's contents. On success it shows
 * listView, hides the failure layout, clears avsList before adding the result so no earlier items
 * stay, and notifies the adapter. On failure only the visibility flips, and avsList keeps its
 * previous items.
 */
package com.dradenix.mjweather.activity.customshop;

import android.view.View;

import com.dradenix.mjweather.activity.customshop.data.AvsData;
import com.dradenix.mjweather.activity.customshop.data.enumdata.ERROR_CODE;

import java.util.List;

class AvatarStarReloadListener implements CustomShopBaseFragment.onLoadAvtDataListener{
    final AvatarStarFragment fragment;
    
    AvatarStarReloadListener(AvatarStarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadSuccess(List<AvsData> result) {
        fragment.listView.setVisibility(View.VISIBLE);
        fragment.loadFailLayout.setVisibility(View.GONE);
        fragment.avsList.clear();
        fragment.avsList.addAll(result);
        fragment.adapter.notifyDataSetChanged();       
    }

    @Override
    public void onLoadFail(ERROR_CODE errorCode) {
        fragment.listView.setVisibility(View.GONE);
        fragment.loadFailLayout.setVisibility(View.VISIBLE);
    }
}
