/*
 * Re-extracts avatar data from the configured avatar path in the background while the owning
 * settings screen shows a loading dialog. onPreExecute opens the dialog and doInBackground
 * delegates to checkAvatarFiles. onPostExecute delegates to showCheckResult, which closes the
 * dialog; the boolean outcome is not handed to the activity.
 */
package com.dradenix.mjweather.activity.customshop;

import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.view.avatar.AvatarImageUtil;

class AvatarCheckTask extends MojiAsyncTask<String, Object, Boolean> {
    final CustomShopSettingListActivity activity;

    AvatarCheckTask(CustomShopSettingListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showLoadDialog();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return checkAvatarFiles(params);
    }

    /**
     * Holds AvatarImageUtil.lock across both the path lookup and the extraction, so another thread
     * synchronizing on the same lock cannot run between the two steps. The params are ignored.
     */
    protected Boolean checkAvatarFiles(String... params) {
        Boolean isChecked = false;
        synchronized (AvatarImageUtil.lock) {
            String path = AvatarImageUtil.getUsingConfigPath();
            isChecked = AvatarImageUtil.extractAvatarData(path);
        }
        return isChecked;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showCheckResult(result);
    }

    protected void showCheckResult(Boolean result) {
        super.onPostExecute(result);
        activity.dismissLoadDialog();
    }

}
