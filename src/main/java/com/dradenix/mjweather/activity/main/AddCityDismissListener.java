/*
 * When the add-city dialog closes, any location lookup still under way is reset with a short
 * toast. Pending updates are then cancelled and isNotLocating is set to true, so the next dialog
 * starts from a clean state.
 */
package com.dradenix.mjweather.activity.main;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;

//descriptive: AddCity Dismiss Listener

class AddCityDismissListener implements DialogInterface.OnDismissListener{
    final AddCityFragment fragment;

    AddCityDismissListener(AddCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // isNotLocating is still the value from before the dismissal here, because it is only
        // reset on the last line.
        if (!fragment.isNotLocating) {
            fragment.resetLocation();
            Toast.makeText(Gl.Ct(),
                    R.string.cancle_locating, Toast.LENGTH_SHORT).show();
        }
        fragment.cancelUpdate(null, false);
        fragment.isNotLocating = true;
    }
}
