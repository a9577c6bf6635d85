package com.dradenix.mjweather.data.feed;

import com.dradenix.mjweather.data.airnut.ReturnCode;

import java.util.ArrayList;

/**
 * 评论及回复
 * 
 */
public class FeedComment {

	public ReturnCode rc;
	
	/** 是否已点赞 */
	public boolean is_praised;
	
	/** 赞数 */
	public int praise_number;
	
	public int comment_number;
	
	/** 对比上一次请求，改游标之前的数据将不返回 */
	public String page_cursor;

	/** 评论列表 */
	public ArrayList<Comment> comment_list;

	/**
	 * Non-static inner class: creating one needs an enclosing FeedComment instance.
	 */
	public class Comment {
		public long comment_id;

		public long feed_id;

		public String sns_id;

		/** 评论内容 */
		public String comment;

		/** 评论时间（时间截，最低粒度为秒） */
		public long create_time;

		/** 头像地址 */
		public String face;

		/** 昵称 */
		public String nick;

		/** 图片列表 */
		public ArrayList<Pictrue> picture_list;

		/** 被评论内容 */
		public String to_comment;

		/** 该评论是否已被删除 */
		public boolean is_del;

		/** 评论时间（时间截，精度精确到秒） */
		public long to_createTime;

		/** 被评论者昵称 */
		public String to_nick;

	}

	// picture_list 	图片列表 	array <picture>
	public class Pictrue {

		/** 1大张 2小张 */
		public int pictureType;

		/** 图片id */
		public String id;
		
		/** 图片路径 */
		public String pictureUrl;

		/** 图片宽度 */
		public int pictureWidth;

		/** 图片高度 */
		public int pictureHeight;
	}

}
