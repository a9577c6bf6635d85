package com.dradenix.mjweather.data.skin;

/**
 * 用户皮肤商店资源更新信息
 */
public class SkinShopRedPoint {
}
