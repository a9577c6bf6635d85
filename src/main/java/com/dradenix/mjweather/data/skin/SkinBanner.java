/*
 * Holds one skin banner's data: title and text, author details, top and right image links with int
 * widths and heights, labels, a type, a web link and a skin count. Apart from the four image
 * sizes, which default to 0, all fields are strings. sdInfo is null until assigned.
 */
package com.dradenix.mjweather.data.skin;

public class SkinBanner {

	public String skinTitle;
	public String skinContent;
	public String recommendID;
	public String authorDownCount;
	public String rightDes;
	public String rightClassId;
	public String topDes;
	public String topUrl;
	public int topWidth;
	public String rightUrl;
	public int topHeight;
	public String authorName;
	public String leftDes;
	public String authorDesc;
	public String authorIcon;
	public String authorId;
	public int rightWidth;
	public int rightHeight;
	public String type;
	public String wapUrl;
	public String suitSkinNum;

	public SkinSDInfo sdInfo;

}
