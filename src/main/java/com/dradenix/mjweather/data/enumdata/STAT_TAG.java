/*
 * Defines the fixed set of analytics event tags, each carrying a raw id, a Chinese description and
 * a type value. The numeric index reported for a tag is derived rather than stored: getIndex takes
 * the constant's name up to its first underscore, looks that prefix up in the nested CATEGORY
 * enum, multiplies the category's ordinal by 1000 to get a base, and adds the raw id. Names whose
 * prefix matches no category fall into other_, whose base is 0. getStatTagByName turns a string
 * back into a tag and yields null when that fails. checkIndexDuplicate walks every constant to log
 * computed-index collisions in develop mode. Derived indices stay stable only while CATEGORY keeps
 * its order and every raw id stays below 1000.
 */
package com.dradenix.mjweather.data.enumdata;

import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.HashSet;

/**
 * 统计枚举。
 */
public enum STAT_TAG {

	/**
	 * Prefixes such as new_, widget_, splash_, wallpaper_, enable_ and daily_ match no CATEGORY
	 * constant, so this first block falls into other_ and each index equals its raw id:
	 * new_show_slide gives 0 + 2 = 2.
	 */
	new_show_slide(2, "新手教程横向滑动", 0),
	widget_open(4, "从widget进入主程序", 0),
	splash_push_show(5, "开机splash显示", 0),
	splash_push_slide(6, "开机splash上划关闭", 0),
	wallpaper_use_scale(7, "壁纸使用比率", 0),
	widget_plugin_use_scale(8, "widget使用比率", 0),
	widget_default_skin_use(9, "widget默认皮肤使用比率",
			0),
	enable_push_use_scale(10, "开启推送的用户比例比率",
			0),
	widget_alert_show(11, "提示添加widget的Alert出现次数",
			0),
	widget_alert_known(12, "提示添加widget的Alert点击“我知道了”的次数",
			0),
	widget_alert_next(13, "提示添加widget的Alert点击“下次再说”的次数",
			0),
	widget_alert_detail(14, "提示添加widget的Alert点击“如何添加桌面插件”的次数",
			0),
	widget_use_size(15, "widget使用尺寸", 0),
	widget_use_after_webview_shown(16, "新手教程使用后widget添加数量",
			0),
	daily_detail_swipe(17, "天气详情页滑动", 0),
	/**
	 * CATEGORY.valueOf is case-sensitive, so the prefix "WEATHER_" does not match weather_ (or
	 * tide_). This tag lands in other_ with index 18, not in the 2000 range used by the weather_
	 * tags below.
	 */
	WEATHER_TIDE_CLICK(18, "天气页潮汐点击", 0),

	// ==================================天气==================================
	weather_index_click(2, "天气点击进入指数页面",
			0),
	/**
	 * weather_ has ordinal 2, giving base 2000, so weather_click resolves to 2005. Raw ids repeat
	 * across blocks (weather_index_click and new_show_slide both use 2), but they separate after
	 * the base is added: 2002 versus 2.
	 */
	weather_click(5, "点击天气tab", 0),
	weather_show(6, "天气页面展示", 0),
	weather_auto_refresh(7, "天气自动刷新(后台)", 0),
	weather_slide_to_forecast(8, "滑至显示5天预报",
			0),
	weather_slide_to_index(9, "滑至显示指数", 0),
	weather_slide_to_bottom(10, "滑至底部", 0),
	weather_slide_to_weather(11, "滑至顶部", 0),
	weather_forcast_detail_dress_man(17, "6天预报点击男穿衣预报",
			0),
	weather_forcast_detail_dress_woman(18, "6天预报点击女穿衣预报",
			0),
	weather_forcast_detail_dress_child(19, "6天预报点击小孩穿衣预报",
			0),
	weather_update_success(20, "天气更新成功", 0),
	weather_update_failed(21, "天气更新失败", 0),
	weather_correction(27, "天气纠错", 0),
	weather_dress_click(30, "点击穿衣预报", 0),
	weather_locate_succeed(31, "定位成功", 0),
	weather_locate_failed(32, "定位失败", 0),
	weather_index_show(33, "展示指数页面", 0),
	weather_bmw_bg_show(34, "宝马背景展示", 0),

