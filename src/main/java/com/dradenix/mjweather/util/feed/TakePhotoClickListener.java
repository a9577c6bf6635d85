/*
 * Handles the photo dialog's take-photo button: it closes the dialog, stops with a
 * network-exception toast when the network is unavailable or Gl.getRegCode() is empty, and
 * otherwise starts the camera flow. On Android release 4.1.1 it opens EmptyActivity and sets
 * Gl.mFirstRunEmptyActivit and Constants.CAMERA_CODE; on other releases it calls
 * SnsMgr.startCamera with code 0.
 */
package com.dradenix.mjweather.util.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.EmptyActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.util.Util;

class TakePhotoClickListener implements View.OnClickListener {

    final FeedRealSceneUtil util;
    final Activity activity;

    TakePhotoClickListener(FeedRealSceneUtil util, Activity activity) {

        this.util = util;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the checks, so it closes even when the camera is not
        // started.
        util.dismissPhotoDialog();

        if (!Util.isNetworkAvailable(activity) || Gl.getRegCode().equals("")) {
            Toast.makeText(Gl.Ct(), R.string.network_exception, Toast.LENGTH_SHORT).show();
            return;
        }

        // AnimationUtil.cacheEnabled is turned off on both camera paths, after the checks pass.
        AnimationUtil.cacheEnabled = false;
        if ("4.1.1".equals(Build.VERSION.RELEASE)) {
            Intent intent = new Intent(activity, EmptyActivity.class);
            activity.startActivity(intent);
            Gl.mFirstRunEmptyActivit = true;
            Constants.CAMERA_CODE = 0;
        } else {
            SnsMgr.getInstance().startCamera(activity, 0);
        }
    }
}
