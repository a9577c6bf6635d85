/*
 * Holds a topic's comments together with the return code, the total comment count, the praise
 * count and the praised flag.
 */
package com.dradenix.mjweather.data.forum;

import com.dradenix.mjweather.data.airnut.ReturnCode;

import java.util.ArrayList;

/**
 *类描述：RRR返回评论列表
 */
public class TopicCommentList
{
	public ReturnCode rc;

	public String comment_count; //评论总数

	public int praise_number; //点赞的次数

	public boolean is_praised;    //是否已赞

	public ArrayList<TopicComment> comment_list = new ArrayList<TopicComment>();
}
