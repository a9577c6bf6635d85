/*
 * Runs the avatar extraction on a background thread for the tutorial's open button. onPreExecute
 * starts the activity's loading text, doInBackground extracts avatar data from the configured
 * path, and onPostExecute goes to the main screen. Each activity call is skipped when the
 * fragment's activity reference is null.
 */
package com.dradenix.mjweather.activity.tutorial;

import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.view.avatar.AvatarImageUtil;

class AvatarPrepareTask extends MojiAsyncTask<String, Void, Boolean> {

    final TutorialOpenClickListener listener;

    AvatarPrepareTask(TutorialOpenClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return loadAvatar(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onAvatarLoaded(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener.fragment.activity != null) {
            listener.fragment.activity.statrTextAnimation();
        }
    }

    protected Boolean loadAvatar(String... params) {
        // Holding AvatarImageUtil.lock makes this extraction wait for any other code that
        // synchronizes on the same lock.
        synchronized (AvatarImageUtil.lock) {
            AvatarImageUtil.extractAvatarData(AvatarImageUtil.getUsingConfigPath());
        }

        return null;
    }

    protected void onAvatarLoaded(Boolean result) {
        super.onPostExecute(result);
        if (listener.fragment.activity != null) {
            listener.fragment.activity.intent2Tab();
        }

    }
}
