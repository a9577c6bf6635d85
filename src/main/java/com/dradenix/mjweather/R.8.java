package com.dradenix.mjweather;

public final class R {
    public static final class color {
        /**
         * 登陆界面hint的灰色字体
         */
        public static final int account_login_text_hint = 0x7f0D0000;
        /**
         * 用户协议的灰色文字
         */
        public static final int account_protocal_text_alpha_gray = 0x7f0D0001;
        /**
         * 用户协议的文字
         */
        public static final int account_protocol_text = 0x7f0D0002;
        /**
         * 登陆界面字体的蓝色
         */
        public static final int account_text_blue = 0x7f0D0003;
        /**
         * 活动中心背景
         */
        public static final int activity_center_item_pressed = 0x7f0D0004;
        public static final int activity_center_item_type_feed = 0x7f0D0005;
        public static final int activity_center_item_type_feed_tran = 0x7f0D0006;
        public static final int activity_center_item_type_information = 0x7f0D0007;
        public static final int activity_center_item_type_information_tran = 0x7f0D0008;
        public static final int activity_center_item_type_moji = 0x7f0D0009;
        public static final int activity_center_item_type_moji_tran = 0x7f0D000a;
        public static final int activity_center_item_type_moquan = 0x7f0D000b;
        public static final int activity_center_item_type_moquan_tran = 0x7f0D000c;
        public static final int activity_center_item_type_shijin = 0x7f0D000d;
        public static final int activity_center_item_type_shijin_tran = 0x7f0D000e;
        /**
         * 功能介绍的颜色
         */
        public static final int activity_introduce = 0x7f0D000f;
        /**
         * 一般标题的颜色
         */
        public static final int activity_normal_title = 0x7f0D0010;
        /**
         * 广告詹的背景
         */
        public static final int ad_bg_20p = 0x7f0D0011;
        /**
         * 为广告点击效果
         */
        public static final int ad_trend_click = 0x7f0D0012;
        /**
         * 添加关注界面背景
         */
        public static final int add_concern_bg_color = 0x7f0D0013;
        /**
         * 告警信息颜色
         */
        public static final int alert_text_color1 = 0x7f0D0014;
        /**
         * 年终总结安装引导时的多云背景颜色
         */
        public static final int annual_summary_cloudy = 0x7f0D0015;
        /**
         * 年终总结安装引导时的高雾、小雨背景颜色
         */
        public static final int annual_summary_frog = 0x7f0D0016;
        /**
         * 年终总结安装引导时的暴雨背景颜色
         */
        public static final int annual_summary_heavy_rain = 0x7f0D0017;
        /**
         * 年终总结安装引导时的大雪背景颜色
         */
        public static final int annual_summary_heavy_snow = 0x7f0D0018;
        /**
         * 年终总结安装引导时的中雨背景颜色
         */
        public static final int annual_summary_rain = 0x7f0D0019;
        /**
         * 年终总结安装引导时的沙尘背景颜色
         */
        public static final int annual_summary_sand = 0x7f0D001a;
        /**
         * 年终总结安装引导时的中雪背景颜色
         */
        public static final int annual_summary_snow = 0x7f0D001b;
        /**
         * 年终总结安装引导时的晴背景颜色
         */
        public static final int annual_summary_sunny = 0x7f0D001c;
        /**
         * aqi主颜色爆表
         */
        public static final int aqi_main_bad = 0x7f0D001d;
        /**
         * aqi主颜色个优
         */
        public static final int aqi_main_best = 0x7f0D001e;
        /**
         * aqi主颜色个良
         */
        public static final int aqi_main_good = 0x7f0D001f;
        /**
         * aqi主颜色轻度污染
         */
        public static final int aqi_main_mild = 0x7f0D0020;
        /**
         * aqi主颜色中度污染
         */
        public static final int aqi_main_moderate = 0x7f0D0021;
        /**
         * aqi主颜色其他的
         */
        public static final int aqi_main_other = 0x7f0D0022;
        /**
         * aqi主颜色重度污染
         */
        public static final int aqi_main_severe = 0x7f0D0023;
        public static final int aqi_sort_blue = 0x7f0D0024;
        /**
         * aqi密曲线颜色
         */
        public static final int aqi_sort_color = 0x7f0D0025;
        /**
         * aqi密曲线颜色选中
         */
        public static final int aqi_sort_focuse = 0x7f0D0026;
        /**
         * aqi密曲线颜色选中按下
         */
        public static final int aqi_sort_press = 0x7f0D0027;
        /**
         * 墨迹文章广告蓝色
         */
        public static final int article_ad_blue = 0x7f0D0028;
        public static final int avatar_green = 0x7f0D0029;
        /**
         * 头像排名格式化颜色
         */
        public static final int avatar_rank_color = 0x7f0D002a;
        /**
         * 头像商城选项卡的文字
         */
        public static final int avatar_shop_tab_selector = 0x7f0D00ce;
        /**
         * 黑色
         */
        public static final int black = 0x7f0D002b;
        /**
         * 10%黑色
         */
        public static final int black_10p = 0x7f0D002c;
        /**
         * 15%黑色
         */
        public static final int black_15p = 0x7f0D002d;
        /**
         * 20%黑色
         */
        public static final int black_20p = 0x7f0D002e;
        /**
         * 40%黑色
         */
        public static final int black_40p = 0x7f0D002f;
        /**
         * 50%黑色
         */
        public static final int black_50p = 0x7f0D0030;
        /**
         * 60%黑色
         */
        public static final int black_60p = 0x7f0D0031;
        /**
         * 70%黑色
         */
        public static final int black_70 = 0x7f0D0032;
        /**
         * 75%黑色
         */
        public static final int black_75p = 0x7f0D0033;
        /**
         * 80%黑色
         */
        public static final int black_80p = 0x7f0D0034;
        /**
         * 85%黑色
         */
        public static final int black_85p = 0x7f0D0035;
        public static final int blue = 0x7f0D0036;
        /**
         * 蓝色的背景
         */
        public static final int blue_bg = 0x7f0D0037;
        /**
         * 蓝色的背景按下
         */
        public static final int blue_bg_pressed = 0x7f0D0038;
        public static final int blue_bkg = 0x7f0D0039;
        /**
         * 名人活跃颜色
         */
        public static final int celebrity_active = 0x7f0D003a;
        /**
         * 名人版主颜色
         */
        public static final int celebrity_moderator = 0x7f0D003b;
        /**
         * 编辑城市的文字
         */
        public static final int city_edit_text_color = 0x7f0D003c;
        /**
         * 城市管理取消按钮的选项卡
         */
        public static final int city_manager_cancel_selector = 0x7f0D00cf;
        public static final int city_mgr_item_normal_bg = 0x7f0D003d;
        /**
         * 城市管理常见编辑城市界面按下的背景颜色
         */
        public static final int city_mgr_item_pressed = 0x7f0D003e;
        /**
         * 城市管理编辑城市界面的文字颜色
         */
        public static final int city_mgr_text = 0x7f0D003f;
        /**
         * 城市管理的文字颜色
         */
        public static final int city_mgr_text_small = 0x7f0D0040;
        /**
         * 选择城市的搜索文字的选项卡
         */
        public static final int city_search_item_text_selector = 0x7f0D00d0;
        /**
         * 清除内存进度总的文字颜色
         */
        public static final int clear_memory_dialog_progress = 0x7f0D0041;
        /**
         * 清除内存的大小颜色
         */
        public static final int clear_memory_size = 0x7f0D0042;
        /**
         * 清除内存的水球高处颜色
         */
        public static final int clear_memory_wave_above = 0x7f0D0043;
        /**
         * 清除内存的水球背景颜色
         */
        public static final int clear_memory_wave_back = 0x7f0D0044;
        /**
         * 清除内存的水球处的颜色
         */
        public static final int clear_memory_wave_below = 0x7f0D0045;
        /**
         * 评论回复的背景
         */
        public static final int comment_reply_backgroud = 0x7f0D0046;
        /**
         * 35%黑色
         */
        public static final int common_black_35 = 0x7f0D0047;
        /**
         * 60%黑色
         */
        public static final int common_black_60 = 0x7f0D0048;
        /**
         * 70%黑色
         */
        public static final int common_black_70 = 0x7f0D0049;
        /**
         * 80%黑色
         */
        public static final int common_black_80 = 0x7f0D004a;
        /**
         * 黑色文字
         */
        public static final int common_black_text = 0x7f0D004b;
        /**
         * 通用蓝色字体
         */
        public static final int common_blue = 0x7f0D004c;
        public static final int common_blue_text = 0x7f0D004d;
        /**
         * 按下颜色
         */
        public static final int common_click_effect = 0x7f0D004e;
        public static final int common_error_message = 0x7f0D004f;
        public static final int common_half_alpha_black_text = 0x7f0D0050;
        /**
         * 登陆分类
         */
        public static final int common_login_classify = 0x7f0D0051;
        /**
         * 登陆提示颜色
         */
        public static final int common_login_hint = 0x7f0D0052;
        /**
         * 选项卡控件的背景颜色
         */
        public static final int common_radio_group_bg = 0x7f0D0053;
        /**
         * 选项卡控件的字体颜色
         */
        public static final int common_radio_group_text = 0x7f0D0054;
        /**
         * 选项卡控件选中的字体颜色
         */
        public static final int common_radio_group_text_selected = 0x7f0D0055;
        /**
         * 白色
         */
        public static final int common_white = 0x7f0D0056;
        /**
         * 白色背景颜色
         */
        public static final int common_white_background = 0x7f0D0057;
        /**
         * 活动中心的白色背景颜色
         */
        public static final int common_white_background_activity_center = 0x7f0D0058;
        /**
         * 小组更多按钮界面的选项卡
         */
        public static final int coterie_more_tab_selector = 0x7f0D00d1;
        /**
         * 小组选项卡的
         */
        public static final int coterie_tab_selector = 0x7f0D00d2;
        /**
         * 每天详情的正文颜色
         */
        public static final int daily_detail_blue = 0x7f0D0059;
        /**
         * 深蓝色
         */
        public static final int deep_blue = 0x7f0D005a;
        /**
         * 編輯狀態框
         */
        public static final int edittext_imput = 0x7f0D005b;
        public static final int feed_blue = 0x7f0D005c;
        /**
         * 动态的选项卡
         */
        public static final int feed_more_selector = 0x7f0D00d3;
        public static final int feed_red = 0x7f0D005d;
        /**
         * 50%白色
         */
        public static final int fifty_percent_white = 0x7f0D005e;
        /**
         * h5的背景颜色
         */
        public static final int forh5_white_bg = 0x7f0D005f;
        public static final int forum_first_tab_selector = 0x7f0D00d4;
        public static final int forum_list_tab_selector = 0x7f0D00d5;
        /**
         * 汇总按下后的颜色
         */
        public static final int forum_tab_pressed = 0x7f0D0060;
        public static final int forum_tab_selector = 0x7f0D00d6;
        /** 汇总选中后的文字颜色 */
        public static final int forum_title_text = 0x7f0D0061;
        /** 汇总未选中的文字颜色 */
        public static final int forum_title_text_fifty_percent = 0x7f0D0062;
        public static final int friend_tab_selector = 0x7f0D00d7;
        /**
         * 灰色
         */
        public static final int gray = 0x7f0D0063;
        /**
         * 35%的灰色
         */
        public static final int gray_35p = 0x7f0D0064;
        /**
         * 50%的灰色
         */
        public static final int gray_50p = 0x7f0D0065;
        /**
         * 绿色
         */
        public static final int green = 0x7f0D0066;
        /**
         * 热门图片详情界面的背景
         */
        public static final int hot_picture_subject_backgourd_gray = 0x7f0D0067;
        /**
         * 热门图片详情的文字
         */
        public static final int hot_picture_subject_name = 0x7f0D0068;
        /**
         * 生活指数的按下颜色
         */
        public static final int life_trend_click = 0x7f0D0069;
        public static final int liveview_label_animal = 0x7f0D006a;
        public static final int liveview_label_building = 0x7f0D006b;
        public static final int liveview_label_people = 0x7f0D006c;
        /**
         * 探探界面标签植物颜色
         */
        public static final int liveview_label_plant = 0x7f0D006d;
        public static final int liveview_label_weather = 0x7f0D006e;
        public static final int liveview_tab_selector = 0x7f0D00d8;
        /**
         * tab的背景
         */
        public static final int main_tab_bg = 0x7f0D006f;
        /**
         * 修改忘记密码的选项卡
         */
        public static final int modify_forget_password_selector = 0x7f0D00d9;
        /**
         * 图标背景
         */
        public static final int moji_icon_bg = 0x7f0D0070;
        /**
         * 消息中心的文字颜色
         */
        public static final int msg_center_text_color = 0x7f0D0071;
        /**
         * 我的好友选项卡
         */
        public static final int my_friend_tab_selector = 0x7f0D00da;
        /**
         * 名称的颜色
         */
        public static final int name_bule = 0x7f0D0072;
        public static final int new_topic_selector = 0x7f0D00db;
        /**
         * 灰色渐变的下面颜色
         */
        public static final int notify_back_color_gray_bottom = 0x7f0D0073;
        /**
         * 灰色渐变的上部颜色
         */
        public static final int notify_back_color_gray_top = 0x7f0D0074;
        /**
         * 白色渐变的下面颜色
         */
        public static final int notify_back_color_white_bottom = 0x7f0D0075;
        /**
         * 白色渐变的上面颜色
         */
        public static final int notify_back_color_white_top = 0x7f0D0076;
        /**
         * 通知栏的正文颜色
         */
        public static final int notify_blue = 0x7f0D0077;
        public static final int notify_gold = 0x7f0D0078;
        /**
         * 通知栏的正文颜色
         */
        public static final int notify_gray = 0x7f0D0079;
        /**
         * 通知栏的正文颜色
         */
        public static final int notify_green = 0x7f0D007a;
        /**
         * 通知栏的正文颜色
         */
        public static final int notify_red = 0x7f0D007b;
        /**
         * 通知栏的标题文字的颜色
         */
        public static final int notify_title_text_color = 0x7f0D007c;
        public static final int nut_blue_bg = 0x7f0D007d;
        /**
         * 气象纽特蓝下按下颜色
         */
        public static final int nut_blue_bg_pressed = 0x7f0D007e;
        public static final int nut_button_text_color = 0x7f0D007f;
        /**
         * 气象纽特按下颜色
         */
        public static final int nut_click_color = 0x7f0D0080;
        /**
         * 气象纽特检测的蓝色颜色
         */
        public static final int nut_detect_blue_color = 0x7f0D0081;
        /**
         * 气象纽特检测的红色颜色
         */
        public static final int nut_detect_red_color = 0x7f0D0082;
        /**
         * 气象纽特检测的黄色颜色
         */
        public static final int nut_detect_yellow_color = 0x7f0D0083;
        /**
         * 气象纽特历史开始学习文字颜色
         */
        public static final int nut_history_text_color = 0x7f0D0084;
        /**
         * 气象纽特历史开始学习文字颜色
         */
        public static final int nut_history_text_light_color = 0x7f0D0085;
        /**
         * 气象纽特改善结果界面主要状态文字颜色
         */
        public static final int nut_improve_main_color = 0x7f0D0086;
        /**
         * 气象纽特改善结果界面提示文字颜色
         */
        public static final int nut_improve_small_color = 0x7f0D0087;
        /**
         * 气象纽特未按下颜色
         */
        public static final int nut_no_click_color = 0x7f0D0088;
        /**
         * 气象纽的结果颜色
         */
        public static final int nut_result_color = 0x7f0D0089;
        /**
         * 透明
         */
        public static final int nut_transparent = 0x7f0D008a;
        /**
         * 白色
         */
        public static final int nut_white = 0x7f0D008b;
        /**
         * 气象纽特白色非点击状态颜色
         */
        public static final int nut_white_noclick = 0x7f0D008c;
        /**
         * 头像界面关于我们选项卡
         */
        public static final int owner_pager_about_us_selector = 0x7f0D00dc;
        /**
         * 头像界面登陆选项卡
         */
        public static final int owner_pager_login_selector = 0x7f0D00dd;
        /**
         * 我的颜色颜色
         */
        public static final int owner_red = 0x7f0D008d;
        /**
         * 我的颜色颜色
         */
        public static final int owner_title = 0x7f0D008e;
        /**
         * 我的界面的背景
         */
        public static final int owner_white_bg = 0x7f0D008f;
        public static final int personal_info_content = 0x7f0D0090;
        public static final int personal_info_title = 0x7f0D0091;
        /**
         * 图片分享
         */
        public static final int photo_share_text_count = 0x7f0D0092;
        public static final int pressed_white = 0x7f0D0093;
        /**
         * 图文简介的文字颜色
         */
        public static final int rc_detailcontent = 0x7f0D0094;
        /**
         * 图文简介的标题颜色
         */
        public static final int rc_detailtitle = 0x7f0D0095;
        /**
         * 设置的灰色文字
         */
        public static final int setting_item_title = 0x7f0D0096;
        /**
         * 设置左边条目的副本
         */
        public static final int setting_left_summary = 0x7f0D0097;
        /**
         * 个性化设置的颜色
         */
        public static final int setting_pressed_end = 0x7f0D0098;
        /**
         * 个性化设置的颜色
         */
        public static final int setting_pressed_start = 0x7f0D0099;
        /**
         * 设置界面的文字
         */
        public static final int setting_text = 0x7f0D009a;
        /**
         * 设置界面的文字阴影
         */
        public static final int setting_text_shadow = 0x7f0D009b;
        /**
         * 通知栏的短文字
         */
        public static final int short_progress_text = 0x7f0D009c;
        /**
         * 通知栏的信息颜色
         */
        public static final int short_time_dot_color = 0x7f0D009d;
        /**
         * 选中的邀请文字的颜色
         */
        public static final int short_time_invite_highlight = 0x7f0D009e;
        /**
         * 通知进度条
         */
        public static final int short_time_progress_color = 0x7f0D009f;
        /**
         * 皮肤的订单余下
         */
        public static final int skin_order_balance_red = 0x7f0D00a0;
        /**
         * 皮肤的订单绑定手机
         */
        public static final int skin_order_bind_phone = 0x7f0D00a1;
        /**
         * 皮肤订单的名称
         */
        public static final int skin_order_name = 0x7f0D00a2;
        /**
         * 皮肤的价格文字颜色
         */
        public static final int skin_order_price_text = 0x7f0D00a3;
        /**
         * 皮肤的TAB
         */
        public static final int skin_tab_ohter = 0x7f0D00a4;
        /**
         * 段子没选中的文字颜色
         */
        public static final int sns_adbc_text_color_unselected = 0x7f0D00a5;
        /**
         * 通知栏的登陆信息
         */
        public static final int sns_login_des = 0x7f0D00a6;
        /**
         * 头像界面的简介的文字颜色
         */
        public static final int sns_picture_detail = 0x7f0D00a7;
        /**
         * 头像界面点击页的背景颜色
         */
        public static final int sns_picture_praise_bg = 0x7f0D00a8;
        public static final int sns_picture_splitter_bg = 0x7f0D00a9;
        /**
         * 启动页插屏广告底色
         */
        public static final int splash_inter_in = 0x7f0D00aa;
        /**
         * 选中为True的颜色
         */
        public static final int tab_selected_true = 0x7f0D00ab;
        public static final int tab_selector = 0x7f0D00de;
        /**
         * tab选择时候的颜色
         */
        public static final int tab_text_selector = 0x7f0D00df;
        public static final int thirty_percent_white = 0x7f0D00ac;
        /**
         * 标题栏的文字颜色
         */
        public static final int title_bar_text_color = 0x7f0D00ad;
        /**
         * 详情页今的按下颜色
         */
        public static final int today_trend_click = 0x7f0D00ae;
        /**
         * 话题评论的选项卡
         */
        public static final int topic_comment_send_selector = 0x7f0D00e0;
        public static final int topicsquare_text = 0x7f0D00af;
        /**
         * 透明色
         */
        public static final int transparent = 0x7f0D00b0;
        public static final int trend_click = 0x7f0D00b1;
        public static final int trend_future_text = 0x7f0D00b2;
        /**
         * 实时天气的文字颜色
         */
        public static final int trend_today_text = 0x7f0D00b3;
        /**
         * 教学界面的颜色
         */
        public static final int tutorial_black = 0x7f0D00b4;
        /**
         * 教程界面第一个文本的颜色
         */
        public static final int tutorial_first_text = 0x7f0D00b5;
        /**
         * 教程界面第2个文本的颜色
         */
        public static final int tutorial_second_text = 0x7f0D00b6;
        /**
         * 异常文字的颜色
         */
        public static final int unusual_text = 0x7f0D00b7;
        /**
         * 异常文字的颜色50p
         */
        public static final int unusual_text_50p = 0x7f0D00b8;
        /**
         * 预警的蓝色
         */
        public static final int warning_blue = 0x7f0D00b9;
        /**
         * 预警的橙色
         */
        public static final int warning_orange = 0x7f0D00ba;
        /**
         * 预警的红色
         */
        public static final int warning_red = 0x7f0D00bb;
        /**
         * 预警的白色
         */
        public static final int warning_white = 0x7f0D00bc;
        /**
         * 预警的黄色
         */
        public static final int warning_yellow = 0x7f0D00bd;
        /**
         * 瀑布流的背景色
         */
        public static final int waterfall_bg = 0x7f0D00be;
        /**
         * 白色
         */
        public static final int white = 0x7f0D00bf;
        /**
         * 10%白色
         */
        public static final int white_10p = 0x7f0D00c0;
        /**
         * 20%白色
         */
        public static final int white_20p = 0x7f0D00c1;
        /**
         * 50%alpha白色颜色
         */
        public static final int white_50p = 0x7f0D00c2;
        /**
         * 70%alpha白色颜色
         */
        public static final int white_70 = 0x7f0D00c3;
        /** 80%alpha白色颜色 */
        public static final int white_80_alpha = 0x7f0D00c4;
        /** 80%alpha白色颜色 */
        public static final int white_80p = 0x7f0D00c5;
        /**
         * 半透明白色
         */
        public static final int white_half = 0x7f0D00c6;
        /**
         * 桌面插件dialog按钮颜色
         */
        public static final int widget_dialog_bt = 0x7f0D00c7;
        /**
         * 桌面插件的字体颜色
         */
        public static final int widget_dialog_tv = 0x7f0D00c8;
        /**
         * 桌面插件的字体的阴影
         */
        public static final int widget_shadow = 0x7f0D00c9;
        /**
         * Widget时间上下午的颜色
         */
        public static final int widget_time_ap_color = 0x7f0D00ca;
        /**
         * Widget时间的颜色
         */
        public static final int widget_time_color = 0x7f0D00cb;
        public static final int zaker_click_effect = 0x7f0D00cc;
        public static final int account_retrive_psw_selector = 0x7f0D00cd;
    }
    public static final class attr {
        /**
         * SwipeBackLayout默认样式
         */
        public static final int SwipeBackLayoutStyle = 0x7f010000;
        public static final int WhichSwtich = 0x7f010038;
        /**
         * 浮水部分的颜色
         */
        public static final int above_wave_color = 0x7f01003f;
        public static final int actionDistance = 0x7f010020;
        public static final int autoStart = 0x7f010049;
        public static final int barColor = 0x7f010033;
        /**
         * 深水部分的颜色
         */
        public static final int blow_wave_color = 0x7f010040;
        public static final int border_inside_color = 0x7f01004c;
        public static final int border_outside_color = 0x7f01004d;
        public static final int border_thickness = 0x7f01004a;
        public static final int click_remove_id = 0x7f010013;
        public static final int collapsed_height = 0x7f010003;
        public static final int debugDraw = 0x7f010024;
        public static final int dividerWidth = 0x7f010028;
        public static final int drag_enabled = 0x7f01000d;
        public static final int drag_handle_id = 0x7f010011;
        public static final int drag_scroll_start = 0x7f010004;
        public static final int drag_start_mode = 0x7f010010;
        public static final int drop_animation_duration = 0x7f01000c;
        public static final int dtlCaptureTop = 0x7f01001a;
        public static final int dtlCollapseOffset = 0x7f010015;
        public static final int dtlDragContentView = 0x7f010019;
        public static final int dtlOpen = 0x7f010017;
        public static final int dtlOverDrag = 0x7f010016;
        public static final int dtlTopView = 0x7f010018;
        public static final int edge_flag = 0x7f01003a;
        public static final int edge_size = 0x7f010039;
        public static final int fadeDelay = 0x7f010035;
        public static final int fadeDuration = 0x7f010036;
        public static final int fling_handle_id = 0x7f010012;
        public static final int float_alpha = 0x7f010009;
        public static final int float_background_color = 0x7f010006;
        public static final int headimage = 0x7f01002a;
        public static final int highlightColor = 0x7f010034;
        public static final int horizontal_spacing = 0x7f010021;
        public static final int layoutManager = 0x7f01002b;
        public static final int layout_horizontalSpacing = 0x7f010026;
        public static final int layout_newLine = 0x7f010025;
        public static final int layout_verticalSpacing = 0x7f010027;
        public static final int maxRotation = 0x7f01001e;
        public static final int max_drag_scroll_speed = 0x7f010005;
        public static final int numColumns = 0x7f010045;
        public static final int orientation = 0x7f010023;
        public static final int out_border_thickness = 0x7f01004b;
        public static final int pageWidth = 0x7f010029;
        public static final int pause = 0x7f010048;
        public static final int progress = 0x7f010041;
        public static final int radius = 0x7f010032;
        public static final int remove_animation_duration = 0x7f01000b;
        public static final int remove_enabled = 0x7f01000f;
        public static final int remove_mode = 0x7f010007;
        public static final int reverseLayout = 0x7f01002d;
        public static final int roundRectRadius = 0x7f010037;
        public static final int rvp_flingFactor = 0x7f010030;
        public static final int rvp_singlePageFling = 0x7f010031;
        public static final int rvp_triggerOffset = 0x7f01002f;
        public static final int scaleDownGravity = 0x7f01001f;
        public static final int shadow_bottom = 0x7f01003d;
        public static final int shadow_left = 0x7f01003b;
        public static final int shadow_right = 0x7f01003c;
        public static final int shape = 0x7f010001;
        public static final int slide_shuffle_speed = 0x7f01000a;
        public static final int sort_enabled = 0x7f01000e;
        public static final int spanCount = 0x7f01002c;
        public static final int speed = 0x7f010047;
        public static final int stackFromEnd = 0x7f01002e;
        public static final int svg_raw_resource = 0x7f010002;
        public static final int track_drag_sort = 0x7f010008;
        public static final int unselectedAlpha = 0x7f01001b;
        public static final int unselectedSaturation = 0x7f01001c;
        public static final int unselectedScale = 0x7f01001d;
        public static final int use_default_controller = 0x7f010014;
        public static final int verticalSpacing = 0x7f010046;
        public static final int vertical_spacing = 0x7f010022;
        public static final int waveViewStyle = 0x7f01003e;
        /**
         * 波的高度
         */
        public static final int wave_height = 0x7f010043;
        /**
         * 每秒浮动多少次
         */
        public static final int wave_hz = 0x7f010044;
        public static final int wave_length = 0x7f010042;
    }
    public static final class anim {
        public static final int activity_from_right_in = 0x7f040000;

