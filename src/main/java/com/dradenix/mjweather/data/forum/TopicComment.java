package com.dradenix.mjweather.data.forum;

import java.util.ArrayList;

/**
 *类描述：RRR详情的回复
 */
public class TopicComment
{
	/**
	 * 评论id
	 */
	public long id; //留言id

	public long topic_id; // 帖子id

	public String nick; //昵称

	public String face; //头像

	/**
	 * 0 is female and 1 is male, the same as Topic.sex.
	 */
	public int sex;//性别(0为女 1为男)

	public long create_time; //创建时间

	public String comment; //回复内容

	public String path; //图片路径

	public String sns_id; //sns id

	public long to_createTime; //回复的时间

	public String to_nick; //回复的昵称

	public String to_comment; //回复的内容

	public boolean is_own;

	public String rank_name; //等级名称

	public String rank_icon; //等级小图标

	public int width;    //内层图片宽度

	public int height;   //内层图片高度

	public int floor; //楼层数

	public boolean is_del; //是否已删除

	public int hotSighDrawableId; //小图片的id

	public boolean is_hot; //是否是热门评论

	public boolean to_is_own; //被回复的人是不是版主

	/**
	 * 是否是版主
	 */
	public boolean is_moderator;

	public boolean is_praise;

	/**
	 * A string here, though Topic.praise_count is an int.
	 */
	public String praise_count;

	public ArrayList<SidItem> sid_list = new ArrayList<SidItem>();//发过帖子的成员	

	public ArrayList<CommentImage> imageList = new ArrayList<CommentImage>(); //帖子和评论的图片
	
	/**
	 * Non-static inner class, so each image needs an enclosing TopicComment.
	 */
	public class CommentImage
	{
		public int height;  //图片高度
		
		public int width; //图片宽度
		
		public String path; //图片路径
		
		public long id; //图片id
		
	}
}
