/*
 * Reads the QQ sign-in values that TencentAuthListener stored. isAuthorized decides whether that
 * sign-in is still usable. saveOauthInfo registers the account in the share-account table and
 * stores its token and open id under the account's display name.
 */
package com.dradenix.mjweather.util.blogs;

import android.content.Context;
import android.text.TextUtils;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.db.ShareOAuthShareSqliteManager;
import com.dradenix.mjweather.util.log.MojiLog;

import java.net.URLDecoder;

public class TencentWeiboUtil {
    public static boolean isAuthorized() {
        String atToken = Gl.getAndroidSDKSharePersistent("ACCESS_TOKEN");
        String expires = Gl.getAndroidSDKSharePersistent("EXPIRES_IN");
        String openid = Gl.getAndroidSDKSharePersistent("OPEN_ID");

        long expires_time  = 0;
        try {
            long tencentAuthorizeTime = Gl
            .getAndroidSDKSharePersistentLong("TENCENT_AUTHORIZE_TIME");

            // expires_in is in seconds. Example: a sign-in at 1,000,000 ms with "3600" gives
            // 1,000,000 + 3,600,000 = 4,600,000 ms. A non-numeric value throws and leaves
            // expires_time at 0, so the check below fails.
            expires_time = tencentAuthorizeTime + Long.parseLong(expires) * 1000;
        } catch (Exception e) {
            MojiLog.warnThrowable("TencentWeiboUtil", e);
        }

        return !TextUtils.isEmpty(atToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openid) && (System.currentTimeMillis() <= expires_time);
    }


    public static void saveOauthInfo(Context context) {
        try {
            String tencentAccessToken = Gl.getAndroidSDKSharePersistent("ACCESS_TOKEN");

            // The display name is NAME followed by the URL-decoded NICK in parentheses; for
            // example, "abc" and "a%20b" give "abc(a b)". The same name keys the token and open id
            // below.
            String tencentname = Gl.getAndroidSDKSharePersistent("NAME") + "(" + URLDecoder.decode(Gl.getAndroidSDKSharePersistent("NICK"), "UTF-8") + ")";
            String tencentOpenId = Gl.getAndroidSDKSharePersistent("OPEN_ID");
            ShareOAuthShareSqliteManager manager = new ShareOAuthShareSqliteManager(context);
            // An account already in the table is not inserted again, but its token and open id are
            // still rewritten below.
            if (!Util.isEmpty(tencentname)  && manager.isAccountExist(tencentname, ShareMicroBlogUtil.ChannelType.CHANNEL_TENCENT.toString()) == false) {
                manager.insertAccount(tencentname,"", ShareMicroBlogUtil.ChannelType.CHANNEL_TENCENT.toString(),false,tencentOpenId);
                ShareInfo shareInfo = new ShareInfo(ShareMicroBlogUtil.ManualShareType.Tencent);
                ShareMicroBlogUtil.fillShareInfo(manager.queryByChannel(ShareMicroBlogUtil.ChannelType.CHANNEL_TENCENT.toString()),shareInfo);
            }
            manager.close();
            if(!Util.isEmpty(tencentAccessToken)){
                Gl.saveBlogOauthToken(tencentname, tencentAccessToken);
            }
            if (!Util.isEmpty(tencentOpenId)) {
                Gl.saveBlogOpenId(tencentname,tencentOpenId);
            }
        } catch (Exception e) {
            MojiLog.warnThrowable("TencentWeiboUtil", e);
        }
    }
}
