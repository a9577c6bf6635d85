/*
 * Describes an image slot in a post or reply: either a real image with its local path and upload
 * id, or the add-image button, told apart by type.
 */
package com.dradenix.mjweather.data.forum;

import java.io.Serializable;

/**
 *类描述：帖子，回复图片的信息模型
 */
public class ImageInfo implements Serializable
{
	/**
	 * 记录序列化版本号
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 类型：图片
	 */
	public static final int TYPE_IMAGE = 0;
	
	/**
	 * 类型：添加按钮
	 */
	public static final int TYPE_ADD_IMAGE = 1;
	
	public int type; //类型

	
	public String filePath = ""; //图片路径
	
	public long id;//上传图片返回的id

	/**
	 * Leaves type at 0, which equals TYPE_IMAGE, and id at 0.
	 */
	public ImageInfo(){
		
	}
	public ImageInfo(int type){
		this.type = type;
	}
	
	public ImageInfo(String filePath , int type)
	{
		this.filePath = filePath;
		this.type = type;
	}
	
	public ImageInfo(int type,long id){
		this.type = type;
		this.id = id;
	}
	
	public ImageInfo(String filePath , int type,long id)
	{
		this.filePath = filePath;
		this.type = type;
		this.id = id;
	}
	
	public String toString(){
		return "type = " + type + ", filepath = " + filePath;
	}
}
