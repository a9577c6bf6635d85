/*
 * Handles the QQ user-info reply that follows login. It pulls the nickname and small avatar URL
 * from the JSON, persists them, adds a Tencent blog row to the share database when none with that
 * name exists, and then tells the owning TencentAuthListener that authorization is done. The open
 * ID and access token are read back from persistent storage, so they must be saved before this
 * callback runs; they are then stored again keyed by nickname. Any exception inside is caught and
 * logged with a fixed message.
 */
package com.dradenix.mjweather.util.blogs;

import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.Blog;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.db.ShareOAuthShareSqliteManager;
import com.dradenix.mjweather.util.log.MojiLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class TencentUserInfoListener implements IUiListener {

    final TencentAuthListener listener;

    TencentUserInfoListener(TencentAuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(Object response) {
        try {
            if (response != null && response instanceof JSONObject) {
                JSONObject jsonObj = (JSONObject) response;

                if (!Util.isEmpty(jsonObj.toString())) {
                    MojiLog.debugWithObject(this, "QQ user object = " + response);
                    // optString returns an empty string for a missing key, so a reply without a
                    // nickname skips the insert below but still reaches onAuthorizeDone.
                    String strName = jsonObj.optString("nickname");
                    String strHead = jsonObj.optString("figureurl_qq_1");
                    String strOpenId = Gl.getAndroidSDKSharePersistent("OPEN_ID");
                    String strToken = Gl.getAndroidSDKSharePersistent("ACCESS_TOKEN");
                    Gl.saveAndroidSDKSharePersistent("TencentName", strName);
                    Gl.saveAndroidSDKSharePersistent("TencentHead", strHead);
                    ShareOAuthShareSqliteManager shareDB = new ShareOAuthShareSqliteManager(listener.activity);
                    // The existence check uses name plus channel, so connecting the same QQ
                    // account again does not add a duplicate row.
                    if (!Util.isEmpty(strName) && !shareDB.existBlog(strName, ShareMicroBlogUtil.ChannelType.CHANNEL_TENCENT.toString())) {
                        shareDB.insertBlog(strName, "",
                                ShareMicroBlogUtil.ChannelType.CHANNEL_TENCENT.toString(), false, strOpenId);
                        // Reads the row back by channel only and copies it into a new ShareInfo
                        // marked as existing.
                        Blog blog = shareDB.getBlog(ShareMicroBlogUtil.ChannelType.CHANNEL_TENCENT.toString());
                        ShareInfo shareInfo = new ShareInfo(ShareMicroBlogUtil.ManualShareType.Tencent);
                        shareInfo.setTypeExist(true);
                        ShareMicroBlogUtil.fillShareInfo(blog, shareInfo);
                    }
                    listener.onAuthorizeDone();
                    shareDB.close();
                    if (!Util.isEmpty(strToken)) {
                        Gl.saveBlogOauthToken(strName, strToken);
                    }
                    if (!Util.isEmpty(strOpenId)) {
                        Gl.saveBlogOpenId(strName, strOpenId);
                    }
                } else {
                    Toast.makeText(listener.activity, "获取用户信息失败", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            MojiLog.error(TencentAuthListener.logTag, "null Pointer Exception");
        }
    }

    /**
     * Errors and cancellation are ignored; the auth listener is not notified on either path.
     */
    @Override
    public void onError(UiError e) {
    }

    @Override
    public void onCancel() {
    }

}
