/*
 * Background task that re-extracts the data of the avatar config in use while holding
 * AvatarImageUtil.lock, so it never overlaps other code synchronized on that lock.
 */
package com.dradenix.mjweather.view.avatar;

import com.dradenix.mjweather.util.MojiAsyncTask;

final class AvatarCacheRefreshTask extends MojiAsyncTask {
    protected Boolean refreshAvatarImages(String... params) {
        synchronized (AvatarImageUtil.lock) {
            AvatarImageUtil.extractAvatarData(AvatarImageUtil.getUsingConfigPath());
        }
        // The result is always null; callers get no success flag.
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return refreshAvatarImages((String[]) params);
    }
}
