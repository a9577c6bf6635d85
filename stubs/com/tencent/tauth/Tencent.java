// Stands in for the QQ connect SDK's Tencent session and the QQ app behind it. Obfuscated names as called:
// a(appId, ctx) = createInstance, a(intent, listener) = handleResultData, a(activity, scope, listener) = login,
// a(activity, bundle, listener) = shareToQQ, a(token, expires) = setAccessToken, b() = getQQToken.
// Sign-in and share answer "cancelled" unless a test sets an answer with setAnswer.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Tencent {
    private static JSONObject answer;

    private String accessToken;
    private String expiresIn;
    private String openId;

    /** For tests: the QQ app's answer to sign-in and share (null = cancelled). */
    public static void setAnswer(JSONObject signInOrShare) {
        answer = signInOrShare;
    }

    public static Tencent a(String appId, Context context) {
        return new Tencent();
    }

    /** The answers go straight to the listeners, so no activity result carries one. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public static boolean a(Intent data, IUiListener listener) {
        return handleResultData(data, listener);
    }

    public static void answer(final IUiListener listener, final JSONObject response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (response == null) {
                    listener.onCancel();
                } else {
                    listener.onComplete(response);
                }
            }
        });
    }

    public int a(Activity activity, String scope, IUiListener listener) {
        answer(listener, answer);
        return 0;
    }

    public void a(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, answer);
    }

    public void a(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public Tencent b() {
        return this;
    }

    public void logout(Context context) {
        accessToken = null;
        expiresIn = null;
        openId = null;
    }
}
