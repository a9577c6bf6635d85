package com.dradenix.mjweather.data.forum;

import java.util.ArrayList;

/**
 *类描述某一个广场话题的内容
 */
public class TopicInfo
{

	public String page_cursor;//游标

	public long sns_id;//标签

	public String name;//名称

	public String path; //图片路径

	public int comment_count; //留言总数

	public int browse_count; //留言总数

	public String content; //描述

	public long create_time;//活动开始时间

	public ArrayList<Member> list = new ArrayList<TopicInfo.Member>();

	/**
	 * Non-static inner class; its type codes include 3, approved, which SquareTopicMember.Member
	 * does not list.
	 */
	public class Member
	{
		public String face; //头像

		public String nick;//nick

		public long user_id;//用户id

		public long sns_id;//snsid

		public int count;//等级数值

		public int type;//2.审核中;3.审核通过;4.通过

		public String rank_icon;//等级小图标

		public String sex;//0：女，1：男
	}
}
