/*
 * Click listener that dismisses the locating dialog of the AddCityFragment it was built with.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

class AddCityClickListener implements View.OnClickListener {
    final AddCityFragment fragment;

    AddCityClickListener(AddCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissLocatingDialog();
    }
}
