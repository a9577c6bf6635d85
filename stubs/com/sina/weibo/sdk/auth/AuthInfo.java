// Stands in for the Weibo SDK's AuthInfo (app key, redirect URL, scope of a sign-in).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