	// ==================================时景==================================
	liveview_click(1, "点击时景tab", 0),
	/**
	 * liveview_ has ordinal 3, giving base 3000, so liveview_camera resolves to 3002.
	 */
	liveview_camera(2, "拍照", 0),
	liveview_camera_shoot(3, "点击拍照按钮", 0),
	liveview_camera_cancel(4, "取消拍照", 0),
	liveview_photo_edit_share(5, "照片同时发布到", 0),
	liveview_photo_edit_text(6, "照片编辑文字", 0),
	liveview_photo_edit_relocate(7, "照片编辑重新定位", 0),
	liveview_photo_locate_succeed(8, "照片定位成功",
			0),
	liveview_photo_locate_failed(9, "照片定位失败", 0),
	liveview_photo_edit_send(10, "照片发送", 0),
	liveview_photo_edit_cancel(11, "照片取消发送", 0),
	liveview_moment_banner_show(12, "时刻banner展示量",
			0),
	liveview_moment_banner_click(13, "时刻banner点击量",
			0),
	liveview_moment_slide_to_hot(14, "时刻滑动进入热门",
			0),
	liveview_moment_activity_attend(15, "立即参加活动",
			0),
	liveview_moment_slide_up(16, "时刻瀑布流上滑次数",
			0),
	liveview_moment_slide_down(17, "时刻瀑布流下滑次数",
			0),
	liveview_moment_click(18, "点击时刻Tab", 0),
	liveview_moment_show(19, "时刻展示", 0),
	liveview_activity_new_show(20, "活动最新展示", 0),
	liveview_activity_new_click(21, "点击活动最新Tab",
			0),
	liveview_activity_introduction(22, "点击进入活动介绍",
			0),
	liveview_activity_hot_show(23, "活动最热展示", 0),
	liveview_activity_hot_click(24, "点击活动最热Tab",
			0),
	liveview_new_slide_to_hot(25, "活动最新滑动至最热",
			0),
	liveview_hot_slide_to_new(26, "活动最热滑动至最新",
			0),
	liveview_hot_slide_down(27, "热门瀑布流下滑次数",
			0),
	liveview_hot_slide_up(28, "热门瀑布流上滑次数", 0),
	liveview_hot_slide_to_moment(29, "热门滑动进入时刻",
			0),
	liveview_hot_click(30, "时景热门点击", 0),
	liveview_hot_show(31, "时景热门展示", 0),
	liveview_rank_click(32, "点击进入拍客榜", 0),
	liveview_rank_show(33, "拍客榜展示", 0),
	/**
	 * Raw ids need not be contiguous; the jump from 33 to 39 simply leaves 3034–3038 unassigned.
	 */
	liveview_rank_locate_click(39, "点击进入本地拍客榜",
			0),
	liveview_rank_world_click(40, "点击进入环球摄影师榜",
			0),
	liveview_rank_overseas_click(41, "点击进入海外最优拍客榜",
			0),
	liveview_rank_country_click(42, "点击进入全国最佳拍客榜",
			0),
	liveview_rank_new_click(43, "点击进入新人榜", 0),

	liveview_personal_attach(44, "他人主页添加关注", 0),
	liveview_personal_hotonly(45, "他人主页只看热图", 0),
	liveview_personal_all(46, "他人主页全部时景", 0),
	liveview_my_hotonly(47, "个人主页只看热图button",
			0),
	liveview_my_all(48, "个人主页全部时景button",
			0),
	liveview_subject_history(49, "点击进入历史专题列表",
			0),
	liveview_pic(50, "点击进入时景单张", 0),
	liveview_pic_amplify(52, "点击单张时景看大图",
			0),
	liveview_pic_more(53, "单张时景更多", 0),
	liveview_pic_more_report(55, "时景更多—举报",
			0),
	liveview_pic_more_cancel(56, "时景更多—取消",
			0),
	liveview_pic_reply(57, "单张时景回复", 0),
	liveview_pic_reply_cancel(58, "单张时景取消回复",
			0),
	liveview_local_photo(63, "本地上传图片", 0),

	liveview_hot_comment_praise(64, "时景热门评论点赞",
			0),

	liveview_manual_address(65, "发布时景手动输入地址", 0),

	// ==================================广告==================================
	ad_banner_show(1, "展示广告位1(刷新天气banner)", 0),
	/**
	 * ad_ has ordinal 4, so ad_banner_click resolves to 4000 + 2 = 4002.
	 */
	ad_banner_click(2, "点击广告位1", 0),
	ad_banner_close(3, "关闭广告位1", 0),
	ad_detail_banner_show(10, "预报详情广告位展示", 0),
	ad_detail_banner_click(11, "预报详情广告位点击", 0),
	ad_detail_banner_close(12, "预报详情广告位关闭", 0),
	ad_aqi_more_click(13, "空指页面more广告点击", 0),
	ad_avatar_url_click(14, "Avatar广告点击", 0),
	ad_index_click(15, "指数广告点击", 0),
	ad_splash(16, "splah广告展示", 0),
	ad_liveview_banner_click(17, "时景banner广告点击", 0),
	ad_taobao_click(18, "淘宝入口点击", 0),
	ad_third_show(19, "第三方广告展示", 0),
	ad_third_click(20, "第三方广告点击", 0),
	ad_cupon_show(21, "首页雪碧展示", 0),
	ad_cupon_click(22, "首页雪碧点击", 0),
	ad_sprite_show(23, "预警雪碧展示", 0),
	ad_sprite_click(24, "预警雪碧点击", 0),
	ad_glim_click(25, "glim广告被点击", 0),
	ad_feed_comment_show(26, "feed流评论广告展示", 0),
	ad_feed_comment_click(27, "feed流评论广告点击", 0),

	// ==================================我==================================
	me_app(3, "精品app", 0),
	/**
	 * me_ has ordinal 5, so me_click resolves to 5005.
	 */
	me_click(5, "点击“我”", 0),
	me_profile_click(6, "“我”账号管理", 0),
	me_account_info(7, "“我”账号管理用户信息", 0),
	me_account_head(8, "“我”账号管理修改头像", 0),
	me_account_name(9, "“我”账号管理修改昵称", 0),
	me_account_phone(10, "“我”账号管理修改绑定手机号",
			0),
	me_account_changepsd(11, "“我”账号管理修改密码", 0),
	me_account_exit(12, "“我”账号管理退出登录", 0),
	me_myliveview(14, "“我”进入时景个人主页", 0),
	me_follow(15, "“我”点击“关注”", 0),
	me_fans(16, "“我”点击“粉丝”", 0),
	me_friends(17, "“我”点击好友动态", 0),
	me_avatar(19, "“我”点击穿衣助手", 0),
	me_account_email(23, "“我”账号管理修改绑定邮箱", 0),
	me_game_show(25, "“我”游戏联运展示", 0),

