/*
 * Models reply drafts: a paged list of Topic entries, each pairing the server's reply fields with
 * local input text, attached images and at-mentions.
 */
package com.dradenix.mjweather.data.forum;

import java.util.ArrayList;

/**
 *类描述：回复草稿箱的模型
 */
public class CommentList
{
	/**
	 * Starts empty rather than null, so callers can iterate before any entries arrive.
	 */
	public ArrayList<Topic> list = new ArrayList<CommentList.Topic>();

	public String page_cursor;
	public static class Topic
	{
		public String content;
		public String reply_nick;
		public long create_time;
		public String id;
		public String page_no;
		public String page_seat;
		public String page_size;
		public String nick;
		
		
		public String mInput;//中间内容

		/**图片集合*/
		public ArrayList<ImageInfo> mImageList = new ArrayList<ImageInfo>();
		
		/**at集合*/
		public ArrayList<AtInfo> mAtInfoList;
		public String coterie_id; //帖子所在cotrie
		public String name; //帖子所在cotrie名称
		public String tag_colour; //标签颜色
		public String tag_id;//标签id
		public String tag_name; //标签名
		
	}
}
