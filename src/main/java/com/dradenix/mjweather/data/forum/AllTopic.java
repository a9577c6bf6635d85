/*
 * Holds one page of squares, each with name, image path, member count and id, plus the cursor for
 * the next page.
 */
package com.dradenix.mjweather.data.forum;

import java.util.ArrayList;
import java.util.List;

/**
 *类描述： 全部广场列表的信息
 */
public class AllTopic
{
	public String page_cursor;//游标
	
	public List<SingleTopic> list = new ArrayList<SingleTopic>();
	
	public class SingleTopic
	{
		public String name;//名称
		
		public String path;//图片的路径
		
		public int count;//有多少人加入
		
		public long id;//广场id
	}
}
