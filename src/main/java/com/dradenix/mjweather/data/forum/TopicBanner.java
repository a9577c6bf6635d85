package com.dradenix.mjweather.data.forum;

import java.util.ArrayList;
import java.util.List;

/**
*类描述： 话题banner轮换
*/
public class TopicBanner
{
	
	public List<Banner> banner_list = new ArrayList<Banner>();
	
	/**
	 * Static nested class, so banners can be built without a TopicBanner.
	 */
	public static class Banner
	{	
		public String img_path; //banner路径
		
		public int type; //类型 1， 帖子 ， 2， 网页 3,天气
		
		public long topic_id; //帖子id
		
		public String web_path; //网页地址
		
		public String square_name; //广场名称
		
		public String square_show_name; //广场展示名
		
		public String square_show_count; //广场展示数据
		
		public String square_show_name_color; //广场展示名颜色
		
		/**
		 * square_id is a long while the colour fields are strings.
		 */
		public long square_id; //广场id
		
		public String square_color; //广场颜色
	}
	
}