	// ==================================设置==================================
	set_message_alert(3, "消息通知_预警推送开关(开/关)",
			0),
	/**
	 * set_ has ordinal 6, so this tag resolves to 6004.
	 */
	set_message_air(4, "消息通知_空气污染提示(开/关)", 0),
	set_message_comment(5, "消息通知_评论(开/关)", 0),
	set_message_dnd(6, "消息通知夜间免打扰模式(开/关)", 0),
	set_message_friends(7, "消息通知好友动态(开/关)", 0),
	set_weather(8, "异常天气提醒", 0),
	set_animation(9, "背景动画开关(开/关)", 0),
	set_clear_cache(13, "设置中清除缓存", 0),
	set_feedback(15, "设置中反馈意见", 0),
	set_voice(19, "设置语音", 0),
	set_feedback_send(20, "意见发送成功数", 0),
	set_feedback_send_succeed(21, "未登录的小墨消息点击数",
			0),
	set_unit_temperature(27, "点击温度设置", 0),
	set_unit_windspeed(28, "点击风速设置", 0),
	set_unit_pressure(29, "点击气压设置", 0),
	set_unit_click(33, "点击单位设置项", 0),
	set_gps(34, "GPS定位设置开关", 0),
	/**
	 * Only the text before the first underscore is used, so set_airnut_notify belongs to set_
	 * (6035), not to airnut_.
	 */
	set_airnut_notify(35, "空气果报警提醒", 0),
	set_push_total(36, "推送总开关", 0),
	set_default_bg_open(37, "广告背景开关", 0),

	// ==================================皮肤==================================
	skin_online_show(1, "皮肤小铺在线展示", 0),
	/**
	 * skin_ has ordinal 8, giving base 8000, so skin_online_click is 8002. The misspelled
	 * skin_onlin_hot is still grouped by its skin_ prefix.
	 */
	skin_online_click(2, "皮肤小铺在线点击", 0),
	skin_online_slide(3, "皮肤小铺在线上滑", 0),
	skin_local_show(4, "皮肤小铺本地展示", 0),
	skin_local_click(5, "皮肤小铺本地点击", 0),
	skin_discover_show(6, "皮肤小铺发现展示", 0),
	skin_discover_click(7, "皮肤小铺发现点击", 0),
	skin_online_subject(8, "皮肤小铺在线活动点击", 0),
	skin_onlin_hot(9, "皮肤小铺在线热门排行点击", 0),
	skin_online_hot_charge_show(10, "皮肤小铺付费排行展示",
			0),
	skin_online_hot_charge_detail(11, "皮肤小铺付费排行进入单页",
			0),
	skin_online_hot_charge_slide(12, "皮肤小铺付费上滑次数",
			0),
	skin_online_hot_free_show(13, "皮肤小铺免费排行展示",
			0),
	skin_online_hot_free_detail(14, "皮肤小铺免费排行进入单页",
			0),
	skin_online_hot_free_slide(15, "皮肤小铺免费上滑次数",
			0),
	skin_discover_search(19, "皮肤小铺搜索按钮点击", 0),
	skin_set(20, "皮肤小铺设置", 0),
	skin_set_animation(21, "皮肤小铺动态效果", 0),
	skin_set_reset(22, "皮肤小铺恢复默认设置", 0),
	skin_more(23, "皮肤小铺更多", 0),
	skin_more_new(25, "皮肤小铺新手宝典", 0),
	skin_more_help(26, "皮肤小铺帮助", 0),
	skin_detail_comment(28, "皮肤单页评论按钮点击量", 0),
	skin_recommend_show(29, "推荐皮肤展示次数", 0),
	skin_helpindex_show(31, "提示栏展示次数", 0),
	skin_helpindex_click(32, "提示栏点击次数", 0),
	skin_helpindex_close(33, "提示栏关闭次数", 0),

	skin_help_show(34, "皮肤教程展示次数", 0),
	skin_recommend_slide(35, "推荐付费皮肤滑动次数", 0),
	skin_alert_show(36, "弹出Alert出现次数", 0),
	skin_alert_more(37, "Alert中点击 查看解决方案", 0),
	skin_solve_show(38, "插件停滞解决方案展示次数", 0),

	// ==================================推送==================================
	push_got(1, "推送到达", 0),
	/**
	 * push_ has ordinal 9, so push_notify is 9002. The push_ixt_ tags stay in push_ because only
	 * the first segment counts.
	 */
	push_notify(2, "推送弹出通知", 0),
	push_open(3, "推送点开", 0),
	push_ignor(4, "收到无效推送", 0),

	push_ixt_got(5, "爱心推推送到达", 0),
	push_ixt_notify(6, "爱心推推送弹出通知", 0),
	push_ixt_open(7, "爱心推推送点开", 0),
	push_ixt_ignor(8, "爱心推收到无效推送", 0),
	push_alert_loading(9, "获取预警推送内容", 0),
	push_staytime(10, "推送H5内容停留时间", 0),

	// ==================================消息==================================
	msg_mo_click(1, "消息通知墨迹公告", 0),
	/**
	 * msg_ has ordinal 10, giving base 10000, so msg_liveview_click resolves to 10002.
	 */
	msg_liveview_click(2, "消息通知时景评论消息", 0),
	msg_like_click(3, "消息通知赞", 0),
	msg_aqi_click(4, "消息通知空指回复消息", 0),
	msg_airnut_click(5, "消息通知空气果消息", 0),
	msg_image_click(6, "点击消息中的图片", 0),
	msg_reply(7, "回复消息", 0),
	msg_pop_reply(8, "点击菜单项回复", 0),

