/*
 * Handles completion of Tencent authorization for the platform dialog: it saves Tencent as a share
 * target, reloads the dialog's blog list, and, when the dialog holds a pending intent, forwards
 * the share data to ManualShareActivity and closes the dialog.
 */
package com.dradenix.mjweather.activity.share;

import android.app.Activity;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.blogs.TencentAuthListener;

class TencentShareListener extends TencentAuthListener {
    final SharePlatformDialog dialog;

    TencentShareListener(SharePlatformDialog dialog, Activity activity) {
        super(activity);
        this.dialog = dialog;
    }

    @Override
    protected void onAuthorizeDone() {
        super.onAuthorizeDone();

        Gl.saveIsShareToBlog(ShareMicroBlogUtil.ManualShareType.Tencent
                                             .ordinal(), true);

        dialog.loadShareBlogs();

        // Without a pending intent only the saved flag and blog list change, and the dialog stays
        // open.
        if (dialog.intent != null) {
            dialog.shareData
                    .setShare_type(ShareMicroBlogUtil.ManualShareType.Tencent
                                           .ordinal());
            dialog.intent.setClass(dialog, ManualShareActivity.class);
            dialog.intent.putExtra(ShareData.class.getSimpleName(),
                                   dialog.shareData);
            dialog.intent.putExtra("share_type",
                                   dialog.getShareSuffix(dialog.shareActType));
            dialog.startActivity(dialog.intent);

            // shareSuccess is cleared before finish, so the dialog closes with it false.
            dialog.shareSuccess = false;
            dialog.finish();
        }
    }
}
