/*
 * Defines the fixed catalogue of statistics events the app can report. Each constant pairs a
 * Chinese description with the EVENT_RECEIVER destinations meant to receive it. All state is built
 * once, when the enum class initializes: each constant's constructor call stores its label in
 * mDescribe and its receiver list in mNodes, falling back to every EVENT_RECEIVER value only when
 * an explicit null array is passed. Code holding a constant reads mNodes to find the destinations
 * and mDescribe for a readable label. The enum carries no per-occurrence data such as durations,
 * ids or typed text, and labels repeat across constants, so the constant itself is the event's
 * identity.
 */
package com.dradenix.mjweather.event;

/**
 * 统计事件标签，每个事件带有描述和接收该事件的数据处理中心
 */
public enum EVENT_TAG {
    /**
     * 使用应用时间#_#
     */
    START_UP_TIME("使用应用时间", EVENT_RECEIVER.SERVER),
    /**
     * 新手教程展示#_#
     */
    NEW_TUTORIAL_SHOW("新手教程展示", EVENT_RECEIVER.SERVER),
    /**
     * 新手教程滑动#_#
     */
    NEW_TUTORIAL_SLIDE("新手教程滑动", EVENT_RECEIVER.SERVER),
    /**
     * 从旧版本升级量#_#
     */
    VERSION_UPGRADE("从旧版本升级量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 年终个人天气总结分享量#_#
     */
    ANNUAL_REPORT_SHARE("年终个人天气总结分享量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 空指数评论弹出框点击#_#
     */
    AQI_COMMENT_BOX_CLICK("评论弹出框点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 点击发送空指评论#_#
     */
    AQI_COMMENT_SEND_CLICK("点击发送空指评论", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 点击输入空指评论#_#
     */
    AQI_COMMENT_INPUT_CLICK("点击输入空指评论", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 空指排行榜切换顺序#_#
     */
    AQI_RANK_SWITCH_CLICK("空指排行榜切换顺序", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 滑动全国排行榜#_#
     */
    AQI_RANK_SLIDE("滑动全国排行榜", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 点击进入全国排行榜#_#
     */
    AQI_RAND_CLICK("点击进入全国排行榜", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 进入空气指数详情页#_#
     */
    AQI_DETAIL_CLICK("进入空气指数详情页", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 分享到微信朋友圈#_#
     */
    SHARE_WX_TIMELINE("分享到微信朋友圈", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 分享到微信好友#_#
     */
    SHARE_WX("分享到微信好友", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 分享到腾讯微博#_#
     */
    SHARE_TENCENT("分享到腾讯微博", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 分享到短信#_#
     */
    SHARE_SMS("分享到短信", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 分享到新浪#_#
     */
    SHARE_SINA("分享到新浪", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 分享到QQ#_#
     */
    SHARE_QQ("分享到QQ", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 分享到更多#_#
     */
    SHARE_MORE("分享到更多", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 分享框弹出#_#
     */
    SHARE_SHOW("分享框弹出", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 分享点击#_#
     */
    SHARE_CLICK("分享点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 用户添加了几个城市#_#
     */
    CITY_NUM_USE_SCALE("用户添加了几个城市", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 删除城市 #_#
     */
    CITY_DELETE("删除城市", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 添加城市 #_#
     */
    CITY_ADD("添加城市", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 秒针系统统计#_#
     */
    TAG_FOR_MIAOZHEN("秒针系统统计", EVENT_RECEIVER.MIAOZHEN),
    /**
     * shop图标展示量#_#
     */
    SHOP_AD_SHOW("shop图标展示", EVENT_RECEIVER.UMENG),
    /**
     * shop图标点击数量#_#
     */
    SHOP_AD_CLICK("shop图标点击", EVENT_RECEIVER.UMENG),
    /**
     * 城市管理广告展示#_#
     */
    CITY_MANAGEMENT_AD_SHOW("城市管理广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.RT_SERVER),
    /**
     * 城市管理广告点击#_#
     */
    CITY_MANAGEMENT_AD_CLICK("城市管理广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.RT_SERVER),

    /**
     * 今日详情广告展示
     */
    TODAY_DETAIL_AD_SHOW("今日详情广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.RT_SERVER),
    /**
     * 今日详情广告点击
     */
    TODAY_DETAIL_AD_CLICK("今日详情广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.RT_SERVER),
    /**
     * 主activity启动入口#_#
     */
    MAIN_ENTRY_FROM("主activity启动入口", EVENT_RECEIVER.SERVER),
    /**
     * 使用的皮肤id#_#
     */
    SKIN_USED("使用的皮肤id", EVENT_RECEIVER.SERVER),
    /**
     * widget创建数量#_#
     */
    WIDGET_CREATED("widget被创建", EVENT_RECEIVER.SERVER),

    /**
     * 推送到达#_#begin...
     */
    PUSH_RECEIVED("推送透传达到", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 推送展示#_#
     */
    PUSH_GOT("推送展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 推送点开#_#
     */
    PUSH_OPEN("推送点开", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 推送点送达#_#
     */
    PUSH_ARRIVED("推送到达", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * end#_#
     */
    /**
     * 自动更新开始时间#_#
     */
    AUTO_UPDATE_START("自动更新开始时间", EVENT_RECEIVER.SERVER),
    /**
     * 设置下次自动更新开始时间#_#
     */
    AUTO_UPDATE_NEXT("设置下次自动更新开始时间", EVENT_RECEIVER.SERVER),
    /**
     * 穿衣助手展示#_#
     */
    AVATAR_AD_SHOW("Avatar展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER),
    /**
     * 穿衣助手点击#_#
     */
    AVATAR_AD_CLICK("Avatar点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER),
    /**
     * 穿衣助手第一句话展示#_#
     */
    AVATAR_TEXT_SHOW("Avatar第一句话展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER),
    /**
     * 穿衣助手话语外链点击#_#
     */
    AD_AVATAR_URL_CLICK("Avatar word外链点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER),
    /**
     * 穿衣助手三句话展示#_#
     */
    AVATAR_WORDS_SHOW("穿衣助手三句话展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * banner1 展示#_#
     */
    WEATHER_BANNER1_SHOW("banner1展示", EVENT_RECEIVER.MIAOZHEN),
    /**
     * banner1 点击#_#
     */
    WEATHER_BANNER1_CLICK("banner1点击", EVENT_RECEIVER.MIAOZHEN),
    /**
     * banner2  展示#_#
     */
    WEATHER_BANNER2_SHOW("banner2展示", EVENT_RECEIVER.MIAOZHEN),
    /**
     * banner2  点击#_#
     */
    WEATHER_BANNER2_CLICK("banner2点击", EVENT_RECEIVER.MIAOZHEN),
    /**
     * banner0 展示#_#
     */
    WEATHER_BANNER0_SHOW("banner0展示", EVENT_RECEIVER.MIAOZHEN),
    /**
     * banner0 点击#_#
     */
    WEATHER_BANNER0_CLICK("banner0点击", EVENT_RECEIVER.MIAOZHEN),

    /**
     * 天气首页向下滑动#_#
     */
    WEATHER_SLIDE_TO_DOWN("天气首页向下滑动", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 天气首页向上滑动#_#
     */
    WEATHER_SLIDE_TO_UP("天气首页向上滑动", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 广告淘宝入口展示点击点#_#
     */
    AD_TAOBAO_SHOW("淘宝入口显示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 广告淘宝入口点击#_#
     */
    AD_TAOBAO_CLICK("淘宝入口点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 广告京东入口展示点击点#_#
     */
    AD_JD_SHOW("京东入口显示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 广告京东入口点击#_#
     */
    AD_JD_CLICK("京东入口点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.RT_SERVER),

    /**
     * 灯笼入口点击点#_#
     */
    WEATHER_AD_GLIM_CLICK("灯笼入口点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 灯笼入口展示#_#
     */
    WEATHER_AD_GLIM_SHOW("灯笼入口展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),

    /**
     * 开屏广告点击
     */
    SPLASH_CLICK("开屏广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 开屏广告展示
     */
    SPLASH_SHOW("开屏广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 开屏广告上滑关闭
     */
    SPLASH_SLIDE_UP("开屏广告上滑关闭", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),


    /**
     * 穿衣助手展示#_#
     */
    AVATAR_SHOW("穿衣助手展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER,EVENT_RECEIVER.RT_SERVER),
    /**
     * 穿衣助手点击_#
     */
    AVATAR_CLICK("avatar穿衣助手点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 穿衣助手道具展示
     */
    WEATHER_AVATAR_PROP_SHOW("穿衣助手道具展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 穿衣助手道具点击
     */
    WEATHER_AVATAR_PROP_CLICK("穿衣助手道具点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),

    /**
     * 天气首页游戏入口展示#_#
     */
    WEATHER_GAME_AD_SHOW("天气首页游戏入口展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 天气首页游戏入口点击#_#
     */
    WEATHER_GAME_AD_CLICK("天气首页游戏入口点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),

    /**
     * 右上角广告位入口展示#_#
     */
    WEATHER_AD_CORNER_SHOW("右上角广告位入口展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 右上角广告位入口点击#_#
     */
    WEATHER_AD_CORNER_CLICK("右上角广告位入口点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 15天预报外滑动点击点#_#
     */
    WEATHER_FORCAST_OUT_SLIDE("15天预报外部滑动", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 天气首页城市间滑动#_#
     */
    WEATHER_SLIDE("天气首页城市间滑动", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 当前景点的实况详情 点击点#_#
     */
    WEATHER_LIVE_DETAIL("进入实况详情", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 当前景点的今日信息 点击点#_#
     */
    WEATHER_TODAY_CLICK("天气点击今日", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 当前景点的 未来一天的信息 点击点 #_#
     */
    WEATHER_TOMORROW_CLICK("天气点击明天", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 天气首页台风入口位置点击量 #_#
     */
    WEATHER_TYPHOON_CLICK("天气首页台风入口位置点击量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 天气首页台风入口位置展示量 #_#
     */
    WEATHER_TYPHOON_SHOW("天气首页台风入口位置展示量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 天气刷新 #_#
     */
    WEATHER_UPDATE("天气刷新", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 语音播报点击 #_#
     */
    WEATHER_VOICE_PLAY("语音播报点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 语音播报弹出框的展示 #_#
     */
    WEATHER_VOICE_PLAY_SHOW("语音播报弹出框的展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 天气界面进入气象灾害预警 #_#
     */
    WEATHER_DISASTER("天气界面进入气象灾害预警", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 天气界面进入空指 #_#
     */
    WEATHER_AQI("天气界面进入空指", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 点击逐日预报进入预报详情 #_#
     */
    WEATHER_FORCAST_DETAIL("点击逐日预报进入预报详情", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 点击进入城市管理 #_#
     */
    WEATHER_CLICK_CITY("进入城市管理", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 15天预报详情展示
     */
    WEATHER_FORCAST_SHOW("15天预报详情展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 24小时关闭
     */
    WEATHER_24HOUR_CLOSE("24小时关闭", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 24小时展开
     */
    WEATHER_24HOUR_OPEN("24小时展开", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 24小时展示
     */
    WEATHER_24HOUR_SHOW("24小时展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 24小时点击Tab
     */
    WEATHER_24HOUR_TAB_CLICK("24小时点击Tab", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 24小时滑动
     */
    WEATHER_24HOUR_SLIDE("24小时滑动", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 带潮汐数据的每日详情页面展示量
     */
    WEATHER_TTIDE_DATEPAGE_SHOW("带潮汐数据的每日详情页面展示量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 24小时潮汐详情展开
     */
    WEATHER_TTIDE_DETAIL_SHOW("24小时潮汐详情展开", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 24小时潮汐详情收起
     */
    WEATHER_TTIDE_DETAIL_CLOSE("24小时潮汐详情收起", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 潮汐页面关闭
     */
    WEATHER_TTIDE_PAGE_CLOSE("潮汐页面关闭", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 潮汐页面展示量
     */
    WEATHER_TTIDE_PAGE_SHOW("潮汐页面展示量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 潮汐详情页面向上滑动
     */
    WEATHER_TTIDE_PAGE_SLIDEUP("潮汐详情页面向上滑动", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 查看各监测点详情按钮点击量
     */
    WEATHER_TIDE_BUTTON_CLICK("查看各监测点详情按钮点击量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 15天预报展示量 #_#
     */
    WEATHER_15DAYS_SHOW("15天预报展示量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 滑动深度 #_#
     */
    WEATHER_DEPTH("滑动深度", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 天气刷新(重新梳理) #_#
     */
    WEATHER_UPDATE_NEW("天气刷新(重新梳理)", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 瀑布流点赞 #_#	点赞按钮点击量：点赞的点击次数，通过Mobile与Server端统计。
     */
    LIVEVIEW_PRAISE("点赞", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 点赞成功
     */
    LIVEVIEW_PRAISE_SUCCEED("点赞成功", EVENT_RECEIVER.UMENG),
    /**
     * 点赞失败
     */
    LIVEVIEW_PRAISE_FAIL("点赞失败", EVENT_RECEIVER.UMENG),
    /**
     * 时景保存到本地 #_#	图片保存/分享量：时景图片保存/分享量，对时景图片保存/分享动作进行统计。
     */
    LIVEVIEW_PIC_MORE_SAVE("时景保存到本地", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 天气广告背景展示
     */
    WEATHER_AD_BG_SHOW("天气广告背景展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 天气广告背景关闭
     */
    SET_DEFAULT_BG_DEFAULT("天气广告背景关闭", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 每日详情底部广告展示
     */
    FORCAST_DETAIL_BANNER_SHOW("每日详情底部广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 每日详情底部广告点击
     */
    FORCAST_DETAIL_BANNER_CLICK("每日详情底部广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 每日详情底部广告关闭
     */
    FORCAST_DETAIL_BANNER_CLOSE("每日详情底部广告关闭", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.RT_SERVER),
    /**
     * 每日详情某一天的信息展示
     */
    FORCAST_DETAIL_DAY_SHOW("每日详情某一天的信息展示", EVENT_RECEIVER.UMENG),
    /**
     * 展示广告位1(刷新天气banner)#_#
     */
    AD_BANNER_SHOW("展示广告位1(刷新天气banner)", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 点击广告位1#_#
     */
    AD_BANNER_CLICK("点击广告位1", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 关闭广告位1#_#
     */
    AD_BANNER_CLOSE("关闭广告位1", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),

    /**
     * 显示广告位2(天气首页中间的banner)#_#
     */
    AD_BANNER2_SHOW("显示广告位2(天气首页中间的banner)", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 点击广告位2#_#
     */
    AD_BANNER2_CLICK("点击广告位2", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 关闭广告位2#_#
     */
    AD_BANNER2_CLOSE("关闭广告位2", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),


    /**
     * 关闭广告位3#_#
     */
    AD_BANNER3_CLOSE("关闭广告位3", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 显示广告位3#_#
     */
    AD_BANNER3_SHOW("显示广告位3", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 点击广告位3#_#
     */
    AD_BANNER3_CLICK("点击广告位3", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),


    /**
     * 推送文章评论
     */
    OPERATION_ARTICLE_COMMENT("推送或Banner的评论", EVENT_RECEIVER.UMENG),
    /**
     * 推送文章点赞
     */
    OPERATION_ARTICLE_PRAISE("推送或Banner的赞", EVENT_RECEIVER.UMENG),

    /**
     * 推送文章分享
     */
    OPERATION_ARTICLE_SHARE_ID("推送或Banner的分享", EVENT_RECEIVER.UMENG),
    /**
     * 时刻banner展示量
     */
    LIVEVIEW_MOMENT_BANNER_SHOW("时刻banner展示量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 时刻banner点击量
     */
    LIVEVIEW_MOMENT_BANNER_CLICK("时刻banner点击量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 时景顶部banner展示
     */
    LIVEVIEW_MOMENT_BANNER_AD_SHOW("时景顶部banner展示", EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.RT_SERVER),

    /**
     * 时景顶部banner点击
     */
    LIVEVIEW_MOMENT_BANNER_AD_CLICK("时景顶部banner点击", EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.RT_SERVER),
    /**
     * 每日详情穿衣广告展示
     */
    AD_DAILY_DRESS_SHOW("每日详情穿衣广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 每日详情穿衣广告点击
     */
    AD_DAILY_DRESS_CLICK("每日详情穿衣广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.RT_SERVER),

    /**
     * 空指页面more广告展示
     */
    AD_AQI_MORE_SHOW("空指页面more广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 空指页面more广告点击
     */
    AD_AQI_MORE_CLICK("空指页面more广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),

    /**
     * 天气页面向上滑动到显示指数界面
     */
    WEATHER_SLIDE_TO_INDEX("滑至显示指数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 天气点击进入指数页面
     */
    WEATHER_INDEX_CLICK("天气点击进入指数页面", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),


    /**
     * 指数广告位展示
     */
    INDEX_AD_SHOW("指数广告位展示", EVENT_RECEIVER.RT_SERVER),
    /**
     * 指数广告位点击
     */
    INDEX_AD_CLICK("指数广告位点击", EVENT_RECEIVER.RT_SERVER),

    /**
     * 同城圈首页停留时间
     */
    CIRCLE_HOMEPAGE_STAY_TIME("同城圈首页停留时间", EVENT_RECEIVER.SERVER),
    /**
     * 同城圈板块列表页停留时间
     */
    CIRCLE_FORUM_STAY_TIME("同城圈板块列表页停留时间", EVENT_RECEIVER.SERVER),
    /**
     * 同城圈帖子详情页停留时间
     */
    CIRCLE_POSTDETAIL_STAY_TIME("同城圈帖子详情页停留时间", EVENT_RECEIVER.SERVER),
    /**
     * 同城圈话题广场列表页停留时间
     */
    CIRCLE_THEME_STAY_TIME("同城圈话题广场列表页停留时间", EVENT_RECEIVER.SERVER),

    /**
     * 生活服务feed展示数
     */
    FEED_O2O_CARD_SHOW("生活服务feed展示数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 生活服务feed点击数
     */
    FEED_O2O_CARD_CLICK("生活服务feed点击数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 生活服务每个条目点击量
     */
    FEED_O2O_ARTICLE_CLICK("生活服务每个条目点击数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 历史页面每个文章点击量
     */
    FEED_HISTORY_ARTICLE_CLICK("新闻历史页面每个文章点击数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 历史入口展示量
     */
    FEED_HISTORY_SHOW("历史入口展示数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 历史入口点击量
     */
    FEED_HISTORY_CLICK("历史入口点击数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 换一换入口展示量
     */
    FEED_CHANGE_SHOW("换一换入口展示数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 换一换入口点击量
     */
    FEED_CHANGE_CLICK("换一换入口点击数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 返回顶部
     */
    FEED_RETURN_TOP("返回顶部", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 应用推荐卡片展示
     */
    FEED_APP_CARD_SHOW("应用推荐卡片展示", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 应用推荐单个应用点击
     */
    FEED_APP_ARTICLE_CLICK("应用推荐单个应用点击", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 应用推荐总体应用点击量
     */
    FEED_APP_CARD_CLICK("应用推荐总体应用点击量", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 应用推荐下载成功
     */
    FEED_APP_DOWNLOAD_SUCCESS("应用推荐下载成功", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 应用推荐安装成功
     */
    FEED_APP_INSTALL_SUCCESS("应用推荐安装成功", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 时景页面展示
     */
    FEED_REALSCENE_CARD_SHOW("时景页面展示", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 时景页面点击
     */
    FEED_REALSCENE_CARD_CLICK("时景页面点击", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 时景活动参加
     */
    FEED_REALSCENE_PATICIPATE("时景活动参加", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 时景活动点击
     */
    FEED_REALSCENE_EVENT_CLICK("时景活动点击", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 时景专题点击
     */
    FEED_REALSCENE_SUBJECT_CLICK("时景专题点击", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 时景单张点击
     */
    FEED_REALSCENE_PICTURE_CLICK("时景单张点击", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 时景活动展示
     */
    FEED_REALSCENE_EVENT_SHOW("时景活动展示", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 时景专题展示
     */
    FEED_REALSCENE_SUBJECT_SHOW("时景专题展示", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),

    /**
     * 时景单张展示
     */
    FEED_REALSCENE_PICTURE_SHOW("时景单张展示", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * Feed流进入注册成功的个数
     */
    FEED_REGISTER_COUNT("Feed流进入注册成功的个数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 进入Feed卡片管理
     */
    FEED_CARD_MANAGER_CLICK("进入Feed卡片管理", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),

    /**
     * 从Feed卡片管理进入注册
     */
    FEED_CARD_MANAGER_LOGIN("从Feed卡片管理进入注册", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 同城圈卡片帖子展示
     */
    FEED_CCIRCLE_SHOW("同城圈卡片帖子展示", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 同城圈卡片帖子点击
     */
    FEED_CCIRCLE_CLICK("同城圈卡片帖子点击", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 进入同城圈按钮展示
     */
    FEED_CCIRCLE_ENTER_SHOW("进入同城圈按钮展示", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),

    /**
     * 投票卡片展示数
     */
    FEED_VOTE_SHOW("投票卡片展示数", EVENT_RECEIVER.UMENG),
    /**
     * 投票卡片点击数
     */
    FEED_VOTE_CLICK("投票卡片点击数", EVENT_RECEIVER.UMENG),
    /**
     * 进入同城圈按钮点击
     */
    FEED_CCIRCLE_ENTER_CLICK("进入同城圈按钮点击", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 首页game或feeds入口点击
     */
    HOMEPAGE_ENTER_CLICK("首页game或feeds入口点击", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * feeds页停留时长
     */
    FEED_ARTICLE_STAY_TIME("feeds页停留时长", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * Stay-time tag for Native+H5 pages, listed with UMENG first and SERVER second, so mNodes has
     * length 2 with UMENG at index 0 and SERVER at index 1. The enum stores no duration; whatever
     * time value goes with this event must be supplied by the code that reports it. Its receivers
     * and their order match FEED_ARTICLE_STAY_TIME just above. A loop over mNodes therefore treats
     * the two alike, and they differ only in constant name and label.
     */
    OPERATION_ARTICLE_STAY_TIME("Native+H5页面停留时长", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * feeds页分享按钮点击数
     */
    FEED_ARTICLE_SHARE_CLICK("feeds页分享按钮点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * feeds页分享成功数
     */
    FEED_ARTICLE_SHARE_CLICK_ID("feeds页分享成功数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * feeds展示数
     */
    FEED_SHOW("feeds展示数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 新闻卡片展示数
     */
    FEED_CARD_SHOW("新闻卡片展示数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 文章点击数
     */
    FEED_ARTICLE_CLICK("文章点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 卡片点击数
     */
    FEED_CARD_CLICK("卡片点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * feeds点赞数
     */
    FEED_TOPIC_PRAISE("feeds点赞数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 每个页面的点击（每个分类的点击数）
     */
    FEED_PAGE_CLICK("每个页面的点击（每个分类的点击数）", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 首页右上角入口pv
     */
    FEED_ACCESS_CLICK("首页右上角入口pv", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 页面用户停留时长
     */
    FEED_STAY_TIME("页面用户停留时长", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * feeds2.0首页每个频道页面的停留时长
     */
    FEED_PAGE_STAY_TIME("feeds2.0首页每个频道页面的停留时长", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 加载次数
     */
    FEED_PAGE_REQUEST("加载次数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 有频道管理行为
     */
    FEED_SUBSCRIBE_CHANGE("有频道管理行为", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 通知页面pv
     */
    FEED_PUSHLIST_SHOW("通知页面pv", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 通知页文章点击pv
     */
    FEED_PUSH_ARTICLE_CLICK("通知页文章点击pv", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 天气动画防错触发
     */
    WEATHER_ANIMATION_ERROR("天气动画防错触发", EVENT_RECEIVER.SERVER),
    /**
     * 热门城市被点击
     */
    HOT_SCENIC_SPOT_CLICK("热门城市被点击", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),

    /**
     * feed流评论广告展示
     */
    AD_FEED_COMMENT_SHOW("feed流评论广告展示", EVENT_RECEIVER.MIAOZHEN, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * feed流评论广告点击
     */
    AD_FEED_COMMENT_CLICK("feed流评论广告点击", EVENT_RECEIVER.MIAOZHEN),

    /**
     * widget死亡再次重启时间
     */
    WIDGET_DIED("widget死亡再次重启时间", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),

    /**
     * 分享分享按钮点击量
     */
    SHARE_INDEX_CLICK("生活指数页面分享", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 生活指数广告展示
     */
    SHOW_LIVING_INDEX_ENTRANCE("现实生活指数入口", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 生活指数广告点击
     */
    CLICK_LIVING_INDEX_ENTRANCE("点击生活指数入口", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.MIAOZHEN),

    /**
     * 短时Banner的展示量
     */
    SHORT_SHOWER_BANNER_SHOW("短时Banner的展示量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时Banner的点击量
     */
    SHORT_SHOWER_BANNER_CLICK("短时Banner的点击量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时详情页的展示量
     */
    SHORT_SHOWER_DETAIL_SHOW("短时详情页的展示量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 降雨趋势滑动量
     */
    SHORT_SHOWER_TREND_SLIDE("降雨趋势滑动量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时预报推送数
     */
    SHORT_SHOWER_NOTIFY_PUSH("短时预报推送数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时预报推送打开数
     */
    SHORT_SHOWER_NOTIFY_OPEN("短时预报推送打开数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时预报反馈点击数
     */
    SHORT_SHOWER_FEEDBACK_CLICK("短时预报反馈点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时预报成功反馈数
     */
    SHORT_SHOWER_FEEDBACK_SUCCESS("短时预报成功反馈数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时预报成功反馈预报准确数
     */
    SHORT_SHOWER_FEEDBACK_CONFIRM("短时预报成功反馈预报准确数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时详情页分享的点击数
     */
    SHORT_SHOWER_DETAIL_SHARE_CLICK("短时详情页分享的点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时详情页广告展示
     */
    SHORT_SHOWER_AD_SHOW("短时详情页广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时详情页广告点击
     */
    SHORT_SHOWER_AD_CLICK("短时详情页广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时详情页广告成功跳转
     */
    SHORT_SHOWER_AD_DETAIL_SHOW("短时详情页广告成功跳转", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),


    /**
     * 短时天气反馈选中天气
     */
    SHORT_SHOWER_FEEDBACK_CLICK_NEW("短时天气反馈选中天气", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时天气反馈选发布点击量
     */
    SHORT_SHOWER_FEEDBACK_OK_CLICK("短时天气反馈选发布点击量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时天气反馈提交成功量
     */
    SHORT_SHOWER_FEEDBACK_SUCCESS_NEW("短时天气反馈提交成功量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时天气反馈更多点击量
     */
    SHORT_SHOWER_FEEDBACK_MORE_CLICK("短时天气反馈更多点击量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时介绍弹出量
     */
    SHORT_SHOWER_INTRO_BLOCKING_SHOW("短时介绍弹出量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时介绍我知道了点击量
     */
    SHORT_SHOWER_INTRO_BLOCKING_OK_CLICK("短时介绍我知道了点击量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时介绍关闭点击量
     */
    SHORT_SHOWER_INTRO_BLOCKING_CACNCEL_CLICK("短时介绍关闭点击量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时公测邀请弹出量
     */
    SHORT_SHOWER_INVITE_BLOCKING_SHOW("短时公测邀请弹出量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时公测加入成功
     */
    SHORT_SHOWER_INVITE_BLOCKING_SUCCESS("短时公测加入成功", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 早晚天气推送点击量
     */
    EVERYDAY_PUSH_CLICK("早晚天气推送点击量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 早晚天气卡片设置点击量
     */
    EVERYDAY_CARD_CLICK("早晚天气卡片设置点击量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 早晚天气推送展示量
     */
    EVERYDAY_PUSH_SHOW("早晚天气推送显示量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 异常天气分享数
     */
    UNUSUAL_WEATHER_SHARE("异常天气分享数量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 异常天气卡片设置点击量
     */
    UNUSUAL_WEATHER_CARD_CLICK("异常天气卡片设置点击量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 异常天气推送点击量
     */
    UNUSUAL_WEATHER_PUSH_CLICK("异常天气推送点击量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 异常天气获取总量
     */
    UNUSUAL_WEATHER_NUMBER("异常天气获取总量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 异常天气直接卡片展示量
     */
    UNUSUAL_WEATHER_CARD_SHOW("异常天气直接卡片显示量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 异常天气推送展示量
     */
    UNUSUAL_WEATHER_PUSH_SHOW("异常天气推送显示量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 天气纠错入口点击量
     */
    WEATHER_REPORT_CLICK("天气纠错入口点击量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 天气纠错二级页面展示量
     */
    WEATHER_REPORT_DETAIL_SHOW("天气纠错二级页面展示量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 天气纠错页面图标选中
     */
    WEATHER_REPORT_DETAIL_ICON_CLICK("天气纠错页面图标选中", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 天气纠错发布点击量
     */
    WEATHER_REPORT_OK_CLICK("天气纠错发布点击量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 天气纠错发布成功量
     */
    WEATHER_REPORT_SUCCESS("天气纠错发布成功量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时红包展示
     */
    SHORT_SHOWER_REDPACKCT_SHOW("短时红包展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时红点点击
     */
    SHORT_SHOWER_REDPACKCT_CLICK("短时红点点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    // 设置#_#begin...
    /**
     * 设置中关于我们#_#
     */
    SET_ABOUTUS("设置中关于我们", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 设置语音闹钟#_#
     */
    SET_ALARM_CLICK("设置语音闹钟", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 插件设置点击#_#
     */
    SET_WIDGET_CLICK("插件设置点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 个人主页设置背景预览#_#
     */
    SET_BGPREVIEW("个人主页设置背景预览", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 背景预览左滑#_#
     */
    SET_BG_LEFT("背景预览左滑", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 背景预览右滑#_#
     */
    SET_BG_RIGHT("背景预览右滑", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 设置中检查新版本#_#
     */
    SET_CHECK("设置中检查新版本", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 设置中使用教程#_#
     */
    SET_COURSE("设置中使用教程", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 显示语言设置点击#_#
     */
    SET_LANGUAGE("点击显示语言设置", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 显示语言设置结果#_#
     */
    SET_LANGUAGE_RESULT("显示语言设置结果", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 设置消息通知#_#
     */
    SET_MESSAGE("设置消息通知", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 通知栏设置点击#_#
     */
    SET_NOTIFY_CLICK("通知栏设置点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 通知栏字体颜色选择#_#
     */
    SET_NOTIFY_TEXT_COLOR("通知栏字体颜色选择", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 通知栏背景颜色选择#_#
     */
    SET_NOTIFY_BACK_COLOR("通知栏背景颜色选择", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 设置中给好评#_#
     */
    SET_PRAISE("设置中给好评", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 点击单位设置#_#
     */
    SET_UNIT("点击单位设置", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 单位随语言设置#_#
     */
    SET_UNIT_DEFAULT("单位随语言设置", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 点击语音播报语言设置#_#
     */
    SET_VOICE_PLAY_LANGUAGE("点击语音播报语言设置", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 语音播报语言设置结果#_#
     */
    SET_VOICE_PLAY_LANGUAGE_RESULT("语音播报语言设置结果", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 同城圈点击（参数）
     */
    C_FORUM_CLICK_CIRCLE("同城圈点击（参数）", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 帖子详情展示数
     */
    C_POST_SHOW("帖子详情展示数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 下拉刷新
     */
    C_POST_UPDATE_PULL("下拉刷新", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 自动刷新
     */
    C_POST_AUTO_REFRESH("自动刷新", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 点击评论框#_#
     */
    C_CMT_INPUT_POST_CLICK("点击评论框", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 【话题页】点击评论框#_#
     */
    C_TOPIC_CMT_INPUT_POST_CLICK("【话题页】点击评论框", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 点击回复按钮
     */
    C_BTN_REPLY_CMT("点击回复按钮", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 退出回复模式
     */
    C_PAD_REPLY_CANCEL("退出回复模式", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 文字键盘使用次数
     */
    C_FOLLOW_TXT_PAD_SHOW("文字键盘使用次数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 表情键盘使用次数
     */
    C_FOLLOW_EMOJI_PAD_SHOW("表情键盘使用次数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 点击跟帖插图入口
     */
    C_FOLLOW_INCERT_PIC_CLICK("点击跟帖插图入口", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 发送帖子按钮点击
     */
    C_FOLLOW_BTN_SEND("发送帖子按钮点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 详情页点击返回按钮
     */
    C_POST_BTN_BACK("详情页点击返回按钮", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 跟帖成功
     */
    C_FOLLOW_CMT_SUCCEED("跟帖成功", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 跟帖失败
     */
    C_FOLLOW_CMT_FAILED("跟帖失败", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 查看楼主点击
     */
    C_POST_TAB_LZ_CLICK("查看楼主点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 右上角更多按钮点击
     */
    C_POST_BTN_MORE_CLICK("右上角更多按钮点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 收藏点击
     */
    C_POST_BTN_COLLECT_CLICK("收藏点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 跳页点击
     */
    C_POST_BTN_PAGE_CLICK("跳页点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 倒序点击
     */
    C_POST_BTN_TIMESWITCH_CLICK("倒序点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 分享点击
     */
    C_POST_BTN_SHARE_CLICK("分享点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 分享成功
     */
    C_POST_BTN_SHARE_SUCCEED("分享成功", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 评论字数未达到要求提示次数
     */
    C_CMT_WORD_REQUIREMENT("评论字数未达到要求提示次数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /*话题播报 begin*/

    /**
     * 【板块页】帖子列表_全部tab点击
     */
    C_TAB_ALL_CLICK("【板块页】帖子列表_全部tab点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【板块页】帖子列表_新鲜tab点击
     */
    C_TAB_FRESH_CLICK("【板块页】帖子列表_新鲜tab点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【板块页】帖子列表_精华tab点击
     */
    C_TAB_CREAM_CLICK("【板块页】帖子列表_精华tab点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【板块页】帖子列表_热门tab点击
     */
    C_TAB_HOT_CLICK("【板块页】帖子列表_热门tab点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【首页】发帖按钮点击
     */
    C_BTN_POST_CLICK("【首页】发帖按钮点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【板块页】发帖按钮点击
     */
    C_BTN_FORUM_POST_CLICK("【板块页】发帖按钮点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 【板块首页】点击返回按钮
     */
    C_FORUM_LIST_BTN_BACK("【板块首页】点击返回按钮", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【首页】点击返回按钮
     */
    C_LIST_BTN_BACK("【首页】点击返回按钮", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【首页】顶部bannar点击
     */
    C_CIRCLE_BANNAR_CLICK("【首页】顶部bannar点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【首页】顶部第一张bannar点击
     */
    C_CIRCLE_FIRST_BANNAR_CLICK("【首页】顶部第一张bannar点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【首页】顶部第二张bannar点击
     */
    C_CIRCLE_SECOND_BANNAR_CLICK("【首页】顶部第二张bannar点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【首页】顶部第三张bannar点击
     */
    C_CIRCLE_THIRD_BANNAR_CLICK("【首页】顶部第三张bannar点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【板块首页】顶部bannar点击
     */
    C_FORUM_CIRCLE_BANNAR_CLICK("【板块首页】顶部bannar点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【板块首页】顶部第一张bannar点击
     */
    C_FORUM_CIRCLE_FIRST_BANNAR_CLICK("【板块首页】顶部第一张bannar点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【板块首页】顶部第二张bannar点击
     */
    C_FORUM_CIRCLE_SECOND_BANNAR_CLICK("【板块首页】顶部第二张bannar点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【板块首页】顶部第三张bannar点击
     */
    C_FORUM_CIRCLE_THIRD_BANNAR_CLICK("【板块首页】顶部第三张bannar点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【首页】上拉加载更多1次
     */
    C_TOPIC_REFRESH_SLIDE_1("【首页】上拉加载更多1次", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 【首页】上拉加载更多2次
     */
    C_TOPIC_REFRESH_SLIDE_2("【首页】上拉加载更多2次", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 【首页】上拉加载更多3次
     */
    C_TOPIC_REFRESH_SLIDE_3("【首页】上拉加载更多3次", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 【首页】上拉加载更多3+
     */
    C_TOPIC_REFRESH_SLIDE_3_PLUS("【首页】上拉加载更多3+", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【板块首页】上拉加载更多1次
     */
    C_FORUM_TOPIC_REFRESH_SLIDE_1("【板块首页】上拉加载更多1次", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 【板块首页】上拉加载更多2次
     */
    C_FORUM_TOPIC_REFRESH_SLIDE_2("【板块首页】上拉加载更多2次", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 【板块首页】上拉加载更多3次
     */
    C_FORUM_TOPIC_REFRESH_SLIDE_3("【板块首页】上拉加载更多3次", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 【板块首页】上拉加载更多3+
     */
    C_FORUM_TOPIC_REFRESH_SLIDE_3_PLUS("【板块首页】上拉加载更多3+", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 相似文章推荐点击
     */
    FEED_RECOMMEND_CLICK("相似文章推荐点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【话题页】小红花成员点击数
     */
    C_THEME_RANKING_MEMBER_CLICK("【话题页】小红花成员点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【话题页】之【小红花成员页】展示数
     */
    C_THEME_RANKING_MEMEBER_SHOW("【话题页】之【小红花成员页】展示数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【发帖页】点击输入帖子标题
     */
    C_POSTING_TITLE_TXT("【发帖页】点击输入帖子标题", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【发帖页】点击输入帖子内容
     */
    C_POSTING_CONTENT_INPUT("【发帖页】点击输入帖子内容", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【发帖页】键盘相机点击
     */
    C_POSTING_CAMERA_CLICK("【发帖页】键盘相机点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【发帖页】文字键盘使用次数
     */
    C_POSTING_TXT_PAD_SHOW("【发帖页】文字键盘使用次数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【发帖页】表情键盘使用次数
     */
    C_POSTING_EMOJI_PAD_SHOW("【发帖页】表情键盘使用次数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【发帖页】发帖标签选择卡展示
     */
    C_POSTING_TAG_PAD_SHOW("【发帖页】发帖标签选择卡展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【发帖页】发送帖子按钮点击
     */
    C_POSTING_BTN_SEND_CLICK("【发帖页】发送帖子按钮点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【发帖页】返回点击数
     */
    C_POSTING_BTN_CANCEL_CLICK("【发帖页】返回点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 【发帖页】帖子发布成功
     */
    C_POSTING_SEND_SUCCEED("【发帖页】帖子发布成功", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【发帖页】帖子发布失败
     */
    C_POSTING_SEND_FAILED("【发帖页】帖子发布失败", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 【发帖页】发帖字数不够提示
     */
    C_TIPS_WORD_REQUIREMENT_SHOW("【发帖页】发帖字数不够提示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 【发帖页】发帖标题字数限制提示
     */
    C_TITLE_WORD_LIMIT_SHOW("【发帖页】发帖标题字数限制提示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【首页发帖选择页】板块选择点击数
     */
    C_POSTING_PLATE_CLICK("【首页发帖选择页】板块选择点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【首页发帖选择页】返回点击数
     */
    C_POSTING_PLATE_BACK("【首页发帖选择页】返回点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【更多页面】
     */
    C_MORE_TAB_CLICK("【更多页面】", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【更多页面】板块点击数
     */
    C_MORE_PLATE_CLICK("【更多页面】板块点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     *【更多页面】推荐圈子点击数
     */
    C_MORE_RECOMMENDED_THEME_CLICK("【更多页面】推荐圈子点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 热门点击数
     */
    C_HOT_BUTTON_CLICK("热门点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 热门页面展示数
     */
    C_HOT_PAGE_SHOW("热门页面展示数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 热门页面下帖子详情页点击数
     */
    C_HOT_PAGE_POST_DETAIL_CLICK("热门页面下帖子详情页点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 精华点击数
     */
    C_NICE_BUTTON_CLICK("精华点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 精华页面展示数
     */
    C_NICE_PAGE_SHOW("精华页面展示数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 精华页面帖子详情页点击数
     */
    C_NICE_PAGE_POST_DETAIL_CLICK("精华页面帖子详情页点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /*话题播报 end*/

    /**
     * 语音弹出框展示
     */
    SET_ALARM_SHOW("语音弹出框展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 使用教程点击
     */
    SET_COURSE_DETAIL_CLICK("使用教程点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 意见发送成功数
     */
    SET_FEEDBACK_SEND_SUCCEED("意见发送成功数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 通知栏设置
     */
    SET_NOTIFY("通知栏设置", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 自动分享天气
     */
    SET_WEATHER_SHARE("自动分享天气", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 自动更新天气
     */
    SET_WEATHER_UPDATE("自动更新天气", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 订阅推送开关
     */
    SET_SUBSCRIBE_PUSH("订阅推送开关", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 动画设置
     */
    SETTINGS_ANIMATION("动画设置", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 推送通知好友动态-开/关
     */
    SET_MESSAGE_FRIENDS("推送通知好友动态-开/关", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 推送通知_异常天气提醒-开/关
     */
    SET_WEATHER("推送通知_异常天气提醒-开/关", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 推送通知夜间免打扰模式-开/关
     */
    SET_MESSAGE_DND("推送通知夜间免打扰模式-开/关", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 推送通知_评论-开/关
     */
    SET_MESSAGE_COMMENT("推送通知_评论-开/关", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 推送通知_预警推送开关-开/关
     */
    SET_MESSAGE_ALERT("推送通知_预警推送开关-开/关", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 推送通知_空气污染提示-开/关
     */
    SET_MESSAGE_AIR("推送通知_空气污染提示-开/关", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 推送总开关
     */
    SET_PUSH_TOTAL("推送总开关", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * GPS定位设置开关
     */
    SET_GPS("GPS定位设置开关", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 广告背景开关
     */
    SET_DEFAULT_BG_OPEN("广告背景开关", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 背景动画开关
     */
    SET_ANIMATION("背景动画开关-开/关", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    // 设置#_#end

    // 话题播报#_#begin...
    /**
     * 【首页】进入话题
     */
    C_THEME_ENTER("【首页】进入话题", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 【首页】豆汁小报点击次数
     */
    C_NEWS_CLICK("【首页】豆汁小报点击次数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 列表页点击标签
     */
    C_TAG_TOPICLIST_CLICK("列表页点击标签", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 详情页点击标签
     */
    C_TAG_POST_CLICK("详情页点击标签", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 标签下发帖按钮点击
     */
    C_TAG_BTN_POSTING_CLICK("标签下发帖按钮点击", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 首页同城入口点击数
     */
    C_SAMECITY_CLICK("首页同城入口点击数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 板块页同城入口点击数
     */
    C_FORUM_SAMECITY_CLICK("板块页同城入口点击数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 图片单张赞
     */
    NEW_LIVEVIEW_ONE_PIC_DETAIL_PRAISE_CLICK("图片单张赞", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 图片单张保存到本地
     */
    NEW_LIVEVIEW_PIC_MORE_SAVE("图片单张保存到本地", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 图片单张分享
     */
    NEW_LIVEVIEW_ONE_PIC_DETAIL_SHARE_CLICK("图片单张分享", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 小墨推荐瀑布流点赞
     */
    NEW_LIVEVIEW_MOJI_RECOMMEND_PRAISE_CLICK("小墨推荐瀑布流点赞", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 活动详情点击量
     */
    NEW_LIVEVIEW_ACTIVITY_ENTRY_CLICK("活动详情点击量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 拍客榜全国
     */
    NEW_LIVEVIEW_RANKING_NATIONAL_CLICK("拍客榜全国", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 拍客榜新人
     */
    NEW_LIVEVIEW_RANKING_NEW_PEOPLE_CLICK("拍客榜新人", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 拍客榜当地
     */
    NEW_LIVEVIEW_RANKING_LOCAL_CLICK("拍客榜当地", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 拍客榜全球
     */
    NEW_LIVEVIEW_RANKING_GLOBAL_CLICK("拍客榜全球", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 拍客榜海外
     */
    NEW_LIVEVIEW_RANKING_OVERSEAS_CLICK("拍客榜海外", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 好友动态点赞
     */
    NEW_LIVEVIEW_FRIENDS_PRAISE_CLICK("好友动态点赞", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 搜索时景Tab
     */
    NEW_LIVEVIEW_SEARCH_LIVE_CLICK("搜索时景Tab", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 搜索好友Tab
     */
    NEW_LIVEVIEW_SEARCH_USER_CLICK("搜索好友Tab", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 拍照按钮点击
     */
    NEW_LIVEVIEW_TAKE_PICTURE_CLICK("拍照按钮点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 本地照片点击
     */
    NEW_LIVEVIEW_UPLOAD_LOCAL_PICTURE_CLICK("本地照片点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 发布图片来源
     */
    NEW_LIVEVIEW_UPLOAD_PICTURE_SOURCE_CLICK("发布图片来源", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 草稿箱发图
     */
    NEW_LIVEVIEW_UPLOAD_DRAFT_PICTURE_CLICK("草稿箱发图", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 编辑按钮点击
     */
    NEW_LIVEVIEW_UPLOAD_EDIT_MESSAGE_CLICK("编辑按钮点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 天气纠错点击
     */
    NEW_LIVEVIEW_UPLOAD_WEATHER_CORRECT_CLICK("天气纠错点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 成功分享到微博
     */
    NEW_LIVEVIEW_UPLOAD_SHARE_WEIBO_CLICK("成功分享到微博", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 成功分享到微信
     */
    NEW_LIVEVIEW_UPLOAD_SHARE_WECHAT_CLICK("成功分享到微信", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 身边此刻瀑布流点赞
     */
    NEW_LIVEVIEW_NEAR_MOMENT_PRAISE_CLICK("身边此刻瀑布流点赞", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 更多身边此刻点击
     */
    NEW_LIVEVIEW_MORE_NEAR_MOMENT_CLICK("更多身边此刻点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 此刻页面刷新次数
     */
    NEW_LIVEVIEW_NEARMOMENT_REFRESH("此刻页面刷新次数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 此刻最热刷新次数
     */
    NEW_LIVEVIEW_NEAR_MOMENT_HOT_REFRESH("此刻最热刷新次数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 此刻最新刷新次数
     */
    NEW_LIVEVIEW_NEAR_MOMENT_NEW_REFRESH("此刻最新刷新次数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 世界此刻瀑布流点赞
     */
    NEW_LIVEVIEW_WORLD_MOMENT_PRAISE_CLICK("世界此刻瀑布流点赞", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 世界此刻加载次数
     */
    NEW_LIVEVIEW_WORLD_MOMENT_REFRESH("世界此刻加载次数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),


    /**
     * 时景点击数
     */
    NEW_LIVEVIEW_TAB_CLICK("点击时景tab", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 时景banner展示
     */
    NEW_LIVEVIEW_BANNER_SHOW("时景banner展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 时景banner点击
     */
    NEW_LIVEVIEW_BANNER_CLICK("时景banner点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 点击此刻或发现
     */
    NEW_LIVEVIEW_BAR_CLICK("点击此刻或发现", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 时景瀑布流加载
     */
    NEW_LIVEVIEW_FLOW_LOAD("时景瀑布流加载", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 时景瀑布流刷新
     */
    NEW_LIVEVIEW_FLOW_UPDATE("时景瀑布流刷新", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 点击单张时景
     */
    NEW_LIVEVIEW_PIC_CLICK("点击单张时景", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 点击单张时景查看大图
     */
    NEW_LIVEVIEW_BIGPIC_CLICK("点击单张时景查看大图", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 排行榜入口点击
     */
    NEW_LIVEVIEW_RANKING_CLICK("排行榜入口点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 点击拍照
     */
    NEW_LIVEVIEW_CAMERA_CLICK("点击拍照", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 拍照页面点击
     */
    NEW_LIVEVIEW_CAMERA_DETAIL_CLICK("拍照页面点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 用户点击本地相册后选择
     */
    NEW_LIVEVIEW_CAMERA_LOCAL_CLICK("用户点击本地相册后选择", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 添加标签选择点击
     */
    NEW_LIVEVIEW_LABEL_CLICK("添加标签选择点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 取消或者后退的点击
     */
    NEW_LIVEVIEW_CANCEL_CLICK("取消或者后退的点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 时景拍照下一步和发布的点击
     */
    NEW_LIVEVIEW_CAMERA_NEXT_CLICK("时景拍照下一步和发布的点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 发布时景时点击编辑
     */
    NEW_LIVEVIEW_CAMERA_EDIT_CLICK("发布时景时点击编辑", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 发布时景时点击天气
     */
    NEW_LIVEVIEW_CAMERA_WEATHER_CLICK("发布时景时点击天气", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 发布时景同时发布到…
     */
    NEW_LIVEVIEW_CAMERA_SOCIAL_CLICK("发布时景同时发布到…", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 时景点赞
     */
    NEW_LIVEVIEW_PRAISE_CLICK("时景点赞", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 单张时景更多
     */
    NEW_LIVEVIEW_PIC_MORE("单张时景更多", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 单张时景评论
     */
    NEW_LIVEVIEW_PIC_COMMENT("单张时景评论", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 点击时景评论
     */
    NEW_IVEVIEW_PIC_COMMENT_CLICK("点击时景评论", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 时景评论回复
     */
    NEW_LIVEVIEW_PIC_COMMENT_REPLY("时景评论回复", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 点击活动最热Tab
     */
    NEW_LIVEVIEW_ACTIVITY_HOT_CLICK("点击活动最热Tab", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 活动最热展示
     */
    NEW_LIVEVIEW_ACTIVITY_HOT_SHOW("活动最热展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 点击活动最新Tab
     */
    NEW_LIVEVIEW_ACTIVITY_NEW_CLICK("点击活动最新Tab", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 活动最新展示
     */
    NEW_LIVEVIEW_ACTIVITY_NEW_SHOW("活动最新展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 历史专题入口点击
     */
    NEW_LIVEVIEW_REALSCENE_HISTORY_CLICK("历史专题入口点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 历史专题页面点击各专题Banner
     */
    NEW_LIVEVIEW_REALSCENE_HISTORY_DETAIL_CLICK("历史专题页面点击各专题banner", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 点击头像进入他人主页
     */
    NEW_LIVEVIEW_PERSONAL_DETAIL("点击头像进入他人主页", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 个人主页全部时景button
     */
    NEW_LIVEVIEW_MY_ALL("个人主页全部时景button", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 个人主页只看热图button
     */
    NEW_LIVEVIEW_MY_HOTONLY("个人主页只看热图button", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 他人主页全部时景
     */
    NEW_LIVEVIEW_PERSONAL_ALL("他人主页全部时景", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 他人主页添加关注
     */
    NEW_LIVEVIEW_PERSONAL_ATTACH("他人主页添加关注", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 他人主页只看热图
     */
    NEW_LIVEVIEW_PERSONAL_HOTONLY("他人主页只看热图", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 搜索
     */
    NEW_LIVEVIEW_SEARCH_CLICK("点击搜索按钮", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 点击搜索按钮内的时景或好友图片或文字
     */
    NEW_LIVEVIEW_SEARCH_CONTENT_CLICK("搜索时景或拍客", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 点击搜索按钮内的时景或好友图片或文字
     */
    NEW_LIVEVIEW_SEARCH_DETAIL_CLICK("搜索时景或拍客", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 时景单张分享数量统计
     */
    NEW_LIVEVIEW_PIC_SHARE("时景单张分享数量统计", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 搜索城市搜索结果点击
     */
    NEW_LIVEVIEW_SEARCH_RESULT("搜索城市搜索结果点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 拍照对话框点击事件
     */
    NEW_LIVEVIEW_CAMERA_BOX_CLICK("拍照对话框点击事件", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 好友动态点击
     */
    NEW_LIVEVIEW_FRIEND__CLICK("好友动态点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 个人主页点击
     */
    NEW_LIVEVIEW_PERSONAL_PIC_CLICK("个人主页点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 时景统计出现错误
     */
    NEW_LIVEVIEW_ERROR("时景统计出现错误", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    //改版部分 #_# begin...
    /**
     * 功能@点击数
     */
    C_AT_CLICK("功能@点击数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * at功能我的好友展示数
     */
    C_AT_FRIENDS_SHOW("at功能我的好友展示数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * at功能我的好友返回点击数
     */
    C_AT_FRIENDS_BACK_CLICK("at功能我的好友返回点击数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 详情页被@好友的点击数
     */
    C_AT_HOMEPAGE_CLICK("详情页被@好友的点击数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 【话题列表页】展示数
     */
    C_THEMELIST_SHOW("【话题列表页】展示数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 【话题列表页】话题点击数
     */
    C_THEMELIST_CLICK("【话题列表页】话题点击数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 【帖子详情页】版主删除点击数
     */
    C_POST_DELETE_CLICK("【帖子详情页】版主删除点击数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 【名人堂】头像点击数
     */
    PLATE_RANKING_MEMBER_AVATAR_CLICK("【名人堂】头像点击数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 【名人堂】关注按钮点击数
     */
    PLATE_RANKING_MEMBER_ATTENTION_CLICK("【名人堂】关注按钮点击数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 【板块帖子列表页】名人堂入口点击量
     */
    PLATE_RANKING_MEMBER_CLICK("【板块帖子列表页】名人堂入口点击量", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    //改版部分 #_# end.
    /**
     * 【首页】左滑进入更多页面
     */
    SLIDE_INTO_MORE("【首页】左滑进入更多页面", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 【首页】圈子点击数
     */
    CIRCLE_CLICK("【首页】圈子点击数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 【首页】板块点击数
     */
    PLATE_CLICK("【首页】板块点击数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 【首页】圈子展示数
     */
    CIRCLE_SHOW("【首页】圈子展示数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 【首页】板块展示数
     */
    PLATE_SHOW("【首页】板块展示数", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 【首页】tab切换
     */
    MOTAB_CLICK("【首页】tab切换", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 【帖子详情页】帖子链接点击
     */
    DETAILLINK_CLICK("【帖子详情页】帖子链接点击", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 【帖子详情页】发帖按钮点击
     */
    POST_DETAIL_CLICK("【帖子详情页】发帖按钮点击", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 【话题贴列表页】话题详细的点击
     */
    THEME_DETAIL_CLICK("【话题贴列表页】话题详细的点击", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 【话题贴列表页】更多热门点击
     */
    THEME_MORE_HOTPOST_CLICK("【话题贴列表页】更多热门点击", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    /**
     * 【话题贴列表页】精华帖点击
     */
    THEME_ESSENCEPOST_CLICK("【话题贴列表页】精华帖点击", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    // end#_#
    /**
     * 【发现】App入口点击量 #_# begin...
     */
    ME_APP("发现app入口点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 【我】穿衣助手点击量
     */
    ME_AVATAR("“我”点击穿衣助手", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 【我】点击量
     */
    ME_CLICK("点击“我”", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【我】点击我的好友
     */
    ME_FRIENDS("“我”点击我的好友", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 我的粉丝展示
     */
    ME_FANS_SHOW("我的粉丝展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 我的关注展示
     */
    ME_FOLLOW_SHOW("我的关注展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 好友动态展示量
     */
    ME_FRIENDS_SHOW("好友动态展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 好友的时景动态展示
     */
    ME_FRIENDS_LIFEVIEW_SHOW("好友的时景动态展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 好友动态下帖子详情页点击数
     */
    ME_FRIENDS_POST_DETAIL_CLICK("好友动态下帖子详情页点击数 ", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 好友动态下时景详情页点击数
     */
    ME_FRIENDS_LIFEVIEW_DETAIL_CLICK("好友动态下时景详情页点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 好友动态下点赞的点击数
     */
    ME_FRIENDS_GOOD_CLICK("好友动态下点赞的点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 好友动态下头像的点击数
     */
    ME_FRIENDS_AVATAR_CLICK("好友动态下头像的点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 添加好友入口点击
     */
    ME_ADD_FRIENDS_CLICK("添加好友入口点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【我】游戏联运点击量 / 广告入口
     */
    ME_GAME_CLICK("“我”游戏联运（或广告入口）点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 【我】游戏联运展示量 / 广告入口
     */
    ME_GAME_SHOW("“我”游戏联运（或广告入口）展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER, EVENT_RECEIVER.RT_SERVER),
    /**
     * 【我】墨迹商城点击量
     */
    ME_MALL("墨迹商城入口点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【我】消息点击量
     */
    ME_MSG("”我“消息入口点击（登陆状态）", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 未登录的小墨消息入口点击量
     */
    ME_MSG_NOTLAND("未登录的小墨消息入口点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【我】我的主页
     */
    ME_MYLIVEVIEW("“我”进入我的主页", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【我】账号管理入口点击量
     */
    ME_PROFILE_CLICK("“我”账号管理入口点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【我】设置点击量
     */
    ME_SET("“我”设置点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【我】分享账号点击量
     */
    ME_SHAREACCOUNT("“我”点击分享账号", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 点击小墨消息
     */
    ME_MSG_CLICK("点击小墨消息", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 点击活动中心
     */
    ME_ACTIVITY_CENTER("点击活动中心", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 我的页面点击皮肤小铺的点击量
     */
    ME_SKIN("“我”点击皮肤小铺", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    // end.#_#


    /**
     * 设置中点击清除缓存的次数 #_#
     */
    SET_CLEAR_CACHE("清除缓存点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 生活入口的展示量
     */
    ME_LIFE_SHOW("生活入口展示量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.RT_SERVER),
    /**
     * 生活入口的点击量
     */
    ME_LIFE_CLICK("生活入口点击量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.RT_SERVER),
    /**
     * 登陆页面点击
     */
    ME_LANDING_CLICK("登陆页面点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 登陆按钮点击
     */
    ME_LANDING_BUTTON_CLICK("登陆按钮点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 快捷登陆页面点击(发送验证码)
     */
    ME_QUICK_LANDING_CLICK("快捷登陆页面点击发送验证码", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * APPSTORE_DOWNLOAD_CLICK and the four constants after it each list SERVER alone, so every one
     * of these five has an mNodes array of length 1 holding SERVER at index 0. None of them
     * includes UMENG or RT_SERVER, unlike ME_APP further up, which lists UMENG, SERVER and
     * RT_SERVER. The constructor keeps exactly the receivers it is given, so sending one of these
     * tags to another receiver means adding that receiver to its own argument list here.
     */
    APPSTORE_DOWNLOAD_CLICK("发现App点击下载", EVENT_RECEIVER.SERVER),
    /**
     * Its description records a finished download, so code that shows mDescribe prints that text,
     * while name() returns the constant name exactly as written. It keeps the same single SERVER
     * receiver as APPSTORE_DOWNLOAD_CLICK on the line above, so both tags carry identical
     * one-entry mNodes arrays and differ only in name and label.
     */
    APPSTORE_DOWNLOAD_SUCCESS_CLICK("发现App下载完成", EVENT_RECEIVER.SERVER),
    /**
     * Banner click for the pages in this group. With SERVER as the only receiver, mNodes[0] is
     * SERVER and mNodes.length is 1. It pairs with APPSTORE_BANNER_SHOW on the next line, which
     * names the same single receiver, so the show tag and the click tag for these banners share
     * one destination list.
     */
    APPSTORE_BANNER_CLICK("发现App各个页面的banner点击", EVENT_RECEIVER.SERVER),
    /**
     * Banner impression for the same pages as the click tag above, again with SERVER as the only
     * receiver and an mNodes length of 1. The label describes banners on every page in this group,
     * but the constant stores no page or banner identifier, so any such detail has to travel
     * outside this enum.
     */
    APPSTORE_BANNER_SHOW("发现App各个页面的banner展示", EVENT_RECEIVER.SERVER),
    /**
     * Last of the SERVER-only group, covering clicks on second-level pages. From SKIN_APPLY on the
     * following lines, the receiver lists return to UMENG followed by SERVER, so the
     * single-receiver rule for this block ends here.
     */
    APPSTORE_NEXTPAGE_CLICK("二级页面点击", EVENT_RECEIVER.SERVER),
    /**
     * 皮肤应用#_# begin...
     */
    SKIN_APPLY("皮肤应用", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 皮肤单页下载#_#
     */
    SKIN_DETAIL_DOWNLOAD("皮肤单页下载", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 在线皮肤下载#_#
     */
    SKIN_ONLINE_DOWNLOAD("在线皮肤下载", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 推荐付费皮肤点击进入详情页#_#
     */
    SKIN_RECOMMEND_DETAIL("推荐付费皮肤点击进入详情页", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 推荐付费皮肤下载按钮点击量#_#
     */
    SKIN_RECOMMEND_DOWNLOAD("推荐付费皮肤下载按钮点击量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 皮肤搜索#_#
     */
    SKIN_SEARCH("皮肤搜索", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 插件停滞解决方案展示次数#_#
     */
    SKIN_SOLVE_SHOW("插件停滞解决方案展示次数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    // end.#_#
    /**
     * 穿衣助手下载点击
     */
    AVATAR_DOWNLOAD("穿衣助手点击下载", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * avatar选择
     */
    AVATAR_SELECT("avatar选择", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * avatar开关
     */
    AVATAR_SWITCH("avatar开关", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 穿衣助手使用比率(每日一次)
     */
    AVATAR_USE_SCALE("穿衣助手使用比率(每日一次)", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 腾讯X5浏览器加载统计
     */
    X5_STAT("腾讯X5浏览器加载统计", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时预报在穿衣助手里自动弹出
     */
    SHOWER_DIALOG_SHOW("短时预报在穿衣助手里自动弹出", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时预报在穿衣助手里被点击
     */
    SHOWER_DIALOG_CLICK("短时预报在穿衣助手里被点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 穿衣助手页面展示
     */
    AVATAR_SHOP_SHOW("穿衣助手页面展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 墨迹推荐Tab展示
     */
    AVATAR_TAB_MOJI_SHOW("墨迹推荐Tab展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 明星人物Tab展示
     */
    AVATAR_TAB_STAR_SHOW("明星人物Tab展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * banner点击
     */
    AVATAR_BANNER_CLICK("Banner点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 个性化设置入口点击量
     */
    AVATAR_SETTING_CLICK("个性化设置入口点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 【个人主页】收藏点击数
     */
    C_HOMEPAGE_COLLECTED_CLICK("【个人主页】收藏点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【我的收藏页】展示数
     */
    C_COLLECTION_SHOW("【我的收藏页】展示数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【我的】墨圈入口点击数
     */
    CIRCLECITY_CLICK("【我的】墨圈入口点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【我的】个人主页点击数
     */
    HOMEPAGE_CLICK("【我的】个人主页点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【个人主页】之【个人资料】点击数
     */
    INFO_CLICK("【个人主页】之【个人资料】点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【个人资料】展示数
     */
    INFO_SHOW("【个人资料】展示数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【个人资料】头像点击数
     */
    INFO_HEAD_CLICK("【个人资料】头像点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【个人资料】名称点击数
     */
    INFO_NAME_CLICK("【个人资料】名称点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【个人资料】性别点击数
     */
    INFO_SEX_CLICK("【个人资料】性别点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【个人资料】地区点击数
     */
    INFO_LOCATION_CLICK("【个人资料】地区点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【个人资料】生日点击数
     */
    INFO_BIRTH_CLICK("【个人资料】生日点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【个人资料】说说点击数
     */
    INFO_SIGNATURE_CLICK("【个人资料】说说点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【个人资料】保存点击数
     */
    INFO_SAVE_CLICK("【个人资料】保存点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【个人资料】返回点击数
     */
    INF_BACK_CLICK("【个人资料】返回点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【设置】账号设置点击数
     */
    ACCOUNT_SETTING_CLICK("【设置】账号设置点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【账号设置】密码设置点击数
     */
    ACCOUNT_SETTING_CODE_CLICK("【账号设置】密码设置点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【账号设置】手机号点击数
     */
    ACCOUNT_SETTING_MOBILE_CLICK("【账号设置】手机号点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【账号设置】邮箱设置点击数
     */
    ACCOUNT_SETTING_EMAIL_CLICK("【账号设置】邮箱设置点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【账号设置】qq邮箱设置点击数
     */
    ACCOUNT_SETTING_QQ_CLICK("【账号设置】qq邮箱设置点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【账号设置】新浪微博设置点击数
     */
    ACCOUNT_SETTING_SINAWEIBO_CLICK("【账号设置】新浪微博设置点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【账号设置】退出登陆点击点数
     */
    ACCOUNT_SETTING_UNLOAD_CLICK("【账号设置】退出登陆点击点数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【账号设置】返回点击数
     */
    ACCOUNT_SETTING_BACK_CLICK("【账号设置】返回点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * BAIDU_PORTRAIT_INIT_UID lists UMENG then SERVER, giving mNodes length 2. Its label describes
     * uploading a uid, but the enum holds no uid value, so the identifier must come from whatever
     * code reports this tag. The ADCOMMON_* constants right after it name MIAOZHEN as their only
     * receiver, so they belong to a different receiver group despite sitting next to it.
     */
    BAIDU_PORTRAIT_INIT_UID("百度画像上传uid", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 普通广告关闭
     */
    ADCOMMON_CLOSE("普通广告关闭", EVENT_RECEIVER.MIAOZHEN),
    /**
     * 普通广告点击
     */
    ADCOMMON_CLICK("普通广告点击", EVENT_RECEIVER.MIAOZHEN),
    /**
     * 普通广告展示
     */
    ADCOMMON_SHOW("普通广告展示", EVENT_RECEIVER.MIAOZHEN),

    /*------------------widget快捷换肤数据统计-------------------*/
    /**
     * Widget快捷换肤界面更多点击#_#
     */
    WIDGETFASTADD_MORE("Widget快捷换肤界更多点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * Widget快捷换肤应用点击#_#
     */
    WIDGETFASTADD_APPLY("Widget快捷换肤应用点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * Widget快捷换肤界面滑动#_#
     */
    WIDGETFASTADD_SLIDE("Widget快捷换肤界面滑动", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * Widget快捷换肤界面显示次数#_#
     */
    WIDGETFASTADD_SHOW("Widget快捷换肤界面显示次数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /*------------------widget快捷换肤数据统计 end-------------------*/

    /**
     * 页面时长统计#_#
     */
    FUNCTION_TIME("页面时长统计", EVENT_RECEIVER.SERVER),
    /**
     * 【金币】我的积分点击量#_#
     */
    MYPOINT_CLICK("个人中心我的积分点击量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【金币】赚积分页新手任务点击量#_#
     */
    NOVICETASK_CLICK("赚积分页新手任务点击量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 未登录Toast中去登陆的点击量#_#
     */
    FEED_LOGIN_CLICK("未登录Toast中去登陆的点击量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 【金币】赚积分按钮点击量#_#
     */
    EARNPOINTS_CLICK("赚积分按钮点击量", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 截屏分享
     */
    SCREEN_SHOT_SHOW("截屏分享", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 操作时景草稿箱数据的的点击数
     */
    NEW_LIVEVIEW_DRAFT_EDIT_STATE_BUTTON_CLICK("操作时景草稿箱数据的的点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 发布时景失败重新发布按钮的点击数
     */
    NEW_LIVEVIEW_REPUBLISH_BUTTON_CLICK("发布时景失败重新发布按钮的点击数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 升级推送弹窗展示
     */
    UPDATE_PUSH_SHOW("升级推送弹窗展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 升级推送点击取消
     */
    UPDATE_CANCEL_CLICK("升级推送点击取消", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 升级推送点击立即升级
     */
    UPDATE_UPDATING_CLICK("升级推送点击立即升级", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /*-----------------------------新广告部分--------------------------------*/
    /**
     * 二级splash展示
     */
    NEW_AD_SPLASH_SHOW("二级splash展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 二级splash点击
     */
    NEW_AD_SPLASH_CLICK("二级splash点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 二级splash跳过
     */
    NEW_AD_SPLASH_SKIP("二级splash跳过", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 天气背景广告展示
     */
    NEW_AD_WEATHER_BG_SHOW("天气背景广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 穿衣助手三句话展示
     */
    NEW_AD_WEATHER_AVATAR_WORDS_SHOW("穿衣助手三句话展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 穿衣助手三句话点击
     */
    NEW_AD_WEATHER_AVATAR_WORDS_CLICK("穿衣助手三句话点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * Avatar道具展示
     */
    NEW_AD_WEATHER_AVATAR_PROP_SHOW("Avatar道具展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * Avatar道具点击
     */
    NEW_AD_WEATHER_AVATAR_PROP_CLICK("Avatar道具点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * Avatar衣服展示
     */
    NEW_AD_WEATHER_AVATAR_SHOW("Avatar衣服展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * Avatar衣服点击
     */
    NEW_AD_WEATHER_AVATAR_CLICK("Avatar衣服点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 游戏入口广告展示
     */
    NEW_AD_WEATHER_GAME_SHOW("游戏入口广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 游戏入口广告点击
     */
    NEW_AD_WEATHER_GAME_CLICK("游戏入口广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 优惠券广告展示
     */
    NEW_AD_WEATHER_CORNER_SHOW("优惠券广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 优惠券广告点击
     */
    NEW_AD_WEATHER_CORNER_CLICK("优惠券广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 语音播报上方广告展示
     */
    NEW_AD_WEATHER_VOICE_UP_SHOW("语音播报上方广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 语音播报上方广告点击
     */
    NEW_AD_WEATHER_VOICE_UP_CLICK("语音播报上方广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 语音播报上方广告展示
     */
    NEW_AD_WEATHER_VOICE_DOWN_SHOW("语音播报上方广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 语音播报下方广告点击
     */
    NEW_AD_WEATHER_VOICE_DOWN_CLICK("语音播报下方广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 天气首页顶部广告展示
     */
    NEW_AD_WEATHER_BANNER1_SHOW("天气首页顶部广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 天气首页顶部广告点击
     */
    NEW_AD_WEATHER_BANNER1_CLICK("天气首页顶部广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 天气首页顶部广告关闭
     */
    NEW_AD_WEATHER_BANNER1_CLOSE("天气首页顶部广告关闭", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 天气首页中部广告展示
     */
    NEW_AD_WEATHER_BANNER2_SHOW("天气首页中部广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 天气首页中部广告点击
     */
    NEW_AD_WEATHER_BANNER2_CLICK("天气首页中部广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 天气首页中部广告关闭
     */
    NEW_AD_WEATHER_BANNER2_CLOSE("天气首页中部广告关闭", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),

    /**
     * 天气首页底部广告展示
     */
    NEW_AD_WEATHER_BANNER3_SHOW("天气首页底部广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 天气首页底部广告点击
     */
    NEW_AD_WEATHER_BANNER3_CLICK("天气首页底部广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 天气首页底部广告关闭
     */
    NEW_AD_WEATHER_BANNER3_CLOSE("天气首页底部广告关闭", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),

    /**
     * 指数入口广告展示
     */
    NEW_AD_WEATHER_INDEX_SHOW("指数入口广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 指数入口广告点击
     */
    NEW_AD_WEATHER_INDEX_CLICK("指数入口广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 左抽屉底部广告展示
     */
    NEW_AD_LEFTDRAWERBOTTOM_SHOW("左抽屉底部广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 左抽屉底部广告点击
     */
    NEW_AD_LEFTDRAWERBOTTOM_CLICK("左抽屉底部广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 左抽屉底部广告关闭
     */
    NEW_AD_LEFTDRAWERBOTTOM_CLOSE("左抽屉底部广告关闭", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),


    /**
     * 实况详情广告展示
     */
    NEW_AD_LIVEDETAILS_SHOW("实况详情广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 实况详情广告点击
     */
    NEW_AD_LIVEDETAILS_CLICK("实况详情广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),

    /**
     * 今天穿什么广告展示
     */
    NEW_AD_DAILYDETAILS_CLOTHES_SHOW("今天穿什么广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 今天穿什么广告点击
     */
    NEW_AD_DAILYDETAILS_CLOTHES_CLICK("今天穿什么广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),

    /**
     * 每日详情底部广告展示
     */
    NEW_AD_DAILYDETAILS_VIEW_SHOW("每日详情底部广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 每日详情底部广告点击
     */
    NEW_AD_DAILYDETAILS_VIEW_CLICK("每日详情底部广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 每日详情底部广告关闭
     */
    NEW_AD_DAILYDETAILS_VIEW_CLOSE("每日详情底部广告关闭", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),


    /**
     * 空值小墨妹广告展示
     */
    NEW_AD_WEATHER_AIR_REMIND_SHOW("空值小墨妹广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 空值小墨妹广告点击
     */
    NEW_AD_WEATHER_AIR_REMIND_CLICK("空值小墨妹广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 空值评论广告展示
     */
    NEW_AD_WEATHER_AIR_COMMENT_SHOW("空值评论广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 空值评论广告点击
     */
    NEW_AD_WEATHER_AIR_COMMENT_CLICK("空值评论广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 空值评论广告关闭
     */
    NEW_AD_WEATHER_AIR_COMMENT_CLOSE("空值评论广告关闭", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),

    /**
     * 时景顶部第二张广告展示
     */
    NEW_AD_LIVEVIEWTOP2_SHOW("时景顶部第二张广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 时景顶部第二张广告点击
     */
    NEW_AD_LIVEVIEWTOP2_CLICK("时景顶部第二张广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),

    /**
     * 时景评论广告展示
     */
    NEW_AD_LIVEVIEW_COMMENT_SHOW("时景评论广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 时景评论广告点击
     */
    NEW_AD_LIVEVIEW_COMMENT_CLICK("时景评论广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 时景评论广告关闭
     */
    NEW_AD_LIVEVIEW_COMMENT_CLOSE("时景评论广告关闭", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),

    /**
     * 时景顶部第三张广告展示
     */
    NEW_AD_LIVEVIEWTOP3_SHOW("时景顶部第三张广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 时景顶部第三张广告点击
     */
    NEW_AD_LIVEVIEWTOP3_CLICK("时景顶部第三张广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),

    /**
     * 时景顶部第四张广告展示
     */
    NEW_AD_LIVEVIEWTOP4_SHOW("时景顶部第四张广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 时景顶部第四张广告点击
     */
    NEW_AD_LIVEVIEWTOP4_CLICK("时景顶部第四张广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),

    /**
     * 我页面发现APP广告展示
     */
    NEW_AD_ME_FINDAPP_SHOW("我页面发现APP广告展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 我页面发现APP广告点击
     */
    NEW_AD_ME_FINDAPP_CLICK("我页面发现APP广告点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),

    /**
     * 我页面动态展示
     */
    NEW_AD_ME_MENU1_SHOW("我页面第一条动态Menu展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 我页面动态点击
     */
    NEW_AD_ME_MENU1_CLICK("我页面第一条动态Menu点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),

    /**
     * 我页面动态展示
     */
    NEW_AD_ME_MENU2_SHOW("我页面第二条动态Menu展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),

    /**
     * 我页面动态点击
     */
    NEW_AD_ME_MENU2_CLICK("我页面第二条动态Menu点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),

    /**
     * 推送文章中部展示
     */
    NEW_AD_FEEDSNATIVEH5_PUSH_SHOW("推送文章中部展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),

    /**
     * 推送文章中部点击
     */
    NEW_AD_FEEDSNATIVEH5_PUSH_CLICK("推送文章中部点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 推送文章中部关闭
     */
    NEW_AD_FEEDSNATIVEH5_PUSH_CLOSE("推送文章中部关闭", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),

    /**
     * 运营文章中部展示
     */
    NEW_AD_FEEDSNATIVEH5_OPERATION_SHOW("运营文章中部展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),

    /**
     * 运营文章中部点击
     */
    NEW_AD_FEEDSNATIVEH5_OPERATION_CLICK("运营文章中部点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 运营文章中部关闭
     */
    NEW_AD_FEEDSNATIVEH5_OPERATION_CLOSE("运营文章中部关闭", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),


    /**
     * Feed流文章中部展示
     */
    NEW_AD_FEEDSCOMMENT_SHOW("Feed流文章中部展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),

    /**
     * Feed流文章中部点击
     */
    NEW_AD_FEEDSCOMMENT_CLICK("Feed流文章中部点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * Feed流文章中部关闭
     */
    NEW_AD_FEEDSCOMMENT_CLOSE("Feed流文章中部关闭", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),


    /**
     * Feed流卡片尾部展示
     */
    NEW_AD_FEEDSCARDEND_SHOW("Feed流卡片尾部展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),

    /**
     * Feed流卡片尾部点击
     */
    NEW_AD_FEEDSCARDEND_CLICK("Feed流卡片尾部点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),


    /**
     * 首页Feed流广告卡片展示
     */
    NEW_AD_FEEDSADCARD_SHOW("首页Feed流广告卡片展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 首页Feed流广告卡片点击
     */
    NEW_AD_FEEDSADCARD_CLICK("首页Feed流广告卡片点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),

    /**
     * tab展示
     */
    NEW_AD_TAB_SHOW("tab展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     *新广告系统请求超时
     */
    NEW_AD_REQUEST_TIME_OUT("新广告系统请求超时", EVENT_RECEIVER.UMENG),

    /*-----------------------------新广告部分--------------------------------*/
    FEEDBACK_UPLOAD_PIC("发送成功", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * Picture click on the feedback screen, listed with UMENG at index 0 and SERVER at index 1. It
     * names the same two receivers, in the same order, as FEEDBACK_UPLOAD_PIC on the line above,
     * whose label marks a successful send. A loop over mNodes handles the two identically.
     */
    FEEDBACK_UPLOAD_PIC_CLICK("点击图片", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * Search page stay time. As with the other stay-time tags, the constant holds only a label and
     * receivers; the length of the stay is not part of the enum and has to come from the reporting
     * code. UMENG is index 0 and SERVER index 1, giving length 2.
     */
    WEATHER_SEARCH_STAY_TIME("搜索页面时长统计", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * Click on the search box, listed with UMENG and SERVER. WEATHER_SEARCH_BOX_SHOW further down
     * is the matching impression tag, but it names SERVER only. SERVER is therefore the only
     * receiver that appears in both lists, and UMENG appears only in this one.
     */
    WEATHER_SEARCH_BOX_CLICK("点击搜索框", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * A single constant covers both actions named in its label, adding the city and viewing
     * details from the city detail page. Nothing in the enum tells those two apart. Its receivers
     * are UMENG then SERVER, giving an mNodes length of 2.
     */
    WEATHER_SEARCH_ADDCITY_CLICK("在城市详情页点击添加城市/查看详情", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * Click on the more-search-content entry, listed with UMENG and SERVER. This is the last
     * search tag in this run that includes UMENG. From the next line through ADD_CITY, each search
     * tag lists SERVER alone.
     */
    WEATHER_SEARCH_BAIDU_CLICK("更多搜索内容点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * Impression of the guess-what-you-want keywords, with SERVER as the only receiver, so
     * mNodes.length is 1. The keywords themselves are not stored on the constant.
     */
    WEATHER_SEARCH_GUESS_SHOW("猜你想找关键词展示", EVENT_RECEIVER.SERVER),

    /**
     * Impression of the keywords other users are searching, again SERVER only with an mNodes
     * length of 1. Its description differs from WEATHER_SEARCH_GUESS_SHOW above, but the receiver
     * list is identical.
     */
    WEATHER_SEARCH_FRIEND_SHOW("墨友都在搜关键词展示", EVENT_RECEIVER.SERVER),

    /**
     * The label speaks of what the user typed and chose, but the constant carries only its text
     * and its receivers. Any typed content or selection has to travel outside this enum. SERVER is
     * the only receiver listed.
     */
    WEATHER_SEARCH_INPUT_SHOW("用户输入内容和选择的信息", EVENT_RECEIVER.SERVER),

    /**
     * Click on an item listed on the search page, SERVER only, so mNodes is a one-entry array. The
     * constant does not record which item was clicked.
     */
    WEATHER_SEARCH_CLICK("用户点击搜索页列出来的信息", EVENT_RECEIVER.SERVER),

    /**
     * Click on the refresh-this-batch control of the search page, listed with SERVER alone.
     * FEED_CHANGE_CLICK earlier is a separate feed tag with UMENG as well, so the two do not share
     * a receiver list.
     */
    WEATHER_SEARCH_CHANGE_CLICK("点击换一批", EVENT_RECEIVER.SERVER),

    /**
     * Click on a scenic area from the city detail page, SERVER only. The search tags in this run
     * carry one receiver each, so adding UMENG to any of them means listing it here explicitly.
     */
    WEATHER_SEARCH_AREA_CLICK("在城市详情页点击风景区", EVENT_RECEIVER.SERVER),

    /**
     * Click on a single live-view picture from the city detail page, SERVER only, with an mNodes
     * length of 1. It pairs with WEATHER_SEARCH_LIVEVIEW_SHOW two lines down, which names the same
     * single receiver.
     */
    WEATHER_SEARCH_LIVEVIEW_CLICK("在城市详情页点击时景单张", EVENT_RECEIVER.SERVER),

    /**
     * Impression of live-view pictures on the city detail page, SERVER only. Together with the
     * click tag above, it forms a show/click pair whose receiver lists match exactly.
     */
    WEATHER_SEARCH_LIVEVIEW_SHOW("在城市详情页时景展示", EVENT_RECEIVER.SERVER),

    /**
     * Click on the see-more entry that leads into live view, SERVER only, so mNodes[0] is SERVER
     * and no other index exists.
     */
    WEATHER_SEARCH_LIVEVIEW_MORE_CLICK("点击查看更多进入时景", EVENT_RECEIVER.SERVER),

    /**
     * Click on cancel on the search page, SERVER only. The label alone is generic, and other
     * constants use similar short wording, so the constant name is what identifies this event.
     */
    WEATHER_SEARCH_CANCEL_CLICK("点击取消", EVENT_RECEIVER.SERVER),

    /**
     * Impression of the search box on the home page, SERVER only. WEATHER_SEARCH_BOX_CLICK, its
     * click counterpart, also lists UMENG. A loop over this tag's mNodes reaches only SERVER.
     */
    WEATHER_SEARCH_BOX_SHOW("首页搜索框展示", EVENT_RECEIVER.SERVER),

    /**
     * ADD_CITY shares its label, 添加城市, with CITY_ADD near the top, but the receivers differ.
     * CITY_ADD lists UMENG and SERVER, giving length 2, while ADD_CITY lists SERVER alone, giving
     * length 1. A search of values() by mDescribe would match both constants, so the two can only
     * be told apart by the constant itself.
     */
    ADD_CITY("添加城市", EVENT_RECEIVER.SERVER),

    /*------------------AVATAR小铺推送 start-------------------*/
    /**
     * AVATAR通知推送量#_#
     */
    AVATAR_PUSH("AVATAR小铺推送数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * AVATAR通知打开量#_#
     */
    AVATAR_PUSH_OPEN("AVATAR小铺推送打开数", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /*------------------AVATAR小铺推送 end-------------------*/

    /**
     * 我页面活动中心入口
     */
    ME_ACTIVITY_CLICK("我页面活动中心入口", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 活动中心点击查看详情
     */
    ME_ACTIVITY_DETAIL_CLICK("活动中心点击查看详情", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 活动中心	总的停留时长
     */
    ME_ACTIVITY_TIME("活动中心总的停留时长", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 活动中心	进入单个活动的停留时长入口
     */
    ME_ACTIVITY_DETAIL_TIME("活动中心进入单个活动的停留时长入口", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 穿衣助手话语卡片展示
     */
    NEW_AD_WEATHER_AVATAR_CARD_SHOW("穿衣助手话语卡片展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 穿衣助手话语卡片点击
     */
    NEW_AD_WEATHER_AVATAR_CARD_CLICK("穿衣助手话语卡片点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.NEWAD_SERVER, EVENT_RECEIVER.MIAOZHEN),
    /**
     * 城市管理页面空气果点击
     */
    CITY_MANAGE_AIRNUT_BANNER("城市管理页面空气果点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * AQI页面空气果点击
     */
    AQI_DETAIL_AIRNUT_BANNER("AQI页面空气果点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 预警页面空气果点击
     */
    PM25_ALERT_AIRNUT_BANNER("预警页面空气果点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 语音小铺点击
     */
    VOICE_TAB_CLICK("语音小铺点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 语音人物试听点击
     */
    VOICE_TRY_CLICK("语音试听按钮点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 语音人物闹钟点击
     */
    VOICE_CLOCK_CLICK("闹钟按钮点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 语音人物下载点击
     */
    VOICE_DOWNLOAD_CLICK("语音小铺下载点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 语音人物使用点击
     */
    VOICE_USE_CLICK("语音小铺使用点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 下载语音人物弹出界面展示
     */
    VOICE_DOWNLOAD_CLOCK_SHOW("下载语音闹钟展示", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 下载语音人物弹出界面点击
     */
    VOICE_DOWNLOAD_CLOCK_CLICK("下载语音闹钟点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 穿衣助手使用入口
     */
    AVATAR_MANAGE_USEING("穿衣助手入口点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 语音人物使用入口
     */
    MANAGE_USEING("语音助手使用入口点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 语音助手人物的点击
     */
    MANAGE_USEING_CLICK("语音助手人物的点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 语音闹钟点击
     */
    MANAGE_CLOCK("语音闹钟点击", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 语音闹钟设置
     */
    MANAGE_CLOCK_SETTING("闹钟设置", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),

    /**
     * 短时地图模式入口
     */
    SHOWER_MAP_ENTRANCE_CLICK("短时地图模式入口", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时地图播放暂停按钮
     */
    SHOWER_MAP_PLAY_CLICK("短时地图播放暂停按钮", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时地图进度条拖曳
     */
    SHOWER_MAP_PROGRESS_BAR_SLIDE("短时地图进度条拖曳", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * 短时地图地点点击切换
     */
    SHOWER_MAP_PLACE_CLICK("短时地图地点点击切换", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    /**
     * The semicolon ends the constant list and must stay, because fields and a constructor follow
     * it; the comma on the line before is legal in Java. Constants are numbered by declaration
     * order, so START_UP_TIME has ordinal 0 and NEW_TUTORIAL_SHOW ordinal 1. Adding a new tag just
     * above this line leaves every existing ordinal and the order of values() unchanged. Inserting
     * one earlier shifts each later ordinal by one, which any code relying on ordinal() or on
     * values() order would see.
     */
    ;

    /**
     * 事件描述
     */
    public String mDescribe;

    /**
     * 此事件被发送到了哪些数据处理中心
     */
    public EVENT_RECEIVER[] mNodes;

    /**
     * Enum constructors are implicitly private, so only the constant declarations above call this
     * one. Because the receivers are a varargs parameter, a constant written as NAME("label") with
     * no receivers gets a zero-length array, not null. Only an explicit null argument reaches the
     * fallback branch below. Both fields are public and non-final, so code elsewhere can reassign
     * them after class initialization.
     */
    EVENT_TAG(final String describe, final EVENT_RECEIVER... nodes) {
        // The description is stored as given, with no check for null or empty text. Descriptions
        // repeat across constants: SHARE_CLICK and C_POST_BTN_SHARE_CLICK both use 分享点击, and
        // NEW_AD_WEATHER_VOICE_UP_SHOW and NEW_AD_WEATHER_VOICE_DOWN_SHOW share one label.
        // mDescribe therefore cannot serve as a key.
        this.mDescribe = describe;
        // 未指定接收端时发送到所有接收端
        if (null == nodes) {
            // EVENT_RECEIVER.values() returns a new array on each call, so a constant taking this
            // branch gets its own array, listing every receiver in EVENT_RECEIVER's declaration
            // order. That order, not the argument order used elsewhere, then decides the order of
            // mNodes.
            mNodes = EVENT_RECEIVER.values();
        } else {
            // The array is kept as passed, with no copy, no removal of duplicates and no
            // reordering; for each varargs call Java builds a fresh array, so constants do not
            // share one. Duplicates stay: AD_JD_SHOW passes UMENG, MIAOZHEN, SERVER, MIAOZHEN, so
            // mNodes has length 4 with MIAOZHEN at indexes 1 and 3, and a loop visits it twice;
            // AD_JD_CLICK adds RT_SERVER, giving length 5. Order also stays, so FEED_O2O_CARD_SHOW
            // has SERVER at index 0 while SHARE_QQ has UMENG there.
            mNodes = nodes;
        }
    }
}