	msg_forum_click(9, "同城圈消息点击数", 0),
	msg_forum_to_detail(10, "单条消息点开帖子详情数页（参数）", 0),

	msg_feed_click(11, "消息Feed流点击数", 0),
	msg_feed_to_detail(12, "消息Feed流进入详情页点击数", 0),

	msg_forum_to_theme_detail(13, "单条消息点开话题详情页数（参数）",
			0),
	// 注意消息的index只能小于1000

	/**
	 * 穿衣助手
	 */
	avatar_show(1, "穿衣助手展示", 0),
	/**
	 * avatar_ has ordinal 11, giving base 11000, so avatar_click is 11002. A msg_ tag with raw id
	 * 1001 would also compute to 11001, the same value as avatar_show, and checkIndexDuplicate
	 * would log it.
	 */
	avatar_click(2, "穿衣助手点击", 0),
	avatar_words_show(3, "穿衣助手三句话展示", 0),
	avatar_download(4, "穿衣助手点击下载", 0),
	avatar_select(5, "穿衣助手点击应用", 0),
	avatar_switch(6, "穿衣助手开关", 0),
	avatar_use_scale(7, "穿衣助手使用比率", 0),
	avatar_download_succeed(8, "穿衣助手下载成功", 0),
	avatar_download_fail(9, "穿衣助手下载失败", 0),
	avatar_download_cancel(10, "穿衣助手下载取消", 0),
	avatar_convert_click(11, "点击兑换的PV/UV", 0),
	avatar_convert_succeed(12, "兑换成功的PV/UV", 0),
	avatar_convert_list_click(13, "在穿衣助手列表点击兑换的PV/UV",
			0),

	/**
	 * 评论
	 */
	comment_btn(1, "点击评论button", 0),
	/**
	 * comment_ has ordinal 12, so comment_input resolves to 12002.
	 */
	comment_input(2, "点击评论输入框", 0),
	comment_emotion(3, "评论点击表情button", 0),
	comment_send(4, "评论点击发送button", 0),
	comment_succeed(5, "评论成功", 0),
	comment_fail(6, "评论失败", 0),
	/**
	 * 分享
	 */
	share_wx(4, "分享到微信", 0),
	/**
	 * share_ has ordinal 13, so share_wx_timeline resolves to 13005.
	 */
	share_wx_timeline(5, "分享到微信朋友圈", 0),
	share_account_sina(10, "分享账号绑定新浪微博",
			0),
	share_account_qq(11, "分享账号绑定QQ", 0),
	share_index_click(12, "点击指数分享", 0),

	// ==================================城市==================================
	city_edit_click(1, "城市管理点击编辑按钮", 0),
	/**
	 * city_ has ordinal 14, so city_add resolves to 14002.
	 */
	city_add(2, "城市管理添加城市", 0),
	city_delete(4, "城市管理删除城市", 0),
	city_order(5, "城市管理城市排序", 0),
	city_add_locate(6, "添加自动定位城市", 0),
	city_hold(7, "长按某个城市", 0),
	city_num_use_scale(8, "用户添加了几个城市", 0),
	city_search_add(9, "城市管理搜索添加城市", 0),

	// ==================================空指==================================
	aqi_comment_success(1, "空指评论成功", 0),
	/**
	 * aqi_ has ordinal 15, so aqi_comment resolves to 15002.
	 */
	aqi_comment(2, "空指评论", 0),
	aqi_rank_switch_click(6, "空指排行榜切换顺序", 0),
	aqi_trend_slide(7, "空指趋势曲线滑动", 0),

	// ==================================安装软件==================================
	appstore_bind_display(1, "捆绑应用展示", 0),
	/**
	 * appstore_ has ordinal 16, so appstore_bind_click resolves to 16002.
	 */
	appstore_bind_click(2, "捆绑应用点击下载", 0),
	appstore_bind_downloaded(3, "捆绑应用下载成功", 0),
	appstore_bind_install(4, "捆绑应用安装成功", 0),
	appstore_open_game_downloaded(5, "游戏联运下载成功",
			0),
	appstore_banner_click(6, "appstore的banner点击",
			0),

	// ==================================同城圈==================================
	forum_tab_all_click(1, "帖子列表_全部tab点击", 0),
	/**
	 * forum_ has ordinal 17, giving base 17000, so forum_tab_fresh_click resolves to 17002. This
	 * block uses the largest raw ids in the enum, but they must still stay under 1000.
	 */
	forum_tab_fresh_click(2, "帖子列表_新鲜tab点击", 0),
	forum_tab_nice_click(3, "帖子列表_精华tab点击", 0),

	forum_topic_refresh_succeed(4, "帖子列表刷新成功",
			0),
	forum_topic_refresh_failed(5, "帖子列表刷新失败",
			0),
	forum_topic_refresh_slide(6, "上滑加载（参数）", 0),
	forum_topic_refresh_pull(7, "帖子列表下拉刷新（参数）",
			0),
	forum_topic_auto_refresh(8, "自动刷新（参数）", 0),

	forum_topic_all_click(9, "全部tab下帖子帖点击数（位置加参数）",
			0),
	forum_topic_fresh_click(10, "新鲜tab下帖子帖点击数（位置加参数）",
			0),
	forum_topic_nice_click(11, "精华tab下帖子帖点击数（位置加参数）",
			0),
	forum_btn_post_click(12, "发帖按钮点击", 0),

	forum_back_to_btn_click(13, "back按钮点击", 0),

