/*
 * Dialog-button handler that starts a skin download: it shows a short toast, records skinKey in
 * TaskBarDownloader.downloadingFiles, then runs a new DownloadTask on downloadUrl.
 */
package com.dradenix.mjweather.util;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.airnut.ToastUtil;

final class SkinDownloadClickListener implements DialogInterface.OnClickListener {
        final Context context;
        final String skinKey;
        final String skinName;
        final int downloadType;
        final String downloadUrl;

        SkinDownloadClickListener(Context context, String skinKey, String skinName, int downloadType,
                String downloadUrl) {
            this.context = context;
            this.skinKey = skinKey;
            this.skinName = skinName;
            this.downloadType = downloadType;
            this.downloadUrl = downloadUrl;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ToastUtil.showToast(context, ResUtil.getString2(R.string.skin_downloading_for_new_detail),
                    Toast.LENGTH_SHORT);
            // The key is added before the task is created, so it is already listed while the task
            // starts.
            TaskBarDownloader.downloadingFiles.add(skinKey);
            // The task gets the application context and downloadType as a string, e.g. 2 becomes
            // "2".
            new TaskBarDownloader.DownloadTask(context.getApplicationContext(), skinKey, skinName, downloadType + "")
                    .execute(downloadUrl);
        }
    }
