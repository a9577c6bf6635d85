/*
 * Shows the local city matches for the live-view search. The activity passes in the key with
 * setSearchKeys, replaces the adapter's list, and switches the tip panel between start, no-result
 * and hidden. For each row the adapter builds a first line that joins name, pname and counname,
 * and a second line that joins localName, localPname and localCounname, optionally followed by the
 * first city label drawn as an image. highlightKeyword colours each match of the search key blue.
 * Tapping a row hands the city id and raw names to a CityItemClickListener. The adapter and the
 * tip views exist only after onCreateView, which is why the activity checks that adapter is not
 * null first.
 */
package com.dradenix.mjweather.activity.liveview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.dradenix.mjweather.data.account.SearchUserResultItem;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.TagColorUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CityCircleBoundTextView;
import com.dradenix.mjweather.view.VerticalImageSpan;
import com.dradenix.mjweather.view.liveview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * LiveView搜索，城市搜索的Fragment
 */
public class LiveviewSearchCityFragment extends BaseFragment {

	private ImageView tipsImage;

	private LinearLayout tipsLayout;

	private TextView tipsText;

	/**
	 * Public so that the activity can swap the list and notify; it stays null until onCreateView
	 * runs.
	 */
	public LiveviewAdapter adapter;

	private ListView listView;

	private DisplayImageOptions imageOptions;

	/**
	 * Kept from onCreateView so that the adapter can inflate rows.
	 */
	private LayoutInflater inflater;

	/**
	 * The text that gets highlighted in rows; when it is null or empty, rows are shown as plain
	 * text.
	 */
	private String searchKeys;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.inflater = inflater;

		View view = inflater.inflate(R.layout.layout_liveview_search_fragment,
				null);

		tipsImage = (ImageView) view.findViewById(R.id.iv_liveview_search_tips);
		tipsLayout = (LinearLayout) view
				.findViewById(R.id.ll_liveview_search_tips);
		tipsText = (TextView) view.findViewById(R.id.tv_liveview_search);

		listView = (ListView) view.findViewById(R.id.lv_livevie_search);

		adapter = new LiveviewAdapter();
		listView.setAdapter(adapter);