	forum_posting_title_txt(14, "点击输入帖子标题", 0),
	forum_posting_content_input(15, "点击输入帖子内容",
			0),

	forum_posting_incert_pic_click(16, "点击发帖插图入口（参数）",
			0),
	forum_posting_camera_show(17, "发帖时相机展示数", 0),
	forum_posting_allbums_show(18, "发帖时相册展示数",
			0),
	forum_posting_pic_show(19, "发帖带图数（参数）", 0),
	forum_posting_pic_click(20, "点击预览图片", 0),
	forum_posting_delete_pic_click(21, "删除已选图片",
			0),

	forum_posting_txt_pad_show(22, "文字键盘使用次数",
			0),
	forum_posting_emoji_pad_show(23, "表情键盘使用次数",
			0),
	forum_posting_tag_pad_show(24, "发帖标签选择卡展示",
			0),
	forum_posting_tag_pad_select(25, "发帖选择标签（参数）",
			0),
	forum_posting_tag_pad_cancel(26, "发帖标签选择卡取消按钮点击", 0),
	forum_posting_tag_pad_ok(27, "发帖标签选择卡确认按钮点击", 0),
	forum_posting_btn_send_click(28, "发送帖子按钮点击", 0),
	forum_posting_btn_cancel_click(29, "取消发帖按钮点击（返回）",
			0),

	forum_tips_word_requirement_show(30, "发帖字数要求的弹出次数（参数）",
			0),
	forum_tips_word_limit_show(31, "发帖字数限制提示的弹出次数（参数）",
			0),
	forum_tips_tag_requirement_show(32, "发帖必须带标签要求的弹出次数", 0),

	forum_posting_send_succeed(33, "帖子发布成功", 0),
	forum_posting_send_failed(34, "帖子发布失败", 0),
	// 帖子详情
	forum_post_show(35, "帖子详情展示数", 0),
	/**
	 * Descriptions are not unique (forum_topic_refresh_slide carries the same text). Only the
	 * constant name and the computed index identify a tag.
	 */
	forum_post_update_slide(36, "上滑加载（参数）", 0),
	forum_post_update_pull(37, "下拉刷新", 0),
	forum_post_auto_refresh(38, "自动刷新", 0),

	forum_btn_topic_report(39, "点击举报按钮", 0),
	forum_btn_cmt(40, "点击评论按钮", 0),
	forum_post_avatar_click(41, "点击头像（参数）", 0),
	forum_btn_switch_order(42, "点击排序按钮", 0),
	forum_cmt_input_post(43, "点击评论框", 0),

	forum_btn_reply_cmt(44, "点击回复按钮", 0),
	forum_pad_reply_cancel(45, "退出回复模式", 0),

	forum_follow_txt_pad_show(46, "文字键盘使用次数",
			0),
	forum_follow_emoji_pad_show(47, "表情键盘使用次数",
			0),

	forum_follow_incert_pic_click(48, "点击跟帖插图入口",
			0),
	forum_follow_camera_show(49, "跟帖时相机展示数", 0),
	forum_follow_allbums_show(50, "跟帖时相册展示数",
			0),
	forum_follow_pic_show(51, "回帖带图数", 0),
	forum_follow_pic_click(52, "点击预览图片", 0),
	forum_follow_delete_pic_click(53, "删除已选图片", 0),
	forum_follow_btn_send(54, "发送回复按钮点击", 0),
	forum_follow_btn_back(55, "取消跟帖按钮点击（返回）",
			0),
	forum_follow_cmt_succeed(56, "跟帖成功", 0),
	forum_follow_cmt_failed(57, "跟帖失败", 0),

	forum_click_circle(58, "同城圈点击（参数）", 0),
	forum_circle_staytime(59, "同城圈停留时间", 0),
	forum_circle_topic_staytime(60, "主题列表页停留时间",
			0),
	forum_circle_post_staytime(61, "跟帖列表页停留时间",
			0),

	forum_circle_login(62, "引导登录数（参数)", 0),
	forum_circle_signup(63, "引导注册数", 0),

	forum_circle_weibo_login(64, "登录页点击微博登陆", 0),
	forum_circle_qq_login(65, "登录页点击QQ登陆", 0),
	forum_circle_txt_admin_login(66, "登录页输入用户名",
			0),
	forum_circle_txt_password_login(67, "登录页输入密码",
			0),
	forum_circle_btn_password_remember(68, "登录页点忘记密码",
			0),
	forum_circle_txt_phone_signup(69, "注册页点输入手机号",
			0),
	forum_circle_signup_btn_signup(70, "注册页面注册按钮点击",
			0),
	forum_circle_signup_success(71, "注册成功", 0),
	forum_circle_login_success(72, "同城圈登录成功（参数）", 0),
	forum_circle_back_signup(73, "注册页面点击返回", 0),
	forum_circle_back_login(74, "登录页点击返回", 0),
	forum_circle_signup_btn_email(75, "注册页点击邮箱注册",
			0),
	forum_circle_back_email_signup(76, "邮箱注册页面点击注册按钮",
			0),

	forum_circle_signup_failed(77, "注册失败", 0),
	forum_circle_login_failed(78, "登录失败", 0),

	forum_circle_click_envelope(79, "点击小信封", 0),
	forum_post_pic_click(80, "点击查看大图(参数)", 0),
	forum_post_pic_slide(81, "滑动查看图片", 0),
	forum_post_pic_save(82, "点击保存图片", 0),

	forum_btn_page_click(83, "翻页按钮点击", 0),
	forum_input_page_click(84, "数字输入框点击", 0),
	forum_page_click_ok(85, "确定跳页", 0),
	forum_page_click_cancel(86, "取消跳页", 0),
	forum_tips_page_none(87, "被弹页面不存在", 0),

