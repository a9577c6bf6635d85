package com.tencent.tws.api;

/**
 * Api版本配置
 */
public class TwsApiVersionConfig {
}
