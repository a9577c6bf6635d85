/*
 * Checks the manual address name after each edit and shows a short toast when it is empty, too
 * long or too short, as judged by ManualAddressActivity.isLengthOut and isLengthLittle. The text
 * itself is never changed or rejected.
 */
package com.dradenix.mjweather.activity.liveview;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;

class NameInputWatcher implements TextWatcher {

    final ManualAddressActivity activity;

    NameInputWatcher(ManualAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the first failing check shows a toast, in the order empty, too long, too short; a
        // name that passes all three shows nothing.
        if (Util.isEmpty(s.toString())) {
            ToastUtil.showToast(activity.getApplicationContext(), ResUtil.getString2(R.string.nut_no_name),
                    Toast.LENGTH_SHORT);
        } else if (ManualAddressActivity.isLengthOut(s.toString())) {
            ToastUtil.showToast(activity.getApplicationContext(), ResUtil.getString2(R.string.nut_word_more_twenty),
                    Toast.LENGTH_SHORT);
        } else if (ManualAddressActivity.isLengthLittle(s.toString())) {
            ToastUtil.showToast(activity.getApplicationContext(), ResUtil.getString2(R.string.nut_word_low_five),
                    Toast.LENGTH_SHORT);
        }

    }

}