	forum_tab_topicrecord_click(88, "发帖记录tab点击（参数）",
			0),
	forum_tab_cmtrecord_click(89, "跟帖记录tab点击（参数）",
			0),
	forum_post_topic_click(90, "点击查看某人发起过的话题", 0),
	forum_post_conversation_click(91, "点击查看某人参与的讨论", 0),
	forum_post_topic_slide(92, "滑动查看某人发起过的话题", 0),
	forum_post_conversation_slide(93, "滑动查看某人参与的讨论",
			0),
	forum_wechat_login(94, "登录页点击微信登陆", 0),
	forum_wechat_login_ok(95, "微信点击确认登录", 0),
	forum_wechat_login_success(96, "微信获取用户信息成功", 0),

	forum_qq_login(97, "登录页点击QQ登陆", 0),
	forum_qq_login_ok(98, "QQ点击确认登录", 0),
	forum_qq_login_success(99, "QQ获取用户信息成功", 0),

	forum_weibo_login(100, "登录页点击微博登陆", 0),
	forum_weibo_login_ok(101, "微博点击确认登录", 0),
	forum_weibo_login_success(102, "微博获取用户信息成功",
			0),

	forum_login_success(103, "登录成功（参数）", 0),

	forum_tab_collected_click(104, "收藏tab点击", 0),
	forum_tag_topiclist_click(105, "列表页点击标签", 0),
	forum_tag_post_click(106, "详情页点击标签", 0),
	forum_tag_btn_posting_click(107, "标签下发帖按钮点击",
			0),

	forum_my_record(108, "点击我的帖子", 0),
	forum_other_record(109, "点击Ta的帖子", 0),
	forum_topicrecord_click(110, "发帖记录点击某条查看（参数）",
			0),
	forum_cmtcrecord_click(111, "跟帖记录点击某条查看（参数）",
			0),
	forum_collected_click(112, "收藏记录点击某条查看（参数）",
			0),

	forum_post_tab_withpic_click(114, "查看带图点击", 0),
	forum_post_tab_all_click(115, "查看全部点击", 0),
	forum_post_btn_more_click(116, "右上角更多按钮点击", 0),
	forum_post_btn_collect_click(117, "收藏点击", 0),
	forum_post_btn_timeswitch_click(118, "倒序点击", 0),

	forum_cm_banner_click_subpage(119, "版块列表顶部banner点击（参数为版块ID）",
			0),

	forum_myhomepage_show(121, "我的主页展示数", 0),
	forum_profile_edit_click(122, "编辑按钮点击数", 0),
	forum_myhomepage_back(123, "我的主页返回点击", 0),
	forum_attention_click(124, "关注数点击量", 0),
	forum_fans_click(125, "粉丝数点击量", 0),
	forum_background_click(126, "点击修改背景图片", 0),
	forum_info_favicon_click(127, "资料完善页头像修改",
			0),
	forum_info_complete_alert(128, "资料完善页面弹出",
			0),
	forum_info_complete_save(129, "资料完善页面点保存",
			0),
	forum_info_complete_over(130, "资料完善页面点跳过",
			0),
	forum_info_sex_click(131, "点击修改性别", 0),

	forum_info_birthday_click(132, "点击修改生日", 0),
	forum_info_location_click(133, "点击修改地区", 0),
	forum_info_signature_click(134, "点击修改说说", 0),
	forum_info_signature_save(135, "保存说说", 0),
	forum_info_back_click(136, "资料完善页返回", 0),
	forum_view_click(137, "时景点击数", 0),
	forum_post_click(138, "帖子点击数", 0),
	forum_follow_click(139, "点击关注", 0),
	forum_unfollow_click(140, "取消关注", 0),
	forum_constellation_click(141, "星座区域点击", 0),
	forum_circle_staytime_new(142, "计算事件同城圈停留时间",
			0),
	forum_circle_topic_staytime_new(143, "计算事件主题列表页停留时间",
			0),
	forum_circle_post_staytime_new(144, "计算事件跟帖列表页停留时间",
			0),

	forum_myfriends_cancle_click(146, "我的好友返回按钮点击数",
			0),
	forum_dynamic_img_click(151, "好友动态的图片点击数",
			0),
	forum_myfollow_user_click(153, "我的关注中用户头像点击数",
			0),
	forum_myfollow_action_click(154, "我的关注中关注按钮点击数",
			0),
	forum_myfans_action_click(155, "我的粉丝中关注按钮点击数",
			0),
	forum_myfans_user_show(156, "我的粉丝中用户主页展示数",
			0),
	forum_addfriends_search_click(157, "添加好友中搜索按钮点击数",
			0),
	forum_addfriends_action_click(158, "添加好友中关注按钮点击数",
			0),
	forum_addfriends_user_show(159, "添加好友中用户主页展示数",
			0),

