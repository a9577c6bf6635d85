/*
 * Turns the drawer's finished bitmap into what the avatar view shows: onPostExecute passes the
 * result to computeBounds, which shows a usable bitmap or falls back to the default avatar.
 */
package com.dradenix.mjweather.view.avatar;

import android.graphics.Bitmap;

import com.dradenix.mjweather.data.weather.WeatherAvatarInfo;

class AdAvatarDrawTask extends AdAvatarDrawer {
    final AvatarView view;

    @Override
    protected void onPostExecute(Bitmap result) {
        computeBounds(result);
    }

    /**
     * A null bitmap, or one already recycled, cannot be shown, so the view reloads its default
     * avatar instead.
     */
    protected void computeBounds(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            view.loadDefaultAvatar();
        } else {
            view.showAvatarBitmap(bitmap);
        }
    }

    AdAvatarDrawTask(AvatarView avatarView, WeatherAvatarInfo info, int i, String s) {
        super(info, i, s);
        view = avatarView;
    }
}
