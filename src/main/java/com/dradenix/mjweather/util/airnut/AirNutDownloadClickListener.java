/*
 * On a dialog click, starts a TaskBarDownloader download using the link and version that
 * AirNutDownloadResponseHandler stored in appInfo on the shared AirNutIntentUtil, plus that
 * object's package name.
 */
package com.dradenix.mjweather.util.airnut;

import android.content.DialogInterface;

import com.dradenix.mjweather.util.TaskBarDownloader;

class AirNutDownloadClickListener implements android.content.DialogInterface.OnClickListener {
  final AirNutIntentUtil intentUtil;

  AirNutDownloadClickListener(AirNutIntentUtil util) {
    intentUtil = util;
  }

  @Override
  public void onClick(DialogInterface dialog, int i) {
    TaskBarDownloader.downloadFromUrl(intentUtil.context,
        intentUtil.appInfo.linkurl, intentUtil.airNutPackage, intentUtil.appInfo.version);
  }
}
