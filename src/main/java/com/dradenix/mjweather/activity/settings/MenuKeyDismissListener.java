/*
 * Closes the activity's more-menu popup when the menu key is pressed while the popup is showing.
 */
package com.dradenix.mjweather.activity.settings;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyDismissListener implements View.OnKeyListener {
    final VoiceSettingActivity activity;

	MenuKeyDismissListener(VoiceSettingActivity a) {
		activity = a;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Action 0 is ACTION_DOWN, so only the press is handled and the key's release is ignored.
        if (event.getAction() == 0) {
            int act = event.getKeyCode();
            // 82 is the menu key
            if (act == 82 && activity.moreMenuWindow != null && activity.moreMenuWindow.isShowing()) {
                activity.moreMenuWindow.dismiss();
            }
        }
        // true is returned for every key and action, so all key events reaching this view are
        // consumed, not only the menu key.
        return true;
	}
}
