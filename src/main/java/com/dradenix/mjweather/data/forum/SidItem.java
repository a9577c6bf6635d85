/*
 * Pairs a user's sns id with their nickname.
 */
package com.dradenix.mjweather.data.forum;

public class SidItem
{	
	public String snsId; //用户id
	
	public String nick; //昵称
}
