/*
 * Callback for loading the default avatar: success tags the avatar and click image views with
 * their rects, shows the bitmap and sets defaultState; failure retries loadDefaultAvatar a limited
 * number of times, then logs an error.
 */
package com.dradenix.mjweather.view.avatar;

import android.graphics.Bitmap;

import com.dradenix.mjweather.util.log.MojiLog;

class DefaultAvatarLoadCallback implements AvatarView.LoadCallback {
    final AvatarView view;

    @Override
    public void onLoadingSuccess(Bitmap bitmap) {
        view.avatarImageView.setTag(view.avatarRect);
        view.clickImageView.setTag(view.getClickImageRect(view.avatarRect));
        view.avatarImageView.setImageBitmap(bitmap);
        view.avatarState = AvatarView.AvatarState.defaultState;
    }

    @Override
    public void onLoadFailed() {
        // Post-increment: values 0 to 2 retry, and the logged count is one past the value that
        // stopped retrying, for example 4 after 3.
        if (view.layerCursor++ < 3)
            view.loadDefaultAvatar();
        else
            MojiLog.e("AvatarView", (new StringBuilder()).append("DefaultAvatar file exist but loading failed, retried times:").append(view.layerCursor).toString());
    }

    DefaultAvatarLoadCallback(AvatarView avatarView) {
        view = avatarView;
    }
}
