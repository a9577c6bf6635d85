/*
 * Second step of changing the phone account: the user enters the new number. initData reads the
 * current number from the "snsName" extra. On submit, onClick checks the network, emptiness and
 * phone format, and then modifySnsName sends the old and new numbers as a JSON object through
 * UserAsynClient.setProfileInfo. ModifyPhoneAccountSecondResponseHandler receives the reply.
 * Unlike the first step, nothing compares the input with the current number, so any number that
 * passes the format check is sent. A RESULT_OK for request code 0 is passed back with setResult
 * before finishing, which is what the first step waits for.
 */
package com.dradenix.mjweather.activity.account;

import android.app.Activity;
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
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPhoneAccountSecondActivity extends BaseFragmentActivity
    implements View.OnClickListener, View.OnFocusChangeListener {
  private EditText phoneInput;
  private ImageView deleteButton;
  private TextView errorView;
  private Button submitButton;
  private Animation shakeAnimation;
  /**
   * The current number from the previous step, sent as old_sns_name. This screen never displays
   * it.
   */
  private String snsName;

  ScrollView scrollView;

  @Override
  public void onClick(View view) {
    // Every branch sits behind Util.isNotFastClick, so a tap it rejects does nothing.
    if (Util.isNotFastClick()) {
      if (view.equals(deleteButton)) {
        phoneInput.setText("");
      }
      else if (view.equals(phoneInput)) {
        // Handler() binds to the calling thread's looper; the runnable runs 50 ms after this
        // click.
        new Handler().postDelayed(new ModifyPhoneAccountSecondScrollRunnable(ModifyPhoneAccountSecondActivity.this), 50);
      }
      else if (view.equals(submitButton)) {
        String phoneNum = phoneInput.getText().toString();
        if (!Util.isNetworkAvailable(this)) {
          Toast.makeText(ModifyPhoneAccountSecondActivity.this, R.string.network_exception, Toast.LENGTH_SHORT).show();
        }
        else if (!Util.isEmpty(phoneNum)) {
          // A number that RegexUtil.isPhoneNumber rejects shows the format tip, and no request is
          // made.
          if (!RegexUtil.isPhoneNumber(phoneNum)) { // 手机号验证
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(R.string.skin_binding_phone_num_tips);
            errorView.startAnimation(shakeAnimation);
          }
          else if (!Util.isNetworkAvailable(Gl.Ct())) {
            Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
          }
          else {
            // After the checks pass, the stored current number is the old name and the typed
            // number is the new one.
            modifySnsName(snsName, phoneNum);
          }
        }
        else {
          errorView.setVisibility(View.VISIBLE);
          errorView.setText(R.string.phone_not_null);
          errorView.startAnimation(shakeAnimation);
        }
      }
    }
  }

  /**
   * @param oldName 旧帐号
   * @param newName 新帐号
   */
  public void modifySnsName(String oldName, String newName) {
    // The JSON keys are filled before showLoadDialog, so a JSONException skips both the loading
    // dialog and the request.
    try {

      JSONObject jsonObject = new JSONObject();
      jsonObject.put("old_sns_name", oldName);
      jsonObject.put("new_sns_name", newName);
      showLoadDialog();
      // The activity is passed both as context and to the response handler, which receives the
      // server reply for this change.
      UserAsynClient.setProfileInfo(this, jsonObject, new ModifyPhoneAccountSecondResponseHandler(this, this));
    }
    catch (JSONException e) {
      // Only logged; the user sees no message and the form stays as typed.
      MojiLog.errorWithObjectException(this, "", e);
    }
  }

  @Override
  protected void initWindow() {
    setContentView(R.layout.activity_modify_phone_account_second);
  }

  @Override
  protected void initView() {
    phoneInput = (EditText) findViewById(R.id.et_bind_email_num);
    deleteButton = (ImageView) findViewById(R.id.iv_bind_email_delete);
    errorView = (TextView) findViewById(R.id.errorMsg);
    submitButton = (Button) findViewById(R.id.but_bind_email);
    scrollView = (ScrollView) findViewById(R.id.sv_bind_email_scroll);
  }

  @Override
  protected void initEvent() {
    deleteButton.setOnClickListener(this);
    phoneInput.setOnClickListener(this);
    phoneInput.setOnFocusChangeListener(this);
    submitButton.setOnClickListener(this);
  }

  @Override
  protected void initData() {
    // The value is taken as passed by the first step. It stays null if the extra is absent.
    snsName = getIntent().getStringExtra("snsName");
    if (shakeAnimation == null) {
      shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
    }
  }

  @Override
  protected void initActionBar() {
    initTitleBar();
    mTitleName.setText(R.string.acount_modify_phone_account_title);
  }


  @Override
  public void finish() {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // Hides the soft keyboard before the activity goes away, including after a successful result.
    imm.hideSoftInputFromWindow(phoneInput.getApplicationWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    super.finish();
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // The delete icon's visibility is set only when the input gains focus, based on whether the
    // text is empty at that moment.
    if (v.equals(phoneInput) && hasFocus) {
      if (Util.isEmpty(phoneInput.getText().toString())) {
        deleteButton.setVisibility(View.INVISIBLE);
      }
      else {
        deleteButton.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
      // Forwards success as RESULT_OK, which makes the first step close too, because it finishes
      // on RESULT_OK for request code 0.
      setResult(Activity.RESULT_OK);
      finish();
    }
  }

}
