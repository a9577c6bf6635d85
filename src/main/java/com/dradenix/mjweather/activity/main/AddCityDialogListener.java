/*
 * Handles the confirming button of the add-city dialog. It closes the dialog and opens
 * AddCityFragmentActivity, passing the index for the new city and a true isNoDisplayLocation flag.
 */
package com.dradenix.mjweather.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class AddCityDialogListener implements DialogInterface.OnClickListener {
    final WeatherFragment fragment;

    AddCityDialogListener(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(this.fragment.getActivity(), AddCityFragmentActivity.class);
        Bundle bundle = new Bundle();
        // The number of visible cities is the next free slot. With three cities shown, the new one
        // is requested at index 3.
        int cityindex = this.fragment.getVisibleCityInfos().size();
        bundle.putInt("cityindex", cityindex);
        bundle.putBoolean("isNoDisplayLocation", true);
        intent.putExtras(bundle);
        this.fragment.startActivity(intent);
    }
}
