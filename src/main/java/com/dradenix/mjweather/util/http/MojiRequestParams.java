/*
 * Request parameters that can also be rendered as a sorted string.
 */
package com.dradenix.mjweather.util.http;

import com.loopj.android.http.RequestParams;
import com.dradenix.mjweather.util.UrlUtil;

public class MojiRequestParams extends RequestParams{
	public String getSortParams(){
		return UrlUtil.buildSortedParams(this.urlParams);
	}
}
