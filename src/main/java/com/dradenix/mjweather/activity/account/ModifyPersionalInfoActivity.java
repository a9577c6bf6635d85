/*
 * Edits the signed-in user's nickname and avatar. initData fills the form from the "face" and
 * "nick" extras. Tapping the avatar opens a gallery/camera/cancel dialog; the image results come
 * back through onActivityResult, which passes them to the system crop screen and then decodes the
 * cropped file into the avatar view. Every image step shares the one file from getTempFile, and
 * faceChanged records that a new crop was shown. On submit, submitNick validates the nickname and
 * then either uploads that file or sends the nickname with the current avatar URL.
 */
package com.dradenix.mjweather.activity.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.network.BaseAsynClient;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ModifyPersionalInfoActivity extends BaseFragmentActivity implements View.OnClickListener {
  private EditText nickInput;
  private Button submitButton;
  private RemoteImageView faceImage;
  /**
   * Avatar URL from the "face" extra. submitNick sends it unchanged when no new image was cropped.
   */
  private String faceUrl;
  /**
   * Set only by handleCropResult after a crop decodes, and never cleared here, so once it is true
   * every later submit uploads the temp file.
   */
  private boolean faceChanged;
  private Animation shakeAnimation;
  private TextView errorView;
  /**
   * Nickname from the intent. It is compared with the input only to decide whether the name-change
   * statistic is logged.
   */
  private String originalNick;
  static final String logTag = ModifyPersionalInfoActivity.class.getSimpleName();

  /**
   * Holds the dialog built by showPhotoDialog. It is package-visible and replaced by a new Dialog
   * on every avatar tap.
   */
  Dialog dialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initWindow() {
    setContentView(R.layout.modify_persional_info_activity);
  }

  @Override
  protected void initView() {
    nickInput = (EditText) findViewById(R.id.et_nick);
    submitButton = (Button) findViewById(R.id.btn_submit);
    faceImage = (RemoteImageView) findViewById(R.id.iv_face);
    errorView = (TextView) findViewById(R.id.errorMsg);
  }

  @Override
  protected void initEvent() {
    submitButton.setOnClickListener(this);
    faceImage.setOnClickListener(this);
  }

  @Override
  protected void initActionBar() {
    initTitleBar();
    mTitleName.setText(R.string.personal_info_modify);
  }

  @Override
  protected void initData() {
    faceUrl = getIntent().getStringExtra("face");
    originalNick = getIntent().getStringExtra("nick");
    nickInput.setText(originalNick);
    faceImage.loadImage(faceUrl);
    // Places the cursor after the existing nickname. For null or empty text this is skipped and
    // the cursor stays where setText left it.
    if (!Util.isEmpty(originalNick)) {
      nickInput.setSelection(originalNick.length());
    }
    if (shakeAnimation == null) {
      shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
    }
  }

  @Override
  protected void onBackBtnClick() {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // Hides the keyboard before leaving, so it does not stay open after the back button.
    imm.hideSoftInputFromWindow(nickInput.getWindowToken(), 0);
    finish();
  }

  @Override
  public void onClick(View v) {
    if (Util.isNotFastClick()) {
      // Switches on view ids, so only the avatar and the submit button registered in initEvent
      // reach a case.
      switch (v.getId()) {
        case R.id.iv_face:
          StatUtil.eventBoth(STAT_TAG.me_account_head);
          showPhotoDialog();
          break;

        // 提交
        case R.id.btn_submit:
          submitNick();
          break;
      }

    }
  }

  /**
   * 显示相册和拍照的dialog
   */
  private void showPhotoDialog() {
    View v = View.inflate(ModifyPersionalInfoActivity.this,
                          R.layout.dialog_personal_background, null);
    RelativeLayout rl_photo_gallery = (RelativeLayout) v
        .findViewById(R.id.rl_photo_gallery);
    RelativeLayout rl_take_photo = (RelativeLayout) v
        .findViewById(R.id.rl_take_photo);
    RelativeLayout dialog_cancel = (RelativeLayout) v
        .findViewById(R.id.dialog_cancel);
    dialog_cancel.setOnClickListener(new ModifyPersionalInfoDismissListener(ModifyPersionalInfoActivity.this));
    rl_photo_gallery
        .setOnClickListener(new ModifyPersionalInfoPickPhotoListener(ModifyPersionalInfoActivity.this));
    rl_take_photo
        .setOnClickListener(new ModifyPersionalInfoCameraListener(ModifyPersionalInfoActivity.this));

    dialog = new Dialog(ModifyPersionalInfoActivity.this,
                        R.style.Daily_datail_windws);
    dialog.setContentView(v);
    dialog.setCanceledOnTouchOutside(true);
    // The width is the screen width minus 15 dp; for example, 1080 px at density 3 gives 1080 - 45
    // = 1035 px. It is set on the window attributes before show().
    dialog.getWindow().getAttributes().width = UiUtil.getScreenWidth() - ((int) (15 * ResUtil.getDensity()));
    dialog.show();
  }

  // 裁剪, 保存的图片文件
  private File getTempFile() {
    // One fixed path serves the camera capture, the crop output, the preview decode and the
    // upload, so each new image replaces the previous one.
    return new File(Environment.getExternalStorageDirectory() + "/mojitencent/", "aface.jpg");
  }

  /**
   * 剪切图片
   */
  public void startPhotoZoom(Uri uri) {
    try {
      // The Uri is turned into a file path and back into a file Uri. Any failure in that round
      // trip or in building the crop request falls into the catch block, which shows a toast.
      String path = FileUtil.getPathFromUri(uri, ModifyPersionalInfoActivity.this);
      Uri newUri;
      newUri = Uri.fromFile(new File(path));
      Intent intent = new Intent("com.android.camera.action.CROP");
      intent.setDataAndType(newUri, "image/*");
      intent.putExtra("crop", "true");
      // aspectX,aspectY 是宽高的比例
      intent.putExtra("aspectX", 1);
      intent.putExtra("aspectY", 1);
      // outputX,outputY 是剪裁后保存照片的宽和高
      intent.putExtra("outputX", 360);
      intent.putExtra("outputY", 360);
      intent.putExtra("scale", true);
      intent.putExtra("scaleUpIfNeeded", true);
      // Asks for a square 360 x 360 crop. With return-data false the cropper writes to
      // EXTRA_OUTPUT instead of placing a bitmap in the result, which is why handleCropResult
      // reads the temp file.
      intent.putExtra("return-data", false);
      intent.putExtra("noFaceDetection", false);
      // getOutputUri creates the temp file and its folders before the cropper starts, so the
      // output target exists.
      intent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputUri());
      intent.putExtra("outputFormat",
                      Bitmap.CompressFormat.JPEG.toString());
      // onActivityResult routes request code 102 to handleCropResult.
      startActivityForResult(intent, 102);
    }
    catch (Exception e) {
      Toast.makeText(ModifyPersionalInfoActivity.this, R.string.no_local_pic_back, Toast.LENGTH_SHORT).show();
      MojiLog.errorWithException(logTag, "startPhotoZoom " + e.toString(), e);
    }
  }

  final Uri getOutputUri() {
    return Uri.fromFile(prepareOutputFile());
  }

  private File prepareOutputFile() {
    File f = null;
    // Without external storage, nothing is created and null is returned.
    if (Util.isSdCardAvailable()) {
      f = getTempFile();
      f.getParentFile().mkdirs();
      try {
        // createNewFile leaves an existing file in place, to be overwritten later. An IOException
        // only shows a toast, and the File is still returned.
        f.createNewFile();
      }
      catch (IOException ex) {
        Toast.makeText(this, R.string.rc_nosdcardOrProtocted, Toast.LENGTH_SHORT).show();
      }
    }
    return f;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    MojiLog.debug(logTag, "onActivityResult");
    // A cancelled picker, camera or cropper ends here, leaving faceChanged and the avatar as they
    // were.
    if (resultCode == RESULT_CANCELED) {// 不进行任何处理
      return;
    }

    switch (requestCode) {
      // Code 100 is handled as a gallery pick: the chosen image's Uri comes in data and goes
      // straight to the cropper. The temp file is only logged.
      case 100:
        if (Util.isSdCardAvailable()) {
          final File tempFile = getTempFile();
          MojiLog.debug(logTag, "tempFile+" + tempFile.getAbsolutePath());
          final Uri uri = data.getData();
          startPhotoZoom(uri);
        }
        else {
          Toast.makeText(this, R.string.No_s_card, Toast.LENGTH_LONG).show();
        }
        break;

      // Code 101 is handled as a camera capture already written to the temp file, so data is not
      // read and the temp file itself is cropped. The cropper then writes back to that same path.
      case 101:
        if (Util.isSdCardAvailable()) {
          final File tempFile = getTempFile();
          MojiLog.debug(logTag, "tempFile+" + tempFile.getAbsolutePath());
          startPhotoZoom(Uri.fromFile(tempFile));
        }
        else {
          Toast.makeText(this, R.string.No_s_card, Toast.LENGTH_LONG).show();
        }
        break;

      case 102:
        // With null data the decode is skipped, even though the cropped image would be in the temp
        // file.
        if (data != null) {
          handleCropResult(data);
          MojiLog.debug(logTag, "Upload Once");
        }
        break;
    }
  }

  /**
   * The statistic is logged before any check. After that come the network, blank-name and length
   * checks, and finally faceChanged picks which request runs.
   */
  private void submitNick() {
    String nick = nickInput.getText().toString();
    if (!nick.equals(originalNick)) {
      StatUtil.eventBoth(STAT_TAG.me_account_name);
    }
    if (!Util.isNetworkAvailable(this)) { // 检查网络
      Toast.makeText(ModifyPersionalInfoActivity.this, R.string.network_exception, Toast.LENGTH_SHORT).show();
    }
    else if (Util.isEmpty(Util.trim(nick))) { // 未填写用户名
      errorView.setVisibility(View.VISIBLE);
      errorView.setText(R.string.nick_null);
      errorView.startAnimation(shakeAnimation);
      return;
    }
    else if (Util.getStrLength(nick) > 30)// 用户名过长
    {
      // The limit of 30 is applied to the count from Util.getStrLength, not to String.length.
      errorView.setVisibility(View.VISIBLE);
      errorView.setText(R.string.nick_max_length);
      errorView.startAnimation(shakeAnimation);
    }
    else if (faceChanged) {// 本地图片
      Log.i("OUTPUT", "CHUANGTULA ");
      // A new cropped avatar is uploaded, and this branch itself sends no profile request.
      uploadFaceImage();
    }
    else {
      // With no new image, the existing URL is sent again together with the nickname.
      submitProfile(faceUrl);
    }
  }

  /**
   * 提交昵称和头像地址
   */

  void submitProfile(final String imgUrl) {
    String nick = nickInput.getText().toString(); // 昵称
    MojiRequestParams mRequestParams = new MojiRequestParams();
    mRequestParams.put("face", imgUrl);
    mRequestParams.put("nick", nick);
    mRequestParams.put("snsId", Gl.getSnsID());
    // The loading dialog is shown before the request, and ModifyNickResponseHandler receives the
    // exact URL and nickname that were sent.
    showLoadDialog();
    UserAsynClient.modifySnsUser(mRequestParams, new ModifyNickResponseHandler(this, this, imgUrl, nick));
  }

  /**
   * 上传头像
   */

  private void uploadFaceImage() {
    MojiRequestParams mRequestParams = new MojiRequestParams();

    try {
      showLoadDialog();
      // Adds the shared temp file as the "Image" part. If this put throws, for example because the
      // file cannot be opened, control goes to the catch.
      mRequestParams.put("Image", getTempFile());
      mRequestParams.put("Image_name", "and.jpg");
      Log.i("OUTPUT", "path:" + getTempFile());
      // BaseAsynClient adds the common parameters, because this post goes through its own
      // AsyncHttpClient rather than through UserAsynClient.
      BaseAsynClient.putCommonParams(mRequestParams);

      AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
      mAsyncHttpClient.post("http://upload.example/sns/UploadUserFace", mRequestParams, new FaceUploadResponseHandler(ModifyPersionalInfoActivity.this));
    }
    catch (Exception e) {
      MojiLog.debugWithException(logTag, "update error", e);
      // No request is running after a failure here, so the loading dialog is closed at once.
      dismissLoadDialog();
    }
  }

  /**
   * 处理剪切结果
   */
  private void handleCropResult(Intent data) {
    try {
      data.getExtras();

      // Decodes the cropped temp file for the preview, sized from 100 dp; for example, 200 x 200
      // px at density 2.
      Bitmap faceBitmap = convertToBitmap(getTempFile(), (int) (100 * ResUtil.getDensity()),
                                  (int) (100 * ResUtil.getDensity()));
      // faceChanged becomes true only when BitmapUtil.isInvalid rejects nothing. Otherwise the old
      // avatar stays and submit keeps the old URL.
      if (!BitmapUtil.isInvalid(faceBitmap)) {
        faceImage.setImageBitmap(faceBitmap);
        faceChanged = true;
      }

    }
    catch (Exception e) {
      Toast.makeText(ModifyPersionalInfoActivity.this, R.string.no_local_pic_back, Toast.LENGTH_SHORT)
          .show();
      MojiLog.errorWithObjectException(this, "", e);
    }
  }

  /**
   * 从文件解码图片，按所需宽高计算采样率后再缩放
   *
   * @return 可能为null
   */
  public Bitmap convertToBitmap(File f, int requiredWidth, int requiredHeight) {
    final BitmapFactory.Options o = new BitmapFactory.Options();
    o.inJustDecodeBounds = true;
    o.inPreferredConfig = Bitmap.Config.ARGB_8888;
    // The first pass only reads the size into outWidth and outHeight; no pixels are decoded.
    BitmapFactory.decodeFile(f.getAbsolutePath(), o);

    final int width = o.outWidth;
    final int height = o.outHeight;
    float widthRatio = 0;
    float heightRatio = 0;
    // The ratios stay 0 when the image already fits, and the decoder treats a sample size of 0 as
    // 1.
    if (width > requiredWidth || height > requiredHeight) {
      widthRatio = (float) width / (float) requiredWidth;
      heightRatio = (float) height / (float) requiredHeight;
    }

    // In the second pass the sample size is the larger ratio truncated to int. For example, a 360
    // x 360 crop against 200 x 200 gives 1.8, so size 1 (full size); a 1080 x 720 image gives
    // max(5.4, 3.6) = 5.
    o.inJustDecodeBounds = false;
    // 设置缩放比例，越大越小
    o.inSampleSize = (int) Math.max(widthRatio, heightRatio);

    // The result is scaled again by BitmapUtil.scaleBitmap with the screen width for both limits,
    // so the required size only steers the sample size.
    WeakReference<Bitmap> bmpRef = new WeakReference<Bitmap>(BitmapFactory.decodeFile(f.getAbsolutePath(), o));
    if (bmpRef.get() != null) {
      return BitmapUtil.scaleBitmap(bmpRef.get(),
                                    UiUtil.getScreenWidth(), UiUtil.getScreenWidth(), 2);
    }
    else {
      // Null when the file cannot be decoded, which leaves the avatar unchanged in
      // handleCropResult.
      return null;
    }
  }

}
