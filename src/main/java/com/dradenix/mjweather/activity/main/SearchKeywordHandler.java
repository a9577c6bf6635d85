/*
 * Parses the hot search keyword response. Each entry in "list" replaces fragment.searchKeyword
 * and, when its name isn't empty, rewrites the search box text. So the box ends up showing the
 * last non-empty name, while searchKeyword holds the last entry. An empty list stores a
 * placeholder keyword from resources but leaves the text alone. checkSearchBoxVisible then runs
 * once.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.SearchKeyword;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热词搜索
 */
class SearchKeywordHandler extends MojiJsonHttpResponseHandler {

    final WeatherFragment fragment;

    SearchKeywordHandler(WeatherFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        MojiLog.info("getSearchKeywordjsonSuccess", "getSearchKeyword ---->  response :   " + response);
        if (response.get("list") != null) {
            JSONArray arry = response.getJSONArray("list");
            if (arry.length() == 0) {
                // The placeholder name comes from R.string.search_more_weather; no text is set in
                // this case.
                fragment.searchKeyword = new SearchKeyword();
                fragment.searchKeyword.key_word_name = ResUtil.getString2(R.string.search_more_weather);
            }
            for (int i = 0; i < arry.length(); i++) {
                JSONObject item = arry.getJSONObject(i);
                fragment.searchKeyword = (SearchKeyword) JsonUtils.fromJson(item.toString(), SearchKeyword.class);
                if (!fragment.searchKeyword.key_word_name.equals("")) {
                    // The text is the friend_searching string, a full-width colon, then the name.
                    String keyword = ResUtil.getString2(R.string.friend_searching) + "：" + fragment.searchKeyword.key_word_name;
                    fragment.searchKeywordText.setText(keyword);
                    MojiLog.debug("getSearchKeyword", "key_word_name = " + fragment.searchKeyword.key_word_name);
                }
            }
            // Runs after the whole list has been processed, including when the list is empty.
            fragment.checkSearchBoxVisible();
        }
    }
}
