package com.dradenix.mjweather.data.forum;

import java.util.ArrayList;

/**
 *类描述：广场列表的信息
 */
public class TopicSquareList
{
	public String page_cursor;//游标

	public ArrayList<SquareTopic> hot_list = new ArrayList<TopicSquareList.SquareTopic>();//热门列表

	public ArrayList<SquareTopic> topic_list = new ArrayList<SquareTopic>();//最新

	/**
	 * Non-static inner class; the Img below is also inner and distinct from TopicList.Img.
	 */
	public class SquareTopic
	{
		public long id;//广场id     

		public String name;//话题名称

		public String nick;//用户nick

		public String face;

		public long create_time;//创建的时间

		public int sex;

		/**
		 * 是否精华帖子
		 */
		public boolean is_cream;

		/**
		 * 是否是热门贴
		 */
		public boolean is_hot;

		/**
		 * 是否是第一次发帖
		 */
		public boolean is_new;

		/**
		 * 是否是版主
		 */
		public boolean is_moderator;

		public ArrayList<Img> img_list = new ArrayList<Img>(); //图片列表

		public String praise_count; //点赞数

		public String comment_count; //评价数

		public boolean is_praise;//是否点赞
		
		public String sns_id; //用户id
		
		public String content; //内容	
		
		/**
		 * Starts null while mImageList starts empty; check it before iterating.
		 */
		public ArrayList<AtInfo> mAtInfoList; //at信息的集合
		
        //新加at
        public String mInput; //输入框内容

        //新加at,图片
        public ArrayList<ImageInfo> mImageList = new ArrayList<ImageInfo>();
	}

	public class Img
	{
		public String path; //图片路径
	}
}
