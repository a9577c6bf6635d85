package com.dradenix.mjweather.data.feed;

/**
 * 
 * @ClassName: FeedAstro
 * @Description: 星座详情
 */
public class FeedAstro {
}
