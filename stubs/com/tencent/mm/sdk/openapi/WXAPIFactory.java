// Stands in for the WeChat SDK's WXAPIFactory and the WeChat app behind it. Each request is answered as WeChat
// would: by starting the app's .wxapi.WXEntryActivity (.wxapi.WXPayEntryActivity for a payment) with the answer,
// which handleIntent hands to the activity. The answer is "cancelled by the user" (-2) unless a test sets one
// with setAnswer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    private static int answerCode = -2;
    private static String answerAuthCode;

    /** For tests: how the stand-in WeChat app answers the next requests (errCode 0 = done; authCode for sign-in). */
    public static void setAnswer(int errCode, String authCode) {
        answerCode = errCode;
        answerAuthCode = authCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return true;
            }

            public boolean isWXAppSupportAPI() {
                return true;
            }

            public int getWXAppSupportAPI() {
                return 0x21020001;
            }

            public boolean sendReq(BaseReq req) {
                String pkg = context.getPackageName();
                Intent answer = new Intent().setClassName(pkg, pkg + (req.getType() == 5 ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("_wxapi_command_type", req.getType())
                        .putExtra("_wxapi_baseresp_errcode", answerCode)
                        .putExtra("_wxapi_sendauth_resp_token", answerCode == 0 ? answerAuthCode : null)
                        .putExtra("_wxapi_sendauth_resp_state", req instanceof SendAuth.Req ? ((SendAuth.Req) req).state : null);
                try {
                    context.startActivity(answer);
                    return true;
                } catch (RuntimeException e) {
                    return false;
                }
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                int type = intent == null ? 0 : intent.getIntExtra("_wxapi_command_type", 0);
                if (type == 0) {
                    return false;
                }
                BaseResp resp;
                if (type == 1) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.e = intent.getStringExtra("_wxapi_sendauth_resp_token");
                    auth.f = intent.getStringExtra("_wxapi_sendauth_resp_state");
                    resp = auth;
                } else if (type == 2) {
                    resp = new SendMessageToWX.Resp();
                } else {
                    resp = new BaseResp();
                }
                resp.a = intent.getIntExtra("_wxapi_baseresp_errcode", -2);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
