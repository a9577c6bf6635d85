package com.dradenix.mjweather.data.forum;

import java.util.ArrayList;

/**
 *类描述：RRR列表的信息
 */
public class TopicList
{	
	public int topic_count; //该话题下的帖子数
	
	public String forum_id; //话题所在论坛Id
	
	public String name; //话题名称
	
	public String count; //该话题下的成员数
	
	public String page_cursor;//游标
	
	public boolean is_redpoint;
	
	/**
	 * All three lists use the nested TopicList.Topic, not the top-level Topic class.
	 */
	public ArrayList<Topic> top_list = new ArrayList<TopicList.Topic>();//置顶列表的帖子	
	
	public ArrayList<Topic> topic_list = new ArrayList<Topic>();//普通列表的帖子	
	
	public ArrayList<Topic> hot_list = new ArrayList<Topic>();//热门广场的帖子	

    /**
     * Shadows the package's Topic class within this file; static, so no enclosing TopicList is
     * needed.
     */
    public static class Topic {
        public String name; //帖子主题

        public String id; //广场tid

        public String nick; //用户昵称

        public String face; //用户头像

        public String sns_id; // snsid

        /**
         * int 1为女 0为男[saveUserData]
         */
        public int sex;

        public long square_id;//广场id

        public String square_name;//广场名称

        public long create_time;//发帖时间

        /**
         * 是否精华帖
         */
        public boolean is_cream;

        /**
         * 是否是话题成员
         */
        public boolean is_hot;

        /**
         * 是否是版主
         */
        public boolean is_moderator;

        /**
         * 是否是新帖子
         */
        public boolean is_new;

        /**
         * 话题id
         */
        public String coterie_id;

        /**
         * 话题名称
         */
        public String coterie_name;

        /**
         * img_list, image_list and temp_list are separate lists of the same Img type, and each
         * starts empty.
         */
        public ArrayList<Img> img_list = new ArrayList<Img>(); //图片列表

        public ArrayList<Img> image_list = new ArrayList<Img>(); //图片列表

        public ArrayList<Img> temp_list = new ArrayList<Img>(); //temp列表

        /**
         * A long, although its values are documented as 0 for edit and 1 for publish.
         */
        public long tmp_time; //0修改 1发布

        public long reply_time;

        public boolean is_praise;//是否点赞

        public boolean is_renew;	//是否需要补回复

        public String praise_count; //点赞数

        public String comment_count; //评价数

        public String browse_count; //浏览数

        public String content; //内容

        public String tag_id; //话题标签id
        
        public String tag_name; //标签名叫

        public String tag_colour; //标签颜色

        /**
         * 用来记录EditText中用户输入的内容
         */
        public String mInput; //输入框内容

        /**
         * 用来记录输入的图片,与截取内容一致
         */
        public ArrayList<ImageInfo> mImageList = new ArrayList<ImageInfo>(); //图片的集合

        /**
         * Starts null, unlike mImageList, so check it before use.
         */
        public ArrayList<AtInfo> mAtInfoList; //记录at信息

	}

	public static class Img {
		public String path; //图片路径
	}
}
