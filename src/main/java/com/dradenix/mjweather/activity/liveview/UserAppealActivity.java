/*
 * Lets a user appeal a moderation notice. initArgs reads the notice type and ids from the intent.
 * initView picks the notice text from the type and wires the appeal button. showAppealDialog
 * collects a reason and a contact. AppealSendTask sends all five values to the server off the main
 * thread and reports the outcome as a toast.
 */
package com.dradenix.mjweather.activity.liveview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;

public class UserAppealActivity extends BaseFragmentActivity {

    private TextView requestMsgText;
    private Button appealButton;

    private int messageType;
    private String messageId, sourceId;

    EditText reasonInput;
    private EditText contactInput;

    @Override
    protected void initArgs() {
        // A missing MessageType defaults to 7, the same value that shows the warning text.
        messageType = this.getIntent().getIntExtra("MessageType", 7);
        messageId = getIntent().getStringExtra("msgID");
        sourceId = getIntent().getStringExtra("sourceID");
    }

    @Override
    protected void initView() {
        requestMsgText = (TextView) findViewById(R.id.tv_user_appeal_request_msg);
        appealButton = (Button) findViewById(R.id.btn_user_appeal);
        // Types 7, 8 and 6 each pick a message; any other type leaves the layout's default text.
        if (messageType == 7) {
            requestMsgText.setText(R.string.warning);
        } else if (messageType == 8) {
            requestMsgText.setText(R.string.user_appeal_silent);
        } else if (messageType == 6) {
            requestMsgText.setText(R.string.user_appeal_seal);
        }
        appealButton.setOnClickListener(new UserAppealSubmitListener(this));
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
        mTitleName.setText(R.string.menu_user_appeal);
    }

    /**
     * Builds and shows the appeal dialog. It also assigns reasonInput and contactInput, which
     * AppealSendTask reads, so this dialog must have been shown before a task runs.
     */
    final void showAppealDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout appealDialog = (LinearLayout) inflater.inflate(R.layout.user_appeal_dialog, null);
        reasonInput = (EditText) appealDialog.findViewById(R.id.user_appeal_reason);
        contactInput = (EditText) appealDialog.findViewById(R.id.user_appeal_contact_way);
        Dialog appealConfirmDialog = new CustomDialog.Builder(this).setView2(appealDialog).setCanceledOnTouchOutside(true)
                .setPositiveButton(R.string.dialog_send, new UserAppealConfirmListener(this)).setNegativeButton(R.string.cancel, new UserAppealCancelListener(this)).create();
        appealConfirmDialog.setTitle(R.string.menu_user_appeal);

        appealConfirmDialog.show();
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.layout_userappeal);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Sends the appeal in the background and reports the server's answer on the UI thread.
     */
    class AppealSendTask extends MojiAsyncTask<Object, Void, String> {


        @Override
        protected String doInBackground(Object... params) {
            return sendAppeal(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        protected String sendAppeal(Object... params) {
            String result;
            try {
                // Arguments go in this order: message id, source id, type as text, reason,
                // contact. Any exception turns the result into null, which showResult reports as a
                // send error.
                result = MjServerApiImpl.getInstance().fetchStringFiveStrings(messageId, sourceId, messageType + "", reasonInput.getText().toString(), contactInput.getText().toString());
            } catch (Exception e) {
                MojiLog.errorWithObjectException(this, "network exception", e);
                e.printStackTrace();
                result = null;

            }
            return result;
        }

        /**
         * Maps the server's reply to a toast: null or empty is a send error, and exactly 0 after
         * trimming is success. Any reply containing 99 is shown with every 99 removed and then
         * trimmed, so 99 already appealed shows as already appealed. Any other reply shows
         * nothing.
         */
        protected void showResult(String result) {

            super.onPostExecute(result);
            if (TextUtils.isEmpty(result))
                Toast.makeText(UserAppealActivity.this, R.string.sns_send_error, Toast.LENGTH_SHORT).show();
            else if ("0".equals(result.trim())) {
                Toast.makeText(UserAppealActivity.this, R.string.dialog_sent_message_success, Toast.LENGTH_SHORT).show();

            } else if (result.contains("99")) {
                Toast.makeText(UserAppealActivity.this, result.replace("99", "").trim(), Toast.LENGTH_SHORT).show();

            }
        }
    }
}
