/*
 * Collects the phone number for the first step of phone binding, checks it locally, then sends an
 * SMS-code request for the snsId passed in. initData copies the intent extras into fields. onClick
 * validates the number and calls checkPhoneRegistered, whose response goes to
 * PhoneBindCheckHandler built with this activity. startSecondActivity forwards the number and the
 * stored extras to BindingPhoneSecondActivity under request code 2. onActivityResult closes this
 * screen with RESULT_OK once that activity reports MODIFY_PHONE_RESULT_OK.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.RegexUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.view.CustomDialog;

public class BindingPhoneFirstActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private ImageView deleteButton;
    private EditText phoneEdit;
    private Button verifyButton;

    /**
     * Defaults to -1 when the extra is absent, and only positive values are forwarded to the
     * second step.
     */
    private int fromWhere;
    private Animation shakeAnim;
    private String snsId;
    private String nick;
    private String faceUrl;
    private String phoneNum;
    private TextView errorText;
    private boolean isFromLogin = false;
    /**
     * BindingPhoneSecondActivity sets this result code when its own next step succeeds; it is
     * checked here together with request code 2.
     */
    public static final int MODIFY_PHONE_RESULT_OK = 4;

    @Override
    protected void initWindow() {
        setContentView(R.layout.skin_binding_phone_first_activity);
    }

    @Override
    protected void initView() {
        verifyButton = (Button) findViewById(R.id.skin_phone_verify);
        deleteButton = (ImageView) findViewById(R.id.skin_phone_delete);
        phoneEdit = (EditText) findViewById(R.id.skin_phone_num);
        errorText = (TextView) findViewById(R.id.errorMsg);
    }

    @Override
    protected void initEvent() {
        verifyButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        phoneEdit.setOnClickListener(this);
        phoneEdit.setOnFocusChangeListener(this);
    }

    @Override
    protected void initData() {
        fromWhere = getIntent().getIntExtra("fromwhere", -1);
        snsId = getIntent().getStringExtra("snsID");
        faceUrl = getIntent().getStringExtra("face");
        nick = getIntent().getStringExtra("nick");
        isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);
        // Loaded once and reused for every shake of errorText.
        if (shakeAnim == null) {
            shakeAnim = AnimationUtils.loadAnimation(BindingPhoneFirstActivity.this, R.anim.shake);
        }
    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(R.string.skin_order_binding_phone_title);
    }

    @Override
    protected void onBackBtnClick() {
        super.onBackBtnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one startSecondActivity uses, so other results fall through
        // untouched. The chain runs: the third step returns RESULT_OK, the second step returns 4,
        // and this step returns RESULT_OK.
        if (requestCode == 2 && resultCode == MODIFY_PHONE_RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Util.canClick gates every click; when it reports false, the click is dropped entirely.
        if (!Util.canClick()) {
            return;
        }
        if (view.equals(deleteButton)) {
            phoneEdit.setText("");
        } else if (view.equals(phoneEdit)) {
            // The scroll is posted 50 ms later, so the layout can react to the tap before
            // BindPhoneScrollRunnable moves loginScroll.
            Handler scrollHandler = new Handler();
            final ScrollView loginScroll = (ScrollView) findViewById(R.id.loginScroll);
            scrollHandler.postDelayed(new BindPhoneScrollRunnable(BindingPhoneFirstActivity.this, loginScroll), 50);
        } else if (view.equals(verifyButton)) {
            // Checks run in order: network, empty, phone format, then network again. Only the
            // first failure is reported, so an empty field while offline shows just the network
            // toast.
            phoneNum = phoneEdit.getText().toString();
            if (!Util.isNetworkConnected(this)) {
                Toast.makeText(BindingPhoneFirstActivity.this, R.string.network_exception, Toast.LENGTH_SHORT).show();
            } else if (Util.isEmpty(phoneNum)) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.phone_not_null);
                errorText.startAnimation(shakeAnim);
            } else if (!RegexUtil.isPhoneNumber(phoneNum)) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.skin_binding_phone_num_tips);
                errorText.startAnimation(shakeAnim);
            } else if (!Util.isNetworkConnected(Gl.Ct())) {
                Toast.makeText(BindingPhoneFirstActivity.this, R.string.network_exception, Toast.LENGTH_SHORT).show();
            } else {
                checkPhoneRegistered();
            }
        }
    }

    private void checkPhoneRegistered() {
        MojiRequestParams params = new MojiRequestParams();
        // Unlike checkPhoneBound, this request carries isValidRegistered and isValidBinded, both
        // set to "1".
        params.put("mobile", phoneNum);
        params.put("isValidRegistered", "1");
        params.put("isValidBinded", "1");
        // The loading dialog opens before the request is sent, and no code in this class dismisses
        // it.
        showLoadDialog();
        params.put("snsId", snsId);
        UserAsynClient.getSmsCodeBySnsId(params,
                new PhoneBindCheckHandler(this, BindingPhoneFirstActivity.this));
    }

    /**
     * Sends the same SMS request with only mobile and snsId, without the two validation flags, and
     * hands the response to PhoneBindSuccessHandler.
     */
    final void checkPhoneBound() {
        MojiRequestParams params = new MojiRequestParams();
        params.put("mobile", phoneNum);
        showLoadDialog();
        params.put("snsId", snsId);
        UserAsynClient.getSmsCodeBySnsId(params, new PhoneBindSuccessHandler(
                this, BindingPhoneFirstActivity.this));
    }

    final void startSecondActivity() {
        Intent secondIntent = new Intent(BindingPhoneFirstActivity.this,
                BindingPhoneSecondActivity.class);
        secondIntent.putExtra("phonenum", phoneNum);
        secondIntent.putExtra("snsID", snsId);
        secondIntent.putExtra("face", faceUrl);
        secondIntent.putExtra("nick", nick);
        secondIntent.putExtra("isFromLogin", isFromLogin);
        // Values of -1 and 0 are not forwarded, so the second activity receives this extra only
        // when it is positive.
        if (fromWhere > 0) {
            secondIntent.putExtra("fromwhere", fromWhere);
        }
        // Request code 2 must match the check in onActivityResult, or the result chain back to
        // this screen is lost.
        startActivityForResult(secondIntent, 2);
    }

    @Override
    public void finish() {
        // The keyboard is hidden before super.finish, using phoneEdit's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                phoneEdit.getApplicationWindowToken(), 0);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus updates the delete button: empty text hides it with INVISIBLE, and
        // any text shows it. Losing focus leaves it as it was.
        if (v.equals(phoneEdit)) {
            // 获得焦点时根据输入内容显示删除按钮
            if (hasFocus) {
                String userNameStr = (phoneEdit.getText()).toString();
                if (Util.isEmpty(userNameStr)) {
                    deleteButton.setVisibility(View.INVISIBLE);
                } else {
                    deleteButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows a one-button dialog whose message is the string resource id passed in; the OK button's
     * PhoneBindDialogDismissListener receives this activity.
     */
    public void showBindedPhoneDialogForHasBind(int id) {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                BindingPhoneFirstActivity.this);
        customBuilder
                .setMessage(id)
                .setPositiveButton(R.string.ok,
                        new PhoneBindDialogDismissListener(this));
        CustomDialog phoneNotValidDialog = customBuilder.create();
        phoneNotValidDialog.show();
    }

}
