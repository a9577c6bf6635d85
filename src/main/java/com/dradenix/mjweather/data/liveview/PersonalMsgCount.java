package com.dradenix.mjweather.data.liveview;

public class PersonalMsgCount {
	public int SUM;
	public int notice;
	public int personalmsg;
	public int praise;
	public int comment;

	public int fanCount; // 新粉丝数目
	public String firstFanName = ""; // 第一个粉丝名字
	public String firstFanUrl = ""; // 第一个粉丝头像URL

	public int friendCount;
	public String firstFriendName = ""; // 第一个新朋友名字
	public String firstFriendUrl = ""; // 第一个新朋友头像URL
}
