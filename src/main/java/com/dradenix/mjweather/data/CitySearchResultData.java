/*
 * Plain record of one city search result: two numeric ids, city, province and county names, a
 * label list, and a local variant of each name.
 */
package com.dradenix.mjweather.data;

import java.util.List;

public class CitySearchResultData {
	/** 省名称 */
	public String pname;
	
	/** 城市id */
	public int newId;
	public int id;

	/** 城市名称 */
	public String name;

	public List<CityLable> city_lable;
	
	public String counname;

	public String localName;

	public String localPname;

	public String localCounname;
}
