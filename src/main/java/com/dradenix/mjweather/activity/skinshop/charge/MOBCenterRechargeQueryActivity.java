/*
 * Shows recharge records in a ListView with a loading footer and an empty view. onCreate calls
 * loadRecords, which either shows an offline notice with a tappable retry area or starts
 * RechargeRecordsTask with this activity. RechargeRecordAdapter reads the shared records list on
 * every redraw, and RechargeScrollListener is attached to the same list with this activity. The
 * records, page, isLoading, isEnd and view fields are package-visible, so other classes in this
 * package can reach them through that activity reference.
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
import com.dradenix.mjweather.data.skin.SkinRechargeRecord;
import com.dradenix.mjweather.util.Util;

import java.util.ArrayList;

public class MOBCenterRechargeQueryActivity extends BaseFragmentActivity
		implements View.OnClickListener {

	static final String TAG = MOBCenterRechargeQueryActivity.class
			.getSimpleName();

	/**
	 * Backing data for the adapter; the final reference means a refill must change the list's
	 * contents rather than swap in a new list.
	 */
	final ArrayList<SkinRechargeRecord> records = new ArrayList<SkinRechargeRecord>();
	ListView listView;
	RechargeRecordAdapter adapter;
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
		// loadRecords touches notifyText, progressLayout and cloudLayout, so initView must have
		// assigned them before this call.
		loadRecords(false);
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.skin_recharge_records);
	}

	private void initListView() {
		LinearLayout emptyView = (LinearLayout)findViewById(R.id.emptyView);
		listView = (ListView) findViewById(R.id.listview);
		listView.setEmptyView(emptyView);
		// A transparent cache colour hint avoids an opaque backdrop being drawn over the grey
		// background while scrolling.
		listView.setCacheColorHint(0);
		listView.setFastScrollEnabled(false);
		listView.setSelector(R.color.transparent);
		listView.setBackgroundColor(0xffedeef3);

		adapter = new RechargeRecordAdapter();
		// Added before setAdapter because older ListView versions refuse addFooterView after an
		// adapter is set; footerView must already be inflated here.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new RechargeScrollListener(this));
	}

	@Override
	protected void initView() {
		cloudLayout = (LinearLayout) findViewById(R.id.layout_cloud);
		progressLayout = (LinearLayout) findViewById(R.id.skin_detail_layout_progress);
		notifyText = (TextView) findViewById(R.id.tv_notify_text);
		footerView = (LinearLayout) View.inflate(this,
				R.layout.loading_view, null);
		footerView.setBackgroundColor(0xffedeef3);
		// Kept last because initListView needs footerView to exist.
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
	 * 加载充值记录
	 */
	final void loadRecords(boolean isEmptyView) {
		// Without a network no task is started; the notice, hidden spinner and visible cloudLayout
		// let a tap on cloudLayout retry through onClick.
		if (Util.isNetworkAvailable(this) == false) {
			notifyText.setText(R.string.network_exception);
			progressLayout.setVisibility(View.GONE);
			cloudLayout.setVisibility(View.VISIBLE);
		} else {
			// isEmptyView goes to the task as given; this method does not inspect it.
			new RechargeRecordsTask(this, isEmptyView).execute();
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
	 * 充值记录适配器
	 * 
	 */
	class RechargeRecordAdapter extends BaseAdapter {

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
			// Ids equal positions, so an item's id shifts if records are inserted ahead of it.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SkinRechargeRecord item = (SkinRechargeRecord) getItem(position);
			RechargeViewHolder holder;
			// Recycled rows keep their RechargeViewHolder in the tag, so the five lookups happen
			// only when a row is first inflated.
			if (convertView == null) {
				convertView = View.inflate(MOBCenterRechargeQueryActivity.this,
						R.layout.skin_query_list_adapter, null);
				holder = new RechargeViewHolder();
				holder.oddNumView = (TextView) convertView
						.findViewById(R.id.skin_record_oddnum_text);
				holder.priceView = (TextView) convertView
						.findViewById(R.id.skin_record_price_num);
				holder.typeView = (TextView) convertView
						.findViewById(R.id.skin_record_type);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.skin_record_time);
				holder.yearView = (TextView) convertView
						.findViewById(R.id.skin_record_year);
				convertView.setTag(holder);
			} else {
				holder = (RechargeViewHolder) convertView.getTag();
			}

			holder.oddNumView.setText(item.oddNum);
			// Prefixing an empty string gives setText text, so a numeric amount is not read as a
			// string resource id.
			holder.priceView.setText("" + item.money);
			holder.typeView.setText(item.type);
			holder.timeView.setText(item.shortTime);
			holder.yearView.setText(item.time);
			return convertView;
		}

	}

	static class RechargeViewHolder {
		TextView oddNumView;
		TextView priceView;
		TextView typeView;
		TextView timeView;
		TextView yearView;
	}
}
