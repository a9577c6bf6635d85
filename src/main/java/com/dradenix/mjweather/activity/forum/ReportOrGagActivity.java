/*
 * One screen either reports a topic or comment or gags a user, chosen by the TYPE extra. initData
 * reads the extras and sets the title for the chosen type. Pressing commit takes the text of the
 * checked radio button as the reason, shows a loading dialog and sends createReport or gagUser,
 * with the response going to the matching handler.
 */
package com.dradenix.mjweather.activity.forum;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.RadioGroupExtend;

import org.json.JSONObject;

public class ReportOrGagActivity extends BaseFragmentActivity implements View.OnClickListener {
	public static final String TYPE = "report_or_gag_type";
	public static final String COMMENT_ID = "comment_id";
	public static final String SNS_ID = "sns_id";
	public static final String TOPIC_ID = "topic_id";
	public static final String USER_ID = "user_id";

	/**
	 * Any other TYPE value leaves the title unchanged and makes commit do nothing once a reason is
	 * chosen.
	 */
	public static final int TYPE_REPORT = 1;
	public static final int TYPE_GAG = 2;

	private RadioGroupExtend reasonGroup;
	private TextView submitButton;

	private String snsId;
	private int userId;
	private int reportType;
	private String commentId;
	private String topicId;

	@Override
	protected void initWindow() {
		setContentView(R.layout.activity_report_or_gag);
	}

	@Override
	protected void initView() {
		submitButton = (TextView) findViewById(R.id.tv_commit);
		reasonGroup = (RadioGroupExtend) findViewById(R.id.radioGroup);
	}

	@Override
	protected void initEvent() {
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		initTitleBar();
	}

	@Override
	protected void initData() {
		if (getIntent() != null) {
			// Defaults to 0 when the extra is missing, which matches neither type.
			reportType = getIntent().getIntExtra(TYPE, 0);
			commentId = getIntent().getStringExtra(COMMENT_ID);
			topicId = getIntent().getStringExtra(TOPIC_ID);
			snsId = getIntent().getStringExtra(SNS_ID);
			// An absent user id is sent as 0 in the gag request.
			userId = getIntent().getIntExtra(USER_ID, 0);

		}
		switch (reportType) {
		case TYPE_REPORT:
			mTitleName.setText(R.string.report);
			break;
		case TYPE_GAG:
			mTitleName.setText(R.string.gag_btn);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			// With nothing checked the id is -1 and findViewById returns null, so either check
			// shows the prompt.
			RadioButton radioButton = (RadioButton) findViewById(reasonGroup.getCheckedId());
			if (radioButton == null || reasonGroup.getCheckedId() == -1) {
				Toast.makeText(this, R.string.please_select_reason, Toast.LENGTH_SHORT).show();
			} else {
				switch (reportType) {
				case TYPE_REPORT:
					submitReport(radioButton.getText().toString());
					break;
				case TYPE_GAG:
					submitGag(radioButton.getText().toString());
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;

		}

	}

	private void submitReport(String content) {
		JSONObject params;
		try {
			params = new JSONObject();
			// A topic id takes priority over a comment id; when both are empty, only the reason is
			// sent.
			if (Util.isNotEmpty(topicId)) {
				params.put("topic_id", topicId);
			} else if (Util.isNotEmpty(commentId)) {
				params.put("comment_id", commentId);
			}
			params.put("reason", content);
			// The dialog is shown only after the params are built, so a params error never leaves
			// it open.
			showLoadDialog();
			ForumAsyncClient.createReport(this, params, new ReportResponseHandler(this, this));
		} catch (Exception e) {
			MojiLog.errorWithObjectException(CommonLongClickDialog.class, "", e);
		}
	}

	private void submitGag(String content) {
		JSONObject params;
		try {
			params = new JSONObject();
			params.put("sns_id", snsId);
			params.put("user_id", userId);
			params.put("reason", content);
			showLoadDialog();
			ForumAsyncClient.gagUser(this, params, new GagResponseHandler(this, this));
		} catch (Exception e) {
			MojiLog.errorWithObjectException(CommonLongClickDialog.class, "", e);
		}
	}
}
