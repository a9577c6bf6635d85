/*
 * Opens a content picker for any image type when clicked, guarded by Util.canClick, and closes the
 * photo dialog once the picker has launched; the chosen image returns to the activity under
 * request code 100.
 */
package com.dradenix.mjweather.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

/**
 * Click listener for pick photo from gallery.
 */
class PickImageClickListener implements View.OnClickListener {
    final ShopCommentActivity activity;

    PickImageClickListener(ShopCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!Util.canClick()) {
            return;
        }
        try {
            Intent intent = new Intent();
            /* 开启Pictures画面Type设定为image */
            intent.setType("image/*");
            /* 使用Intent.ACTION_GET_CONTENT这个Action */
            intent.setAction(Intent.ACTION_GET_CONTENT);
            /* 取得相片后返回本画面 */
            activity.startActivityForResult(intent, 100);
            // The dialog is dismissed only if startActivityForResult did not throw; if launching
            // fails (for example, no app handles GET_CONTENT), the dialog stays open and a toast
            // is shown instead.
            activity.photoDialog.dismiss();
        } catch (Exception e) {
            Toast.makeText(activity, R.string.no_local_pic_back, Toast.LENGTH_SHORT).show();
            MojiLog.error("ShopCommentActivity", e.toString(), e);
        }
    }
}
