/*
 * Holds the current user's own counts, mostly unread-message and notification tallies, plus an
 * avatar, a background link and the bottom menu items. Every count is a String, so callers must
 * parse it before doing arithmetic and handle null or non-numeric text. The class is Serializable,
 * so an instance can be written or passed as a whole.
 */
package com.dradenix.mjweather.data.liveview;

import com.dradenix.mjweather.data.ad.MenuItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页我的信息
 */
public class UserInfo implements Serializable {

	/**
	 * Fixed at 1 so stored copies read back while the class shape stays compatible; changing it
	 * makes earlier copies fail to deserialize. Writing an instance with menu items also needs
	 * MenuItem to be serializable, or NotSerializableException is thrown.
	 */
	private static final long serialVersionUID = 1L;

	public String face;

	/** 关注人数(关注) */
	public String followed_count;

	/** 粉他人数(粉丝) */
	public String following_count;

	/** 新的粉丝人数 */
	public String newFollowed_count;

	/** 关注处未读推送消息 */
	public String feedstream_count;

	/** 未读反馈数 */
	public String feedback_count;

	/** 消息数,无用 */
	public String message_count;

	/** 图片数 */
	public String picture_count;

	/** 始终有点击，提示图标 */
	public String app_store_count;

	/** 自己发图未读评论和点赞 */
	public String message_feed_home_page;

	/** 未读新粉他人的信息 */
	public String new_friendtrends_count;

	/** 我发图像其他人点赞推送消息 */
	public String message_toipc_comment_praise_count;

	/** 我发多图片点赞推送消息 */
	public String message_topic_praise_count;

	/** 多图片点赞推送消息用户个数 */
	public String message_topic_del_count;

	/** 评论称为我发评论，其他人@我的多图片推送信息 */
	public String message_topic_speech_at_count;

	/** 我发图像其他人评论推送消息 */
	public String message_toicp_speech_praise_count;

	/** 评论称为我发评论，其他人对我发图像的回复推送消息 */
	public String message_toicp_comment_reply_count;

	/** 评论多图片，其他人回复我的评论的推送信息 */
	public String message_topic_speech_reply_count;

	/** 未读粉他人动态 */
	public String friendtrends_count;

	/** 积分商店未读积分信息 */
	public String shop_product_count;

	/** 其他人@专题未读消息总数 */
	public String message_topic_count;

	/** 新版动态未读消息 */
	public String ad_memenu_v1_count;

	/** 原有动态未读消息 */
	public String ad_memenu_count;

	/** 穿衣偶像未读消息 */
	public String dress_helper_count;

	/** 淘宝购物入口未读消息 */
	public String taobao_count;

	/** 雷达游戏未读游戏消息 */
	public String homepage_game_count;

	/** 底部信息 */
	public ArrayList<MenuItem> menu_list = new ArrayList<MenuItem>();

	/** 背景底图 */
	public String background_url;
}
