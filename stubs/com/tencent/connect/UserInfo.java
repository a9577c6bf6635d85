// Stands in for the QQ connect SDK's UserInfo: the signed-in user's profile; "cancelled" unless a test sets one.
package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class UserInfo {
    private static JSONObject answer;

    /** For tests: the profile the QQ servers give (nickname, figureurl_qq_1, ...). */
    public static void setAnswer(JSONObject userInfo) {
        answer = userInfo;
    }

    public UserInfo(Context context, Tencent token) {
    }

    public void getUserInfo(IUiListener listener) {
        Tencent.answer(listener, answer);
    }
}
