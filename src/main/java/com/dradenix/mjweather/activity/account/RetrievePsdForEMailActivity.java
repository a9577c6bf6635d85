/*
 * Sends a password-recovery request for an e-mail account. validateAccount turns the input into an
 * integer code, and showError maps that code to a message. When the code is 1099,
 * EmailResultHolder posts the account through MjServerApiImpl on a MojiAsyncTask behind a progress
 * dialog. It then shows a confirmation dialog for a "0" reply, or passes code 8 or 9 back to
 * showError for other replies.
 */
package com.dradenix.mjweather.activity.account;

import android.app.ProgressDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;

import java.util.regex.Pattern;

public class RetrievePsdForEMailActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Log tag used when the background request throws.
	 */
	private final static String TAG = RetrievePsdForEMailActivity.class.getSimpleName();
	private EditText accountInput;
	private Button submitButton;
	private TextView errorText;
	private Animation shakeAnimation;

	@Override
	protected void initWindow() {
		setContentView(R.layout.layout_sns_retrievepsw);
	}

	@Override
	protected void initView() {
		accountInput = (EditText) findViewById(R.id.username);
		submitButton = (Button) findViewById(R.id.submitBtn);
		errorText = (TextView) findViewById(R.id.errorMsg);
	}

	@Override
	protected void initEvent() {
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The shake animation is loaded here rather than in onCreate, and every showError case
		// except 1099 and the default needs it.
		if (null == shakeAnimation) {
			shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		}
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.retrieve_psd_activity_title);
	}

	@Override
	public void finish() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Overriding finish means the keyboard is hidden on every close path, not only the back
		// button.
		imm.hideSoftInputFromWindow(accountInput.getApplicationWindowToken(), 0);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		if (!Util.canClick()) {
			return;
		}
		if (v == submitButton) {
			// Even the valid code 1099 is passed to showError, so a successful check hides any
			// earlier error message.
			int flag = validateAccount();
			showError(flag);
			// Only 1099 starts the request. The connectivity test is repeated just before starting
			// the task, and a failed test gives a toast instead.
			if (flag == 1099) {
				if (Util.isNetworkConnected(Gl.Ct())) {
					new EmailResultHolder().execute(new Void[0]);
				} else {
					Toast.makeText(this, R.string.network_exception, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	// 1: empty account, 6: invalid e-mail, 7: no network, 1099: valid
	private Integer validateAccount() {
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(regex);
		String account = accountInput.getText().toString();
		// Empty input returns 1 before the regex runs, so the format message never appears for a
		// blank field.
		if (Util.isEmpty(account)) {
			return 1;
		} else if (!p.matcher(account).matches()) {
			return 6;
		} else if (!Util.isNetworkConnected(Gl.Ct())) {
			return 7;
		}
		return 1099;
	}

	class EmailResultHolder extends MojiAsyncTask {
		final RetrievePsdForEMailActivity activity = RetrievePsdForEMailActivity.this;

		private ProgressDialog progressDialog = null;

		private EmailResultHolder() {}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created lazily per task. Each submit builds a new EmailResultHolder,
			// so each request gets its own dialog.
			if (null == progressDialog) {
				progressDialog = new ProgressDialog(RetrievePsdForEMailActivity.this);
			}
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage((RetrievePsdForEMailActivity.this.getResources().getString(R.string.sns_sending)));
			progressDialog.show();
		}

		@Override
		protected Object doInBackground(Object[] args) {
			// onClick executes the task with an empty Void array, so the cast holds.
			return sendRequest((Void[]) args);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((String) result);
		}

		protected String sendRequest(Void... params) {
			String userName = accountInput.getText().toString();
			String emailRet = null;
			try {
				// Any exception is logged and leaves emailRet null, which handleResult treats as
				// "show nothing".
				emailRet = MjServerApiImpl.getInstance().fetchStringByKeyI(userName);
			} catch (Exception e) {
				MojiLog.errorWithException(TAG, "", e);
			}
			return emailRet;
		}

		protected void handleResult(String result) {
			// onPostExecute delegates here without calling super itself, so the base class's
			// post-execute step runs from this line.
			super.onPostExecute(result);
			progressDialog.dismiss();
			// A null result only dismisses the progress dialog; the user sees no message.
			if (result != null) {
				// The reply is trimmed first, so "0" with surrounding whitespace or a newline
				// still counts as success.
				String resultstr = result.trim();
				if ("0".equals(resultstr)) {
					CustomDialog.Builder builder = new CustomDialog.Builder(RetrievePsdForEMailActivity.this);
					builder.setMessage(R.string.mail_sended)
							.setPositiveButton(R.string.ok, new RetrievePsdForEMailOkListener(this)).create()
							.show();
				} else if ("2".equals(resultstr)) {
					// Reply "2" maps to code 8 (account does not exist). Any other non-null reply
					// maps to code 9 (system error).
					showError(8);
				} else {
					showError(9);
				}
			}
		}
	}

	/**
	 * Codes 1, 6, 7, 8 and 9 show a message in errorText with a shake, and 1099 hides errorText.
	 * Any other code shows a toast of str_mistake followed by the number, so 5 would show that
	 * text followed by "5".
	 */
	private void showError(Integer flag) {
		switch (flag) {
		case 1099:
			errorText.setVisibility(View.INVISIBLE);
			break;
		case 1:
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.account_null);
			errorText.startAnimation(shakeAnimation);
			break;
		case 6:
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.account_mail_register_account_norm);
			errorText.startAnimation(shakeAnimation);
			break;
		case 7:
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.network_exception);
			errorText.startAnimation(shakeAnimation);
			break;
		case 8:
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.account_not_exist);
			errorText.startAnimation(shakeAnimation);
			break;
		case 9:
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.systerm_error);
			errorText.startAnimation(shakeAnimation);
			break;
		default:
			String error = ResUtil.getString2(R.string.str_mistake);
			Toast.makeText(this, error + flag, Toast.LENGTH_LONG).show();
			break;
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

}
