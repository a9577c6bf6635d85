/*
 * Opens the app whose package is airNutPackage, or leads the user to get it. The constructor runs
 * launchAirNut at once. If the package is installed, an explicit intent to its entry activity is
 * started; if its APK was already downloaded, an install prompt shows; otherwise a message dialog
 * offers to install. Choosing install calls requestAirNutInfo, whose response handler fills
 * appInfo and then downloads or calls showWifiDownloadDialog.
 */
package com.dradenix.mjweather.util.airnut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.airnut.MojiApp;
import com.dradenix.mjweather.network.BaseAsynClient;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.TaskBarDownloader;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;

public class AirNutIntentUtil {
  /**
   * Read by the dialog listeners and the response handler; stays null when the constructor returns
   * early.
   */
  Context context;
  String airNutPackage = "com.dradenix.airnut";
  /**
   * Filled by AirNutDownloadResponseHandler from the server reply and read when a download starts;
   * null until then.
   */
  MojiApp appInfo;
  private JumpType jumpType;
  private String otherSnsId = null;

  /**
   * 不需要传递snsid
   */
  public AirNutIntentUtil(final Context context, final JumpType jumpType) {
    this(context, jumpType, null);
  }

  public AirNutIntentUtil(final Context context, final JumpType jumpType,
      final String snsId) {
    // With a null context or jump type, nothing is stored and launchAirNut is not called.
    if (context == null || jumpType == null) {
      return;
    }
    this.context = context;
    this.jumpType = jumpType;
    if (snsId != null) {
      otherSnsId = snsId;
    }
    launchAirNut();
  }

  public void launchAirNut() {
    if (Util.isAppInstalled(context,
        airNutPackage)) {
      try {
        Intent intent = new Intent("com.dradenix.airnut.action.JUMP");
        intent.setComponent(new ComponentName("com.dradenix.airnut",
            "com.dradenix.airnut.activity.entry.SplashActivity"));
        // An empty result means nothing in the installed package matches this action and
        // component, which leads to the version error dialog instead of a failed start.
        boolean resolved = context.getPackageManager().queryIntentActivities(intent,
            0).size() <= 0 ? false : true;
        if (resolved) {
          intent.putExtra("from_moji_weather", true);
          Gl.setAllUserInfo(intent);
          if (Util.isNotEmpty(otherSnsId)) {
              intent.putExtra("moji_airnut_login_otherSnsnID", otherSnsId);
          }
          // The ordinal is sent, so the order of the JumpType constants is part of what the other
          // app receives.
          intent.putExtra("jump_from", jumpType.ordinal());
          context.startActivity(intent);
        } else {
          showVersionErrorDialog();
        }
      } catch (Exception e) {
        // Any exception while building or starting the intent is only logged, and no dialog is
        // shown.
        MojiLog.warnThrowable("AirNutIntentUtil", e);
      }
    } else if (TaskBarDownloader.hasDownloadedFile(context, "MojiAirNut.apk")) {
      //如果已经下载，提示安装
      showInstallDialog();
    } else {
      showMessageDialog(ResUtil.getString2(R.string.airnut_desc));
    }
  }

  private void showMessageDialog(String message) {
    new CustomDialog.Builder(context)
        .setMessage(message)
        .setMessageCentered(true)
        .setPositiveButton(ResUtil.getString2(R.string.install_btn), new InstallClickListener(this))
        .setNegativeButton(R.string.cancel, new NoOpCancelListener(this))
        .setCanceledOnTouchOutside(true)
        .show();
  }

  final void requestAirNutInfo() {
    String url = "http://app.weather-api.example/";
    String method = "appstore/getapp";
    MojiRequestParams params = new MojiRequestParams();
    // A failure while filling params is only printed; the request below is still posted with
    // whatever was added.
    try {
      params.put("AppId", "0");
      params.put("OsVersion", (Gl.getAirNutVersion()));
      params.put("Category", "2");
      params.put("UserId", Gl.getRegCode());
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The handler gets this object so it can store appInfo and open follow-up dialogs on this
    // context.
    BaseAsynClient.postRequest(url, method, params, new AirNutDownloadResponseHandler(this));
  }

  final void showWifiDownloadDialog() {
    new CustomDialog.Builder(context)
        .setMessage(R.string.airnut_download_no_wifi)
        .setCanceledOnTouchOutside(true)
        .setPositiveButton(R.string.download, new AirNutDownloadClickListener(this))
        .setNegativeButton(R.string.cancel, new NoOpCancelListener(this))
        .show();
  }

  private void showInstallDialog() {
    new CustomDialog.Builder(context)
        .setMessage(R.string.airnut_downloaded)
        .setCanceledOnTouchOutside(true)
        .setPositiveButton(R.string.install, new InstallApkListener(this))
        .setNegativeButton(R.string.avatar_status_redownload, new AirNutReshowListener(this))
        .show();
  }

  private void showVersionErrorDialog() {
    new CustomDialog.Builder(context)
        .setMessage(R.string.airnut_download_version_error)
        .setCanceledOnTouchOutside(true)
        .setPositiveButton(R.string.download, new AirNutRetryListener(this))
        .setNegativeButton(R.string.cancel, new DismissListener(this))
        .show();
  }

  /**
   * Constant order matters because jump_from carries the ordinal, from 0 for FROM_UNKNOWN to 7 for
   * FROM_PUSH_MSG; inserting or reordering changes the sent values.
   */
  public enum JumpType {
    //0,
    FROM_UNKNOWN,
    //1,
    FROM_DRAWER,
    //2,
    FROM_ADD_CITY,
    //3,
    FROM_OWNER_PAGE,
    //4,
    FROM_OWNER_LIVEVIEW,
    //5
    FROM_MESSAGE,
    //6
    FROM_PUSH_SETTING,
    //7
    FROM_PUSH_MSG,
  }

}
