package com.dradenix.mjweather.ad.data.avatar;

/**
 * 动画
 */
public class AvatarAnimation {

}
