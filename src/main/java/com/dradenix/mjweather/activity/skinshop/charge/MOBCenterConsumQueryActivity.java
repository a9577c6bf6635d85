/*
 * Shows skin purchase records in a ListView with a loading footer and an empty view. onCreate
 * calls loadRecords, which either shows an offline notice with a tappable retry area or starts
 * ConsumRecordsTask with this activity. ConsumRecordAdapter reads the shared records list on every
 * redraw, and ConsumScrollListener is attached to the same list with this activity. The records,
 * page, isLoading, isEnd and view fields are package-visible, so other classes in this package can
 * reach them through that activity reference.
 */
package com.dradenix.mjweather.activity.skinshop.charge;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.skin.SkinConsumRecord;
import com.dradenix.mjweather.util.Util;

import java.util.ArrayList;

public class MOBCenterConsumQueryActivity extends BaseFragmentActivity
		implements View.OnClickListener {

	static final String TAG = MOBCenterConsumQueryActivity.class
			.getSimpleName();

	/**
	 * Backing data for the adapter; the reference is final, so a refill must change the list's
	 * contents rather than replace the list.
	 */
	final ArrayList<SkinConsumRecord> records = new ArrayList<SkinConsumRecord>();
	ListView listView;
	ConsumRecordAdapter adapter;
	int page = 1;
	boolean isLoading;
	boolean isEnd;
	LinearLayout footerView;
	private final int pageSize = 6;
	LinearLayout cloudLayout;
	LinearLayout progressLayout;
	TextView notifyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// loadRecords writes to notifyText, progressLayout and cloudLayout, so this call relies on
		// initView having assigned them first.
		loadRecords(false);
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.skin_pay_records);
	}

	private void initListView() {
		LinearLayout emptyView = (LinearLayout)findViewById(R.id.emptyView);
		listView = (ListView) findViewById(R.id.listview);
		listView.setEmptyView(emptyView);
		// A transparent cache colour hint stops the list drawing an opaque backdrop while it
		// scrolls over the grey background set below.
		listView.setCacheColorHint(0);
		listView.setFastScrollEnabled(false);
		listView.setSelector(R.color.transparent);
		listView.setBackgroundColor(0xffedeef3);

		adapter = new ConsumRecordAdapter();
		// The footer is added before setAdapter because older ListView versions reject
		// addFooterView once an adapter is set; footerView must therefore be inflated before this
		// method runs.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ConsumScrollListener(this));
	}

	@Override
	protected void initView() {
		cloudLayout = (LinearLayout) findViewById(R.id.layout_cloud);
		progressLayout = (LinearLayout) findViewById(R.id.skin_detail_layout_progress);
		notifyText = (TextView) findViewById(R.id.tv_notify_text);
		footerView = (LinearLayout) View.inflate(this,
				R.layout.loading_view, null);
		footerView.setBackgroundColor(0xffedeef3);
		// Runs last because initListView attaches footerView as the list footer.
		initListView();
	}

	@Override
	protected void initEvent() {
		cloudLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initWindow() {
		this.setContentView(R.layout.skin_mob_center_query_activity);
	}

	/**
	 * 加载购买消费记录
	 */
	final void loadRecords(boolean isEmptyView) {
		// Offline, no task starts: the message, the hidden spinner and the visible cloudLayout let
		// the user tap to try again through onClick.
		if (Util.isNetworkAvailable(this) == false) {
			notifyText.setText(R.string.network_exception);
			progressLayout.setVisibility(View.GONE);
			cloudLayout.setVisibility(View.VISIBLE);
		} else {
			// isEmptyView is passed through to the task unchanged; this method does not read it.
			new ConsumRecordsTask(this, isEmptyView).execute();
		}
	}

	// 点击重新加载
	@Override
	public void onClick(View v) {
		if (v.equals(cloudLayout)) {
			loadRecords(false);
		}
	}

	/**
	 * 消费记录适配器
	 * 
	 */
	class ConsumRecordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so an item's id changes if records are inserted before it.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SkinConsumRecord item = (SkinConsumRecord) getItem(position);
			ConsumViewHolder holder;
			// Recycled rows carry their ConsumViewHolder in the view tag, so the five findViewById
			// lookups run only when a row is first inflated.
			if (convertView == null) {
				convertView = View.inflate(MOBCenterConsumQueryActivity.this,
						R.layout.skin_query_consum_list_adapter, null);
				holder = new ConsumViewHolder();
				holder.oddNumView = (TextView) convertView
						.findViewById(R.id.skin_consum_oddnum_text);
				holder.skinNameView = (TextView) convertView
						.findViewById(R.id.consum_skin_name_text);
				holder.priceView = (TextView) convertView
						.findViewById(R.id.skin_consum_price_num);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.skin_consum_time);
				holder.yearView = (TextView) convertView
						.findViewById(R.id.skin_consum_year);
				convertView.setTag(holder);
			} else {
				holder = (ConsumViewHolder) convertView.getTag();
			}

			holder.oddNumView.setText(item.oddNum);
			holder.skinNameView.setText(item.skinName);
			// Concatenating with an empty string hands setText text, so a numeric price is not
			// taken as a string resource id.
			holder.priceView.setText(item.skinPrice + "");
			holder.timeView.setText(item.shortTime);
			holder.yearView.setText(item.createTime);
			return convertView;
		}

	}

	static class ConsumViewHolder {
		TextView oddNumView;
		TextView skinNameView;
		TextView priceView;
		TextView timeView;
		TextView yearView;
	}
}
