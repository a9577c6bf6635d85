/*
 * Composes and sends a text comment on a live-view picture, either top-level or as a reply to
 * another comment, or on an AQI thread, as chosen by the intent extras read in initArgs.
 * commentRedirect builds the intent for the picture case, and extras whose reCommentType is "AQI"
 * select the AQI case instead. Each edit copies the text into commentText. sendComment validates
 * it, then posts JSON through the async clients while a loading dialog is shown. An emotion panel
 * and the soft keyboard take turns, with keyboardMode tracking which one is up, and back asks for
 * confirmation before typed text is discarded.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.PictureData;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.liveview.Picture;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.network.MojiAsynClient;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.liveview.EmotionFragment;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 */

public class CommentActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

	private Button sendButton;
	private EditText commentEdit;
	private ImageView emotionButton;
	private String commentText;
	final Handler handler = new FinishHandler(this);
	private Picture picture;
	private PictureData.PicCommentsInfo commentInfo;
	/**
	 * Either "AQI" or the aplyType extra, compared with STRING_SEND_COMMENT and
	 * STRING_SEND_RECOMMENT in sendComment.
	 */
	private String replyType;
	private InputMethodManager inputMethodManager;
	private EmotionFragment emotionFragment;
	/**
	 * True while the keyboard, not the emotion panel, is the input mode; onEmotionButtonClick
	 * flips between the two.
	 */
	private boolean keyboardMode = true;
	public static final String STRING_PICTUREINFO = "pictureInfo";
	public static final String STRING_PICCMINFO = "picCmInfo";
	public static final String STRING_APLY_TYPE = "aplyType";
	public static final String STRING_SEND_COMMENT = "comment";
	public static final String STRING_SEND_RECOMMENT = "recomment";
	public static final String RECOMMENTTYPE = "reCommentType";
	public static final String RECOMMENTID = "reCommentid";
	public static final String AQICOMMCITYID = "aqiCommCityid";
	public static final String AQICOMNICK = "aqiComNick";
	public static final String AQICOMMSNSID = "aqiCommSnsid";
	public static final String AQICOMUSERID = "aqiComUserid";
	private String reCommentType = "";
	private int aqiCityId = 0;
	private String commentId = "";
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The hint is set only if commentEdit already exists at this point, because showReplyHint
		// checks it for null.
		showReplyHint();
	}

	@Override
	protected void initArgs() {
		// getExtras is used without a null check, so this activity must be started with extras.
		Bundle bundle = getIntent().getExtras();
		if (!Util.isEmpty(bundle.getString(RECOMMENTTYPE))) {
			reCommentType = bundle.getString(RECOMMENTTYPE);
		}
		// AQI replies take the city id and comment id from the extras and leave picture and
		// commentInfo null; sendComment routes on reCommentType before looking at either.
		if ("AQI".equals(reCommentType)) {
			aqiCityId = bundle.getInt(AQICOMMCITYID);
			replyType = reCommentType;
			commentId = bundle.getString(RECOMMENTID);
			StatUtil.eventBoth(STAT_TAG.aqi_comment);
		} else {
			// The aplyType extra must be present, because toString() is called on it directly.
			replyType = bundle.get(STRING_APLY_TYPE).toString().trim();
			picture = (Picture) getIntent().getSerializableExtra(STRING_PICTUREINFO);
			commentInfo = (PictureData.PicCommentsInfo) getIntent().getSerializableExtra(STRING_PICCMINFO);
		}
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.layout_sns_comment);
	}

	@Override
	protected void initView() {
		commentEdit = (EditText) findViewById(R.id.edit_comment);
		emotionButton = (ImageView) findViewById(R.id.emotion_face);
		emotionFragment = (EmotionFragment) getSupportFragmentManager().findFragmentById(R.id.emoticonFragment_comment);
		emotionFragment.setmEditComment(commentEdit);
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void initActionBar() {
		View title = LayoutInflater.from(this).inflate(R.layout.button_custom_view, mTitleBar, false);
		sendButton = (Button) title.findViewById(R.id.btn_custom_button);
		sendButton.setText(ResUtil.getString2(R.string.dialog_send));
		sendButton.setVisibility(View.VISIBLE);
		initTitleBar();
		this.setCustomView(title);
		mTitleName.setText(R.string.sns_msg_comment_reply);
	}

	@Override
	protected void initEvent() {
		sendButton.setOnClickListener(this);
		commentEdit.addTextChangedListener(this);
		emotionButton.setOnClickListener(this);
		commentEdit.setOnFocusChangeListener(this);
		commentEdit.setOnClickListener(this);
		// Caps typed input at 100 characters.
		commentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
	}

	@Override
	protected void initData() {

	}

	private void showReplyHint() {
		MojiLog.info(this, "准备加载提示");
		String hint = buildReplyHint();
		if (commentEdit != null && hint != null) {
			MojiLog.info(this, "设置提示");
			commentEdit.setHint(hint);
		}
	}

	private String buildReplyHint() {
		MojiLog.info(this, "准备获取提示");
		// The hint needs both the name and the comment text of the replied-to comment; otherwise
		// null is returned and no hint is set.
		if (commentInfo != null && commentInfo.name != null && commentInfo.comment != null) {
			try {
				// Finds a full-width colon, then an ASCII colon after it, and keeps what follows.
				// For "A：B:hi", start is 1 and end is 3, and substring(4) returns "hi", giving
				// "回复" + name + ":hi". Without a full-width colon, start is -1 and the ASCII
				// search begins at 0.
				int start = commentInfo.comment.indexOf("：");
				int end = commentInfo.comment.indexOf(":", start + 1);
				if (end != -1) {
					String msg = commentInfo.comment.substring("：".length() + end);
					return "回复" + commentInfo.name + ":" + msg;
				}
			} catch (Exception e) {
				MojiLog.debug(this, "切割评论字符串出错~", e);
			}
		}
		return null;
	}

	/**
	 * After the canClick guard, a tap on the edit field returns to keyboard mode, the emotion icon
	 * toggles the mode, and the title-bar button sends.
	 */
	@Override
	public void onClick(View v) {
		if(!Util.canClick())
			return;
		switch (v.getId()) {
		case R.id.edit_comment: {
			toggleEmotionPanel(false);
		}
			break;
		case R.id.emotion_face: {
			onEmotionButtonClick();
		}
			break;
		case R.id.btn_custom_button:
			sendComment();
			break;
		default:
			break;
		}
	}

	private void toggleEmotionPanel(boolean isShow) {
		// 如果true显示表情面板，否则是键盘状态
		if (isShow) {
			StatUtil.eventUmengWithValue("comment_expression_pageview", "msg_comment");
			emotionFragment.setVisibility(View.VISIBLE);
			// 隐藏键盘
			inputMethodManager.hideSoftInputFromWindow(commentEdit.getApplicationWindowToken(), 0);
			emotionButton.setImageResource(R.drawable.add_words);
			keyboardMode = false;
		} else {
			emotionFragment.setVisibility(View.GONE);
			// Focus comes first, because showSoftInput attaches the keyboard only to a focused
			// view.
			commentEdit.requestFocus();
			// 显示键盘
			inputMethodManager.showSoftInput(commentEdit, 0);
			emotionButton.setImageResource(R.drawable.add_emotion_comment_sel);

			keyboardMode = true;
		}
	}

	private void onEmotionButtonClick() {
		// 是否是键盘ui
		if (keyboardMode)
			toggleEmotionPanel(true);
		else
			toggleEmotionPanel(false);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Holds the whole field text; it stays null until the first edit, which sendComment and
		// confirmGiveUp check for.
		commentText = commentEdit.getText().toString();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key is consumed on key-up and routed to confirmGiveUp instead of the default
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmGiveUp();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * No RECOMMENTTYPE extra is set, so initArgs takes the picture branch. sendComment posts only
	 * when aplyType equals STRING_SEND_COMMENT or STRING_SEND_RECOMMENT.
	 */
	public static void commentRedirect(Context context, Serializable picture, Serializable commentInfo, String aplyType) {
		Intent intent = new Intent(context, CommentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(CommentActivity.STRING_PICTUREINFO, picture);
		bundle.putSerializable(CommentActivity.STRING_PICCMINFO, commentInfo);
		bundle.putString(CommentActivity.STRING_APLY_TYPE, aplyType);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private void sendComment() {
		// Trims only non-empty text, then checks in order: network first (103), text empty after
		// trimming (104), then text over 120 characters (105). Each failure shows a toast and
		// stops.
		if (!Util.isEmpty(commentText)) {
			commentText = commentText.trim();
		}
		if (!Util.isNetworkConnected(this)) {
			showErrorToast(103);
			return;
		} else if (commentText == null || commentText.length() == 0) {
			showErrorToast(104);
			return;
		} else if (commentText != null && commentText.length() > 120) {
			showErrorToast(105);
			return;
		}
		// The AQI route takes priority. A plain comment is posted with comment id "-1", and a
		// reply uses the target's commentInfo.commentId. Any other combination, such as a missing
		// picture, shows the retry toast.
		if (commentText != null && replyType != null) {
			if (!Util.isEmpty(reCommentType) && "AQI".equals(reCommentType)) {
				submitAqiComment(commentText);
			} else if (picture != null && replyType.trim().equals(CommentActivity.STRING_SEND_COMMENT)) {
				applyComment(picture.id, commentText, "-1");
			} else if (picture != null && commentInfo != null && replyType.trim().equals(CommentActivity.STRING_SEND_RECOMMENT)) {
				applyComment(picture.id, commentText, commentInfo.commentId);
			} else {
				ToastUtil.showToastRes(getApplicationContext(), R.string.comment_failed_retry, Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 提交Aqi评论
	 */
	private void submitAqiComment(String commentConent) {
		showLoadDialog();
		try {

			JSONObject object = new JSONObject();
			// city_id is sent as a string, so city 101 becomes "101" rather than the number 101.
			object.put("city_id", String.valueOf(aqiCityId));
			object.put("comment_id", commentId);
			object.put("comment", commentConent); 
			MojiAsynClient.addAqiComment(this, object, new CommentSuccessHandler(this, this));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void collapseSoftInputMethod() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		// HIDE_IMPLICIT_ONLY hides the keyboard only when it was not shown explicitly.
		imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	private void confirmGiveUp() {
		// Unsent text needs confirmation through a dialog; with no text the screen closes at once.
		if (commentText != null && commentText.length() > 0) {
			new CustomDialog.Builder(this).setMessage(R.string.comment_give_up).setPositiveButton(R.string.ok, new FinishDialogClickListener(this))
					.setNegativeButton(R.string.cancel, new NoOpDialogClickListener(this)).create().show();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void applyComment(String picid, String comment, String commentid) {
		try {
			JSONObject object = new JSONObject();
			object.put("picture_id", picid); // 图片ID
			object.put("comment_id", commentid); // 图片评论ID
			object.put("comment", comment); // 评论内容
			// The loading dialog is shown only after the JSON is built, so a failure in put leaves
			// it hidden and only prints the stack trace.
			showLoadDialog();
			LiveViewAsynClient.newLiveViewComment(this, object, new PicCommentSuccessHandler(this, this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps a code to a message. 103 to 105 come from the local checks, while 1, 10 and 20 and 35,
	 * 40 and 50 put str_mistake and the code first; 10, for example, gives str_mistake + "10，" +
	 * comment_failed_retry. Any other code gets only the retry text.
	 */
	private void showErrorToast(int nError) {
		String errorMsg = null;
		switch (nError) {
		case 103:
			errorMsg = ResUtil.getString2(R.string.network_exception);
			break;
		case 104:
			errorMsg = ResUtil.getString2(R.string.comment_content_null);
			break;
		case 105:
			errorMsg = ResUtil.getString2(R.string.comment_overl_ength);
			break;

		case 1:
		case 10:
		case 20:
			errorMsg = ResUtil.getString2(R.string.str_mistake) + nError + "，" + ResUtil.getString2(R.string.comment_failed_retry);
			break;
		case 35:
		case 40:
		case 50:
			errorMsg = ResUtil.getString2(R.string.str_mistake) + nError + "，" + ResUtil.getString2(R.string.str_id_envelop);
			break;
		default:
			errorMsg = ResUtil.getString2(R.string.comment_failed_retry);
			break;
		}
		Toast.makeText(Gl.Ct(), errorMsg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// 实现正常的表情开关状态
		if (hasFocus) {
			toggleEmotionPanel(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onBackBtnClick() {
		// The title-bar back button gets the same confirmation as the hardware back key.
		confirmGiveUp();
	}

}
