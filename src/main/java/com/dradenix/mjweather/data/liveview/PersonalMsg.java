package com.dradenix.mjweather.data.liveview;

public class PersonalMsg {
	public String id;
	public int cityId;
	public int type;
	public String content;// 文本或语音
	public String time;
	public String sourceId;
	public String fromUserId;
	public String fromSnsId;
	public String fromNick;
	public String fromFace;

	public String picId;
	public String picUrl;// 图片url
	public String cityName;// 城市名称

	public String expandParam;// 扩展参数

	public boolean interactive;
}
