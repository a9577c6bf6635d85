/*
 * Unbinds one share account when its dialog button is pressed. The index given at construction
 * picks the share flag, auto-share flag, shareInfos entry and ChannelType value, so the order of
 * those must line up with the ManualShareType ordinals. After the token and stored account are
 * cleared and the screen refreshed, SDK-persisted keys are removed: the upper-case set for the
 * Tencent ordinal, the lower-case set for every other index.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.blogs.TencentQQ;

class ShareAccountUnbindListener implements DialogInterface.OnClickListener {
    final ShareAccountActivity activity;

    final int index;

    ShareAccountUnbindListener(ShareAccountActivity activity, int unbindIndex) {
        this.activity = activity;
        index = unbindIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Gl.saveIsShareToBlog(index, false);
        Gl.setAutoShareBlogType(index, false);
        Gl.removeBlogOauthToken(activity.shareInfos[index].getSharePrefKey());
        activity.shareInfos[index].reset();
        activity.shareOAuthManager.deleteAccountByShareType(ShareMicroBlogUtil.ChannelType.values()[index].toString());
        // Saved straight after the delete so the stored account list no longer holds this channel.
        activity.shareOAuthManager.saveAccounts();
        activity.refreshBindButtons();
        activity.refreshAccountTexts();
        if (index == ShareMicroBlogUtil.ManualShareType.Tencent.ordinal()) {
            TencentQQ.getInstance(activity).resetTencent(activity);
            Gl.removeAndroidSDKSharePersistent("ACCESS_TOKEN");
            Gl.removeAndroidSDKSharePersistent("EXPIRES_IN");
            Gl.removeAndroidSDKSharePersistent("OPEN_ID");
            Gl.removeAndroidSDKSharePersistentLong("TENCENT_AUTHORIZE_TIME");
        } else {
            Gl.removeAndroidSDKSharePersistent("access_token");
            Gl.removeAndroidSDKSharePersistent("uid");
            Gl.removeAndroidSDKSharePersistent("expires_in");
        }
    }
}
