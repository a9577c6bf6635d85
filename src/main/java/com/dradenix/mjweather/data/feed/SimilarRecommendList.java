/*
 * Holds a response of recommended feed items of the same kind: a return code plus a list of items,
 * each with source, ids, title, creation time and image URLs.
 */
package com.dradenix.mjweather.data.feed;

import com.dradenix.mjweather.data.airnut.ReturnCode;

import java.util.ArrayList;

/**
 *类描述： 同类型推荐内容
 */
public class SimilarRecommendList
{
	public ReturnCode rc;//返回值
	
	public ArrayList<Item> list = new ArrayList<SimilarRecommendList.Item>();
	
	public class Item
	{
		public String source;//新闻源
		
		public Expand expand;//内容参数容器
		
		public long create_time;//创建时间
		
		public long feed_id;//新闻ID
		
		public String feed_title;//新闻标题
		
		public String feed_expand;//内容参数容器
		
		public ArrayList<Image> image_info;//图片信息
		
		/**
		 * Declares no fields, so expand carries no data beyond being present.
		 */
		public class Expand
		{

		}
		
		public class Image
		{
			public String image_url;//图片地址
		}
		
	}
}
