/*
 * Shows the city suggestion list for the search screen and reports a chosen city to the host
 * activity, which must implement OnCitySelectedListener. The host fills the inner CityAdapter
 * through setCityDataList and setSearchKeys and then calls notifyDataSetChanged. Each row shows
 * the name with province and country, a local-language line, and an optional label drawn as an
 * inline image, with each occurrence of the search key coloured. Row taps go to
 * CityItemClickListener, and selectFirstCity lets the host pick the top row, or null when the list
 * is empty. The adapter exists only after onCreateView has run.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.CityLable;
import com.dradenix.mjweather.data.CitySearchResultData;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.TagColorUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CityCircleBoundTextView;
import com.dradenix.mjweather.view.VerticalImageSpan;

import java.util.ArrayList;
import java.util.List;

public class SearchWeatherCityFragment extends BaseFragment {
	/**
	 * Made visible by logViewName and hidden by showTips.
	 */
	private LinearLayout tipsLayout;
	public ListView listView;
	public CityAdapter adapter;
	public OnCitySelectedListener listener;
	private LayoutInflater inflater;
	/**
	 * Key used to colour matches; when it is empty, rows show plain text.
	 */
	private String searchKeys;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MojiLog.info("TempTest", "自动补全页面" + " startTime onDestroyView = " + System.currentTimeMillis());
	}

	public interface OnCitySelectedListener {
		void onCitySelected(CitySearchResultData city, boolean isInput);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails at attach time, with the
			// activity's text in the message.
			listener = (OnCitySelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implement OnCitySelectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// Inflated with a null parent, so the container's layout parameters are not applied to the
		// root view.
		View v = inflater.inflate(R.layout.layout_search_weather_city_fragment, null);
		tipsLayout = (LinearLayout) v.findViewById(R.id.ll_liveview_search_tips);
		listView = (ListView) v.findViewById(R.id.lv_livevie_search);
		adapter = new CityAdapter();
		listView.setAdapter(adapter);
		return v;
	}

	public class CityAdapter extends BaseAdapter {
		final SearchWeatherCityFragment fragment = SearchWeatherCityFragment.this;
		/**
		 * Can be replaced by null through setCityDataList; getCount and selectFirstCity both allow
		 * for that.
		 */
		private List<CitySearchResultData> cityList = new ArrayList<CitySearchResultData>();

		@Override
		public int getCount() {
			return cityList == null ? 0 : cityList.size();
		}

		public void setCityDataList(List<CitySearchResultData> list) {
			cityList = list;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the city.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder cityViewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_search_city, null);
				cityViewHolder = new ViewHolder();
				cityViewHolder.localNameView = (TextView) convertView.findViewById(R.id.tv_search_result_local_name);
				cityViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_search_result_name);
				cityViewHolder.lineView = (ImageView) convertView.findViewById(R.id.line);
				convertView.setTag(cityViewHolder);
			} else {
				cityViewHolder = (ViewHolder) convertView.getTag();
			}
			// With an empty list, the tips layout is made visible instead of binding a row.
			if (cityList.size() > 0) {
				CitySearchResultData city = cityList.get(position);

				bindItem(city, cityViewHolder, convertView);
				bindDivider(position, cityViewHolder);
			} else {
				logViewName();
			}
			return convertView;
		}

		private void bindDivider(int position, ViewHolder cityViewHolder) {
			// The last row hides its divider but keeps its space, because it uses INVISIBLE rather
			// than GONE.
			if (position != cityList.size() - 1) {
				cityViewHolder.lineView.setVisibility(View.VISIBLE);
			} else {
				cityViewHolder.lineView.setVisibility(View.INVISIBLE);
			}
		}

		private void bindItem(CitySearchResultData city, final ViewHolder holder, View convertView) {
			convertView.setOnClickListener(new CityItemClickListener(this, city));
			bindName(holder, city);
			bindLocalName(holder, city);
		}

		public void selectFirstCity() {
			if (cityList != null && cityList.size() > 0) {
				// Calls the host with isInput false; with no rows it passes null, and the host
				// then sends the typed text to the web search.
				listener.onCitySelected(cityList.get(0), false);
			} else {
				listener.onCitySelected(null, false);
			}
		}

		private void bindName(ViewHolder holder, CitySearchResultData city) {
			String name = buildFullName(city);
			if (!TextUtils.isEmpty(name)) {
				holder.nameView.setVisibility(View.VISIBLE);
				if (Util.isNotEmpty(searchKeys)) {
					highlightText(name, searchKeys, holder.nameView, false, null, null);
				} else {
					holder.nameView.setText(name);
				}
			} else {
				holder.nameView.setVisibility(View.GONE);
				holder.nameView.setText("");
			}
		}

		/**
		 * Example: name "Paris", an empty province and country "France" give "Paris, France". With
		 * an empty name the province alone starts the address, and the result can be null when
		 * name and province are empty and country is null; bindName's emptiness check covers that
		 * case.
		 */
		private String buildFullName(CitySearchResultData city) {
			String name = city.name;
			String province = city.pname;
			String country = city.counname;
			String fullName = (TextUtils.isEmpty(name) ? "" : name) + "";
			// 先拼省名
			fullName = joinAddress(province, fullName);
			// 再拼国家名
			fullName = joinAddress(country, fullName);
			return fullName;
		}

		// 在地址后追加 ", part"；地址为空时直接返回 part
		private String joinAddress(String part, String address) {
			if (!TextUtils.isEmpty(address)) {
				if (!TextUtils.isEmpty(part)) {
					address = address + ", " + part;
				}
			} else {
				address = part;
			}
			return address;
		}

		private void bindLocalName(ViewHolder holder, CitySearchResultData city) {
			List<CityLable> lables = city.city_lable;
			String name = buildLocalName(city);

			// Only the first label is used, and only when it has a name and its view yields a
			// drawable; otherwise the local line falls back to plain text, or is hidden when there
			// is no text.
			if (hasLables(lables)) {
				CityLable lable = lables.get(0);
				if (lable != null && Util.isNotEmpty(lable.name)) {
					bindLable(holder, lable);
					CityCircleBoundTextView lableView = holder.lableView;
					if (Util.getDrawableFromView(lableView) != null) {
						bindLocalText(holder, name, lable, searchKeys, true, lableView);
						return;
					}
				}
			}
			if (hasText(name)) {
				bindLocalPlainText(holder, name);
			} else {
				hideLocalName(holder);
			}
		}

		@NonNull
		private String buildLocalName(CitySearchResultData city) {
			String name = city.localName;
			String province = city.localPname;
			String country = city.localCounname;
			String fullName = (TextUtils.isEmpty(name) ? "" : name) + "";
			fullName = joinAddress(province, fullName);
			fullName = joinAddress(country, fullName);
			// Unlike buildFullName, this never returns null.
			return fullName == null ? "" : fullName;
		}

		private boolean hasText(String name) {
			return !TextUtils.isEmpty(name);
		}

		private boolean hasLables(List<CityLable> lables) {
			return lables != null && lables.size() > 0;
		}

		private void hideLocalName(ViewHolder holder) {
			holder.localNameView.setVisibility(View.GONE);
		}

		private void bindLocalText(ViewHolder holder, String name, CityLable lable, String searchKeys, boolean hasLable, CityCircleBoundTextView lableView) {
			holder.localNameView.setVisibility(View.VISIBLE);
			if (Util.isNotEmpty(searchKeys)) {
				highlightText(name, searchKeys, holder.localNameView, hasLable, lableView, lable);
			} else {
				holder.localNameView.setText(name);
			}
		}

		private void bindLocalPlainText(ViewHolder holder, String name) {
			bindLocalText(holder, name, null, searchKeys, false, null);
		}

		//绑定 toplocal 的 label
		private void bindLable(ViewHolder holder, CityLable lable) {
			// A new label view is made on every bind and is never added to the layout here; it
			// only supplies the drawable that highlightText embeds.
			holder.lableView = new CityCircleBoundTextView(getActivity());
			holder.lableView.setTextSize(11);
			holder.lableView.setTextColor(ResUtil.getColor2(R.color.white));
			holder.lableView.setPadding((int) ResUtil.getDimension2(R.dimen.city_search_result_lable_pading), 0, (int) ResUtil
					.getDimension2(R.dimen.city_search_result_lable_pading), 0);
			holder.lableView.setGravity(Gravity.CENTER);
			holder.lableView.setIncludeFontPadding(false);
			holder.lableView.setText(lable.name);
			TagColorUtil.applyTagColor(ResUtil.getColor2(R.color.green), lable.color, holder.lableView);
		}

		/**
		 * key is the text to show and relatedKey the term to colour; the text is lower-cased for
		 * matching but relatedKey is not, so it matches only as given.
		 */
		public void highlightText(String key, String relatedKey, TextView name, boolean hasLable, CityCircleBoundTextView lableView, CityLable lable) {
			List<Integer> indexList = new ArrayList<Integer>();
			try {
				int keyLength = relatedKey.length();
				String obsersedString = key.toLowerCase();
				int offset = 0;
				int index;
				// Each pass searches what is left of the lower-cased text and converts a hit back
				// to a full-text index. Example: text "Beijing Bei" and term "bei" give a hit at
				// 0, then from offset 3 a hit at 5 in "jing bei", stored as 8; the rest after
				// offset 11 is empty, so the loop stops.
				do {
					index = obsersedString.indexOf(relatedKey);
					if (index != -1) {
						index = index + offset;
						indexList.add(index);
						offset = index + keyLength;
						obsersedString = key.substring(offset).toLowerCase();
					}
				} while (index != -1);
				SpannableStringBuilder builder = new SpannableStringBuilder(key);
				for (int i : indexList) {
					builder.setSpan(new ForegroundColorSpan(ResUtil.getColor2(R.color.white)), i, i + keyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// The label text is appended after two spaces and covered by an image span; for
				// "Paris" the span runs from 7 to 7 plus the label length.
				if (hasLable) {
					builder.append("  " + lable.name);
					builder.setSpan(new VerticalImageSpan(getActivity(), Util.getDrawableFromView(lableView)), (key + "  ").length(), (key + "  ").length() + lable.name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				name.setText(builder);
			} catch (Exception e) {
				MojiLog.errorWithObjectException(this, "", e);
				name.setText(key);
			}
		}
	}

	/**
	 * Cached per row view through setTag; lableView is overwritten on each bind that has a label.
	 */
	public class ViewHolder {
		public TextView nameView;
		public TextView localNameView;
		public CityCircleBoundTextView lableView;
		public ImageView lineView;
	}

	public void setSearchKeys(String key) {
		searchKeys = key;
	}

	/**
	 * Hides the tips layout; the host calls this when local matches exist.
	 */
	public void showTips() {
		if (tipsLayout != null) {
			tipsLayout.setVisibility(View.GONE);
		}
	}

	public void logViewName() {
		if (tipsLayout != null) {
			tipsLayout.setVisibility(View.VISIBLE);
		}
	}
}
