/*
 * Switches between language-default units and manual unit choice. When checked, it stores the flag
 * and hides the unit selectors; when unchecked, it refreshes the radio selections and then shows
 * them again.
 */
package com.dradenix.mjweather.activity.settings;

import android.view.View;
import android.widget.CompoundButton;

class UnitCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ChangeUnitActivity activity;

    UnitCheckedChangeListener(ChangeUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.useLanguageDefaults = isChecked;
        if (isChecked) {
            activity.contentLayout.setVisibility(View.GONE);
        } else {
            // The selections are refreshed before the layout becomes visible.
            activity.refreshUnitSelection();
            activity.contentLayout.setVisibility(View.VISIBLE);
        }
    }

}
