/*
 * When the dialog button is clicked, opens the downloaded AirNut installer in the system package
 * viewer, but only if the downloader reports the file as present.
 */
package com.dradenix.mjweather.util.airnut;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.util.TaskBarDownloader;

class InstallApkListener implements DialogInterface.OnClickListener {
    final AirNutIntentUtil util;
    InstallApkListener(AirNutIntentUtil util) {
        this.util = util;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if( TaskBarDownloader.hasDownloadedFile(util.context, "MojiAirNut.apk") ) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the utility's context may not be an activity, and
            // starting an activity from such a context requires it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + Constants.PATH_SD_DOWNLOAD_FILE + "MojiAirNut.apk"), //$NON-NLS-1$
                            "application/vnd.android.package-archive"); //$NON-NLS-1$
            util.context.startActivity(intent);
        }

    }
}
