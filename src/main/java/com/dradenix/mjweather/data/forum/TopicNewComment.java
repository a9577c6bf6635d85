package com.dradenix.mjweather.data.forum;

/**
 *类描述：新评论的时候使用的model
 */
public class TopicNewComment
{
	/**
	 * 留言总条数
	 */
	public int comment_count;
	
}