		return view;
	}

	public void setSearchKeys(String keys) {

		searchKeys = keys;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// onCreate runs before onCreateView in the fragment lifecycle, so imageOptions is ready
		// before any row binds.
		imageOptions = createImageOptionsBuilder()
				.a(R.drawable.sns_face_default).a();
	}

	/**
	 * Each tip method checks for null views, so the activity may call it before the view exists;
	 * the call then does nothing.
	 */
	public void hideTips() {

		if (tipsLayout != null) {

			tipsLayout.setVisibility(View.GONE);
		}
	}

	public void showNoResultTips() {

		if (tipsLayout != null && tipsImage != null && tipsText != null) {

			tipsLayout.setVisibility(View.VISIBLE);
			tipsImage.setImageResource(R.drawable.city_search_no_result_bg);
			tipsText.setText(R.string.liveview_search_tips);
		}
	}

	public void showStartTips() {

		if (tipsLayout != null && tipsImage != null && tipsText != null) {

			tipsLayout.setVisibility(View.VISIBLE);
			tipsImage.setImageResource(R.drawable.liveview_search_bg_liveview);
			tipsText.setText(R.string.liveview_search_start_tips);
		}
	}

	public class LiveviewAdapter extends BaseAdapter {
		final LiveviewSearchCityFragment fragment = LiveviewSearchCityFragment.this;


		private List<CitySearchResultData> cityList = new ArrayList<CitySearchResultData>();

		private List<SearchUserResultItem> userList = new ArrayList<SearchUserResultItem>();

		@Override
		public int getCount() {

			// A null list reports zero rows, so getView is never asked to bind against null.
			return cityList == null ? 0 : cityList.size();
		}

		public void setCityDataList(List<CitySearchResultData> cities) {

			// Keeps the caller's list by reference; the caller has to call notifyDataSetChanged
			// afterwards, as search() does.
			cityList = cities;
		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself, not the city data.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// Standard holder pattern: the child views are looked up once per inflated row and
			// then reused from the tag.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.liveview_search_list_item,
						null);

				holder = new ViewHolder();
				holder.icon = (RoundImageView) convertView
						.findViewById(R.id.riv_user_icon);
				holder.localNameText = (TextView) convertView
						.findViewById(R.id.tv_search_result_local_name);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_search_result_name);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// City rows share the user-row layout, so the avatar is hidden here.
			holder.icon.setVisibility(View.GONE);

			if (cityList.size() <= 0 || cityList.isEmpty()) {

				showNoResultTips();

			} else {

				bindCityItem(position, holder, convertView);
			}

			return convertView;
		}

		/**
		 * Finds every match of keyWord in a lowercased copy of text and records absolute offsets.
		 * Example: text "Abcab" with keyWord "ab": a match at 0 records 0, index becomes 2 and the
		 * remainder is "cab"; a match at 1 records 3, index becomes 5 and the remainder is "",
		 * which ends the loop. Spans are then [0,2) and [3,5). Any exception, for example a null
		 * keyWord, falls back to plain text.
		 */
		public void highlightKeyword(String text, String keyWord,
				TextView textView, boolean isin, CityCircleBoundTextView label,
				CityLable lable) {

			List<Integer> positions = new ArrayList<Integer>();

			try {

				int length = keyWord.length();
				String target = text.toLowerCase();
				int index = 0;
				int pos;

				do {

					pos = target.indexOf(keyWord);

					if (pos != -1) {

						// pos is relative to the remainder, so adding it to index turns it into an
						// offset in the full text.
						index += pos;
						positions.add(index);
						index += length;

						target = text.substring(index);
					}

				} while (pos != -1);

				SpannableStringBuilder sb = new SpannableStringBuilder(text);

				for (int position : positions) {

					ForegroundColorSpan span = new ForegroundColorSpan(
							ResUtil.getColor2(R.color.blue));
					sb.setSpan(span, position, position + length,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				// Appends two spaces and the label name, then covers that name with an image span
				// of the label view's bitmap. For text "X" the image span runs from offset 3 to 3
				// + the name's length.
				if (isin) {

					sb.append("  " + lable.name);

					sb.setSpan(new VerticalImageSpan(getActivity(), Util
							.convertViewToBitmap(label)), (text + "  ").length(), (text + "  "
							+ lable.name).length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				textView.setText(sb);

			} catch (Exception e) {

				MojiLog.errorWithObjectException(this, "", e);

				textView.setText(text);
			}
		}

		/**
		 * Builds both lines for one row, then sets the row's click listener.
		 */
		private void bindCityItem(int position, ViewHolder holder, View convertView) {

			CitySearchResultData data = cityList.get(position);

			List<CityLable> lables = data.city_lable;

			final int cityID = data.id;
			String placeName = "";

			// 第一行
			final String pCouName = data.counname;
			final String pCityName = data.name;
			String cityName = data.name;
			String placePName = data.pname;
			String placeCouName = data.counname;

			// Joins the non-empty values of name, pname and counname with ", ". For example, name
			// "A", an empty pname and counname "C" give "A, C"; if name and pname are both empty,
			// the line is just counname, which may be null or empty.
			if (!TextUtils.isEmpty(cityName)) {

				placeName = cityName;
			}

			if (!TextUtils.isEmpty(placeName)) {

				if (!TextUtils.isEmpty(placePName)) {
					placeName = placeName + ", " + placePName;
				}

			} else {

				placeName = placePName;
			}

			if (!TextUtils.isEmpty(placeName)) {

				if (!TextUtils.isEmpty(placeCouName)) {
					placeName = placeName + ", " + placeCouName;
				}

			} else {

				placeName = placeCouName;
			}

			// A row with no name parts hides the first line and clears its text, so no stale text
			// remains from a recycled row.
			if (!TextUtils.isEmpty(placeName)) {

				holder.nameText.setVisibility(View.VISIBLE);

				if (Util.isNotEmpty(searchKeys)) {

					highlightKeyword(placeName, searchKeys, holder.nameText,
							false, null, null);

				} else {

					holder.nameText.setText(placeName);
				}

			} else {

				holder.nameText.setVisibility(View.GONE);
				holder.nameText.setText("");
			}

			// 第二行

			String localName = data.localName;
			String localPname = data.localPname;
			String localCounname = data.localCounname;
			String placeLocalName = "";

			// Same join as the first line, applied to localName, localPname and localCounname.
			if (!TextUtils.isEmpty(localName)) {

				placeLocalName = localName;
			}

			if (!TextUtils.isEmpty(placeLocalName)) {

				if (!TextUtils.isEmpty(localPname)) {
					placeLocalName = placeLocalName + ", " + localPname;
				}

			} else {

				placeLocalName = localPname;
			}

			if (!TextUtils.isEmpty(placeLocalName)) {

				if (!TextUtils.isEmpty(localCounname)) {
					placeLocalName = placeLocalName + ", " + localCounname;
				}

			} else {

				placeLocalName = localCounname;
			}

			// The second line is hidden only when it has neither text nor labels.
			if (TextUtils.isEmpty(placeLocalName)
					&& (lables == null || lables.size() <= 0)) {

				holder.localNameText.setVisibility(View.GONE);

			} else {

				// Null becomes "" so that concatenation and highlightKeyword get a real string.
				if (placeLocalName == null) {

					placeLocalName = "";
				}

				if (lables != null && lables.size() > 0) {

					// Only the first label is shown.
					CityLable lable = lables.get(0);

					if (lable != null && Util.isNotEmpty(lable.name)) {

						// A new label view is built on every bind and replaces the holder's field;
						// it is never added to the layout, only drawn into a bitmap.
						holder.cityLabelView = new CityCircleBoundTextView(
								getActivity());

						holder.cityLabelView.setTextSize(11f);

						holder.cityLabelView.setTextColor(ResUtil
								.getColor2(R.color.white));

						holder.cityLabelView.setPadding(
								(int) ResUtil
										.getDimension2(R.dimen.city_search_result_lable_pading),
								0,
								(int) ResUtil
										.getDimension2(R.dimen.city_search_result_lable_pading),
								0);

						holder.cityLabelView.setGravity(Gravity.CENTER);

						holder.cityLabelView.setIncludeFontPadding(false);

						holder.cityLabelView.setText(lable.name);

						TagColorUtil.applyTagColor(
								0xFF0097E0, lable.color,
								holder.cityLabelView);

						// If the label renders to a bitmap, it is appended through
						// highlightKeyword; without search keys only the text is set, so no label
						// appears. If it does not render, the text-only path below is used.
						if (Util.convertViewToBitmap(holder.cityLabelView) != null) {

							holder.localNameText.setVisibility(View.VISIBLE);

							if (Util.isNotEmpty(searchKeys)) {

								highlightKeyword(placeLocalName, searchKeys,
										holder.localNameText, true,
										holder.cityLabelView, lable);

							} else {

								holder.localNameText.setText(placeLocalName);
							}

						} else {

							if (!TextUtils.isEmpty(placeLocalName)) {

								holder.localNameText.setVisibility(View.VISIBLE);

								if (Util.isNotEmpty(searchKeys)) {

									highlightKeyword(placeLocalName, searchKeys,
											holder.localNameText, false, null,
											null);

								} else {

									holder.localNameText
											.setText(placeLocalName);
								}

							} else {

								holder.localNameText.setVisibility(View.GONE);
								holder.localNameText.setText("");
							}
						}

					} else {

						if (!TextUtils.isEmpty(placeLocalName)) {

							holder.localNameText.setVisibility(View.VISIBLE);

							if (Util.isNotEmpty(searchKeys)) {

								highlightKeyword(placeLocalName, searchKeys,
										holder.localNameText, false, null, null);

							} else {

								holder.localNameText.setText(placeLocalName);
							}

						} else {

							holder.localNameText.setVisibility(View.GONE);
							holder.localNameText.setText("");
						}
					}

				} else {

					// Reached only when there are no labels, so the earlier check guarantees that
					// placeLocalName is non-empty here.
					holder.localNameText.setVisibility(View.VISIBLE);

					if (Util.isNotEmpty(searchKeys)) {

						highlightKeyword(placeLocalName, searchKeys,
								holder.localNameText, false, null, null);

					} else {

						holder.localNameText.setText(placeLocalName);

					}
				}
			}


			// The listener gets the raw counname and name fields, not the joined display line.
			convertView.setOnClickListener(new CityItemClickListener(this, cityID, pCouName, pCityName));

		}
	}

	/**
	 * cityLabelView is not taken from the layout; bindCityItem fills it in only for rows that have
	 * a label.
	 */
	public class ViewHolder {

		public RoundImageView icon;
		public CityCircleBoundTextView cityLabelView;
		public TextView nameText;
		public TextView localNameText;
	}

}
