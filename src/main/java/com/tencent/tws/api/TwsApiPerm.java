package com.tencent.tws.api;

/**
 * API的权限
 */
public class TwsApiPerm {
    /**
     * 无权限
     */
    public static long permNone = 0;
    /**
     * 基本权限
     */
    public static long permBasic = 1;
    /**
     * 所有权限
     */
    public static long permAll = 0x7FFFFFFFFFFFFFFFl;
}
