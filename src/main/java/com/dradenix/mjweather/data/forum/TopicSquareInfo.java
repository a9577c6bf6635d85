/*
 * Holds a square's details: name, image and blurred image paths, recommendation flag, description,
 * comment and browse counts, and a user list.
 */
package com.dradenix.mjweather.data.forum;

import java.util.ArrayList;

/**
 *类描述：广场的详细信息
 */
public class TopicSquareInfo
{
	public String name; //广场名称

	public String path; //广场图像

	public String path_blur; //广场图像虚化版

	/**
	 * 是否被推荐
	 */
	public boolean is_recommend;

	public String content; //广场描述信息

	public String comment_count; //广场参与的评论数

	public String browse_count; //浏览次数

	public ArrayList<User> user_list = new ArrayList<TopicSquareInfo.User>();

	public class User
	{

	}
}
