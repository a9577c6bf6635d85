/*
 * Plain mutable record of an account entry: ids, an availability code, login name and password,
 * and a share account type, with shareTypeExist starting false.
 */
package com.dradenix.mjweather.data;

public class Blog
{
	public String blogId;
	public int available;

	public int id;

	public String userName; // login account
	public String userPassword; // login password
	public String shareAccountType;
	public boolean shareTypeExist = false;
}
