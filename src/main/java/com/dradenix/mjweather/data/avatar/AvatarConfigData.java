/*
 * Stores one avatar animation's settings; the two Point fields are final, so callers change their
 * coordinates in place instead of replacing them.
 */
package com.dradenix.mjweather.data.avatar;

import android.graphics.Point;

public class AvatarConfigData {
	public int index = 0;
	// 动效名称
	public String picName;
	// 素材数量
	public int srcImgSuffixIndex;
	// 动效展示尺寸 
	public int cellWidth;
	public int cellHeight;
	/** 动效位置 */
	public final Point avatarPoint = new Point();
	/** 图片位置 */
	public final Point srcBmpPoint = new Point();
}
