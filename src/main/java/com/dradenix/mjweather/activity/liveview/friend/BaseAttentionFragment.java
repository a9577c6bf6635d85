/*
 * Shows a paged list of users, either those a user follows or their fans, and lets the signed-in
 * user follow or unfollow each one. onCreateView registers on EventBus, reads the viewed user's
 * ids and nick from the host FriendDynamicActivity, builds the list with a loading footer, binds
 * listeners and then calls initData, in that order. Subclasses supply initSubViews and
 * requestPage; requestPage sends the JSON page request built by loadFansList and reports back to
 * responseHandler. Follow and unfollow run in background tasks whose success posts an
 * AttentionEvent, and onEventMainThread applies each such event to the shared fansList. Scrolling
 * to the footer asks for the next page unless a request is in flight or the end was reached.
 */
package com.dradenix.mjweather.activity.liveview.friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.AttentionEvent;
import com.dradenix.mjweather.data.liveview.FansList;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

public abstract class BaseAttentionFragment extends BaseFragment implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	public final static String TAG = BaseAttentionActivity.class.getSimpleName();

	/**
	 * Page counter; refreshList resets it to 0 before reloading.
	 */
	protected int currentPage = 0;
	/**
	 * Backing data for the adapter; getCount, getView, onScroll and onItemClick all read
	 * fansList.list, and refreshList clears it in place.
	 */
	protected FansList fansList = new FansList();
	public AttentionAdapter adapter;
	protected LinearLayout loadingLayout;
	protected LinearLayout emptyLayout;
	public ListView listView;
	protected boolean isCancelling;
	protected boolean isAdding;
	/**
	 * Sent as page_cursor when loading a further page; a refresh sends an empty cursor instead.
	 */
	String pageCursor;
	protected String refreshToken;
	/**
	 * While true, onScroll asks for no further pages; refreshList sets it back to false.
	 */
	protected boolean hasReachedEnd;
	/**
	 * Set true by loadFansList before each request and checked by onScroll, so scrolling starts no
	 * second page request while it is set.
	 */
	protected boolean isRequesting = false;
	protected int pageLength = 20;
	protected TextView worthToAttentionView, emptyTextView, emptyTextTwoView;
	public TextView newFansNumView;
	protected ImageView cloudImage;
	protected TextView sendBlogView;
	/**
	 * Receives page responses; loadFansList hands it to requestPage on every call.
	 */
	MojiJsonHttpResponseHandler responseHandler = new FansListHandler(this, getActivity());
	protected LinearLayout loadingFooter;
	protected LayoutInflater layoutInflater;
	private DisplayImageOptions imageOptions;
	public boolean isRefreshing;
	protected String otherSnsNick;
	protected String otherSnsId;
	private String otherUserId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_personal_attention, null);
		// Guarded because onCreateView can run again for the same instance, and EventBus rejects a
		// second registration of the same subscriber.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Runs before initData so loadFansList already has otherSnsId; the host must be a
		// FriendDynamicActivity or the casts throw ClassCastException.
		logViewName();

		initViews(view);
		bindListeners();
		initData();

		return view;
	}

	/**
	 * Empty hook called last in onCreateView, once views and listeners exist.
	 */
	protected void initData() {
	}

	protected void logViewName() {
		imageOptions = createImageOptionsBuilder().a(R.drawable.sns_face_default).a();
		// The viewed user's ids and nick come from the host activity; otherSnsId is later sent
		// with every page request.
		otherSnsId = ((FriendDynamicActivity) getActivity()).mOthersSnsID;
		otherUserId = ((FriendDynamicActivity) getActivity()).mOthersUserID;
		setmOtherSnsNick(((FriendDynamicActivity) getActivity()).mOthersSnsNick);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView so the destroyed fragment gets no more
		// AttentionEvents.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 关注状态变化时同步列表
	 * 
	 * @param event
	 *            关注事件
	 */
	public void onEventMainThread(final AttentionEvent event) {
		MojiLog.debugWithObject(this, "AttentionEvent : " + event.type);
		try {
			// Nothing to sync before any data has been loaded.
			if (fansList == null || fansList.list == null) {
				return;
			}
			for (int i = 0; i < fansList.list.size(); i++) {
				MojiLog.debugWithObject(this,
						"mFansList.get(i).snsId = " + fansList.list.get(i).snsId + ", event.snsId = " + event.snsId);
				// Only the first row with a matching snsId is updated, because of the break below;
				// events posted by this fragment's own tasks arrive here too.
				if (fansList.list.get(i).snsId.equals(event.snsId)) {
					MojiLog.debugWithObject(this, "find same snsid : " + event.snsId);
					// Type 1 means followed and type 2 means unfollowed, matching what
					// AddSnsAttentionTask and CancleSnsAttentionTask post.
					if (event.type == 1) {
						fansList.list.get(i).isFollewing = true;
						adapter.notifyDataSetChanged();
					} else if (event.type == 2) {
						fansList.list.get(i).isFollewing = false;
						// In the followed-users list an unfollowed user no longer belongs, so the
						// row is dropped; removing at i skips nothing since the loop ends right
						// after.
						if (this instanceof MyAttentionFragment) {
							MojiLog.debugWithObject(this, "remove snsid : " + event.snsId);
							fansList.list.remove(i);
						}
						adapter.notifyDataSetChanged();
					}
					break;
				}
			}
			// The followed-users list is then reloaded from the first page even when no row
			// matched, so a follow made elsewhere shows up.
			if (this instanceof MyAttentionFragment) {
				refreshList();
			}
		} catch (Exception e) {
			// Any failure, such as a row with a null snsId, is only logged.
			MojiLog.warnObjectThrowable(this, e);
		}
	}

	protected void initViews(View view) {
		// Must come first: it sets listView, which the adapter is attached to at the end.
		initListView(view);
		loadingLayout = (LinearLayout) view.findViewById(R.id.attention_loadingIV);
		emptyLayout = (LinearLayout) view.findViewById(R.id.emptyView);

		worthToAttentionView = (TextView) view.findViewById(R.id.tv_worth_to_attention);
		newFansNumView = (TextView) view.findViewById(R.id.tv_new_fans_nums);
		cloudImage = (ImageView) view.findViewById(R.id.iv_cloud);
		emptyTextView = (TextView) view.findViewById(R.id.emptyText);
		emptyTextTwoView = (TextView) view.findViewById(R.id.emptyTextTwo);
		emptyTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		sendBlogView = (TextView) view.findViewById(R.id.send_blog);

		// Subclass views are set up after the shared ones exist and before the adapter is
		// attached.
		initSubViews();

		adapter = new AttentionAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	protected abstract void initSubViews();

	protected void bindListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		sendBlogView.setOnClickListener(this);
		emptyLayout.setOnClickListener(this);
	}

	protected void initListView(View view) {
		listView = (ListView) view.findViewById(R.id.listview);
		// The ListView shows rl_emptyView by itself whenever the adapter has no rows.
		View emptyTip = view.findViewById(R.id.rl_emptyView);
		listView.setEmptyView(emptyTip);
		listView.setSelector(R.color.transparent);
		layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		loadingFooter = (LinearLayout) layoutInflater.inflate(R.layout.loading_view, listView, false);
		loadingFooter.setBackgroundColor(ResUtil.getColor2(R.color.common_white_background));
		// The footer counts in totalItemCount and has its own click position: with 20 rows
		// onScroll sees 21 items and the footer is position 20.
		listView.addFooterView(loadingFooter);
		listView.setDividerHeight(1);
	}

	@Override
	public void onClick(View v) {
		if (!Util.z()) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_attention_state:
			// Following needs an sns login; without one the login screen opens instead.
			if (Gl.isSnsLogin()) {
				if (v.getTag() != null) {
					// The tag is the row's item, set in getView, so the tap acts on that user.
					FansList.Item user = (FansList.Item) v.getTag();
					if (user.isFollewing) {
						// Already following means this tap unfollows; statistics record "1" for
						// unfollow and "2" for follow, split by which list is showing.
						new CancleSnsAttentionTask(user).execute(new Void[0]);
						if (this instanceof MyAttentionFragment) {
							StatUtil.a(STAT_TAG.forum_myfollow_action_click, "1");
						} else if (this instanceof MyFansFragment) {
							StatUtil.a(STAT_TAG.forum_myfans_action_click, "1");
						}
					} else {
						new AddSnsAttentionTask(user).execute(new Void[0]);
						if (this instanceof MyAttentionFragment) {
							StatUtil.a(STAT_TAG.forum_myfollow_action_click, "2");
						} else if (this instanceof MyFansFragment) {
							StatUtil.a(STAT_TAG.forum_myfans_action_click, "2");
						}
					}
				}
			} else {
				Intent intent = new Intent(getActivity(), SnsLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.emptyView:
			// Tapping the empty view retries the first page only when Util.d passes for the
			// activity; otherwise the network_exception toast shows and nothing loads.
			if (!Util.d(getActivity())) {
				Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
				return;
			}
			loadFansList(true);
			break;
		default:
			break;
		}

	}

	/**
	 * Base behaviour hides the new-fans mark on every row; getView calls it for each row with that
	 * row's position.
	 */
	protected void hideNewFansMark(ViewHolder holder, int position) {
		holder.newFansMark.setVisibility(View.GONE);
	}

	/**
	 * Unfollows the item's user on a background thread; the spinner shows and isCancelling stays
	 * true until the result is handled.
	 */
	public class CancleSnsAttentionTask extends MojiAsyncTask {
		private FansList.Item item;

		public CancleSnsAttentionTask(FansList.Item item) {
			super();
			this.item = item;
		}

		@Override
		protected void onPreExecute() {
			loadingLayout.setVisibility(View.VISIBLE);
			isCancelling = true;
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// A thrown request error is logged and null comes back, which handleCancelResult does
			// not treat as success.
			return requestCancel((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleCancelResult((String) result);
		}

		protected String requestCancel(Void... params) {
			String result = null;
			try {
				result = MjServerApiImpl.getInstance().cancelAttention(item.snsId, item.userId);
			} catch (Exception e) {
				MojiLog.debugWithObject(TAG, e.toString());
			}
			return result;
		}

		protected void handleCancelResult(String result) {
			loadingLayout.setVisibility(View.INVISIBLE);
			// Only a reply that trims to "0" counts as success; anything else shows the failure
			// toast.
			if (!Util.e(result) && "0".equals(result.trim())) {
				EventBus.getDefault().post(new AttentionEvent(2, item.snsId));
				// shareCount is lowered only while above zero, so this path never takes it
				// negative.
				if (SnsMgr.getInstance().shareCount > 0) {
					SnsMgr.getInstance().shareCount--;
				}
				Toast.makeText(Gl.getAppContext(), ResUtil.getString2(R.string.cancle_attention_success),
						Toast.LENGTH_SHORT).show();
				item.isFollewing = false;
				// fansCount is kept as a string and must parse as an integer; e.g. "12" becomes
				// "11".
				item.fansCount = "" + (Integer.parseInt(item.fansCount) - 1);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(Gl.getAppContext(), ResUtil.getString2(R.string.cancle_attention_failed),
						Toast.LENGTH_SHORT).show();
			}
			isCancelling = false;
		}
	}

	/**
	 * Counterpart of CancleSnsAttentionTask for following: same spinner handling, isAdding in
	 * place of isCancelling, and event type 1.
	 */
	public class AddSnsAttentionTask extends MojiAsyncTask {
		private FansList.Item item;

		public AddSnsAttentionTask(FansList.Item item) {
			super();
			this.item = item;
		}

		@Override
		protected void onPreExecute() {
			loadingLayout.setVisibility(View.VISIBLE);
			isAdding = true;
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestAdd((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleAddResult((String) result);
		}

		protected String requestAdd(Void... params) {
			String result = null;
			try {
				result = MjServerApiImpl.getInstance().addAttention(item.snsId, item.userId);
			} catch (Exception e) {
				MojiLog.debugWithObject(TAG, e.toString());
			}

			return result;
		}

		protected void handleAddResult(String result) {
			// Returns before touching views or flags once the fragment has left its activity,
			// since the toasts below need getActivity().
			if (getActivity() == null) {
				return;
			}
			loadingLayout.setVisibility(View.INVISIBLE);
			if (!Util.e(result) && "0".equals(result.trim())) {
				EventBus.getDefault().post(new AttentionEvent(1, item.snsId));
				SnsMgr.getInstance().shareCount++;
				Toast.makeText(getActivity(), ResUtil.getString2(R.string.add_attention_success), Toast.LENGTH_SHORT)
						.show();
				item.isFollewing = true;
				// e.g. "12" becomes "13".
				item.fansCount = "" + (Integer.parseInt(item.fansCount) + 1);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getActivity(), ResUtil.getString2(R.string.add_attention_failed), Toast.LENGTH_SHORT)
						.show();
			}
			isAdding = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only once rows exist; the first page comes from loadFansList(true) instead.
		if (fansList != null && !fansList.list.isEmpty()) {
			// Fires when the footer is visible: with 20 rows plus footer, firstVisibleItem 15 and
			// 6 visible gives 21 >= 21.
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				if (isRequesting) {
					return;
				} else {
					if (hasReachedEnd) {
						return;
					}
				}
				loadFansList(false);
			}
		}
	}

	/**
	 * Implementations send jObject to their endpoint and pass responseHandler to receive the page.
	 */
	protected abstract void requestPage(JSONObject jObject, MojiJsonHttpResponseHandler responseHandler);

	protected class AttentionAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		public AttentionAdapter(Context context) {
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return fansList != null ? fansList.list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the item; this class reads fansList.list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			FansList.Item item = fansList.list.get(position);
			// Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
			// takes it back, so findViewById runs once per view.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.item_attention_fans, parent, false);
				holder.faceImage = (RemoteImageView) view.findViewById(R.id.iv_attention_face);
				holder.newFansMark = (ImageView) view.findViewById(R.id.iv_red_fans);
				holder.usernameView = (TextView) view.findViewById(R.id.tv_attention_username);
				holder.stateButton = (ImageView) view.findViewById(R.id.iv_attention_state);
				holder.signView = (TextView) view.findViewById(R.id.tv_user_sign);
				holder.pictureCountView = (TextView) view.findViewById(R.id.tv_user_liveview_count);
				holder.fansCountView = (TextView) view.findViewById(R.id.tv_user_fans_count);
				holder.sendTopicView = (TextView) view.findViewById(R.id.tv_send_topic);
				holder.topicCountView = (TextView) view.findViewById(R.id.tv_topic_count);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// A recycled row may still carry a shown mark, so every bind passes through
			// hideNewFansMark.
			hideNewFansMark(holder, position);
			displayImageWithOptions(holder.faceImage, item.faceUrl, imageOptions);

			holder.usernameView.setText(item.nickName);
			if (Util.f(item.sign)) {
				holder.signView.setVisibility(View.VISIBLE);
				holder.signView.setText(item.sign);
			} else {
				holder.signView.setVisibility(View.GONE);
			}
			holder.pictureCountView.setText(item.pictureCount);
			holder.fansCountView.setText(item.fansCount);
			// Three button states: mutual follow when both flags are set, one-way follow, or not
			// followed.
			if (item.isFollewing) {
				if (item.isFollewed) {
					holder.stateButton.setImageResource(R.drawable.attention_each_other_selector);
				} else {
					holder.stateButton.setImageResource(R.drawable.has_attention_selector);
				}
			} else {
				holder.stateButton.setImageResource(R.drawable.attention_selector);
			}

			// Topic count and its label are hidden when Util.e flags commentCount or it equals
			// "0".
			if (Util.e(item.commentCount) || item.commentCount.equals("0")) {
				holder.sendTopicView.setVisibility(View.GONE);
				holder.topicCountView.setVisibility(View.GONE);
			} else {
				holder.sendTopicView.setVisibility(View.VISIBLE);
				holder.topicCountView.setVisibility(View.VISIBLE);
				holder.topicCountView.setText(item.commentCount);
			}

			// onClick reads this tag to know which user to follow or unfollow.
			holder.stateButton.setTag(item);
			holder.stateButton.setOnClickListener(BaseAttentionFragment.this);
			// 隐藏自己的关注按钮
			if (Gl.isSnsLogin() && Gl.getUserInfo().nickName.equals(item.nickName)) {
				// The signed-in user's own row is matched by nick alone; INVISIBLE keeps the row's
				// layout unchanged.
				holder.stateButton.setVisibility(View.INVISIBLE);
			} else {
				holder.stateButton.setVisibility(View.VISIBLE);
			}

			return view;
		}
	}

	/**
	 * Cached child views of one row, held as the row view's tag.
	 */
	public static class ViewHolder {
		public RemoteImageView faceImage;
		public ImageView newFansMark;
		public TextView usernameView;
		public ImageView stateButton;
		public TextView signView;
		public TextView pictureCountView;
		public TextView fansCountView;
		public TextView sendTopicView;
		public TextView topicCountView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点击底部加载视图时没有对应的条目
		if (position < 0 || position >= fansList.list.size()) {
			return;
		}
		// The user is marked seen and the red mark on the clicked row is hidden at once, without
		// rebinding the list.
		FansList.Item clickedFans = fansList.list.get(position);
		if (clickedFans != null) {
			clickedFans.isNewFansHasSee = true;
		}
		if (view != null) {
			ImageView newFansMark = (ImageView) view.findViewById(R.id.iv_red_fans);
			if (newFansMark != null) {
				newFansMark.setVisibility(View.GONE);
			}
		}

		if (this instanceof MyAttentionFragment) {
			StatUtil.eventBoth(STAT_TAG.forum_myfollow_user_click);
		} else if (this instanceof MyFansFragment) {
			StatUtil.eventBoth(STAT_TAG.forum_myfans_user_show);
		}
		// The signed-in user's own row, matched on both nick and face URL, opens their own home
		// page; others open through redirectForIntent, and only when Util.e does not flag userId.
		// Any exception is printed and the click goes no further.
		try {
			SnsUserInfo userInfo = Gl.getUserInfo();
			if (Gl.isSnsLogin() && userInfo.nickName.equals(fansList.list.get(position).nickName)
					&& userInfo.faceImageUrl.equals(fansList.list.get(position).faceUrl)) {
				Intent intent = new Intent();
				intent.putExtra("from_camera", false);
				intent.setClass(getActivity(), HomePageActivity.class);
				startActivity(intent);
			} else {
				if (!Util.e(fansList.list.get(position).userId)) {
					Map<String, String> userInfoMap = HomePageActivity.getIntentUserInfo(
							fansList.list.get(position).snsId, fansList.list.get(position).userId,
							fansList.list.get(position).faceUrl, fansList.list.get(position).nickName);
					HomePageActivity.redirectForIntent(getActivity(), userInfoMap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets paging state and reloads from the first page; the list is cleared in place, so the
	 * adapter keeps reading the same object.
	 */
	public void refreshList() {
		MojiLog.debugWithObject(this, "refreshList");
		refreshToken = null;
		fansList.list.clear();
		currentPage = 0;
		hasReachedEnd = false;
		loadFansList(true);
	}

	public enum StateType {
		AddAttention, CancleAttention, EachotherAttention, MySelf, end
	}

	public void setmOtherSnsNick(String otherSnsNick) {
		this.otherSnsNick = otherSnsNick;
	}

	/**
	 * A refresh sends page_past 0 and an empty cursor, a further page sends page_past 1 and
	 * pageCursor; page_length is pageLength, e.g. 20.
	 */
	protected void loadFansList(boolean isRefresh) {
		try {
			// The full-screen spinner appears only when there are no rows yet; later pages show
			// just the footer.
			if (fansList == null || fansList.list.isEmpty()) {
				loadingLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.INVISIBLE);
			}
			isRequesting = true;
			JSONObject jPackage = new JSONObject();
			if (isRefresh) {
				jPackage.put("page_past", 0);
				jPackage.put("page_cursor", "");
			} else {
				jPackage.put("page_past", 1);
				jPackage.put("page_cursor", pageCursor);
			}
			jPackage.put("page_length", pageLength);
			// Own lists send the id under snsId, other users' lists under otherSnsId; both use
			// otherSnsId read from the host activity.
			if (!(this instanceof MyAttentionFragment) && !(this instanceof MyFansFragment)) {
				jPackage.put("otherSnsId", otherSnsId);
			} else {
				jPackage.put("snsId", otherSnsId);
			}

			requestPage(jPackage, responseHandler);

		} catch (Exception e) {
			// Errors while building or sending the request are only logged.
			MojiLog.errorWithObjectException(this, "", e);
		}
	}
}
