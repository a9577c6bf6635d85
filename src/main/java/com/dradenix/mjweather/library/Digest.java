package com.dradenix.mjweather.library;

import android.content.Context;

import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MD5Util;

/**
 * Signs request parameters: the hex MD5 of the parameters followed by the app key. The app's
 * native library did this; it is not part of this build, so the signature is computed here with
 * the same key the other requests use (FileUtil.getNativeString).
 */
public class Digest {

    public static String nativeEncodeParams(Context context, String params) {
        return MD5Util.md5((params == null ? "" : params) + FileUtil.getNativeString());
    }
}
