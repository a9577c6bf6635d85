/*
 * Lets the user pick a coterie from a grid when starting a new topic. initView hides the grid and
 * attaches CoterieAdapter, and initData sends a coterie-list request for the current city whose
 * response goes to SelectCoterieResponseHandler. The adapter draws every cell from the public list
 * field. The close button only finishes the activity, while both the title back button and the
 * hardware back key log the same back-from-posting events first.
 */
package com.dradenix.mjweather.activity.forum;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.forum.Coterie;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.image.FadeDisplayer;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import org.json.JSONObject;

public class NewTopicSelectCoterieActivity extends BaseFragmentActivity implements View.OnClickListener {
	public static final String COTERIE_LIST = "coterie_list";

	/**
	 * Shared with CoterieAdapter, which reads it on every getCount and getView call, so the grid
	 * needs notifyDataSetChanged after this list changes.
	 */
	public ArrayList<Coterie> list = new ArrayList<Coterie>();

	ProgressBar loadingBar;
	GridView coterieGrid;
	private ImageView closeButton;
	private DisplayImageOptions displayOptions;

	/**
	 * Set to true in onDestroy after the superclass call.
	 */
	boolean destroyed;

	CoterieAdapter adapter;

	@Override
	protected void initWindow() {
		setContentView(R.layout.activity_new_topic_select_coterie);
	}

	@Override
	protected void initView() {
		closeButton = (ImageView) findViewById(R.id.iv_close);
		coterieGrid = (GridView) findViewById(R.id.gv_coterie);
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
		// The grid stays hidden while the request is in flight.
		coterieGrid.setVisibility(View.GONE);
		// FadeDisplayer fades the icons in; one options object serves every cell.
		displayOptions = ImageLoaderUtil.getOptionsBuilder().displayer(new FadeDisplayer(this)).b(R.drawable.default_coterie_icon).build();
		adapter = new CoterieAdapter();
		coterieGrid.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	@Override
	protected void initEvent() {
		closeButton.setOnClickListener(this);
		coterieGrid.setOnItemClickListener(new CoterieItemClickListener(this));
	}

	@Override
	protected void initData() {
		requestCoterieList();
	}

	private void requestCoterieList() {
		try {
			final JSONObject params = new JSONObject();
			// The city id from SnsMgr is sent as the forum id.
			params.put("forum_id", SnsMgr.getInstance().getCityId());
			params.put("type", "2");
			// If building the params throws, the error is logged and no request is sent, so the
			// grid stays hidden.
			ForumAsyncClient.getCoterieList(this, params, new SelectCoterieResponseHandler(this, this));
		} catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			// Finishes without the back tracking that onBackBtnClick and onKeyDown perform.
			finish();
			break;
		default:
			break;
		}
	}

	public class CoterieAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout ll = (LinearLayout) LayoutInflater.from(NewTopicSelectCoterieActivity.this).inflate(R.layout.item_select_coterie, parent, false);
			ImageView iconView = (ImageView) ll.findViewById(R.id.iv_coterie);
			TextView nameView = (TextView) ll.findViewById(R.id.tv_coterie_name);
			// A null entry leaves the inflated cell with its layout defaults instead of a name and
			// icon.
			if (list != null && list.get(position) != null) {
				nameView.setText(list.get(position).desc);
				loadImage(iconView, list.get(position).icon, displayOptions);
			}
			return ll;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onBackBtnClick() {
		// Tracking runs before the superclass handles the back press.
		trackBackPosting();
		super.onBackBtnClick();
	}

	private void trackBackPosting() {
		StatUtil.eventBoth(STAT_TAG.forum_posting_plate_back);
		EventManager.getInstance().logEventWithParams(EVENT_TAG.C_POSTING_PLATE_BACK, SnsMgr.getCityId());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The hardware back key logs the same events as the title back button, then falls through
		// to the default handling.
		case KeyEvent.KEYCODE_BACK:
			trackBackPosting();
			return super.onKeyDown(keyCode, event);
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
