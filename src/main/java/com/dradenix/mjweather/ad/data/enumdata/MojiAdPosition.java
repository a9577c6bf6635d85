package com.dradenix.mjweather.ad.data.enumdata;

/**
 * 所有广告位置枚举
 */
public enum MojiAdPosition {
    /**
     * mId counts 0 to 33 in declaration order; mValue is the position code, grouped by page and
     * not sorted (1010 comes before 1009).
     */
    POS_SPLASH(0, 1),//开屏
    POS_WEATHER_BACKGROUND(1, 101),//天气背景
    POS_GAME_GATE(2, 301),//游戏
    POS_DISCOUNT_ENTRY(3, 302),//优惠入口
    POS_VOICE_BROADCAST_ABOVE(4, 303),//语音上
    POS_VOICE_BROADCAST_UNDER(5, 304),// 语音下
    POS_WEATHER_FRONT_PAGE_TOP(6, 305),//天气首页顶部
    POS_WEATHER_FRONT_PAGE_MIDDLE(7, 306),// 天气首页中部
    POS_WEATHER_FRONT_PAGE_BOTTOM(8, 307),// 天气首页底部
    POS_WEATHER_HOME_INDEX_ENTRY(9, 308),// 首页指数底部

    POS_DRESS_ASSISTANT(10, 201), // 穿衣助手的广告

    POS_BELOW_CITY_SELECTION(11, 1001), // 城市选择
    POS_LIVE_DETAILS_BOTTOM(12, 1002), // 生活详情底部
    POS_DRESSING_INDEX(13, 1003), // 穿衣指数
    POS_LOWER_DAILY_DETAILS(14, 1004), // 每日详情下方
    POS_INDEX_H5_BELOW(15, 1005), // 指数H5页面下方
    POS_LITTLE_INK_SISTER_TIPS(16, 1006), // HTML  小墨贴士
    POS_AIR_INDEX_REVIEW_LIST(17, 1007), // 空气环比父 View
    POS_TIME_SCENE_TOP(18, 1008), // 时景HTML广告，顶部
    POS_TIME_SCENE_TOP_TWO(19, 1010), // 时景HTML广告，顶部底下的广告
    POS_TIME_VIEW_COMMENTS_LIST(20, 1009), // 时景HTML广告，顶部评论位置

    POS_MY_PAGE_FIND_APP(21, 2001),//我的页面发现广告
    POS_MY_PAGE_DYNAMIC_MENU(22, 2002),//我的页面动态菜单广告

    POS_PUSH_ARTICLE_MIDDLE(23, 3001),//推送的文章，文章中部
    POS_OPERATING_ARTICLE_CENTRAL(24, 3002),//运营文章列表，列表中央
    POS_FEED_STREAM_MIDDLE_ARTICLE(25, 3003),//信息流文章，文章中部

    POS_FEED_STREAM_CARD_ENTRY(26, 4001),//信息流卡片右侧入口广告
    //形象剧所用广告位
    POS_AVATAR_CLOTHING(27, 4002),//形象剧形象
    POS_AVATAR_PROPERTY(28, 4003),//形象剧广告信息
    POS_AVATAR_SENTENCE(29, 4004),//形象剧所需广告文案
    POS_MY_PAGE_DYNAMIC_MENU_TWO(30, 4005),//我的页面动态菜单广告二级入口
    POS_TIME_SCENE_TOP_THREE(31,4006),// 时景的底部广告
    POS_FEED_STREAM_CARD_CENTER_ENTRY(32,4007),// 信息流中部卡片入口广告
    POS_TAB_PAGE(33, 4008); // 顶部标签滚动入口
    private int mId;
    private int mValue;

    private MojiAdPosition(int id, int value) {
        mId = id;
        mValue = value;
    }

    /**
     * Checks only the argument: true for any non-null position, whatever constant it is called on.
     */
    public boolean isValid(MojiAdPosition position) {
        if (position == null) {
            return false;
        }
        return true;
    }
}
