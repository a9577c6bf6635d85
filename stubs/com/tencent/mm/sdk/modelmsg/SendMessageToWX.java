// Stands in for the WeChat SDK's SendMessageToWX (share to a chat, scene 0, or to moments, scene 1).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;

        public int getType() {
            return 2;
        }
    }

    public static class Resp extends BaseResp {
    }
}
