/*
 * Result callback for AvatarStarFragment that behaves like the reload callback. Success makes
 * listView visible, swaps avsList's whole contents for the result and redraws the adapter. Failure
 * hides listView behind the failure layout and leaves avsList alone.
 */
package com.dradenix.mjweather.activity.customshop;

import android.view.View;

import com.dradenix.mjweather.activity.customshop.data.AvsData;
import com.dradenix.mjweather.activity.customshop.data.enumdata.ERROR_CODE;

import java.util.List;

class AvatarStarResultListener implements CustomShopBaseFragment.onLoadAvtDataListener{
    final AvatarStarFragment fragment;
    
    AvatarStarResultListener(AvatarStarFragment fragment) {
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
