/*
 * Wraps a list of CitySearchResultData entries in the single field city_list.
 */
package com.dradenix.mjweather.data;

import java.util.List;

public class CitySearchNetData {
	public List<CitySearchResultData> city_list;
}
