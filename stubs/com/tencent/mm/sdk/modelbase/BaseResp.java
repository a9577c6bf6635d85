// Stands in for the WeChat SDK's BaseResp: the WeChat app's answer; field a is the error code (0 ok, -2 cancelled).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int a;
}
