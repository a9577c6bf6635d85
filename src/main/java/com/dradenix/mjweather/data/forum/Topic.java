package com.dradenix.mjweather.data.forum;

import java.util.ArrayList;

/**
 *类描述帖子的模型
 */
public class Topic
{
	/**
	 * topic id
	 */
	public String id; //唯一id

	public String name; //话题名称

	public String nick; //昵称

	public String face; //头像

	/**
	 * A long here, while id and coterie_id are strings.
	 */
	public long square_id;//广场id

	public String square_name;//广场名称

	public String active_title;//活动名称

	public String coterie_id;//话题的id

	public String coterie_name;//将来话题的名称(用来返回所在话题的名称)

	/**
	 * Opposite of TopicList.Topic.sex, where 1 means female.
	 */
	public int sex;//性别(0为女 1为男)

	public long create_time;//创建时间

	public String content; //内容

	public String sns_id; //sns id

	public boolean is_moderator;//是版主或大v

	public int is_active;//是否参加活动(1:参加 0:没参加)

	public String rank_name; //等级名称

	public String rank_icon; //等级小图标
	

	public ArrayList<TopicImage> image_list = new ArrayList<Topic.TopicImage>();//图片

	public ArrayList<SidItem> sid_list = new ArrayList<SidItem>();//发过帖子的成员

	public boolean is_praise; //是否点过赞

	public int praise_count; //点赞次数

	public String comment_count; //回复次数

	public String browse_count; //浏览次数

	public boolean is_collect;//是否收藏
	public boolean is_top;//是否置顶
	public boolean is_cream;//是否加精

	public String tag_id;//标签ID
	public String tag_name;//标签名字
	/**
	 * Linked topics as id and name pairs; starts empty.
	 */
	public ArrayList<TopicLink> tid_list = new ArrayList<TopicLink>();	

	public static class TopicImage
	{
		public String id; //发图片历史记录的id

		public String path; //图片路径

		public int width;    //宽度

		public int height;   //高度
	}
	
	public static class TopicLink{
		public String id;	
		public String name;	
	}
}
