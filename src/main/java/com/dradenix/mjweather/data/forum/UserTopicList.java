/*
 * Holds a user's posts with a total count. Each entry carries the post id and name plus local
 * draft input, images and at-mentions.
 */
package com.dradenix.mjweather.data.forum;

import java.util.ArrayList;

/**
 *类描述： 用户的所有帖子
 */
public class UserTopicList
{
	public String count;
	public ArrayList<TopicInfo> topic_list = new ArrayList<UserTopicList.TopicInfo>();	
	public class TopicInfo
	{
		public String id;  // 帖子id
		
		public String name;  // 帖子内容
		
		//新加at
		public String mInput; //输入框内容

		//新加at,图片
		public ArrayList<ImageInfo> mImageList = new ArrayList<ImageInfo>();

		public ArrayList<AtInfo> mAtInfoList; //at信息的集合
	}
}
