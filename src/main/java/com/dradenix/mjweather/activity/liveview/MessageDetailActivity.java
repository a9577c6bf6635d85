package com.dradenix.mjweather.activity.liveview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.airnut.DealAirnutApplyActivity;
import com.dradenix.mjweather.activity.main.AqiActivity;
import com.dradenix.mjweather.data.PictureData;
import com.dradenix.mjweather.data.enumdata.ALIGN_TYPE;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.data.event.MessageEvent.TYPE;
import com.dradenix.mjweather.data.liveview.MessageInfos;
import com.dradenix.mjweather.data.liveview.Picture;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.DateShowUtil;
import com.dradenix.mjweather.util.LifeTypeMessageUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.BadgeLayout;
import com.dradenix.mjweather.view.PullToFreshContainer;
import com.dradenix.mjweather.view.liveview.RemoteImageView;
import com.dradenix.mjweather.view.liveview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情页面
 */
public class MessageDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
	public static final String MY = "my";
	static final String TAG = MessageDetailActivity.class.getSimpleName();
	private DisplayImageOptions pictureOptions; // 图片显示配置类
	private DisplayImageOptions faceOptions; // 头像显示配置类
	ListView listView; // 消息列表
	PullToFreshContainer refreshContainer; // 下拉刷新容器
	String messageType; // 消息类型
	String pageCursor; // 分页用翻页游标
	boolean hasMore; // 有无后续内容下取更多标签
	boolean isLoading; // 有无正在下取负载
	LinearLayout noMsgLayout; // 无消息
	private TextView noMsgText;
	RelativeLayout emptyLayout; // 数据为空整体布局受控
	ImageView applyLine; // 申请入口下面的长横线
	private BadgeLayout applyBadge;
	LinearLayout loadingFooter; // 加载更多项
	MessageListAdapter adapter; // 自制消息列表适配器
	List<MessageInfos.MessageInfo> messageList = new ArrayList<MessageInfos.MessageInfo>();
	AqiActivity.AqiApplyType applyType = null;
	private static final TYPE[] badgeTypes = new TYPE[] {
			TYPE.MESSAGE_NUM_MO_NEW_MESSAGE, // 私信消息
			TYPE.MESSAGE_NUM_LIVEVIEW_COMMENT, // 状况评论红点
			TYPE.MESSAGE_NUM_LIVEVIEW_NEW_LIKE, // 状况点赞红点
			TYPE.MESSAGE_NUM_AQI_COMMENT, // 空气评论红点
			TYPE.MESSAGE_NUM_AIRNUT_TOTAL, // Airnut消息红点
			TYPE.MESSAGE_NUM_FORUM, // 论坛消息红点
			TYPE.MESSAGE_NUM_FEED // 通知红点
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is paired with the unregister in onDestroy. Without the pair, EventBus
		// would keep delivering to a destroyed activity.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * By the greenrobot EventBus naming convention, onEventMainThread runs on the UI thread, so
	 * the badge view can be touched directly.
	 */
	public void onEventMainThread(MessageEvent event) {
		BadgeUtil.showBadge(applyBadge, event);
	}

	@Override
	protected void initWindow() {
		// The shorter dialog arrays are slices of dialogItems. The three-item array skips index 2,
		// the two-item array takes indices 0 and 3, and the one-item array takes index 0.
		// MessageMenuClickListener picks its behaviour from options.length, so the sizes matter.
		dialogItemsThree[0] = dialogItems[0];
		dialogItemsThree[1] = dialogItems[1];
		dialogItemsThree[2] = dialogItems[3];
		dialogItemsTwo[0] = dialogItems[0];
		dialogItemsTwo[1] = dialogItems[3];
		dialogItemsOne[0] = dialogItems[0];
		Intent intent = getIntent();
		if (null != intent && null != intent.getExtras()) {
			// messageType stays null without this extra. Later code calls messageType.equals
			// without a null check, so callers must always pass OwnerMessageTypes.
			messageType = intent.getExtras().getString("OwnerMessageTypes");
		}
		setContentView(R.layout.activity_message_detail);
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		// A type not listed here leaves the title as initTitleBar set it.
		if (messageType.equals("1")) {
			mTitleName.setText(R.string.moji_notice);
		} else if (messageType.equals("2")) {
			mTitleName.setText(R.string.live_view_comment);
		} else if (messageType.equals("3")) {
			mTitleName.setText(R.string.like);
		} else if (messageType.equals("4")) {
			mTitleName.setText(R.string.aqi_comment);
		} else if (messageType.equals("5")) {
			mTitleName.setText(R.string.airnut);
		} else if (messageType.equals("11")) {
			mTitleName.setText(R.string.forum_msg);
		} else if (messageType.equals("15")) {
			mTitleName.setText(R.string.owner_message_detail_feed_title);
		}
	}

	@Override
	protected void initView() {
		// 初始化图片和头像默认值
		pictureOptions = getImageOptionBulider().a(R.drawable.img_loading).a();
		faceOptions = getImageOptionBulider().a(R.drawable.sns_face_default).a();
		// 初始化无内容提示UI
		noMsgLayout = (LinearLayout) findViewById(R.id.ll_owner_no_msg);
		noMsgText = (TextView) findViewById(R.id.tv_owner_no_msg);
		// 初始化下拉刷新UI
		refreshContainer = (PullToFreshContainer) findViewById(R.id.ptfc_mo_message);
		refreshContainer.setRefreshTextID(R.string.activity_refresh_title_text); // 刷新标题文字
		// 没有数据时的美化图UI
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_mo_empty);
		// 初始化申请入口的横线
		applyLine = (ImageView) findViewById(R.id.iv_apply_line);
		// 初始化申请按钮
		applyBadge = (BadgeLayout) findViewById(R.id.bl_air_nut_visit_apply);
		// The apply badge is bound for every type, but it is made visible and clickable only for
		// type "5".
		BadgeUtil.bindBadge(applyBadge, TYPE.MESSAGE_NUM_AIRNUT_APPLY, ALIGN_TYPE.RIGHT_CENTER);

		if (Util.isNotEmpty(messageType) && messageType.equals("5")) {
			applyBadge.setVisibility(View.VISIBLE);
			applyLine.setVisibility(View.VISIBLE);
			applyBadge.setOnClickListener(this);
		}
		// 初始化加载更多UI
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		loadingFooter = (LinearLayout) inflater.inflate(R.layout.loading_view, null);
		loadingFooter.setBackgroundColor(-1184013);
		// 初始化消息列表UI
		listView = (ListView) findViewById(R.id.lv_mo_message);
		// On older Android versions a footer view must be added before setAdapter, so this order
		// is kept.
		listView.addFooterView(loadingFooter);
		// The adapter's inflater comes from the application context.
		adapter = new MessageListAdapter(getApplicationContext());
		listView.setAdapter(adapter);
	}

	@Override
	protected void initEvent() {
		listView.setOnScrollListener(new MessageScrollListener(this));
		refreshContainer.setOnRefreshListener(new MessageRefreshListener(this));
		listView.setOnItemClickListener(new MessageItemClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// This only runs on RESULT_OK, so data is expected to be non-null. Every row whose
			// expand_param carries a matching topicId gets the returned input, @ list and images.
			// A JSON error on any row stops the loop for the remaining rows.
			case 184:
				String topicId = data.getStringExtra("input_topic_id");
				try {
					for (int i = 0; i < messageList.size(); i++) {
						JSONObject json = new JSONObject(messageList.get(i).expand_param);
						if (json.has("topicId")) {
							if (json.getString("topicId").equals(topicId)) {
								messageList.get(i).mInput = data
										.getStringExtra("input_content");
								messageList.get(i).mAtInfoList = (ArrayList) data
										.getSerializableExtra("input_at_info_list");
								messageList.get(i).mImageList = (ArrayList) data
										.getSerializableExtra("input_image_list");
							}
						}
					}
				} catch (Exception e) {
					MojiLog.debugException(MessageDetailActivity.this, "", e);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 适配器
	 * 
	 */
	class MessageListAdapter extends BaseAdapter {
		final MessageDetailActivity activity = MessageDetailActivity.this;

		private LayoutInflater inflater;
		private Drawable praiseIcon;

		public MessageListAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return messageList.size();
		}

		/**
		 * This returns the position, not the MessageInfo. Callers must index messageList
		 * themselves.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int pos, View rowView, ViewGroup parent) {
			ViewHolder holder = null;
			if (rowView == null) {
				holder = new ViewHolder();
				rowView = inflater.inflate(R.layout.message_detail_list_item, null);
				holder.bottomLineLeft = (ImageView) rowView.findViewById(R.id.iv_bottom_line_left);
				holder.bottomLine = (ImageView) rowView.findViewById(R.id.iv_bottom_line);
				holder.topMarginLayout = (RelativeLayout) rowView.findViewById(R.id.rl_margin_top);
				holder.pictureView = (RemoteImageView) rowView.findViewById(R.id.iv_mo_msg_picture);
				holder.nameView = (TextView) rowView.findViewById(R.id.tv_mo_msg_name);
				holder.timeView = (TextView) rowView.findViewById(R.id.tv_mo_msg_time);
				holder.contentView = (TextView) rowView.findViewById(R.id.tv_mo_msg_content);
				holder.homePagerView = (TextView) rowView.findViewById(R.id.tv_mo_msg_nut_home_pager);
				holder.headerView = (RoundImageView) rowView.findViewById(R.id.riv_msg_header_logo);
				// 这是图片View的容器，不是图片View
				holder.pictureContainer = (LinearLayout) rowView.findViewById(R.id.rl_mo_msg_picture);
				holder.coterieNameView = (TextView) rowView.findViewById(R.id.tv_forum_cetorie_name);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
				// A recycled row still shows the previous item's avatar. It is reset to the
				// default before the new face loads.
				holder.headerView.setImageResource(R.drawable.sns_face_default);
			}
			// Every visibility is set in both branches because recycled rows keep whatever state
			// an earlier item left behind.
			if (messageType.equals("5")
					|| messageType.equals("4")) {
				holder.homePagerView.setVisibility(View.VISIBLE);
			} else {
				holder.homePagerView.setVisibility(View.GONE);
			}
			if (messageType.equals("5")
					|| messageType.equals("4")
					|| messageType.equals("11")
					|| messageType.equals("15")) {
				holder.pictureContainer.setVisibility(View.GONE);
			} else {
				holder.pictureContainer.setVisibility(View.VISIBLE);
			}
			// Only row 0 gets the top spacer, and never for type "5".
			if (pos == 0 && !messageType.equals("5")) {
				holder.topMarginLayout.setVisibility(View.VISIBLE);
			} else {
				holder.topMarginLayout.setVisibility(View.GONE);
			}
			// Every row except the last uses the inset bottom line. The last row uses the
			// full-width one.
			if (messageList != null && pos != messageList.size() - 1) {
				holder.bottomLine.setVisibility(View.GONE);
				holder.bottomLineLeft.setVisibility(View.VISIBLE);
			} else {
				holder.bottomLine.setVisibility(View.VISIBLE);
				holder.bottomLineLeft.setVisibility(View.GONE);
			}
			if (messageType.equals("11") || messageType.equals("15")) {
				holder.contentView.setTextColor(ResUtil.getColor(R.color.common_half_alpha_black_text));
			}
			MessageInfos.MessageInfo item = messageList.get(pos);
			if (null != item) {
				if (messageType.equals("4")) {
					if (!Util.isEmpty(item.city_name)) {
						holder.homePagerView.setText(ResUtil.getString(R.string.view) + item.city_name
								+ ResUtil.getString(R.string.message_aqi));
					}
					holder.homePagerView.setOnClickListener(new RankItemClickListener(this, item));
				} else if (messageType.equals("5")) {
					holder.homePagerView.setText(R.string.view_airnut_home);
					holder.homePagerView.setOnClickListener(new AirNutClickListener(this, item));
				}
				holder.pictureView.setOnClickListener(new PictureClickListener(this, item));
				holder.headerView.setOnClickListener(new UserClickListener(this, item));
				if (messageType.equals("11")) {
					holder.coterieNameView.setVisibility(View.VISIBLE);
					// setTextSize(float) takes the value in sp.
					holder.contentView.setTextSize(15);
					holder.contentView.setBackgroundResource(R.drawable.reply_background);
					// Padding is given in dp and scaled by density. For example, density 2 gives
					// 10, 12, 10 and 8 px.
					holder.contentView.setPadding((int) (5 * ResUtil.getDensity()), (int) (6 * ResUtil.getDensity()),
							(int) (5 * ResUtil.getDensity()), (int) (4 * ResUtil.getDensity()));
					JSONObject jobj = null;
					try {
						if (Util.isNotEmpty(item.expand_param)) {
							jobj = new JSONObject(item.expand_param);
							if (null != jobj) {
								if (jobj.has("coterie_name")) {
									holder.coterieNameView.setText(jobj.getString("coterie_name"));
								} else if ((item.type == 64 || item.type == 65 || item.type == 66)
										&& jobj.has("square_name")) {
									holder.coterieNameView.setText(jobj.getString("square_name"));
								} else {
									holder.coterieNameView.setText("");
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (item.type == 62) {
						holder.contentView.setText(ResUtil.getString(R.string.reply_my_comment));
						if (jobj != null) {
							try {
								if (jobj.has("to_content")) {
									MojiLog.debug(TAG, "json to_content = " + jobj.getString("to_content"));
									holder.contentView.setText(ResUtil.getString(R.string.reply_my_comment) + ": "
											+ jobj.getString("to_content"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else if (item.type == 61) {
						if (Util.isNotEmpty(item.title)) {
							holder.contentView.setText(ResUtil.getString(R.string.reply_my_topic) + ": " + item.title);
						} else {
							holder.contentView.setText(ResUtil.getString(R.string.reply_my_topic));
						}
					} else if (item.type == 63) {
						if (Util.isNotEmpty(item.title)) {
							holder.contentView.setText(item.title);
						}
					} else if (item.type == 64 || item.type == 65 || item.type == 66 || item.type == 67 || item.type == 68
							|| item.type == 69) {
						holder.contentView.setText(item.title);
					}
				} else {
					if (Util.isNotEmpty(item.from_nick)) {
						holder.nameView.setText(item.from_nick);
					} else {
						holder.nameView.setText("");
					}
				}
				try {
					if (messageType.equals("15")) {
						// For type "15", a feedtitle in expand_param replaces the content line. A
						// parse failure is only logged.
						JSONObject jobj = new JSONObject(item.expand_param);
						if (null != jobj) {
							if (jobj.has("feedtitle")) {
								holder.contentView.setText(ResUtil.getString(R.string.owner_message_des_feed_pre)
										+ jobj.getString("feedtitle") + ResUtil.getString(R.string.owner_message_des_feed_last));
							}
						}
					}
				} catch (Exception e) {
					MojiLog.debugException(this, "", e);
				}
				if (Util.isNotEmpty(item.create_time)) {
					// create_time must be a decimal number that parses as a long. It is passed to
					// formatRelativeTime.
					holder.timeView.setText(DateShowUtil.formatRelativeTime(Long.parseLong(item.create_time)));
				} else {
					holder.timeView.setText("");
				}
				if (Util.isNotEmpty(item.content)) {
					if (messageType.equals("4")) {
						holder.contentView.setText(MojiTextUtil.formatText(ResUtil.getString(R.string.reply_you)
								+ item.content));
					} else if (messageType.equals("11") || messageType.equals("15")) {
						if (item.type == 64 || item.type == 65) {
							if (Util.isEmpty(item.from_nick)) {
								// The default nick is written back into the item, so it persists
								// for later binds of the same row.
								item.from_nick = ResUtil.getString(R.string.mojifriend);
							}
							SpannableStringBuilder commentSpannable = new SpannableStringBuilder(
									MojiTextUtil.formatText(item.from_nick + item.content));
							// The coloured prefix is the sender nick plus the content up to and
							// including its first ':'. For example, nick "Ann" and content "x:hi"
							// give 1 + 1 + 3 = 5, so "Annx:" is blue. If the content has no ':',
							// indexOf gives -1, so only the nick is coloured.
							int length = item.content.indexOf(":") + 1;
							if (Util.isNotEmpty(item.from_nick)) {
								length += item.from_nick.length();
							}
							commentSpannable.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.blue)), 0,
									length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							holder.nameView.setText(commentSpannable);
						} else {
							if (Util.isEmpty(item.from_nick)) {
								item.from_nick = ResUtil.getString(R.string.mojifriend);
							}
							SpannableStringBuilder praiseSpannable = new SpannableStringBuilder(
									MojiTextUtil.formatText(item.from_nick + ": " + item.content));
							// The blue prefix covers the nick and the ": " separator. For example,
							// "Ann" gives 3 + 2 = 5 characters.
							int length = (item.from_nick + ": ").length();
							praiseSpannable.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.blue)), 0, length,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							if (item.type == 63 || item.type == 66 || item.type == 67) {
								// 点赞类消息显示赞图标
								if (praiseIcon == null) {
									praiseIcon = ResUtil.getDrawable(R.drawable.message_praise_icon);
									praiseIcon.setBounds(0, 0, praiseIcon.getIntrinsicWidth(), praiseIcon.getIntrinsicHeight());
								}
								// The ImageSpan covers the single character right after the
								// prefix, so the first character of the content is drawn as the
								// praise icon. Content is non-empty here because of the check
								// above.
								praiseSpannable.setSpan(new ImageSpan(praiseIcon), length, (length + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
                            holder.nameView.setText(praiseSpannable);
						}
					} else {
						if (!Util.isEmpty(item.to_nick)) {
							// A reply addressed to the current user's nickname is shown as "reply
							// you". Any other target is named explicitly.
							if (Gl.getUserInfo().nickName.equals(item.to_nick)) {
								holder.contentView.setText(MojiTextUtil.formatText(ResUtil.getString(R.string.reply_you)
										+ item.content));
							} else {
								holder.contentView.setText(MojiTextUtil.formatText(ResUtil.getString(R.string.reply)
										+ item.to_nick + ": " + item.content));
							}
						} else {
							holder.contentView.setText(MojiTextUtil.formatText(item.content));
						}
					}
				} else {
					MojiLog.debug(this, "content is null");
					// Type "11" keeps its content in nameView, so nameView is the view cleared
					// here.
					if (messageType.equals("11")) {
						holder.nameView.setText("");
					} else {
						holder.contentView.setText("");
					}
				}
				if (Util.isNotEmpty(item.pic_path)) {
					holder.pictureView.setTag(("http://cdn.weather.example/images/pthumb/" + item.pic_path));
					holder.pictureView.setVisibility(View.VISIBLE);
					loadImage(holder.pictureView, "http://cdn.weather.example/images/pthumb/" + item.pic_path, pictureOptions);
				} else {
					holder.pictureView.setVisibility(View.GONE);
				}
				if (Util.isNotEmpty(item.from_face)) {
					loadImage(holder.headerView, item.from_face, faceOptions);
				} else {
					holder.headerView.setImageResource(R.drawable.sns_face_default);
				}
			}
			return rowView;
		}
	}

	private static class ViewHolder {
		private RemoteImageView pictureView;
		private TextView nameView;
		private TextView timeView;
		private TextView contentView;
		private TextView homePagerView;
		private RoundImageView headerView;
		private LinearLayout pictureContainer;
		private RelativeLayout topMarginLayout;
		private ImageView bottomLine;
		private ImageView bottomLineLeft;
		private TextView coterieNameView;
	}

	/**
	 * isLoading is set before the request is sent. A refresh sends page_past "0" and no cursor.
	 * Load-more sends the stored pageCursor with page_past "1". The page size is always 15.
	 */
	public void getMsgHttp(String position, boolean isRefresh) {
		isLoading = true;
		JSONObject body = new JSONObject();
		try {
			body.put("position", position);
			body.put("page_length", "15");
			if (!isRefresh) {
				// 加载更多时带上翻页游标
				body.put("page_cursor", pageCursor);
				body.put("page_past", "1");
			} else {
				body.put("page_past", "0");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The handler receives isRefresh and position so that the response can be treated as
		// either a replacement or an append.
		LiveViewAsynClient.getProfileMessages(this, body, new MessageDetailHandler(this, this, isRefresh, position));
	}

	@Override
	protected void initData() {
		// Any pull-to-refresh still showing is stopped before the empty-state text is chosen.
		refreshContainer.stopRefresh();
		if (messageType.equals("1")) {
			noMsgText.setText(ResUtil.getString(R.string.no_notice_msg));
		} else if (messageType.equals("2")) {
			noMsgText.setText(ResUtil.getString(R.string.no_live_view_msg));
		} else if (messageType.equals("3")) {
			noMsgText.setText(ResUtil.getString(R.string.no_parise_msg));
		} else if (messageType.equals("4")) {
			noMsgText.setText(ResUtil.getString(R.string.no_live_view_msg));
		} else if (messageType.equals("5")) {
			noMsgText.setText(ResUtil.getString(R.string.no_live_view_msg));
		} else if (messageType.equals("11")) {
			noMsgText.setText(ResUtil.getString(R.string.no_live_view_msg));
		}
	}

	/**
	 * 点击事件
	 * 
	 */
	@Override
	public void onClick(View v) {
		// A click that Util.canClick rejects is ignored.
		if (!Util.canClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.bl_air_nut_visit_apply:
			startActivity(new Intent(this, DealAirnutApplyActivity.class));
			break;
		default:
			break;
		}
	}

	// 拿删除，举报选项时，使用其数组大小代表是哪种行为，如果行为不同，则位置不同
	String[] dialogItems = Gl.Ct().getResources().getStringArray(R.array.message_dialog_array);
	String[] dialogItemsThree = new String[3];
	String[] dialogItemsTwo = new String[2];
	String[] dialogItemsOne = new String[1];

	/**
	 * 功能描述：删除或者举报评论(网络请求)
	 */
	private void deleteOrReportComment(final String pid, String commentid, int position, String delCommentid) {
		// 删除评论
		new DeleteMessageTask(this, pid, commentid, delCommentid, position).execute();
	}

	/**
	 * 功能描述：举报消息(网络调用)
	 */
	private void reportMessage(MessageInfos.MessageInfo message) {
		new ReportCommentTask(this, message).execute();
	}

	/**
	 * 功能描述：回复评论
	 */
	private void replyToComment(int position) {
		// Without an SNS login, the user is sent to SnsLoginActivity instead of the reply screen.
		if (Gl.isSnsLogin()) {
            StatUtil.eventBoth(STAT_TAG.msg_reply);
			Intent intent = new Intent(MessageDetailActivity.this, CommentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("aqiCommCityid", messageList.get(position).city_id);
			bundle.putString("aqiCommSnsid", messageList.get(position).from_sns_id);
			bundle.putString("aqiComUserid", "");
			bundle.putString("aqiComNick", messageList.get(position).from_nick);
			bundle.putString("reCommentType", "AQI");
			bundle.putString("reCommentid", messageList.get(position).source_id);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Intent intent = new Intent(MessageDetailActivity.this, SnsLoginActivity.class);
			startActivity(intent);
		}
	}

	// 设置点击事件
	class MessageMenuClickListener implements View.OnClickListener {

		List<MessageInfos.MessageInfo> messages;
		Dialog dialog;
		int position;
		String[] options;

		public MessageMenuClickListener(List<MessageInfos.MessageInfo> messages, Dialog dialog, int position, String[] options) {
			this.messages = messages;
			this.dialog = dialog;
			this.position = position;
			this.options = options;
		}

		@Override
		public void onClick(View v) {
			if (!Util.canClick()) {
				return;
			}
			// Every action in the dialog first requires network access. Without it, the dialog
			// stays open and a toast is shown.
			if (!Util.isConnectInternet(MessageDetailActivity.this)) {
				Toast.makeText(MessageDetailActivity.this, "on click error", Toast.LENGTH_SHORT).show();
				return;
			}
			switch (v.getId()) {
			case R.id.tv_msg_delete:
				dialog.dismiss();
				deleteOrReportComment(messages.get(position).pic_id, messages.get(position).source_id,
						position, messages.get(position).id);
				break;
			case R.id.tv_msg_reply:
				dialog.dismiss();
				// Option sizes 3 and 4 mean a picture comment, so the reply goes through
				// CommentActivity.commentRedirect. Sizes 1 and 2 go to the AQI reply path in
				// replyToComment.
				if (options.length == 4 || options.length == 3) {
					if (Gl.isSnsLogin()) {
                       StatUtil.eventBoth(STAT_TAG.msg_reply);
						Picture picture = new Picture();
						// The reply uses the city ID of WeatherData entry 0, not the message's own
						// city.
						picture.cityid = "" + WeatherData.getCityInfo(0).m_cityID;
						picture.id = messages.get(position).pic_id;
						picture.snsID = "";
						picture.userID = "";
						PictureData.PicCommentsInfo commentInfo = new PictureData.PicCommentsInfo();
						commentInfo.snsId = messages.get(position).from_sns_id;
						commentInfo.userId = "";
						commentInfo.commentId = messages.get(position).source_id;
						commentInfo.name = messages.get(position).from_nick;
						commentInfo.comment = messages.get(position).content;
						// Only comments that are not blank after trimming can be answered. A blank
						// comment shows a toast instead.
						if (!Util.isEmpty(commentInfo.comment.trim())) {
							CommentActivity.commentRedirect(MessageDetailActivity.this, picture, commentInfo,
									"recomment");
						} else {
							Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.empty_comment),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Intent intent = new Intent(MessageDetailActivity.this, SnsLoginActivity.class);
						startActivity(intent);
					}
				} else if (options.length == 2 || options.length == 1) {
					replyToComment(position);
				}
				break;
			case R.id.tv_msg_report:
				dialog.dismiss();
				if (options.length == 4 || options.length == 3) {
					if (Gl.isSnsLogin()) {
						reportMessage(messages.get(position));
					} else {
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.you_have_not_login), Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(MessageDetailActivity.this, SnsLoginActivity.class);
						startActivity(intent);
					}
				} else if (options.length == 2) {
					if (Gl.isSnsLogin()) {
						applyType = AqiActivity.AqiApplyType.ReportComment;
						new CommentActionTask(messages.get(position).source_id, String.valueOf(messages
								.get(position).city_id), applyType, position).execute();
					} else {
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.you_have_not_login), Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(MessageDetailActivity.this, SnsLoginActivity.class);
						startActivity(intent);
					}
				}
				break;
			case R.id.tv_msg_check:
				dialog.dismiss();
                StatUtil.eventBothWithValue(STAT_TAG.msg_image_click, messages.get(position).pic_id);
				PictureActivity.redirect(MessageDetailActivity.this, messages.get(position).pic_id, 0);
				break;
			default:
				break;
			}
		}
	}

	// 删除或举报空气评论
	private class CommentActionTask extends MojiAsyncTask<Void, Void, String> {

		private String cityId = "";
		private String commentId = "";
		private AqiActivity.AqiApplyType applyType;
		private int position;

		public CommentActionTask(String commentid, String cityId, AqiActivity.AqiApplyType applyType, int position) {
			this.cityId = cityId;
			this.commentId = commentid;
			this.applyType = applyType;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... args) {
			Map<String, String> paramsName = new HashMap<String, String>();
			paramsName.put("CommentID", commentId);
			paramsName.put("CityID", "" + cityId);
			String result = null;
			try {
                result = MjServerApiImpl.getInstance().submitAqiApply(paramsName, applyType);
			} catch (Exception e) {
				MojiLog.debug(TAG, "aqi delete or report error :" + e.toString());
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			onCommentActionResult(result);
			super.onPostExecute(result);
		}

		protected void onCommentActionResult(String result) {
			// The outcome is decided by the activity's applyType, not the task's own copy. "0"
			// means success, "7" shows the already-reported toast, and any other value shows a
			// send error. A null result means the background call threw or returned nothing.
			if (result != null && MessageDetailActivity.this.applyType != null) {
				if (result.trim().equals("0")) {
					switch (MessageDetailActivity.this.applyType) {
					case DeleteComment:
						Toast.makeText(getApplicationContext(), R.string.delete_pic_success, Toast.LENGTH_LONG)
								.show();
						// The position was captured when the dialog was built, so the list must
						// not have been reordered in between. notifyDataSetChanged must follow the
						// removal.
						messageList.remove(position);
						adapter.notifyDataSetChanged();
						break;
					case ReportComment:
						Toast.makeText(getApplicationContext(), R.string.str_report_comment_success,
								Toast.LENGTH_SHORT).show();
						break;
                    default:
                        break;
					}
				} else if ("7".equals(result.trim().toString())) {
					Toast.makeText(getApplicationContext(), R.string.sns_reported, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), R.string.sns_send_error, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.sns_send_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 功能描述：处理事件的显示与隐藏
	 * 
	 * @param messageType 新的事件类型
	 */
	void refreshBadges(MessageEvent.TYPE messageType) {
		int airnutEnvelope = 0; // 红色信封
		// 判断是否为红色信封
		if (messageType == TYPE.MESSAGE_NUM_AIRNUT_TOTAL) {
			// 获取信封
			airnutEnvelope = Gl.getMessageNumByType(TYPE.MESSAGE_NUM_AIRNUT_TOTAL);
		} else { // 其他条目使用
			BadgeUtil.setMessageNum(messageType, 0);
			if (messageType == TYPE.MESSAGE_NUM_FORUM) {
				BadgeUtil.setMessageNum(TYPE.MESSAGE_NUM_FORUM_INSIDE, 0); // 清除论坛内部红点
			}
		}
		// 如果其他的事件有红色信封，将此数累加
		for (MessageEvent.TYPE type : badgeTypes) {
			if (messageType != type) {
				airnutEnvelope += Gl.getMessageNumByType(type);
			}
		}
		int unReadFansNum = Gl.getMessageNumByType(TYPE.MESSAGE_NUM_NEW_FANS);
		int dynamicNum = Gl.getMessageNumByType(TYPE.MESSAGE_FRIEND_NEW_DYNAMIC);
		int mallNumber = Gl.getMessageNumByType(TYPE.MESSAGE_NUM_MALL);
		int adNum = Gl.getMessageNumByType(TYPE.MESSAGE_NUM_AD);
		int adNum2 = Gl.getMessageNumByType(TYPE.MESSAGE_NUM_AD_TWO);
		int newVersion = Gl.getMessageNumByType(TYPE.MESSAGE_NEW_VERSION);

		if (airnutEnvelope > 0) {
			BadgeUtil.setMessageNum(TYPE.MESSAGE_NUM_ENVELOPE, airnutEnvelope);
			BadgeUtil.setMessageNum(TYPE.MESSAGE_NUM_MY, airnutEnvelope + unReadFansNum);
		} else {
			BadgeUtil.setMessageNum(TYPE.MESSAGE_NUM_ENVELOPE, 0);
			if (unReadFansNum > 0) {
				BadgeUtil.setMessageNum(TYPE.MESSAGE_NUM_MY, unReadFansNum);
			} else {
				BadgeUtil.setMessageNum(TYPE.MESSAGE_NUM_MY, 0);
				if (dynamicNum != 0 || mallNumber != 0 || newVersion != 0 || adNum != 0 || adNum2 != 0
						|| LifeTypeMessageUtil.hasAnyLifeMessage()) {
					BadgeUtil.setMessageNum(TYPE.MESSAGE_NUM_MY, -65535);
				}
			}
		}
	}

	private void sendEnvelopeResult() {
		Intent data = new Intent();
		data.putExtra("moji_airnut_login_envelope_num",
				Gl.getMessageNumByType(TYPE.MESSAGE_NUM_ENVELOPE));
		// Result code 10 carries the current envelope count back to the caller. Both back paths
		// send it.
		setResult(10, data);
	}

    @Override
    protected void onBackBtnClick() {
        sendEnvelopeResult();
        super.onBackBtnClick();
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 返回键时回传信封数
		boolean isKeyToHandler = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			sendEnvelopeResult();
			// setResult runs before super handles the back key, so the result is in place when the
			// activity finishes.
			isKeyToHandler = super.onKeyDown(keyCode, event);
			break;

		default:
			isKeyToHandler = super.onKeyDown(keyCode, event);
		}
		return isKeyToHandler;
	}
}
