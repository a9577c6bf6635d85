package com.tencent.tws.api;

/**
 * API的名字
 */
public class TwsApiName {
}
