package com.dradenix.mjweather.activity.liveview.message;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.event.AttentionEvent;
import com.dradenix.mjweather.data.liveview.NewFriend;
import com.dradenix.mjweather.data.liveview.NewFriends;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Random;

public class MessageNewFriendsActivity extends BaseFragmentActivity implements View.OnClickListener {
	ListView listView;
	NewFriendsAdapter adapter;
	NewFriendViewHolder viewHolder;
	NewFriends newFriends;
	LinearLayout progressLayout;
	ProgressBar emptyProgressBar;
	TextView emptyTextView;
	LinearLayout refreshLayout;
	private LinearLayout loadingLayout;
	private ImageView refreshImage;
	private TextView notifyContent;
	LinearLayout footerView;
	int pageNumber;
	boolean hasMore;
	boolean isRefreshing;
	private boolean footerAdded;
	int newFriendCount;
	List<NewFriend> friendList;
	private DisplayImageOptions imageOptions;
	protected boolean attentionPending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		pageNumber = 0;
		super.onCreate(savedInstanceState);
		loadNewFriends(false);
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.activity_message_new_friends);
	}

	public void onEventMainThread(final AttentionEvent event) {
		MojiLog.debug(this, "AttentionEvent : " + event.type);
		try {
			for (int i = 0; i < friendList.size(); i++) {
				if (friendList.get(i).snsId.equals(event.snsId)) {
					if (event.type == 1)
						friendList.get(i).isAttention = true;
					adapter.notifyDataSetChanged();
					break;
				}
			}
		} catch (Exception e) {
			MojiLog.error(this, e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initView() {

		imageOptions = this.getImageOptionBulider().a(R.drawable.sns_face_default).a();
		loadingLayout = (LinearLayout) findViewById(R.id.attention_loadingIV_new);
		progressLayout = (LinearLayout) findViewById(R.id.layout_progressbar_new);
		emptyProgressBar = (ProgressBar) findViewById(R.id.emptyProgressBar_new);
		emptyTextView = (TextView) findViewById(R.id.emptyTextView_new);
		refreshLayout = (LinearLayout) findViewById(R.id.layout_personal_msg_refresh_new);
		refreshImage = (ImageView) findViewById(R.id.personal_imageView_refresh_new);
		notifyContent = (TextView) findViewById(R.id.textView_notify_content_new);
		footerView = (LinearLayout) View.inflate(MessageNewFriendsActivity.this, R.layout.loading_view, null);
		footerView.setBackgroundColor(0xFFEDEEF3);
		refreshImage.setOnClickListener(this);
		setupListView();
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.sns_personal_message_new_friends);
	}

	private void setupListView() {
		listView = (ListView) findViewById(R.id.listview);
		listView.setCacheColorHint(0);
		listView.setFastScrollEnabled(false);
		listView.setSelector(R.color.transparent);
		listView.setBackgroundColor(0xFFEDEEF3);
		if (!footerAdded) {
			listView.addFooterView(footerView);
			footerAdded = true;
		}
		listView.setOnScrollListener(new NewFriendsScrollListener(this));
	}

	final void showRefreshState() {
		notifyContent.setText(getResources().getString(R.string.sns_notify_refresh));
		progressLayout.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.VISIBLE);
	}

	final void showNoFriendsState() {
		notifyContent.setText(getResources().getString(R.string.sns_notify_no_friends));
		progressLayout.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.VISIBLE);
	}

	final void loadNewFriends(boolean isLoadMore) {
		new NewFriendsLoadTask(this, isLoadMore).execute();
	}

	@Override
	public void onClick(View view) {
		if (Util.canClick()) {
			if (view == refreshImage) {
				loadNewFriends(false);
			}
		}
	}

	class NewFriendsAdapter extends BaseAdapter {
		final MessageNewFriendsActivity activity = MessageNewFriendsActivity.this;


		@Override
		public int getCount() {
			if (friendList != null) {
				return friendList.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return friendList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final NewFriend friend = friendList.get(position);
			if (convertView == null) {
				convertView = View.inflate(MessageNewFriendsActivity.this, R.layout.item_new_friends, null);
				viewHolder = new NewFriendViewHolder();
				viewHolder.avatar = (RemoteImageView) convertView.findViewById(R.id.iv_new_friends_icon);
				viewHolder.avatar.setBorder(true);
				viewHolder.detailText = (TextView) convertView.findViewById(R.id.tv_new_friends_detial);
				viewHolder.stateText = (TextView) convertView.findViewById(R.id.tv_attention_state);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (NewFriendViewHolder) convertView.getTag();
			}
			viewHolder.avatar.setTag(friend.faceUrl);
			loadImage(viewHolder.avatar, friend.faceUrl, imageOptions);
			if (new Random().nextInt(10) > 5) {
				viewHolder.detailText.setText("亲爱的" + Gl.getUserInfo().nickName + "，您的好友" + friend.nickName + "加入了晴空预报，快点去关注TA吧！");

			} else {
				viewHolder.detailText.setText("亲爱的" + Gl.getUserInfo().nickName + "，我是" + friend.nickName + "我已经在晴空预报扎根啦，快点加我为好友吧！");
			}
			updateAttentionButton(friend.isAttention, position);
			viewHolder.avatar.setOnClickListener(new NewFriendClickListener(this, friend, position));
			return convertView;
		}
	}

	static class NewFriendViewHolder {
		RemoteImageView avatar;
		TextView detailText;
		TextView stateText;
	}

	public class AddSnsAttentionTask extends MojiAsyncTask {
		private final int friendIndex;
		private NewFriend friend;

		public AddSnsAttentionTask(int friendIndex) {
			this.friendIndex = friendIndex;
		}

		@Override
		protected void onPreExecute() {
			loadingLayout.setVisibility(View.VISIBLE);
			friend = newFriends.newFriends.get(friendIndex);
			attentionPending = true;
			super.onPreExecute();
		}

		protected String requestAddAttention(Void... params) {
			String attentionResult = null;
			try {
				attentionResult = MjServerApiImpl.getInstance().addAttention(friend.snsId, friend.userId);
			} catch (Exception e) {
				MojiLog.warn("MessageNewFriends", e.toString());
			}
			return attentionResult;
		}

		protected void onAddAttentionResult(String result) {
			loadingLayout.setVisibility(View.GONE);

			if (!Util.isEmpty(result) && "0".equals(result.trim())) {
				EventBus.getDefault().post(new AttentionEvent(1, friend.snsId));
				SnsMgr.getInstance().shareCount++;
				Toast.makeText(getApplicationContext(), ResUtil.getString2(R.string.add_attention_success),
						Toast.LENGTH_SHORT).show();
				friend.isAttention = true;

				// 刷新adapter
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getApplicationContext(), ResUtil.getString2(R.string.add_attention_failed), Toast.LENGTH_SHORT)
						.show();
			}
			attentionPending = false;

		}

		@Override
		protected void onPostExecute(Object result) {
			onAddAttentionResult((String) result);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestAddAttention((Void[]) params);
		}
	}

	private void updateAttentionButton(boolean state, final int position) {
		if (state) {
			viewHolder.stateText.setText(R.string.sns_poi_attention);
			viewHolder.stateText.setTextColor(getResources().getColor(R.color.sns_login_des));
			viewHolder.stateText.setBackgroundColor(0x00000000);
			viewHolder.stateText.setClickable(false);
		} else {
			viewHolder.stateText.setBackgroundResource(R.drawable.common_btn_green_selector);
			viewHolder.stateText.setTextColor(Color.WHITE);
			viewHolder.stateText.setText(R.string.follow);
			viewHolder.stateText.setClickable(true);
			viewHolder.stateText.setOnClickListener(new AddAttentionClickListener(this, position));
		}
	}
}
