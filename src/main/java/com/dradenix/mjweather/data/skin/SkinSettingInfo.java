package com.dradenix.mjweather.data.skin;

/**
 * 电话的设置信息
 */
public class SkinSettingInfo {
    /**
     * 皮肤ID
     */
    public String Skinid;
    /**
     * 电话的Mac
     */
    public String Mac;
    /**
     * 皮肤版本
     */
    public String SkinVersion;
    /**
     * 皮肤引擎版本
     */
    public float SkinEngineVersion;
}
