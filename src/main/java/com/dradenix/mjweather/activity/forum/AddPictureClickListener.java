/*
 * Handles taps on the add-picture cell of an ImageAdapter. Once the click throttle passes, it
 * checks that external storage is mounted and asks the adapter's listener to start adding an
 * image; otherwise it shows a long toast.
 */
package com.dradenix.mjweather.activity.forum;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.Util;

class AddPictureClickListener implements View.OnClickListener {

    final ImageAdapter adapter;

    AddPictureClickListener(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // When Util.canClick returns false, the tap is ignored entirely.
        if (Util.canClick()) {
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
                // The listener is optional, so without one a tap with mounted storage does
                // nothing.
                if (adapter.listener != null) {
                    adapter.listener.onAddImage();
                }
            } else {
                Toast.makeText(Gl.Ct(), Gl.Ct().getString(R.string.rc_nosdcardOrProtocted), Toast.LENGTH_LONG).show();
            }
        }
    }
}
