/*
 * Lets a signed-in user confirm the email already bound to the account before going on to
 * BindEmailActivity. initData reads the bound address from the "email" extra and shows it masked
 * in the tips line. On submit, onClick checks the network, then emptiness, then format, then exact
 * equality with that address, and only a match moves on. The next screen is started with request
 * code 0, and a RESULT_OK for that code closes this screen too. initView must run before initEvent
 * and initData, because both use the views it looks up.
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

public class ModifyEmailActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnFocusChangeListener {
  private TextView tipsView;
  private EditText emailInput;
  private ImageView deleteButton;
  private TextView errorView;
  private Button submitButton;
  /**
   * Loaded once in initData and reused for every shake of the error line.
   */
  private Animation shakeAnimation;

  /**
   * Address from the "email" extra. The typed input must equal it exactly, with the same case and
   * spaces, to proceed.
   */
  private String originalEmail;

  ScrollView scrollView;

  @Override
  public void onClick(View view) {
    // Every branch sits behind Util.isNotFastClick, so a tap it rejects does nothing at all.
    if (Util.isNotFastClick()) {
      if (view.equals(deleteButton)) {
        emailInput.setText("");
      }
      else if (view.equals(emailInput)) {
        // Handler() binds to the calling thread's looper, so the runnable runs 50 ms later, after
        // this click has been handled.
        new Handler().postDelayed(new ModifyEmailScrollRunnable(ModifyEmailActivity.this), 50);
      }
      else if (view.equals(submitButton)) {
        String email = emailInput.getText().toString();
        if (!Util.isNetworkAvailable(this)) {
          Toast.makeText(ModifyEmailActivity.this, R.string.network_exception, Toast.LENGTH_SHORT).show();
        }
        else if (!Util.isEmpty(email)) {
          // Reached only for non-empty input. A malformed address shows the verify-fail message
          // and shakes the error line without starting anything.
          if (!RegexUtil.isEmail(email)) { // 邮箱验证
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(R.string.skin_modify_email_varify_fail);
            errorView.startAnimation(shakeAnimation);
          }
          else if (!Util.isNetworkAvailable(Gl.Ct())) {
            Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
          }
          else if (email.equals(originalEmail)) {
            Intent intent = new Intent(this, BindEmailActivity.class);
            // onActivityResult matches request code 0 to close this screen once the next one
            // reports success.
            startActivityForResult(intent, 0);
          }
          else {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(R.string.acount_modify_email_not_right);
            errorView.startAnimation(shakeAnimation);
          }
        }
        else {
          // Empty input gets its own message instead of the format error.
          errorView.setVisibility(View.VISIBLE);
          errorView.setText(R.string.email_not_null);
          errorView.startAnimation(shakeAnimation);
        }
      }
    }
  }

  @Override
  protected void initWindow() {
    setContentView(R.layout.activity_modify_email);
  }

  @Override
  protected void initView() {
    tipsView = (TextView) findViewById(R.id.tv_bind_email_tips);
    emailInput = (EditText) findViewById(R.id.et_modify_email_num);
    deleteButton = (ImageView) findViewById(R.id.iv_modify_email_delete);
    errorView = (TextView) findViewById(R.id.errorMsg);
    submitButton = (Button) findViewById(R.id.but_modify_email);
    scrollView = (ScrollView) findViewById(R.id.sv_modify_email_scroll);
  }

  @Override
  protected void initEvent() {
    deleteButton.setOnClickListener(this);
    emailInput.setOnClickListener(this);
    emailInput.setOnFocusChangeListener(this);
    submitButton.setOnClickListener(this);
  }

  @Override
  protected void initData() {
    originalEmail = getIntent().getStringExtra("email");
    // The prefix comes from resources, and the bound address is appended after RegexUtil.maskEmail
    // has masked it, so the full address is not displayed.
    tipsView.setText(ResUtil.getString2(R.string.skin_binding_email_tips) + RegexUtil.maskEmail(originalEmail));
    // The null check keeps an already loaded animation if initData runs again.
    if (shakeAnimation == null) {
      shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
    }
  }

  @Override
  protected void initActionBar() {
    initTitleBar();
    mTitleName.setText(R.string.sns_personal_info_modify_email_title);
  }


  @Override
  public void finish() {
    // Hides the soft keyboard for the input's window before the activity goes away, including when
    // finish is reached from onActivityResult.
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(emailInput.getApplicationWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    super.finish();
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // The delete icon's visibility is set only when the input gains focus, from the text at that
    // moment. Typing afterwards does not change it in this class.
    if (v.equals(emailInput) && hasFocus) {
      if (Util.isEmpty(emailInput.getText().toString())) {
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
