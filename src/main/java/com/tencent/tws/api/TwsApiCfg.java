/*
 * Global, mutable flag for which side the API runs on; it defaults to phone.
 */
package com.tencent.tws.api;

public class TwsApiCfg
{
    // 手机版为TYPE_PHONE，手表版为TYPE_WATCH
    public static TwsApiSideType sideType = TwsApiSideType.TYPE_PHONE;

    public enum TwsApiSideType
    {
        TYPE_PHONE,
        TYPE_WATCH,
    }
}