	forum_cm_bannar_click_homepage(160, "首页bannar的点击数",
			0),
	forum_cm_coterie_header_click(161, "板块点击数（参数为版块ID）",
			0),
	forum_cm_topic_click(162, "普通帖子点击数", 0),
	forum_topic_hot_click(163, "热帖点击数", 0),
	forum_tab_cream_click(164, "帖子列表_热门tab点击", 0),
	forum_post_lz_click(165, "查看楼主", 0),
	forum_post_lz_cancle_click(166, "取消查看楼主",
			0),
	forum_topic_refresh_succeed_manual(167, "帖子列表手动刷新成功（参数为版块ID）",
			0),
	forum_topic_refresh_succeed_auto(168, "帖子列表自动刷新成功（参数为版块ID）",
			0),
	forum_topic_refresh_failed_manual(169, "帖子列表手动刷新失败（参数为版块ID）",
			0),
	forum_topic_refresh_failed_auto(170, "帖子列表自动刷新失败（参数为版块ID）",
			0),
	forum_topic_refresh_slide_1(171, "上滑加载-1次（参数为版块ID）",
			0),
	forum_topic_refresh_slide_2(172, "上滑加载-2次（参数为版块ID",
			0),
	forum_topic_refresh_slide_3(173, "上滑加载-3次（参数为版块ID）",
			0),
	forum_topic_refresh_slide_3_plus(174, "上滑加载-大于3次（参数为版块ID）",
			0),
	forum_auto_refresh_all(175, "全部自动刷新（参数为版块ID）",
			0),
	forum_auto_refresh_fresh(176, "新鲜自动刷新（参数为版块ID）",
			0),
	forum_auto_refresh_hot(177, "热门自动刷新（参数为版块ID）",
			0),

	forum_tab_vote_yes(178, "投票投左边的点击次数", 0),
	forum_tab_vote_yes_succed(179, "投票点击左边成功", 0),
	forum_tab_vote_yes_failed(180, "投票点击左边失败", 0),
	forum_tab_vote_no(181, "投票投右边的点击次数", 0),
	forum_tab_vote_no_succed(182, "投票点击右边成功", 0),
	forum_tab_vote_no_failed(183, "投票点击右边失败", 0),
	forum_tab_vote(184, "点击进入投票页的次数", 0),
	forum_post_good(185, "点击点赞按钮次数", 0),
	forum_posting_plate_click(186, "首页发帖板块选择点击数",
			0),
	forum_posting_plate_back(187, "首页发帖板块返回点击数（返回）",
			0),
	forum_theme_enter(188, "进入话题", 0),
	forum_theme_cmt_input_post(189, "话题评论框点击", 0),
	forum_themec_show(190, "发言点击量", 0),
	forum_theme_hot_good(191, "发言点赞数", 0),
	forum_theme_refresh_slide(192, "上滑加载", 0),
	forum_theme_pull_show(193, "下滑刷新", 0),
	forum_news_click(194, "豆汁小报点击次数", 0),
	forum_post_btn_share(195, "分享点击", 0),
	forum_theme_follow_btn_send(196, "发送按钮点击", 0),
	forum_theme_follow_cmt_succeed(197, "跟帖成功", 0),
	/**
	 * forum_theme_follow_cmt_failed resolves to 17000 + 198 = 17198.
	 */
	forum_theme_follow_cmt_failed(198, "跟帖失败", 0),

	// ===========================清理=========================
	clear_owner_item_click(1, "我的页面清理缓存按钮点击",
			0),
	/**
	 * clear_ has ordinal 19, so clear_dialog_show resolves to 19002.
	 */
	clear_dialog_show(2, "深度清理弹框次数", 0),
	clear_dialog_clear(3, "弹框清理按钮点击", 0),
	clear_dialog_cancle(4, "弹框取消按钮点击", 0),
	clear_download_click(5, "清理软件下载点击", 0),
	clear_download_success(6, "清理软件下载成功", 0),
	clear_install_success(7, "清理软件安装成功", 0),

	/**
	 * feed
	 */
	feed_o2o_card_show(1, "生活服务feed展示数", 0),
	/**
	 * feed_ has ordinal 20, giving base 20000, so feed_o2o_card_click resolves to 20002.
	 */
	feed_o2o_card_click(2, "生活服务feed点击数", 0),
	feed_o2o_article_click(3, "生活服务每个条目点击数", 0),
	feed_history_article_click(4, "新闻历史页面每个文章点击数",
			0),
	feed_history_show(5, "历史入口展示数", 0),
	feed_history_click(6, "历史入口点击数", 0),
	feed_change_show(7, "换一换入口展示数", 0),
	feed_change_click(8, "换一换入口点击数", 0),
	feed_return_top(9, "返回顶部", 0),
	feed_app_card_show(10, "应用推荐卡片展示", 0),
	feed_app_article_click(11, "应用推荐单个应用点击", 0),
	feed_app_card_click(12, "应用推荐总体应用点击量", 0),
	feed_app_download_success(13, "应用推荐下载成功", 0),
	feed_app_install_success(14, "应用推荐安装成功", 0),
	feed_realscene_card_show(15, "时景页面展示", 0),
	feed_realscene_card_click(16, "时景页面点击", 0),
	feed_realscene_paticipate(17, "时景活动参加", 0),
	feed_realscene_event_click(18, "时景活动点击", 0),
	feed_realscene_subject_click(19, "时景专题点击", 0),
	feed_realscene_picture_click(20, "时景单张点击", 0),
	feed_realscene_event_show(21, "时景活动展示", 0),
	feed_realscene_subject_show(22, "时景专题展示", 0),
	feed_realscene_picture_show(23, "时景单张展示", 0),
	feed_register_count(24, "Feed流进入注册成功的个数", 0),
	feed_card_manager_click(25, "进入Feed卡片管理", 0),
	feed_card_manager_login(26, "从Feed卡片管理进入注册", 0),
	feed_ccircle_show(27, "同城圈卡片帖子展示", 0),
	feed_ccircle_click(28, "同城圈卡片帖子点击", 0),
	feed_ccircle_enter_show(29, "进入同城圈按钮展示", 0),
	/**
	 * The semicolon after this constant ends the constant list. New constants go before it, and
	 * their name prefix decides their category.
	 */
	feed_ccircle_enter_click(30, "进入同城圈按钮点击", 0)

