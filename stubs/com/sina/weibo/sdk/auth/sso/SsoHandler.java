// Stands in for the Weibo SDK's SsoHandler and the Weibo app behind it: a sign-in answers "cancelled"
// unless a test sets an answer (the values Weibo gives: uid, access_token, expires_in, ...) with setAnswer.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    private static Bundle answer;

    /** For tests: the Weibo app's answer to the next sign-ins (null = cancelled). */
    public static void setAnswer(Bundle values) {
        answer = values;
    }

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = answer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (values == null) {
                    listener.onCancel();
                } else {
                    listener.onComplete(new Bundle(values));
                }
            }
        });
    }

    /** The answer goes straight to the listener, so no activity result carries one. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
