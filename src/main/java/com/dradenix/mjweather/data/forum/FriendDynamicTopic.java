/*
 * Holds friend topic posts. Each DynamicTopic stores the server fields, including image objects in
 * img_list, plus local draft input, images and at-mentions, and exposes them through
 * FriendDynamicInterface. getImgList flattens img_list into path strings once and caches them in
 * imgList.
 */
package com.dradenix.mjweather.data.forum;

import java.util.ArrayList;
import java.util.List;

public class FriendDynamicTopic
{
	public ArrayList<DynamicTopic> list = new ArrayList<FriendDynamicTopic.DynamicTopic>();
	
	/**
	 * Non-static inner class, so it is created through a FriendDynamicTopic instance.
	 */
	public class DynamicTopic implements FriendDynamicInterface
	{

        public String comment_count;
		
		public String content;
		
		public long create_time;
		
		public String face;
		
		public long id;
		
		public boolean is_praise;
		
		public String name;
		
		public String nick;
		
		public String praise_count;
		
		public int sex;
		
		public String sns_id;		
		
		/**
		 * Cache of path strings filled by getImgList from img_list, kept separate from the
		 * server's image objects.
		 */
		public ArrayList<String> imgList = new ArrayList<String>();
		
		public ArrayList<DynamicTopicImage> img_list = new ArrayList<FriendDynamicTopic.DynamicTopicImage>(); //帖子图片
		
		public ArrayList<AtInfo> mAtInfoList; //at信息的集合
		
        //新加at
        public String mInput; //输入框内容

        //新加at,图片
        public ArrayList<ImageInfo> mImageList = new ArrayList<ImageInfo>();
        public String square_id;    //分享到广场id
        
        public String getSquareId() {
            return square_id;
        }

        @Override
        public String getFace()
        {
            return face;
        }

        @Override
        public boolean isPraised()
        {        
            return is_praise;
        }

        @Override
        public String getName()
        {
            return nick;
        }

        @Override
        public FRIEND_DYNAMIC_TYPE getType()
        {        
            return FRIEND_DYNAMIC_TYPE.TOPIC;
        }

        @Override
        public long getTime()
        {        
            return create_time;
        }

        @Override
        public String getTitle()
        {        
            // The title is taken from name, while getName returns the poster's nick.
            return name;
        }

        @Override
        public String getContent()
        {        
            return content;
        }

        @Override
        public List<String> getImgList()
        {
        	// A null cache is replaced by an empty list, so the method never returns null.
        	if(imgList == null)
        	{
        		imgList = new ArrayList<String>();
        	}
        	
        	// With no source images the cache is returned as is, empty unless it was filled
        	// earlier.
        	if(img_list == null || img_list.size() == 0)
        	{
        		return imgList;
        	}
        	
        	// Fills the cache only when it is empty. With two entries in img_list, the first call
        	// stores two paths and later calls return those two without duplicates. Changes to
        	// img_list after that are not picked up.
        	if(imgList.size() == 0)
        	{
        		for(int i = 0 ;i< img_list.size();i++)
            	{
            		imgList.add(img_list.get(i).path);
            	}
        	}        	
        	
            return imgList;
        }

        @Override
        public String getAddress()
        {        
            return null;
        }

        @Override
        public String getPraiseCount()
        {
            return praise_count;
        }

        @Override
        public String getCommentCount()
        {
            return comment_count;
        }

        @Override
        public int getSex()
        {        
            return sex;
        }

        @Override
        public String getSnsID()
        {
            return sns_id;
        }

        @Override
        public long getId()
        {
            return id;
        }
		
	}
	
	
	public class DynamicTopicImage {
		public String path;
	}
	
}
