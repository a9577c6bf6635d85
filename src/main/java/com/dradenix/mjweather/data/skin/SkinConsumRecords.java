/*
 * Holds a page of SkinConsumRecord entries with paging data; only totalCount is numeric, and the
 * other page values are strings.
 */
package com.dradenix.mjweather.data.skin;

import java.util.ArrayList;
import java.util.List;

public class SkinConsumRecords {

	/**
	 * Final and already created, so callers fill it rather than replace it.
	 */
	public final List<SkinConsumRecord> skinConsumRecords = new ArrayList<SkinConsumRecord>();
	public String pageNum;
	public String totalPage;
	public int totalCount;
	public String pageSize;

}
