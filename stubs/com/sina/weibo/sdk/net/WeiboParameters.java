// Replaces the Weibo SDK's WeiboParameters: the parameters of an API call. a(key, value) and b(key, value) are the
// obfuscated put(key, String) (b's values go as given); a(key, bitmap) adds an image sent as a multipart file.
package com.sina.weibo.sdk.net;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;

public class WeiboParameters {
    final LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

    public WeiboParameters(String appKey) {
    }

    public void a(String key, String value) {
        params.put(key, value);
    }

    public void b(String key, String value) {
        params.put(key, value);
    }

    public void a(String key, Bitmap bitmap) {
        params.put(key, bitmap);
    }
}
