package com.dradenix.mjweather.data.liveview;

public class Praise {

	public String user_id;
	public String type;
	public String sns_id = null;
	public String nick = null;
	public String face = null;
	public String create_time = null;
}
