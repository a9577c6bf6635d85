/*
 * Wraps the single OnePicture that an image upload response carries.
 */
package com.dradenix.mjweather.data.liveview;

/**
 * 上传图片接口返回的数据 特征值：："picture" : {
 */
public class UploadPicResult {
	public OnePicture	picture;
}
