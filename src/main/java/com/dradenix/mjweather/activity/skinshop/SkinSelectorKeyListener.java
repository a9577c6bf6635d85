/*
 * Closes the activity's popup menu when the menu key goes down while that menu is showing.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.view.KeyEvent;
import android.view.View;

class SkinSelectorKeyListener implements View.OnKeyListener {
    final SkinSelectorActivity activity;

    SkinSelectorKeyListener(SkinSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // menu key pressed: close the popup menu if it is showing
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            // A null menu is skipped, and then the key is only consumed.
            if (activity.menu != null) {
                if (activity.menu.isShowing()) {
                    activity.menu.dismiss();
                }
            }
        }
        // Returns true for every key, so all key events reaching this view are consumed, not only
        // the menu key.
        return true;
    }
}
