/*
 * Fills a ListView with push messages, one row per PushInfo, showing its content and its formatted
 * timestamp. Recycled rows keep their text views in a holder stored as the view tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.dradenix.mjweather.activity.feed.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.feed.data.PushList;
import com.dradenix.mjweather.util.MojiDateUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class PushManagerAdapter extends BaseAdapter {
	private Context context;
	private List<PushList.PushInfo> pushInfos;

	public PushManagerAdapter(Context context, List<PushList.PushInfo> pushInfos) {
		WeakReference<Context> wr = new WeakReference<Context>(context);
		this.context = wr.get();
		this.pushInfos = pushInfos;
	}

	@Override
	public int getCount() {
		return pushInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the PushInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PushItemViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new PushItemViewHolder();
			convertView = View.inflate(this.context,
					R.layout.item_zaker_pushmanager, null);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.title_zaker_pushmanager);
			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.time_zaker_pushmanager);
			convertView.setTag(viewHolder);
		} else {
			// A non-null convertView was made by this method, so its tag is always a
			// PushItemViewHolder.
			viewHolder = (PushItemViewHolder) convertView.getTag();
		}

		PushList.PushInfo pushInfo = pushInfos.get(position);
		viewHolder.titleView.setText(pushInfo.content);
		// ts is multiplied by 1000 in long arithmetic before it is passed to
		// MojiDateUtil.formatTime.
		viewHolder.timeView.setText(MojiDateUtil.formatTime(pushInfo.ts * 1000L));

		return convertView;
	}

	private class PushItemViewHolder {
		public TextView timeView;
		public TextView titleView;
	}

}
