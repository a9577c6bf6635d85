/*
 * Opens SkinYetBuyActivity from SkinLocalFragment when Util.canClick allows the click, passing the
 * localized skin_yet_buy_list string as the "name" extra.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.Util;

class SkinYetBuyClickListener implements View.OnClickListener {
    final SkinLocalFragment fragment;

    SkinYetBuyClickListener(SkinLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (Util.canClick()) {
            final Intent intent = new Intent(fragment.getActivity(), SkinYetBuyActivity.class);
            intent.putExtra("name", fragment.getString(R.string.skin_yet_buy_list));
            // Started through getActivity, so the fragment has to be attached to an activity when
            // clicked.
            fragment.getActivity().startActivity(intent);
        }
    }
}
