/*
 * Holds a list of squares, each with a name, an icon and a numeric id.
 */
package com.dradenix.mjweather.data.forum;

import java.util.ArrayList;

/**
 *类描述：广场对象的模型
 */
public class TabloidList
{
	public ArrayList<Tabloid> list = new ArrayList<TabloidList.Tabloid>();
	
	public class Tabloid
	{
		public String name;
		
		public String icon;
		
		public int id;
	}
	
}
