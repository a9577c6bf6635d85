/*
 * Observes touches on a HotFragment view without acting on them, always returning false so the
 * events go on to the view's own handling.
 */
package com.dradenix.mjweather.activity.forum;

import android.view.MotionEvent;
import android.view.View;

class HotFragmentTouchListener implements View.OnTouchListener {
    final HotFragment fragment;

    HotFragmentTouchListener(HotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
};
