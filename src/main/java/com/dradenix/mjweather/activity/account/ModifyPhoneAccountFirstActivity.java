/*
 * First step of changing the phone account: the user must retype the number the account is
 * registered under. initData reads that number from the "snsName" extra and shows it masked.
 * onClick checks the network, emptiness, phone format and exact equality, in that order. Only a
 * match opens ModifyPhoneAccountSecondActivity, passing the same snsName with request code 0. A
 * RESULT_OK for that code closes this screen as well, so both steps leave together. initView must
 * run before initEvent and initData, which use its views.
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
import com.dradenix.mjweather.util.RegexUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;

public class ModifyPhoneAccountFirstActivity extends BaseFragmentActivity
    implements View.OnClickListener, View.OnFocusChangeListener {
  private TextView tipsView;
  private EditText phoneInput;
  private ImageView deleteButton;
  private TextView errorView;
  private Button submitButton;
  private Animation shakeAnimation;
  /**
   * The account's current phone number. It is compared with the input and passed on unchanged to
   * the second step.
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
        new Handler().postDelayed(new ModifyPhoneAccountFirstScrollRunnable(ModifyPhoneAccountFirstActivity.this), 50);
      }
      else if (view.equals(submitButton)) {
        String phoneNum = phoneInput.getText().toString();
        if (!Util.isNetworkAvailable(this)) {
          Toast.makeText(ModifyPhoneAccountFirstActivity.this, R.string.network_exception, Toast.LENGTH_SHORT).show();
        }
        else if (!Util.isEmpty(phoneNum)) {
          // Reached only for non-empty input. A number that RegexUtil.isPhoneNumber rejects shows
          // the phone-format tip and shakes the error line.
          if (!RegexUtil.isPhoneNumber(phoneNum)) { // 手机号验证
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(R.string.skin_binding_phone_num_tips);
            errorView.startAnimation(shakeAnimation);
          }
          else if (!Util.isNetworkAvailable(Gl.Ct())) {
            Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
          }
          else if (phoneNum.equals(snsName)) {
            Intent intent = new Intent(this, ModifyPhoneAccountSecondActivity.class);
            intent.putExtra("snsName", snsName);
            // onActivityResult matches request code 0 to close this screen once the second step
            // reports success.
            startActivityForResult(intent, 0);
          }
          else {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(R.string.acount_modify_phone_account_error);
            errorView.startAnimation(shakeAnimation);
          }
        }
        else {
          // Empty input gets its own message instead of the format tip.
          errorView.setVisibility(View.VISIBLE);
          errorView.setText(R.string.phone_not_null);
          errorView.startAnimation(shakeAnimation);
        }
      }
    }
  }

  @Override
  protected void initWindow() {
    setContentView(R.layout.activity_modify_phone_account);
  }

  @Override
  protected void initView() {
    tipsView = (TextView) findViewById(R.id.tv_bind_email_tips);
    phoneInput = (EditText) findViewById(R.id.et_modify_email_num);
    deleteButton = (ImageView) findViewById(R.id.iv_modify_email_delete);
    errorView = (TextView) findViewById(R.id.errorMsg);
    submitButton = (Button) findViewById(R.id.but_modify_email);
    scrollView = (ScrollView) findViewById(R.id.sv_modify_email_scroll);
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
    snsName = getIntent().getStringExtra("snsName");
    // The tips line appends the current number after RegexUtil.maskPhone has masked it, so the
    // full number is not displayed.
    tipsView.setText(ResUtil.getString2(R.string.acount_modify_phone_account_tips) + RegexUtil.maskPhone(snsName));
    // The null check keeps an already loaded animation if initData runs again.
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
    // Hides the soft keyboard before the activity goes away, including when finish comes from
    // onActivityResult.
    imm.hideSoftInputFromWindow(phoneInput.getApplicationWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    super.finish();
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // The delete icon's visibility is set only when the input gains focus, from the text at that
    // moment. Later typing does not change it in this class.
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
    // Other request codes and cancelled results leave this screen open.
    if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
      finish();
    }
  }

}
