/*
 * Holds a seat value and a list of image paths.
 */
package com.dradenix.mjweather.data.forum;

import java.util.ArrayList;

/**
 *类描述：列表图片的模型
 */
public class ImageList
{
	public int seat;
	
	public ArrayList<Image> image_list = new ArrayList<ImageList.Image>();
	
	public class Image
	{
		public String path;
		
	}
}
