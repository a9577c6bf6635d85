/*
 * Serializable update notice made of a long version code, a forceUpdate flag, a title, a
 * description and a URL.
 */
package com.dradenix.mjweather.data.weather;

import java.io.Serializable;

public class VersionData implements Serializable {
	private static final long serialVersionUID = 1L;

	public long code;

	public int forceUpdate;

	public String title;

	public String description;

	public String url;

}
