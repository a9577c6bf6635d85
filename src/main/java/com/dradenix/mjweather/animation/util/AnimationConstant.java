package com.dradenix.mjweather.animation.util;

/**
 * 动画相关资源的常量
 * 
 */
public final class AnimationConstant {
}
