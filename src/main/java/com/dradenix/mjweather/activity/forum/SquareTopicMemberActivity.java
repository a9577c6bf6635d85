/*
 * Shows the members of one square topic as a ranked list, with a header for the signed-in user's
 * own rank, and lets the user open a member's home page or follow and unfollow them. initView
 * builds the list and header, then initData reads the square id from the intent and calls
 * requestMembers, which sends a paged JSON request through ForumAsyncClient with a
 * SquareTopicMemberHandler. The adapter reads the shared fields members and myInfo, and showMyInfo
 * reads myInfo. One onClick routes avatar and follow-button taps; the follow taps start
 * AddSnsAttentionTask or CancleSnsAttentionTask, which call the server off the main thread and
 * update the tapped Member and its button in place.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.forum.SquareTopicMember;
import com.dradenix.mjweather.data.forum.SquareTopicMember.Member;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.feed.HanziUtils;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class SquareTopicMemberActivity extends BaseFragmentActivity {
	
	private static final String logTag = SquareTopicMemberActivity.class.getSimpleName();
	private ListView listView;
	SquareTopicMemberAdapter adapter;
	/**
	 * Backs the adapter: getCount and getView index it directly by list position, and the rank
	 * shown on each row is position + 1, so it must be held in rank order.
	 */
	ArrayList<Member> members = new ArrayList<SquareTopicMember.Member>();
	/**
	 * The signed-in user's own entry: showMyInfo draws it in the header, and getView compares its
	 * sns_id to hide the follow button on the user's own row.
	 */
	SquareTopicMember myInfo = new SquareTopicMember();
	TextView emptyInfoView;
	private LinearLayout headerView;
	private RoundImageView faceView;
	private ImageView rankIconView;
	private TextView nameView;
	private TextView signView;
	private LinearLayout sunLayout;
	private LinearLayout memberHeaderLayout;
	/**
	 * Sent as page_cursor in requestMembers; it stays null until something assigns it, so the
	 * first request goes out without a cursor.
	 */
	String pageCursor;
	/**
	 * Stays 0 when the intent is missing or has no "square_id" extra, and that 0 is then sent to
	 * the server.
	 */
	private long squareId;

	@Override
	protected void onResume() {
		super.onResume();
		EventManager.getInstance().logEvent(EVENT_TAG.C_THEME_RANKING_MEMEBER_SHOW);
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.activity_square_topic_member);
	}

	@Override
	protected void initView() {
		initTitleBar();
		listView = (ListView) findViewById(R.id.listview);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.color.transparent);
		// Inflated with no parent so the ListView supplies its layout params once it is added as a
		// header view.
		headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.header_square_topic_member, null);
		faceView = (RoundImageView) headerView.findViewById(R.id.riv_item_face);
		rankIconView = (ImageView) headerView.findViewById(R.id.iv_item_rank_icon);
		nameView = (TextView) headerView.findViewById(R.id.tv_username);
		signView = (TextView) headerView.findViewById(R.id.tv_sign);
		sunLayout = (LinearLayout) headerView.findViewById(R.id.ll_sun);
		memberHeaderLayout = (LinearLayout) headerView.findViewById(R.id.ll_member_header);
		emptyInfoView = (TextView) headerView.findViewById(R.id.tv_empty_info);
		// The header is added before setAdapter, which older ListView versions require; the header
		// row also shifts every list row down by one.
		listView.addHeaderView(headerView);
		adapter = new SquareTopicMemberAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void initData() {
		Intent intent = this.getIntent();
		if (null != intent) {
			squareId = intent.getLongExtra("square_id", 0L);
		}
		mTitleName.setText(R.string.square_topic_member);
		requestMembers();
	}

	/**
	 * Fills the header from myInfo, or hides the user's section entirely when no SNS login is
	 * active.
	 */
	final void showMyInfo() {
		if (!Gl.isSnsLogin()) {
			memberHeaderLayout.setVisibility(View.GONE);
			return;
		}
		DisplayImageOptions opt = ImageLoaderUtil.newOptionsBuilder().a(R.drawable.sns_face_loading).b(R.drawable.sns_face_default).a();
		if (Util.isNotEmpty(myInfo.face)) {
			loadImage(faceView, myInfo.face, opt);
		} else {
			loadImage(faceView, "drawable://2130839091", opt);
		}
		if (Util.isNotEmpty(myInfo.rank_icon)) {
			ImageLoaderUtil.displayImage(rankIconView, myInfo.rank_icon);
			rankIconView.setVisibility(View.VISIBLE);
		} else {
			rankIconView.setVisibility(View.INVISIBLE);
		}
		nameView.setText(myInfo.nick);
		// Ranks 1 to 109999 get sign2 followed by the rank run through HanziUtils.toChinese and a
		// full-width "！"; a rank of 0, a negative rank or a larger rank gets the plain sign1 text.
		if (myInfo.my_index > 0 && myInfo.my_index <= 109999) {
			signView.setText(getResources().getString(R.string.square_topic_member_sign2)
					+ HanziUtils.toChinese(myInfo.my_index) + "！");
		} else {
			signView.setText(getResources().getString(R.string.square_topic_member_sign1));
		}
		// Only ranks 1 to 5 get suns, 6 - rank of them: rank 1 shows five, rank 5 shows one.
		if (myInfo.my_index > 0 && myInfo.my_index < 6) {
			for (int i = 6 - myInfo.my_index ; i > 0; i--) {
				ImageView imageView = new ImageView(this);
				imageView.setBackgroundResource(R.drawable.square_topic_member_sun);
				imageView.setPadding(4, 0, 0, 0);
				sunLayout.addView(imageView);
			}

		}
		faceView.setOnClickListener(new SquareTopicAvatarClickListener(this));
	}
	
	/**
	 * 请求话题成员列表
	 */
	protected void requestMembers() {
		// Always asks for page_past 0 with 20 rows; any failure while building the JSON or sending
		// it is only logged, so the list stays as it was.
		try {
			JSONObject params = new JSONObject();
			params.put("square_id", squareId);
			params.put("page_past", 0);
			params.put("page_length", 20);
			params.put("page_cursor", pageCursor);
			ForumAsyncClient.getJoinUserList(params, new SquareTopicMemberHandler(this, this));
			
		} catch (Exception ex) {
			MojiLog.error(this, "", ex);
		}
	}
	
	public class SquareTopicMemberAdapter extends BaseAdapter implements View.OnClickListener {

		@Override
		public int getCount() {
			return members.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows never go through getItem; getView and the click handler read Member objects
			// from members or from view tags instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			public TextView numView;
			public RoundImageView faceView;
			public TextView emptyView;
			public ImageView rankIconView;
			public TextView nameView;
			public TextView speakView;
			public LinearLayout sunLayout;
			public ImageView attentionStateView;
			public ImageView dividerView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = null;
			ViewHolder holder = null;
			// Standard view-holder recycling: a new row is inflated and its children are cached
			// once, and recycled rows reuse the holder stored in their tag.
			if (convertView == null) {
				view = LayoutInflater.from(SquareTopicMemberActivity.this).inflate(R.layout.item_square_topic_member,
						parent, false);
				holder = new ViewHolder();
				holder.numView = (TextView) view.findViewById(R.id.tv_num);
				holder.faceView = (RoundImageView) view.findViewById(R.id.riv_item_face);
				holder.emptyView = (TextView) view.findViewById(R.id.tv_empty);
				holder.rankIconView = (ImageView) view.findViewById(R.id.iv_item_rank_icon);
				holder.nameView = (TextView) view.findViewById(R.id.tv_username);
				holder.speakView = (TextView) view.findViewById(R.id.tv_speak);
				holder.sunLayout = (LinearLayout) view.findViewById(R.id.ll_sun);
				holder.attentionStateView = (ImageView) view.findViewById(R.id.iv_attention_state);
				holder.dividerView = (ImageView) view.findViewById(R.id.iv_divider);
				view.setTag(holder);
				convertView = view;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			Member member = members.get(position);

			DisplayImageOptions femaleOpt = ImageLoaderUtil.newOptionsBuilder().a(R.drawable.sns_face_loading).b(R.drawable.sns_female_face_default).a();
			DisplayImageOptions maleOpt = ImageLoaderUtil.newOptionsBuilder().a(R.drawable.sns_face_loading).b(R.drawable.sns_face_default).a();
			// A recycled avatar is reloaded only when the Member tagged on it from its last bind
			// has a different face URL, which avoids flicker when a row is rebound to the same
			// member; a sex value of "2" picks the female default image, and anything else picks
			// the male one.
			if (Util.isNotEmpty(member.face)) {
				if (holder.faceView.getTag() == null || ((Member) holder.faceView.getTag()).face == null
						|| !((Member) holder.faceView.getTag()).face.equals(member.face)) {

					if ("2".equals(member.sex)) {
						SquareTopicMemberActivity.this.loadImage(holder.faceView, member.face, femaleOpt);
					} else {
						SquareTopicMemberActivity.this.loadImage(holder.faceView, member.face, maleOpt);
					}
				}
			} else {
					// With no face URL, a built-in drawable URI is loaded on every bind, again
					// chosen by sex.
					if ("2".equals(member.sex)) {
						SquareTopicMemberActivity.this.loadImage(holder.faceView, "drawable://2130839099", femaleOpt);
					} else {
						SquareTopicMemberActivity.this.loadImage(holder.faceView, "drawable://2130839091", maleOpt);
					}
			}
			// Tagged only after the comparison above, so the next bind compares against this
			// member; onClick reads the same tag to find whose avatar was tapped.
			holder.faceView.setTag(member);
			holder.faceView.setOnClickListener(this);
			
			holder.numView.setText("" + (position + 1));
			// Positions 0 to 8 (ranks 1 to 9) get a 20dp spacer and later positions get 2dp; for
			// example, position 9 shows "10" with a 2dp spacer.
			if (position > 8) {
				ViewGroup.LayoutParams params = holder.emptyView.getLayoutParams();
				params.width = (int) (2 * UiUtil.getScreenDensity());
				holder.emptyView.setLayoutParams(params);
			} else {
				ViewGroup.LayoutParams params = holder.emptyView.getLayoutParams();
				params.width = (int) (20 * UiUtil.getScreenDensity());
				holder.emptyView.setLayoutParams(params);
			}
			if (Util.isNotEmpty(member.rank_icon)) {
				ImageLoaderUtil.displayImage(holder.rankIconView, member.rank_icon);
				holder.rankIconView.setVisibility(View.VISIBLE);
			} else {
				holder.rankIconView.setVisibility(View.INVISIBLE);
			}
			holder.nameView.setText(member.nick);
			holder.speakView.setText(ResUtil.getString(R.string.speak_num) + member.count);
			// Cleared first because a recycled row would otherwise keep the suns of the position
			// it showed before.
			holder.sunLayout.removeAllViews();
			// Same scale as the header: position 0 (rank 1) gets five suns and position 4 gets
			// one.
			if(position < 5){
				for(int i = 5-position; i > 0;i--){
					ImageView imageView = new ImageView(SquareTopicMemberActivity.this);
					imageView.setBackgroundResource(R.drawable.square_topic_member_sun);
					imageView.setPadding(4, 0, 0, 0);
					holder.sunLayout.addView(imageView);
				}
			}
			// Type 1 shows the followed image and type 2 the mutual-follow image; any other type,
			// including the 3 and 4 the tasks set, shows the plain follow button.
			if (member.type == 1) {
				holder.attentionStateView.setImageResource(R.drawable.has_attention_selector);
			} else if (member.type == 2) {
				holder.attentionStateView.setImageResource(R.drawable.attention_each_other_selector);
			} else {
				holder.attentionStateView.setImageResource(R.drawable.attention_selector);
			}
			if (member.sns_id == myInfo.sns_id) {
				holder.attentionStateView.setVisibility(View.GONE);
			} else {
				holder.attentionStateView.setVisibility(View.VISIBLE);
			}
			
			// The tag is the same Member object held in members, so a task that changes its type
			// also changes what later binds of this row show.
			holder.attentionStateView.setTag(member);
			holder.attentionStateView.setOnClickListener(this);
			return convertView;
		}
		
		/**
		 * Both avatar and follow-button taps on list rows land here and are told apart by view id.
		 */
		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {
			case R.id.riv_item_face:
				if (view.getTag() == null || !(view.getTag() instanceof Member)) {
					break;
				}
				Member member = (Member) view.getTag();
				SnsUserInfo snsUserInfo = Gl.getUserInfo();
		        // When the tapped avatar is the signed-in user's own, the user's own
		        // HomePageActivity opens; sns_id is turned into a string because SnsUserInfo
		        // stores it as text. Any other member opens only if sns_id is non-zero.
		        if (Gl.isSnsLogin() && null != snsUserInfo && Util.isNotEmpty(snsUserInfo.snsId) && ("" + member.sns_id).equals(snsUserInfo.snsId)) {
		            Intent intent = new Intent();
		            intent.setClass(SquareTopicMemberActivity.this, HomePageActivity.class);
		            intent.putExtra("from_camera", false);
		            startActivity(intent);
		        } else if (0 != member.sns_id) {
	                Map<String, String> param = HomePageActivity.getIntentUserInfo(member.sns_id + "", Gl.getRegCode(), member.face,
	                        member.nick);
	                HomePageActivity.redirectForIntent(SquareTopicMemberActivity.this, param);
		        }
				break;
			case R.id.iv_attention_state:
				// Without an SNS login, a tap on the follow button opens the login screen instead.
				if (Gl.isSnsLogin()) {
					if (view.getTag() == null) {
						break;
					}
					Member member2 = (Member) view.getTag();
					// Types 3 and 4 mean not followed, so a tap follows; every other type
					// unfollows.
					if (member2.type == 3 || member2.type == 4) {
						new AddSnsAttentionTask(member2, view).execute();
					} else {
						new CancleSnsAttentionTask(member2, view).execute();
					}
				} else {
					Intent intent = new Intent(SquareTopicMemberActivity.this, SnsLoginActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	}
	
	 public class AddSnsAttentionTask extends MojiAsyncTask<Void, Void, String> {
	        private Member member;
	        private ImageView attentionView;

	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	        }

	        public AddSnsAttentionTask(Member member, View attentionView) {
	            this.member = member;
	            this.attentionView = (ImageView) attentionView;
	        }

	        /**
	         * An exception from the server call is logged and null is returned, which
	         * onPostExecute reports as a failure.
	         */
	        protected String doInBackground(Void... params) {
	            String result = null;
	            try {
	                result = MjServerApiImpl.getInstance().addAttention(member.sns_id + "", member.user_id + "");
	            } catch (Exception e) {
	                MojiLog.error(logTag, e.toString());
	            }
	            return result;
	        }

	        @Override
	        protected void onPostExecute(String result) {
	            if (Util.isEmpty(result)) {
	                Toast.makeText(SquareTopicMemberActivity.this, ResUtil.getString(R.string.add_attention_failed), Toast.LENGTH_SHORT).show();
	            } else if ("0".equals(result.trim())) {
	                SnsMgr.getInstance().shareCount++;
	                Toast.makeText(SquareTopicMemberActivity.this, ResUtil.getString(R.string.add_attention_success), Toast.LENGTH_SHORT).show();
	                // Type 3 becomes 1 (followed) and any other type becomes 2 (mutual). The
	                // button image is changed directly, without notifying the adapter.
	                if (member.type == 3) {
	                    member.type = 1;
	                    attentionView.setImageResource(R.drawable.has_attention_selector);
	                } else {
	                    member.type = 2;
	                    attentionView.setImageResource(R.drawable.attention_each_other_selector);
	                }
	            } else {
	                Toast.makeText(SquareTopicMemberActivity.this, ResUtil.getString(R.string.add_attention_failed), Toast.LENGTH_SHORT).show();
	            }
	        }
	    }
	    
    public class CancleSnsAttentionTask extends MojiAsyncTask<Void, Void, String> {
        private Member member;
        private ImageView attentionView;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public CancleSnsAttentionTask(Member member, View attentionView) {
            this.member = member;
            this.attentionView = (ImageView) attentionView;
        }

        protected String doInBackground(Void... params) {
            String result = null;
            try {
                // Mirrors AddSnsAttentionTask: exceptions are logged and become null, which is
                // reported as a failure.
                result = MjServerApiImpl.getInstance().cancelAttention(member.sns_id + "", member.user_id + "");
            } catch (Exception e) {
                MojiLog.error(logTag, e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (Util.isEmpty(result)) {
                Toast.makeText(SquareTopicMemberActivity.this, ResUtil.getString(R.string.cancle_attention_failed),
                        Toast.LENGTH_SHORT).show();
            } else if ("0".equals(result.trim())) {
                // The count is lowered only while it is positive, so it never goes below zero.
                if (SnsMgr.getInstance().shareCount > 0) {
                    SnsMgr.getInstance().shareCount--;
                }
                Toast.makeText(SquareTopicMemberActivity.this, ResUtil.getString(R.string.cancle_attention_success), Toast.LENGTH_SHORT).show();
                // Type 1 becomes 3 and any other type, in practice 2, becomes 4, which keeps the
                // add task's 3→1 and 4→2 paths reversible.
                if (member.type == 1) {
                    member.type = 3;
                } else {
                    member.type = 4;
                }
                attentionView.setImageResource(R.drawable.attention_selector);
            } else {
                Toast.makeText(SquareTopicMemberActivity.this, ResUtil.getString(R.string.cancle_attention_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
