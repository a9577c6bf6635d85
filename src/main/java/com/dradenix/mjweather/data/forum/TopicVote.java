package com.dradenix.mjweather.data.forum;

import java.util.ArrayList;

/**
*类描述：投票模型
*/
public class TopicVote
{
	public ArrayList<Vote> list = new ArrayList<TopicVote.Vote>();
	
	/**
	 * Non-static inner class; red_percent and blue_percent are whole-number ints.
	 */
	public class Vote
	{
		public String topic_id;//话题的id
		
		public String id; //投票topic_id
		
		public String name;//投票内容
		
		public String ask_name;//投票的问题名称
		
		public String red_name;//p1的名称
		
		public String blue_name;//p2的名称
		
		public int vote_type;//投票类型(1单选 2多选)
		
		public int red_count;//红方投票配比各种红方红宝石增加1
		
		public int red_percent;//红方人数占比
		
		public int blue_percent;//蓝方人数占比
		
		public int total_count;//总人数
		
		public boolean is_vote;//是否参加的投票体
		
	}
	
}
