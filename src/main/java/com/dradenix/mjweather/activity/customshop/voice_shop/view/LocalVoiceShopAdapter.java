/*
 * Shows locally held voice packs as list rows, each with a name, a formatted use count, an icon
 * image and a status label. setVoiceDataList swaps in a whole new list and triggers a redraw.
 * getView inflates a row or reuses a recycled one, keeps its views in a ViewHolder stored as the
 * view tag, and hands it to bindView to fill. Only status 3 rows get a click handler, a
 * LocalVoiceUseListener that makes that voice the current one.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceData;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LocalVoiceShopAdapter extends BaseAdapter {
	/**
	 * Starts empty so getCount returns 0 before any list is set. setVoiceDataList keeps the
	 * caller's list object itself, and passing null there would make getCount throw.
	 */
	private List<VoiceData> voiceDataList = new ArrayList<VoiceData>();

	@Override
	public int getCount() {
		return voiceDataList.size();
	}

	@Override
	public Object getItem(int i) {
		return getVoiceData(i);
	}

	public void setVoiceDataList(List<VoiceData> voiceDataList) {
		this.voiceDataList = voiceDataList;
		notifyDataSetChanged();
	}

	public VoiceData getVoiceData(int i) {
		return voiceDataList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row id is just the position, so an id names a different item once the list is
		// replaced.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		// A recycled view already carries its holder in the tag, so findViewById runs once per
		// inflated row rather than on every bind.
		if (view == null) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_voice_shop_set, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		bindView(i, viewHolder);
		return view;
	}

	private void bindView(int i, ViewHolder viewHolder) {
		VoiceData voiceData = getVoiceData(i);
		viewHolder.nameText.setText(voiceData.getEntity().getName());
		// The label is the formatted count followed by a localized suffix string.
		viewHolder.useNumText.setText(UiUtil.formatNumber(voiceData.getEntity().getUseNum()) + ResUtil.getString2(R.string.avatar_use));
		ImageLoader.getInstance().displayImage(voiceData.getEntity().getImgUrl(), viewHolder.iconView);

		// 2: currently in use, 3: downloaded and ready to use
		if (voiceData.getStat().getStatus() == 2) {
			viewHolder.statusText.setVisibility(View.VISIBLE);
			viewHolder.statusText.setText(ResUtil.getString2(R.string.avatar_status_using));
			viewHolder.statusText.setBackgroundResource(R.drawable.clear);
			viewHolder.statusText.setTextColor(ResUtil.getColor2(R.color.gray_50p));
			// The listener is cleared because a recycled row may still hold one from an earlier
			// status 3 item.
			viewHolder.statusText.setOnClickListener(null);
		} else if (voiceData.getStat().getStatus() == 3) {
			viewHolder.statusText.setText(ResUtil.getString2(R.string.use));
			viewHolder.statusText.setBackgroundResource(R.drawable.avs_using_selector);
			viewHolder.statusText.setTextColor(ResUtil.getColor2(R.color.white));
			// A new listener is made on each bind and captures this row's VoiceData, so a recycled
			// view acts on the item it now shows.
			viewHolder.statusText.setOnClickListener(new LocalVoiceUseListener(this, voiceData));
		}
	}

	/**
	 * Holds the four child views of one row so they are looked up only when the row is inflated.
	 */
	public static class ViewHolder {
		public ImageView iconView;
		public TextView nameText;
		public TextView useNumText;
		public TextView statusText;

		public ViewHolder(View root) {
			iconView = (ImageView) root.findViewById(R.id.iv_avs_icon);
			nameText = (TextView) root.findViewById(R.id.tv_voice_name);
			useNumText = (TextView) root.findViewById(R.id.tv_voice_use_num);
			statusText = (TextView) root.findViewById(R.id.tv_voice_status);
		}
	}
}
