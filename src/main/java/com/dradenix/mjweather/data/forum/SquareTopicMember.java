package com.dradenix.mjweather.data.forum;

import java.util.ArrayList;

/**
*类描述： 广场成员列表基本模型
*/
public class SquareTopicMember
{
	public String page_cursor;//游标
	
	public String nick;//nick
	
	public String face;//头像
	
	public String rank_icon; //等级小图标
	
	public long sns_id;//snsid
	
	public int my_index;//我的等级
	
	public ArrayList<Member> list = new ArrayList<SquareTopicMember.Member>();
	
	/**
	 * Non-static inner class; sns_id and user_id are longs here, while other models keep ids as
	 * strings.
	 */
	public class Member
	{
		public String face; //头像
		
		public String nick;//nick
		
		public long user_id;//用户id
		
		public long sns_id;//snsid
		
		public int count;//等级数值
		
		public int type;//2.审核中;4.通过
		
		public String rank_icon;//等级小图标
		
		public String sex;//0：女，1：男
	}
}
