package com.dradenix.mjweather.view.tagview;

import com.dradenix.mjweather.data.CitySearchResultData;
import com.dradenix.mjweather.data.SearchKeyword;

/**
 * One entry of a TagListView: its title and what a click on it stands for (a search keyword,
 * or a city of a hot-spot card).
 */
public class Tag {

	private int id;
	private String title;
	private boolean checked;
	private String parentName;
	private int tagType;
	private SearchKeyword keyword;
	private CitySearchResultData cityData;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public int getTagType() {
		return tagType;
	}

	public void setTagType(int tagType) {
		this.tagType = tagType;
	}

	public SearchKeyword getKeyword() {
		return keyword;
	}

	public void setKeyword(SearchKeyword keyword) {
		this.keyword = keyword;
	}

	public CitySearchResultData getCityData() {
		return cityData;
	}

	public void setCityData(CitySearchResultData cityData) {
		this.cityData = cityData;
	}
}
