/*
 * Binds a list of AllTopic.SingleTopic to rows of item_topic_square_list, recycling row views
 * through a ViewHolder kept in each row's tag. Each row shows the topic name, an online-member
 * count and an icon. A tap on the row's square layout is passed, with that row's topic, to an
 * optional OnItemClickListener. The grouped flag chooses which divider each row shows, and in
 * grouped mode only the first row shows the type label.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.forum.AllTopic;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 功能:地球村话题广场ListView的Adapter
 */
public class TopicSquareListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * The list is held by reference, and getCount reads its size on every call.
	 */
	private List<AllTopic.SingleTopic> topics;
	private Context context;
	private DisplayImageOptions imageOptions;
	private boolean grouped;
	private OnItemClickListener itemClickListener;

	public TopicSquareListAdapter(Context context, List<AllTopic.SingleTopic> topics, boolean grouped) {
		this.context = context;
		this.topics = topics;
		this.grouped = grouped;
		imageOptions = ImageLoaderUtil.createDefaultOptionsBuilder().build();
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed through getItem or getItemId, so clicks carry the topic in the
		// view tag instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_square_list, parent, false);
			holder = new ViewHolder();
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_topic_type);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_topic_icon);
			holder.squareLayout = (RelativeLayout) convertView.findViewById(R.id.rl_topic_square);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_topic_title);
			holder.peopleNumView = (TextView) convertView.findViewById(R.id.tv_people_num);
			holder.topDivider = (ImageView) convertView.findViewById(R.id.top_divider);
			holder.bottomDivider = (ImageView) convertView.findViewById(R.id.bottom_divider);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every visibility is set on each bind, because a recycled row keeps the state of its
		// previous position.
		if (grouped) {
			holder.topDivider.setVisibility(View.GONE);
			holder.bottomDivider.setVisibility(View.VISIBLE);
		} else {
			holder.topDivider.setVisibility(View.VISIBLE);
			holder.bottomDivider.setVisibility(View.GONE);
		}

		// In grouped mode the first row also shows the top divider and the type label, which makes
		// it the group header.
		if (grouped && position == 0) {
			holder.topDivider.setVisibility(View.VISIBLE);
			holder.typeView.setVisibility(View.VISIBLE);
		} else {
			holder.typeView.setVisibility(View.GONE);
		}
		// The topic travels in the squareLayout tag, and onClick reads it back.
		holder.squareLayout.setOnClickListener(this);
		holder.squareLayout.setTag(topics.get(position));
		// 标题名称
		holder.titleView.setText(topics.get(position).name);
		// 参与人数
		holder.peopleNumView.setText(context.getString(R.string.online_member) + topics.get(position).count);
		// The icon's tag holds the last loaded path, so a recycled row showing the same path skips
		// the reload. A different or null path triggers a new load.
		if (holder.iconView.getTag() == null || !((String) holder.iconView.getTag()).equals(topics.get(position).path)) {
			ImageLoaderUtil.displayImage(holder.iconView, topics.get(position).path, imageOptions);
			holder.iconView.setTag(topics.get(position).path);
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView typeView;
		public ImageView iconView;
		public RelativeLayout squareLayout;
		public TextView titleView;
		public TextView peopleNumView;
		public ImageView topDivider;
		public ImageView bottomDivider;
	}

	@Override
	public void onClick(View v) {
		// Taps on views without a SingleTopic tag, or made when no listener is set, are ignored.
		if (v.getTag() != null && v.getTag() instanceof AllTopic.SingleTopic) {
			AllTopic.SingleTopic topic = (AllTopic.SingleTopic) v.getTag();
			if (itemClickListener != null) {
				itemClickListener.onItemClick(topic);
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnItemClickListener {

		void onItemClick(AllTopic.SingleTopic topic);
	}
}
