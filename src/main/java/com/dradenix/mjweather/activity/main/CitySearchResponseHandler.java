/*
 * Handles the network half of a city search in AddCityFragment. A successful response is parsed
 * into city results and merged into the fragment's searchResults, skipping ids already present.
 * The merge happens only when this handler's keyword still equals the fragment's searchKeyword.
 * Each outcome hides the network-search row. JSON failure with an empty search box restores the
 * start prompt; otherwise the background shows a no-result message when the list is empty and is
 * hidden when it is not.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.CitySearchNetData;
import com.dradenix.mjweather.data.CitySearchResultData;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

class CitySearchResponseHandler extends MojiJsonHttpResponseHandler {
	final AddCityFragment fragment;
	final String keyword;

	CitySearchResponseHandler(AddCityFragment fragment, Context context, String key) {
		super(context);
		this.fragment = fragment;
		keyword = key;
	}

	@Override
	protected void jsonSuccess(JSONObject result) throws Exception {
		// Hidden before anything else, so the row disappears even when result is null.
		fragment.netSearchLayout.setVisibility(View.GONE);
		if (result != null) {
			CitySearchNetData parseResult = (CitySearchNetData) JsonUtils
					.fromJson(result.toString(), CitySearchNetData.class);
			ArrayList<CitySearchResultData> netResults = new ArrayList<CitySearchResultData>();
			// A null parse, a null city_list or an empty list all leave netResults empty, so
			// nothing new is appended.
			if (parseResult != null && parseResult.city_list != null
					&& parseResult.city_list.size() > 0) {
				netResults.addAll(parseResult.city_list);
			}
			// judge lastest search
			if (keyword.equals(fragment.searchKeyword)) {
				// The list is created here when none exists yet, so the merge below can always
				// append.
				if (fragment.searchResults == null) {
					fragment.searchResults = new ArrayList<CitySearchResultData>();
				}
				ArrayList<CitySearchResultData> sameResults = new ArrayList<CitySearchResultData>();
				// For each existing result, the first network item with the same numeric id is
				// marked as a duplicate. Ids go through Integer.valueOf, so "012" and "12" match,
				// and a non-numeric id throws NumberFormatException out of jsonSuccess.
				for (CitySearchResultData existing : fragment.searchResults) {
					for (CitySearchResultData netItem : netResults) {
						if (Integer.valueOf(netItem.id).intValue() == Integer.valueOf(existing.id).intValue()) {
							sameResults.add(netItem);
							break;
						}
					}
				}
				// Earlier results stay first and only new ids are appended. For example, existing
				// ids 1,2 and network ids 2,3 append only id 3.
				netResults.removeAll(sameResults);
				fragment.searchResults.addAll(netResults);
				if (fragment.searchResultAdapter != null) {
					fragment.searchResultAdapter.notifyDataSetInvalidated();
				}
			}
		}
		// Also runs for a stale keyword or a null result, so the background always reflects what
		// the list currently holds.
		if (fragment.searchResults == null || fragment.searchResults.size() == 0) {
			fragment.searchStartBg.setVisibility(View.VISIBLE);
			fragment.searchStartBg.setImageResource(R.drawable.city_search_no_result_bg);
			fragment.searchStartText.setText(ResUtil.getString2(R.string.city_search_no_result_text));
		} else {
			fragment.searchStartBg.setVisibility(View.GONE);
		}
	}

	@Override
	protected void jsonfailure() {
		super.jsonfailure();
		// Defaults to empty when the edit box or its text is missing, which selects the
		// start-prompt branch below.
		String content = "";
		if (fragment.searchEdit != null && fragment.searchEdit.getText() != null) {
			content = fragment.searchEdit.getText().toString();
		}
		// An empty box restores the initial prompt image and text instead of a no-result message,
		// and the background's visibility is left unchanged.
		if (TextUtils.isEmpty(content)) {
			fragment.netSearchLayout.setVisibility(View.GONE);
			fragment.searchStartBg.setImageResource(R.drawable.city_search_start_bg);
			fragment.searchStartText.setText(ResUtil.getString2(R.string.city_search_start_text));
		} else {
			fragment.netSearchLayout.setVisibility(View.GONE);
			fragment.netSearchProgress.setVisibility(View.GONE);
			// Same empty-list rule as in jsonSuccess, applied after the progress indicator is
			// hidden.
			if (fragment.searchResults == null || fragment.searchResults.size() == 0) {
				fragment.searchStartBg.setVisibility(View.VISIBLE);
				fragment.searchStartBg.setImageResource(R.drawable.city_search_no_result_bg);
				fragment.searchStartText.setText(ResUtil.getString2(R.string.city_search_no_result_text));
			} else {
				fragment.searchStartBg.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void networkFail() {
		super.networkFail();
		fragment.netSearchLayout.setVisibility(View.GONE);
		fragment.netSearchProgress.setVisibility(View.GONE);
		fragment.netSearchText.setText(R.string.network_connect_error);
		if (fragment.searchResults == null || fragment.searchResults.size() == 0) {
			fragment.searchStartBg.setVisibility(View.VISIBLE);
			fragment.searchStartBg.setImageResource(R.drawable.city_search_no_result_bg);
			fragment.searchStartText.setText(ResUtil.getString2(R.string.city_search_no_result_text));
		} else {
			fragment.searchStartBg.setVisibility(View.GONE);
		}
	}
}
