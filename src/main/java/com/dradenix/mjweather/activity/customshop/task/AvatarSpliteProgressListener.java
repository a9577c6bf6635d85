/*
 * Forwards split progress from the image splitter into the download task, as offsets that the task
 * adds to 800.
 */
package com.dradenix.mjweather.activity.customshop.task;

import com.dradenix.mjweather.view.avatar.AvatarImageUtil;

class AvatarSpliteProgressListener implements AvatarImageUtil.SpliteProgressListener {
    final AvatarDownloadTask task;

    AvatarSpliteProgressListener(AvatarDownloadTask task) {
        this.task = task;
    }

    @Override
    public void progressUpdate(double progress) {
        //49 - 199
        task.publishProgress((int) Math.floor(progress * 150) + 50 - 1);
    }
}
