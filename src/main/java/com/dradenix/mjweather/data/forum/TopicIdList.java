package com.dradenix.mjweather.data.forum;

import java.util.ArrayList;

/**
 *类描述：删除留言返回的信息
 */
public class TopicIdList
{
	/**
	 * 取消赞过的TopicCommentid的信息
	 */
	public ArrayList<Integer> list = new ArrayList<Integer>(); //留言id
}
