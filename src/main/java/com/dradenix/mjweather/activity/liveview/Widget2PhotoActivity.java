/*
 * Short-lived screen that opens the camera through SnsMgr, or an EmptyActivity when the camera is
 * unavailable. On return, a non-cancelled result with request code 456 goes on to SnsMgr's photo
 * share flow while the camera is still available, and the screen then closes itself.
 */
package com.dradenix.mjweather.activity.liveview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.util.Util;

public class Widget2PhotoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnimationUtil.cacheEnabled = false;
        if (!Util.isCameraUnavailable()) {
            SnsMgr.getInstance().startCamera(this, 0);
        } else {
            startActivity(new Intent(this, EmptyActivity.class));
            Constants.CAMERA_CODE = 0;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Whatever the result or request code, the activity finishes once the result is handled.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 456:
                    if (!Util.isCameraUnavailable()) {
                        SnsMgr.getInstance().intent2PhotoShare(this);
                        break;
                    }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
