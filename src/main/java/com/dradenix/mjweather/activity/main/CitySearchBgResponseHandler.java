/*
 * Applies the city-search header settings from the server: background image, caption text and
 * colour, and owner nick. Each value is also saved through Gl, and an empty string is stored when
 * a field is absent. When no path is given, the header falls back to the bundled search_city_bg
 * image.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.CitySearchBgData;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class CitySearchBgResponseHandler extends MojiJsonHttpResponseHandler{

	final AddCityFragment fragment;
	CitySearchBgResponseHandler(AddCityFragment fragment,Context c) {
		super(c);
		this.fragment = fragment;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		if(response != null){
			MojiLog.debug("AddCityFragment", "response="+response.toString());
			fragment.searchBgData = JsonUtils.fromJson(response.toString(), CitySearchBgData.class);
			if(fragment.searchBgData != null){
				// ownerUserId is taken from sns_id before any other field is checked.
				fragment.ownerUserId = fragment.searchBgData.sns_id;
				if(Util.isNotEmpty(fragment.searchBgData.path)){
					//仅在图片地址变化时重新加载图片
					String url = "http://cdn.weather-cdn.example/images/simgs/" + fragment.searchBgData.path;
					if(!url.equals(Gl.getCitySearchBgUrl())){
						// The URL is saved before the image is displayed, so the next response
						// compares against it even if loading fails.
						Gl.saveCitySearchBgUrl(url);
						fragment.displayImageWithOptions(fragment.headerPicture,"http://cdn.weather-cdn.example/images/simgs/" + fragment.searchBgData.path, ImageLoaderUtil.getFadeDisplayOptions(fragment.getActivity(), R.drawable.search_city_bg, 1000));
					}
				}else{
					Gl.saveCitySearchBgUrl("");
					fragment.headerPicture.setImageResource(R.drawable.search_city_bg);
				}
				if(Util.isNotEmpty(fragment.searchBgData.content)){
					fragment.contentText.setVisibility(View.VISIBLE);
					Gl.saveCitySearchHeaderContent(fragment.searchBgData.content);
					fragment.contentText.setText(fragment.searchBgData.content);
					if(Util.isNotEmpty(fragment.searchBgData.color)){
						// Starting at -1 means a colour that fails to parse ends up as 0xFFFFFFFF,
						// opaque white.
						int color = -1;
						if(fragment.searchBgData.color.contains("#")){
							try {
								color = Color.parseColor(fragment.searchBgData.color);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							try {
								// Values without "#" are read as hex and forced opaque: "FF0000"
								// parses to 0x00FF0000, and or-ing in 0xFF << 24 gives 0xFFFF0000.
								color = Integer.parseInt(fragment.searchBgData.color, 16);
							} catch (Exception e) {
								e.printStackTrace();
							}
							color = color | (0xFF << 24);
						}
						fragment.contentText.setTextColor(color);
					}
				}else{
					// INVISIBLE rather than GONE keeps the caption's space in the header layout.
					fragment.contentText.setVisibility(View.INVISIBLE);
					Gl.saveCitySearchHeaderContent("");
				}
				
				if(Util.isNotEmpty(fragment.searchBgData.nick)){
					fragment.titleLayout.setVisibility(View.VISIBLE);
					Gl.saveCitySearchHeaderName(fragment.searchBgData.nick);
					fragment.ownerNameText.setText(fragment.searchBgData.nick);
				}else{
					fragment.titleLayout.setVisibility(View.INVISIBLE);
					Gl.saveCitySearchHeaderName("");
				}
			}
		}
	}
	
}