        public static final int activity_from_top_out = 0x7f040001;

        public static final int activity_to_left_out = 0x7f040002;

        public static final int activity_to_right_out = 0x7f040003;
        /** 类似zoomin动画，中心点移动到底部 */
        public static final int activity_zoom_in_enter = 0x7f040004;
        /** 类似zoomout动画,中心点移动到底部 */
        public static final int activity_zoom_out_exit = 0x7f040005;
        //进入方式
        public static final int appstore_ad_left_in = 0x7f040006;
        // 退出方式

        public static final int appstore_ad_left_out = 0x7f040007;

        public static final int appstore_ad_right_in = 0x7f040008;

        public static final int appstore_ad_right_out = 0x7f040009;
        public static final int cycle = 0x7f04000a;
        /** 对话框向下移动动画 */
        public static final int dialog_bottom_in = 0x7f04000b;
        /** 对话框向下移动动画 */
        public static final int dialog_bottom_out = 0x7f04000c;
        /** 对话框向上移动动画 */
        public static final int dialog_top_in = 0x7f04000d;
        /** 对话框向上移动动画 */
        public static final int dialog_top_out = 0x7f04000e;
        /**
         * 淡入效果
         */
        public static final int fade = 0x7f04000f;
        /**
         * 淡入效果
         */
        public static final int fade_in = 0x7f040010;
        /** 淡出效果 */
        public static final int fade_out = 0x7f040011;
        public static final int fade_out_splash = 0x7f040012;
        /** feed刷新动画 */
        public static final int feed_refresh_rotate = 0x7f040013;
        public static final int hold = 0x7f040014;
        /**
         * 保持当前动画一段时间
         */
        public static final int hold_alpha = 0x7f040015;
        /**
         * 仿大气翻页
         */
        public static final int la_pageturning_bottom = 0x7f040016;
        /** 仿大气翻页时分钟 */
        public static final int la_pageturning_hour_bottom = 0x7f040017;
        /** 仿大气翻页时分钟 */
        public static final int la_pageturning_hour_top = 0x7f040018;
        /** 仿大气翻页 */
        public static final int la_pageturning_top = 0x7f040019;
        public static final int menu_main_enter = 0x7f04001a;
        public static final int menu_main_out = 0x7f04001b;
        public static final int new_topic_refresh_rotate = 0x7f04001c;
        public static final int now_weather_alpha_in = 0x7f04001d;
        public static final int now_weather_alpha_out = 0x7f04001e;
        /**
         * silder界面中翻页 bottom
         */
        public static final int pageturning_bottom = 0x7f04001f;
        /** silder界面中翻页时分钟 bottom */
        public static final int pageturning_hour_bottom = 0x7f040020;
        /** silder界面中翻页时分钟 */
        public static final int pageturning_hour_top = 0x7f040021;
        /** silder界面中翻页 top */
        public static final int pageturning_top = 0x7f040022;
        /** 类似zoomin动画 */
        public static final int scale_in = 0x7f040023;
        /** 类似zoomout动画 */
        public static final int scale_out = 0x7f040024;
        /** 震动动画 */
        public static final int shake = 0x7f040025;
        public static final int shareplatform_from_right_in = 0x7f040026;
        /** 分类似zoomout动画 */
        public static final int shareplatform_zoom_out_exit = 0x7f040027;
        /** 透明动画改变时间 */
        public static final int short_time_anim = 0x7f040028;
        public static final int sns_timelayout_in = 0x7f040029;
        public static final int sns_timelayout_out = 0x7f04002a;
        public static final int sns_title_in_from_top = 0x7f04002b;
        public static final int sns_title_out_from_top = 0x7f04002c;
        public static final int zoom_in_enter = 0x7f04002d;
        public static final int zoom_out_exit = 0x7f04002e;
    }
    public static final class array {
        /** 空气质量通知文字 */
        public static final int aqiNotice0 = 0x7f0a0000;
        /** 空气质量通知文字图标&背景色 */
        public static final int aqiNotice1 = 0x7f0a0001;
        /** 空气质量通知消息图标 */
        public static final int aqiNoticeIcons0 = 0x7f0a0002;
        /** 空气质量通知图标&背景图 */
        public static final int aqiNoticeIcons1 = 0x7f0a0003;
        public static final int array_download_method = 0x7f0a0004;
        /**
         * 忘记密码界面样式
         */
        public static final int array_retrievePsd = 0x7f0a0005;
        /**
         * 获取支持的widget Style
         */
        public static final int array_widget_bg = 0x7f0a0006;
        /**
         * 目前支持的样式
         */
        public static final int array_widget_org2_bg = 0x7f0a0007;
        /** 选择城市空白占位列表 **/
        public static final int category_default = 0x7f0a0008;
        public static final int clock_anim_entries = 0x7f0a0009;
        public static final int constellation_array = 0x7f0a000a;
        public static final int constellation_num_array = 0x7f0a0025;
        public static final int default_sign = 0x7f0a0026;
        public static final int english_week_abbr_array = 0x7f0a000b;
        public static final int english_week_array = 0x7f0a000c;
        public static final int face_emotion_array = 0x7f0a000d;
        /** 中文模式还是中英文模式 */
        public static final int language_desc = 0x7f0a000e;
        public static final int language_original = 0x7f0a000f;
        public static final int message_dialog_array = 0x7f0a0010;
        public static final int moon_image_array = 0x7f0a0027;
        public static final int moon_name_array = 0x7f0a0011;
        public static final int moon_one_word_array = 0x7f0a0012;
        /** 通知栏的背景类型 */
        public static final int notify_back_color_type = 0x7f0a0013;
        /** 通知栏的颜色类型 */
        public static final int notify_color_type = 0x7f0a0014;
        public static final int nut_check_array = 0x7f0a0015;
        /** 气象纽特选项的可删除控制码 */
        public static final int nut_delete_code = 0x7f0a0016;
        /** nut检测文字列表 */
        public static final int nut_detecting_array = 0x7f0a0017;
        public static final int nut_name_one_array = 0x7f0a0018;
        public static final int nut_name_three_array = 0x7f0a0019;
        public static final int nut_name_two_array = 0x7f0a001a;
        /** 周显示 */
        public static final int nut_week_array = 0x7f0a001b;
        public static final int nut_work_array = 0x7f0a001c;
        /** 主题切换数组 */
        public static final int scene_preview_name = 0x7f0a001d;
        /** 设置界面单位列表 */
        public static final int setting_units = 0x7f0a001e;
        public static final int units_hk_description = 0x7f0a001f;
        public static final int units_length = 0x7f0a0020;
        public static final int units_length_symbol = 0x7f0a002b;
        /** 语音搜索语言改为简体中文和英文 */
        public static final int voice_language_desc = 0x7f0a0021;
        public static final int week_array = 0x7f0a0022;
        public static final int widget_hotarea_default_name = 0x7f0a0023;
        public static final int widget_hotarea_default_package = 0x7f0a0024;
        public static final int rain_level = 0x7f0a0028;
        public static final int tag_name = 0x7f0a0029;
        public static final int taobao_ad_title = 0x7f0a002a;
        public static final int weather_icon_id = 0x7f0a002c;
        public static final int weather_icon_name = 0x7f0a002d;
        public static final int weather_icon_resid = 0x7f0a002e;
    }
}
