package com.dradenix.mjweather.data.forum;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 *类描述：@功能的需要的信息
 */
public class AtInfo implements Serializable
{
	public String snsId;//snsid
	
	public String nick;//昵称
	
	public Bitmap bitmap;//头像
	
	public AtInfo(String snsId,String nick)
	{
		this.snsId = snsId;
		this.nick = nick;
	}
	
	/**
	 * Same as the two-argument constructor plus an avatar; the other constructor leaves bitmap
	 * null.
	 */
	public AtInfo(String snsId,String nick,Bitmap bitmap)
	{
		this.snsId = snsId;
		this.nick = nick;
		this.bitmap = bitmap;
	}
	
	/**
	 * The avatar is not written; the stored layout keeps the bitmap field as null.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		ObjectOutputStream.PutField fields = out.putFields();
		fields.put("snsId", snsId);
		fields.put("nick", nick);
		fields.put("bitmap", null);
		out.writeFields();
	}
}
