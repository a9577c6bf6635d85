/*
 * A one-field editor: the caller passes a title, starting text and hint as extras, and Save
 * returns the edited text under MODIFY_SINGLE_INFO_CONTENT with RESULT_OK. The title picks the
 * limits: the nickname title allows 30 characters on one line, and the sign title is checked at
 * save time against a limit of 42. Any other title has no limit.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Intent;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.util.MojiTextUtil;

/**
 *  更改个人资料.
 */
public class ModifySingleInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Extra keys: CONTENT is used both for the text passed in and for the edited text returned to
     * the caller.
     */
    public static final String MODIFY_SINGLE_INFO_TITLE = "modify_single_info_title";
    public static final String MODIFY_SINGLE_INFO_CONTENT = "modify_single_info_content";
    public static final String MODIFY_SINGLE_INFO_HINT = "modify_single_info_hint";
    /**
     * Set only for the sign title; the length check happens in onClick, not as an input filter.
     */
    private boolean isSignMode;
    private EditText contentEdit;
    private TextView hintText;

    @Override
    protected void initActionBar() {
        initTitleBar();

        // Uses the send-button menu layout as the action bar, relabeled "save" and tinted opaque
        // blue (0xFF27A4F8 in ARGB).
        View v = LayoutInflater.from(this).inflate(R.layout.new_topic_menu, null);
        Button sendBtn = (Button) v.findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(this);
        sendBtn.setText(R.string.save);
        sendBtn.setTextColor(0xFF27A4F8);
        this.setCustomView(v);
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_modify_single_info);
    }

    @Override
    protected void initView() {
        contentEdit = (EditText) findViewById(R.id.et_input_info);
        hintText = (TextView) findViewById(R.id.tv_hint);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        if (this.getIntent() != null) {
            Intent intent = this.getIntent();
            mTitleName.setText(intent.getStringExtra(MODIFY_SINGLE_INFO_TITLE));
            contentEdit.setText(intent.getStringExtra(MODIFY_SINGLE_INFO_CONTENT));
            hintText.setText(intent.getStringExtra(MODIFY_SINGLE_INFO_HINT));
            // The mode is picked by comparing the passed title with the localized nickname and
            // sign strings, so the caller must pass exactly those resource texts.
            if (intent.getStringExtra(MODIFY_SINGLE_INFO_TITLE).equals(getString(R.string.nickname))) {
                // 昵称长度设置
                contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
                contentEdit.setSingleLine();
            } else if (intent.getStringExtra(MODIFY_SINGLE_INFO_TITLE).equals(getString(R.string.sign))) {
                isSignMode = true; // 设置个签长度上限
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.sendBtn:
            // Too long a signature shows a toast and keeps the screen open; the length rule is
            // applied inside MojiTextUtil.exceedsLength.
            if (isSignMode && MojiTextUtil.exceedsLength(contentEdit.getText().toString(), 42)) {
                Toast.makeText(this, R.string.sign_too_long, Toast.LENGTH_SHORT).show();
                break;
            }
            
            // The current text is always returned, even if it has not changed.
            Intent data = new Intent();
            data.putExtra(ModifySingleInfoActivity.MODIFY_SINGLE_INFO_CONTENT, contentEdit.getText().toString());
            this.setResult(RESULT_OK, data);
            finish();
            break;

        default:
            break;
        }
    }

}
