/*
 * Shows the composed normal avatar once drawing finishes: onPostExecute passes the result to
 * showBitmap, which displays it or falls back to the default avatar.
 */
package com.dradenix.mjweather.view.avatar;

import android.graphics.Bitmap;

import com.dradenix.mjweather.data.weather.WeatherAvatarInfo;

class NormalAvatarDrawTask extends NormalAvatarDrawer {
    final AvatarView view;

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }

    /**
     * A null or recycled bitmap means composition failed, so the default avatar is loaded instead.
     */
    protected void showBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            view.loadDefaultAvatar();
        } else {
            view.showAvatarBitmap(bitmap);
        }
    }

    NormalAvatarDrawTask(AvatarView avatarView, WeatherAvatarInfo info, int i, String s) {
        super(info, i, s);
        view = avatarView;
    }
}