	;

	/**
	 * The separator getCategory splits on; only its first occurrence in a name matters. It is
	 * appended back to the prefix because every CATEGORY name ends with it.
	 */
	public static final String DIV = "_";

	/**
	 * This is the raw id as declared. It is unique only within one category, and getIndex adds the
	 * category base to it.
	 */
	private final int mIndex;
	private final String mTagDescription;
	/**
	 * Set from the constructor's third argument; every constant declared here passes 0.
	 */
	private final int mType;

	/**
	 * Joined with DIV, this gives "page_", the name of the CATEGORY constant with ordinal 1. No
	 * tag in this enum starts with that prefix.
	 */
	public static final String PAGE_PREFIX = "page";

	/**
	 * This is the width of each category's index range. With base = ordinal * 1000, raw ids must
	 * stay within 0–999, or one category's indices run into the next one's range.
	 */
	public static final int CATEGORY_INDEX_INTERVAL = 1000;

	/**
	 * 初始化
	 *
	 * @param id
	 *            条目id
	 * @param tagDescription
	 *            条目描述
	 * @param type
	 *            条目类型
	 */
	private STAT_TAG(int id, String tagDescription, int type) {
		// The parameter named id becomes mIndex, the raw per-category id, not the final index.
		mIndex = id;
		mType = type;
		mTagDescription = tagDescription;
	}

	/**
	 * 获取条目描述信息
	 *
	 * @return 描述信息
	 */
	public String getTagDescription() {
		// Returns the human-readable label. It can repeat between tags, so it is not suited as a
		// lookup key.
		return mTagDescription;
	}

	/**
	 * 获取条目的index
	 *
	 * @return index信息
	 */
	public int getIndex() {
		// The category is resolved again on every call, using string splitting and an enum lookup,
		// and is not cached. For liveview_pic: prefix liveview_ has ordinal 3, so 3000 + 50 =
		// 3050.
		return getCategory().getBaseIndex() + mIndex;
	}

	private CATEGORY getCategory() {
		// name() is the declared constant name, such as "forum_tab_all_click", and it drives the
		// whole lookup.
		String name = this.name();
		CATEGORY category = CATEGORY.other_;
		// A name with no underscore skips the lookup and goes to other_. Every constant declared
		// here contains one, so the lookup always runs for them.
		if (!Util.isEmpty(name) && name.contains(DIV)) {
			int indexSpot = name.indexOf(DIV);
			// The prefix is cut before the first underscore and the separator is added back. For
			// example, "forum_tab_all_click" gives "forum_" and "WEATHER_TIDE_CLICK" gives
			// "WEATHER_".
			String cateName = name.substring(0, indexSpot) + DIV;
			try {
				// valueOf throws IllegalArgumentException when no CATEGORY has this exact name, as
				// with "widget_" or "new_". The catch below turns that into other_.
				category = CATEGORY.valueOf(cateName);
			} catch (Exception e) {
				// Unmatched prefixes all share other_, so their raw ids must be distinct from each
				// other to keep indices unique.
				category = CATEGORY.other_;
			}
		} else {
			category = CATEGORY.other_;
		}
		return category;
	}

	/**
	 * 条目类别
	 *
	 */
	private enum CATEGORY {
		/**
		 * Ordinal 0, so its base is 0. Ordinals fix every base, so inserting or reordering
		 * constants shifts the indices of all later categories. Only appending at the end leaves
		 * existing indices unchanged.
		 */
		other_, // 以后新增类别，请放在page_以后。
		/**
		 * The ordinals run page_ 1, weather_ 2 and so on, up to feed_ 20. No tag here starts with
		 * airnut_ or tide_, so their ranges (7000 and 18000) stay empty in this enum.
		 */
		page_, weather_, liveview_, ad_, me_, set_, airnut_, skin_, push_, msg_, avatar_, comment_, share_, city_, aqi_, appstore_, forum_, tide_,clear_,feed_;

		public int getBaseIndex() {
			// For example, forum_ has ordinal 17 and gets 17 * 1000 = 17000.
			return this.ordinal() * CATEGORY_INDEX_INTERVAL;
		}
	}

	/**
	 * The match is exact and case-sensitive against constant names. An unknown name throws
	 * IllegalArgumentException and a null name throws NullPointerException; both are caught, so
	 * callers receive null and must check for it.
	 */
	public static STAT_TAG getStatTagByName(String name) {
		STAT_TAG tag = null;
		try {
			tag = STAT_TAG.valueOf(name);
		} catch (Exception e) {
			tag = null;
		}
		return tag;
	}

	/**
	 * Walks all constants in declaration order and records each computed index. It only logs and
	 * never throws, so duplicates do not stop the app.
	 */
	public static void checkIndexDuplicate() {
		HashSet<Integer> indexSet = new HashSet<>();
		for (STAT_TAG tag : values()) {
			// add runs before the mode check, so every index is computed and stored even outside
			// develop mode. A false return means an earlier tag already produced this index.
			if (!indexSet.add(tag.getIndex()) && MojiLog.isDevelopMode()) {
				// The message shows the raw mIndex and the name, not the computed index that
				// collided.
				MojiLog.e(STAT_TAG.class.getSimpleName(), "ERROR! Duplicate STAT_TAG Index: "+tag.mIndex+"with name:"+tag.name() );
			}
		}
	}
}
