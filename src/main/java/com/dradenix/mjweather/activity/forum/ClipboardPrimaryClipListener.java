/*
 * After a copy, passes the clipboard text through ForumUtils.replaceAtSnsIdsWithNicks with the
 * list given at construction and writes the result back.
 */
package com.dradenix.mjweather.activity.forum;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.text.TextUtils;

import java.util.ArrayList;

final class ClipboardPrimaryClipListener implements ClipboardManager.OnPrimaryClipChangedListener {
    final ClipboardManager manager;
    final ArrayList        list;

    ClipboardPrimaryClipListener(ClipboardManager manager, ArrayList list) {
        this.manager = manager;
        this.list = list;
    }

    @Override
    @TargetApi(11)
    public void onPrimaryClipChanged() {
        // Unregistering first stops the setText below, which changes the primary clip again, from
        // calling this listener a second time, so it acts only once.
        manager.removePrimaryClipChangedListener(this);
        if (!TextUtils.isEmpty(manager.getText())) {
            String s = ForumUtils.replaceAtSnsIdsWithNicks(manager.getText().toString(), list);
            manager.setText(s);
        }
    }
}
