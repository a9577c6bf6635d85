/*
 * Feeds the search screen's list with one row per section. Each section is a map whose first key
 * is a view type string: "0" and "1" are tag-cloud rows and "2" is the search-history row.
 * getItemViewType parses that key, and getView picks a binder from it. The history row holds a
 * nested KeywordAdapter inside a WholeListView, whose row taps go back to keywordListener through
 * HistoryRecordClickListener. The rotate-animation helpers work with ClearAnimationListener, which
 * reads clearAnimationOnRepeat.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.SearchKeyword;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.view.tagview.Tag;
import com.dradenix.mjweather.view.tagview.TagListView;
import com.dradenix.mjweather.widget.RecycledNotImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TagListAdapter extends BaseAdapter {
	/**
	 * Each map is expected to hold one key, the decimal view type, mapped to that section's tags.
	 * For example, {"2": [...]} is the history section.
	 */
	private List<Map<String, List<Tag>>> sections = null;
	private Context context;
	/**
	 * 搜索记录列表的点击事件监听器
	 */
	OnKeywordSelectedListener keywordListener;
	/**
	 * Tag的点击事件监听器
	 */
	private TagListView.OnTagClickedListener tagClickListener;

	public TagListAdapter(List<Map<String, List<Tag>>> sections, Context context, OnKeywordSelectedListener listener,
			TagListView.OnTagClickedListener tagListener) {
		// The list is kept by reference, so changes to it show up at the next getView once the
		// list is notified.
		this.sections = sections;
		this.context = context;
		keywordListener = listener;
		tagClickListener = tagListener;
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the first key from the map's key-set iterator counts. Key "1" parses to 1, an empty
		// map yields -1, and a non-numeric key makes Integer.valueOf throw NumberFormatException.
		return Integer.valueOf((sections.get(position).keySet().iterator().hasNext() ? sections.get(position).keySet().iterator().next()
				: "-1"));
	}

	@Override
	public int getViewTypeCount() {
		// Covers the types 0, 1 and 2 that getView handles.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		int viewType = getItemViewType(position);
		// A type of -1 matches no case, so convertView is returned as given.
		switch (viewType) {
		// Case 0 has no break, so it falls into case 1 and both types share bindHotSpotView.
		case 0:
			// 猜你喜欢
		case 1:
			view = bindHotSpotView(viewType, position, convertView);
			break;
		case 2:
			// 历史记录
			view = bindHistoryView(viewType, position, convertView);
			break;
		}
		return view;
	}

	/**
	 * 热门项
	 * 
	 * @param viewType
	 *            热门项类型 : 0：猜你喜欢
	 * @param position
	 *            热门项在列表里的索引
	 */
	public View bindHotSpotView(int viewType, int position, View convertView) {
		// The icon, visibility and title depend on viewType, so one recycled view can be rebound
		// between types 0 and 1.
		HotSpotViewHolder holder;
		// Tags are looked up with the view type as the key.
		List<Tag> data = sections.get(position).get("" + viewType);
		// Children and click listeners are set up only when a view is inflated. A recycled view
		// reuses the holder stored in its tag.
		if (convertView == null) {
			holder = new HotSpotViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_result_hotspot, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_parent_name);
			holder.tagView = (TagListView) convertView.findViewById(R.id.tagview);
			holder.tagView.setOnTagClickListener(tagClickListener);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_parent_icon);
			holder.switchIcon = (RecycledNotImageView) convertView.findViewById(R.id.iv_switch_icon);
			holder.switchLayout = (LinearLayout) convertView.findViewById(R.id.ll_switch);
			holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.ll_parent_name);
			// The switch area's listener receives both this adapter and the holder, so it can
			// reach the same row's views later.
			holder.switchLayout.setOnClickListener(new TagClickListener(this, holder));
			convertView.setTag(holder);
		} else {
			holder = (HotSpotViewHolder) convertView.getTag();
		}
		// An empty or missing section hides the title and tags but keeps the row itself. History
		// rows hide the whole view instead.
		if (data == null || data.size() == 0) {
			holder.parentLayout.setVisibility(View.GONE);
			holder.tagView.setVisibility(View.GONE);
		} else {
			holder.parentLayout.setVisibility(View.VISIBLE);
			holder.tagView.setVisibility(View.VISIBLE);
			if (viewType == 0) {// 猜你喜欢
				holder.iconView.setBackgroundResource(R.drawable.search_like);
				holder.switchLayout.setVisibility(View.GONE);
			} else if (viewType == 1) {
				holder.iconView.setBackgroundResource(R.drawable.search_weather);
				holder.switchLayout.setVisibility(View.VISIBLE);
			}
			// The section title is taken from the first tag's parent name, which is safe because
			// the list was just checked to be non-empty.
			holder.titleText.setText(data.get(0).getParentName());
			holder.tagView.setTags(data);
		}
		return convertView;
	}

	/*
	 * 切换Tag 搜索页切换tag的tag上报
	 */
	final void reportSearchChangeClick() {
		// Logs the current SnsMgr city id. A JSONException from put skips the log call, because
		// the call sits inside the same try.
		JSONObject param;
		try {
			param = new JSONObject();
			param.put("city_id", SnsMgr.getCityId());
			EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.WEATHER_SEARCH_CHANGE_CLICK, "", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 搜索历史，历史记录
	 * 
	 * @param viewType
	 *            ：2为搜索历史，其它为其它
	 * @param position
	 *            ：当前视图在ListView中的索引
	 */
	public View bindHistoryView(int viewType, int position, View convertView) {
		HistoryViewHolder holder;
		// The key is rebuilt as "" + viewType, which matches the string that getItemViewType
		// parsed. For example, 2 becomes "2".
		List<Tag> data = sections.get(position).get("" + viewType);
		if (convertView == null) {
			holder = new HistoryViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_keyword_history, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_parent_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_parent_icon);
			holder.historyList = (WholeListView) convertView.findViewById(R.id.lv_hostory);
			holder.clearButton = (LinearLayout) convertView.findViewById(R.id.ll_clear_history);
			holder.clearButton.setOnClickListener(new ClearHistoryClickListener(this));
			convertView.setTag(holder);
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}

		if (data == null || data.size() == 0) {
			// The whole row is hidden when the section has no records, so the clear button
			// disappears as well.
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
			// A fresh KeywordAdapter is made on every bind, because its keyword list is built only
			// in its constructor.
			holder.historyList.setAdapter(new KeywordAdapter(data, viewType));
			holder.titleText.setText(data.get(0).getParentName());
			// Only type 2 gets the history icon and the clear button; other types get the
			// search_to_go icon and no clear button.
			if (viewType == 2) {
				holder.iconView.setBackgroundResource(R.drawable.search_history);
				holder.clearButton.setVisibility(View.VISIBLE);
			} else {
				holder.iconView.setBackgroundResource(R.drawable.search_to_go);
				holder.clearButton.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	private static class HistoryViewHolder {
		TextView titleText;
		ImageView iconView;
		WholeListView historyList;
		LinearLayout clearButton;
	}

	static class HotSpotViewHolder {
		TextView titleText;
		ImageView iconView;
		TagListView tagView;
		LinearLayout switchLayout;
		RecycledNotImageView switchIcon;
		LinearLayout parentLayout;

		private HotSpotViewHolder() {
		}
	}

	/**
	 * Lists the tags of one section as text rows, keeping keywords as a list of titles parallel to
	 * tags. tagListAdapter gives HistoryRecordClickListener access to the outer keywordListener.
	 */
	class KeywordAdapter extends BaseAdapter {
		// 外部适配器，供记录项的点击监听器使用
		final TagListAdapter tagListAdapter = TagListAdapter.this;
		List<String> keywords = new ArrayList<String>();
		List<Tag> tags = null;
		private int viewType;

		public KeywordAdapter(List<Tag> tags, int viewType) {
			this.tags = tags;
			this.viewType = viewType;
			// loadKeywords appends to keywords, so calling it again would duplicate every title.
			loadKeywords();
		}

		@Override
		public int getCount() {
			// The count comes from tags, and keywords has the same length because it is filled
			// from tags in the constructor.
			return tags.size();
		}

		@Override
		public Object getItem(int position) {
			return tags.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			KeywordViewHolder holder;

			if (convertView == null) {
				holder = new KeywordViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_search_keyword_history_textview, null);
				holder.keywordText = (TextView) convertView.findViewById(R.id.tv_history);
				holder.divider = convertView.findViewById(R.id.line);
				holder.temperatureText = (TextView) convertView.findViewById(R.id.search_temperature);
				holder.weatherIcon = (ImageView) convertView.findViewById(R.id.search_weather_icon);
				holder.recordItem = (RelativeLayout) convertView.findViewById(R.id.rl_search_record_item);
				convertView.setTag(holder);
			} else {
				holder = (KeywordViewHolder) convertView.getTag();
			}
			// The listener is replaced on every bind because a recycled row may now show a
			// different position.
			holder.recordItem.setOnClickListener(new HistoryRecordClickListener(this, position));
			holder.keywordText.setText(keywords.get(position));

			// The last row hides its divider with INVISIBLE, which keeps the layout space. With 3
			// keywords, positions 0 and 1 show the divider and position 2 hides it.
			if (position != keywords.size() - 1) {
				holder.divider.setVisibility(View.VISIBLE);
			} else {
				holder.divider.setVisibility(View.INVISIBLE);
			}
			// History rows (type 2) hide the temperature and weather icon; other types show them.
			if (viewType == 2) {// 搜索历史
				holder.temperatureText.setVisibility(View.GONE);
				holder.weatherIcon.setVisibility(View.GONE);
			} else {
				holder.temperatureText.setVisibility(View.VISIBLE);
				holder.temperatureText.setText("10/17" + Util.getString("2131494895"));
				holder.weatherIcon.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		public void loadKeywords() {
			for (Tag itag : tags) {
				keywords.add(itag.getTitle());
			}
		}

		class KeywordViewHolder {
			TextView keywordText;
			View divider;
			TextView temperatureText;
			ImageView weatherIcon;
			RelativeLayout recordItem;
		}
	}

	/**
	 * viewType tells the receiver which section fired. Record taps pass 2 with the tag's keyword,
	 * and the clear-history button passes 2 with null.
	 */
	interface OnKeywordSelectedListener {
		public void onKeywordSelected(int viewType, SearchKeyword s);
	}

	/**
	 * Read by ClearAnimationListener at each animation repeat; while true, an infinite rotation
	 * stops after its first turn.
	 */
	boolean clearAnimationOnRepeat = true;

	/**
	 * The listener is attached before the animation starts, so the first repeat is already
	 * observed.
	 */
	final void startRotateAnimation(Animation animation, ImageView view) {
		animation.setAnimationListener(new ClearAnimationListener(this, view));
		view.startAnimation(animation);
	}

	final RotateAnimation createRotateAnimation() {
		// Rotates from 360 to 0 degrees about the view's center (0.5 of its width and height), one
		// turn per 400 ms at a constant speed, repeating without end. With clearAnimationOnRepeat
		// true, it stops after about 400 ms.
		RotateAnimation ra = new RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// 设置动画执行时间
		ra.setDuration(400);
		// 设置旋转插值器---决定旋转的形式
		LinearInterpolator lir = new LinearInterpolator();
		ra.setInterpolator(lir);
		// 设置动画结束后不保留结束状态
		ra.setFillAfter(false);
		// 设置执行次数(无限)
		ra.setRepeatCount(Animation.INFINITE);
		return ra;
	}
}
