/*
 * Lets a user signed in with a third-party account set a password and, unless opened from the
 * change-password page, a nickname and a profile picture. onClick validates the two password
 * fields; submitNewProfile then uploads a new cropped picture through AvatarUploadHandler, or
 * sends the profile straight away with the existing face URL. Picture changes run through
 * onActivityResult: gallery (100) and camera (101) results go to the system crop activity (102).
 * The crop's output, written to one fixed temp file, is decoded into the avatar and sets
 * faceChanged.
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
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.network.BaseAsynClient;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MD5Util;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PswLayout;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 这是个成功使用第三方帐号登录后的页面。用于修改信息
 */
public class SetThirdPartLoginActivity extends BaseFragmentActivity implements View.OnClickListener{

    static final String TAG = SetThirdPartLoginActivity.class.getSimpleName();
    private RemoteImageView avatarView;
    private TextView errorView;
    private Animation shakeAnimation;
    private EditText nickEdit;
    private EditText pswEdit;
    private EditText confirmPswEdit;
    private Button submitButton;
    private String snsId;
    private String faceUrl;
    private String nick;
    /**
     * Holds the most recent picture-source dialog; each showAvatarDialog call replaces it. It is
     * package-private, so classes in this package given the activity can reach it.
     */
    Dialog dialog;//弹出的对话框
    /**
     * Set only after a cropped image decodes to a usable bitmap. submitNewProfile uses it to
     * choose between uploading the picture and reusing faceUrl.
     */
    private boolean faceChanged;//头像有变化上传头像
    //新密码
    private String newPsw;
    private RelativeLayout nickLayout;
    private TextView nickText;
    private boolean fromModifyPsw;//是否从修改密码页面进入
    @Override
    protected void initWindow() {
        setContentView(R.layout.set_third_part_info_activity);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Expects initView and initData to have run during super.onCreate, because nickEdit,
        // avatarView, nick and faceUrl are read right after it.
        super.onCreate(savedInstanceState);
        //加载头像图片
        nickEdit.setText(nick);
        avatarView.loadImage(faceUrl);
    }


    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(R.string.account_third_party_modiry_title);
    }


    @Override
    protected void initView() {
        nickText = (TextView) findViewById(R.id.tv_nick);
        nickLayout =(RelativeLayout) findViewById(R.id.rl_nick);
        nickEdit = (EditText) findViewById(R.id.et_nick);
        submitButton = (Button) findViewById(R.id.btn_submit);
        avatarView = (RemoteImageView) findViewById(R.id.iv_face);
        PswLayout pswLayout1 = (PswLayout) findViewById(R.id.psw_layout_new);
        pswLayout1.setPswHintText(R.string.input_password);
        PswLayout pswLayout2 = (PswLayout) findViewById(R.id.psw_layout_new2);
        pswLayout2.setPswHintText(R.string.account_register_phone_validate_num);
        // Both password EditTexts come from PswLayout wrappers; onClick compares their texts.
        pswEdit = pswLayout1.getPswEditText();
        confirmPswEdit = pswLayout2.getPswEditText();
        errorView = (TextView) findViewById(R.id.errorMsg);
    }


    @Override
    protected void initEvent() {
        submitButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // getStringExtra returns null for a missing extra, so an absent snsID, face or nick leaves
        // that field null.
        snsId = getIntent().getStringExtra("snsID");
        faceUrl = getIntent().getStringExtra("face");
        nick = getIntent().getStringExtra("nick");
        fromModifyPsw =  getIntent().getBooleanExtra("isFromModifyPswActivity", false);
        // From the change-password page only the passwords are edited: the nickname row is hidden,
        // the nick is shown as plain text, and the avatar is made non-clickable.
        if (fromModifyPsw) {
           nickLayout.setVisibility(View.GONE);
           avatarView.setClickable(false);
           if(Util.isNotEmpty(nick)){
           nickText.setText(nick);
           }else{
               nickText.setText("");
           }
           // Replaces the third-party title with the change-password one.
           mTitleName.setText(ResUtil.getString2(R.string.modify_psw));
        }

        // Loaded once and reused by every validation error shake.
        if (shakeAnimation == null) {
            shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps refused by Util.canClick do nothing.
        if(Util.canClick()) {
            // Checks run in order and stop at the first failure: new password empty, its length
            // outside 6 to 16, confirmation empty, its length outside 6 to 16, then a mismatch.
            // For example, a 5-character password fails the length check before the confirmation
            // is looked at.
            if (view.equals(submitButton)) {
                String psw = pswEdit.getText().toString();
                // newPsw is stored before validation, so it holds the confirmation text even when
                // a check fails.
                newPsw = confirmPswEdit.getText().toString();
                if (Util.isEmpty(psw)) {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(R.string.new_password_null);
                    errorView.startAnimation(shakeAnimation);
                } else if (psw.length() < 6 || psw.length() > 16) {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(R.string.psd_min_length);
                    errorView.startAnimation(shakeAnimation);
                } else if (Util.isEmpty(newPsw)) {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(R.string.confim_password_null);
                    errorView.startAnimation(shakeAnimation);
                } else if (newPsw.length() < 6 || newPsw.length() > 16) {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(R.string.psd_min_length);
                    errorView.startAnimation(shakeAnimation);
                } else if (!psw.equals(newPsw)) {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(R.string.psw_difference);
                    errorView.startAnimation(shakeAnimation);
                } else {
                    // Only after all five checks pass is the error hidden. The nickname is checked
                    // later, in submitNewProfile.
                    errorView.setVisibility(View.GONE);
                    submitNewProfile();
                }
            } else if (view.equals(avatarView)) {
                showAvatarDialog();
            }
        }
    }

    // 显示对话框，选择头像
    private void showAvatarDialog() {
        // Each call inflates a new layout and dialog with fresh listeners bound to this activity.
        View headerView = View.inflate(this, R.layout.dialog_personal_background, null);
        RelativeLayout rl_photo_gallery = (RelativeLayout) headerView.findViewById(R.id.rl_photo_gallery);
        RelativeLayout rl_take_photo = (RelativeLayout) headerView.findViewById(R.id.rl_take_photo);
        RelativeLayout rl_cancel = (RelativeLayout) headerView.findViewById(R.id.dialog_cancel);
        rl_cancel.setOnClickListener(new SetThirdPartLoginDismissListener(this));
        rl_photo_gallery.setOnClickListener(new SetThirdPartLoginGalleryListener(this));
        rl_take_photo.setOnClickListener(new SetThirdPartLoginCameraListener(this));
        dialog = new Dialog(this, R.style.Daily_datail_windws);
        dialog.setContentView(headerView);
        dialog.setCanceledOnTouchOutside(true);
        // height holds the screen width and width a 15 dp margin in pixels, so the dialog is 15 dp
        // narrower than the screen. For example, 1080 px at density 3 gives 1080 - 45 = 1035 px.
        int height = UiUtil.getScreenWidth();
        int width = (int) (15 * ResUtil.getDensity());
        dialog.getWindow().getAttributes().width = height - width;
        dialog.show();
    }

    private File getTempFaceFile() {
        // Fixed path mojitencent/aface.jpg under external storage. It is read after a camera
        // result, written by the crop step and uploaded, so each new picture overwrites the last.
        return new File(Environment.getExternalStorageDirectory() + "/mojitencent/", "aface"+".jpg");
    }
    /**
     * Resolves the given URI to a file path and turns it back into a file URI. It then asks the
     * system crop activity for a square 720 by 720 JPEG written to the temp face file, with
     * request code 102.
     */
    public void startPhotoZoom(Uri uri) {
        final String filePath;
        try {
            // Any failure in this block ends in the no-local-picture toast and a log entry,
            // including a URI that resolves to no path or no app handling the crop action.
            filePath = FileUtil.getPathFromUri(uri,this);
            uri = Uri.fromFile(new File(filePath));
            Intent intent = new Intent("com.android.camera.action.CROP");
            //Type:输入输出的类型为图片
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX , aspectY :宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX,outputY : 裁剪图片宽高
            intent.putExtra("outputX", 720);
            intent.putExtra("outputY", 720);
			/*
			 * return-data :如果设为true，则使用Bitmap存储方式，一般小图标适用，如果是大图就无法存储了。
			 */
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", false);
            // getTempFaceUri creates the folder and an empty file before the crop activity writes
            // to it.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempFaceUri());
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, 102);
        } catch (Exception e) {
            Toast.makeText(this, R.string.no_local_pic_back, Toast.LENGTH_SHORT).show();
            MojiLog.errorWithException(TAG, "startPhotoZoom " + e.toString(),e);
        }
    }
    @Override
    protected void onBackBtnClick() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through pswEdit's window token before the activity finishes.
        inputMethodManager.hideSoftInputFromWindow(pswEdit.getWindowToken(), 0);
        finish();
    }

    final Uri getTempFaceUri() {
        return Uri.fromFile(prepareTempFaceFile());

    }
    private File prepareTempFaceFile() {
        // Returns null when there is no SD card. An IOException from createNewFile only shows a
        // toast, and the File is still returned.
        File myTempFile = null;
        if (Util.hasSdCard()) {
            myTempFile = getTempFaceFile();
            myTempFile.getParentFile().mkdirs();
            try {
                myTempFile.createNewFile();
            } catch (IOException e) {
                Toast.makeText(this, R.string.rc_nosdcardOrProtocted, Toast.LENGTH_SHORT).show();
            }
        }
        return myTempFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MojiLog.debug(TAG, "onActivityResult");
        // Cancelled results for every request code stop here, so the cases below only see
        // completed actions.
        if (resultCode == RESULT_CANCELED)
            return;

        switch (requestCode) {
            //相册
            case 100: {
                // Gallery result: the picked content URI goes to the crop step; the temp file is
                // only logged here.
                if (Util.hasSdCard()) {
                    File tempFile = getTempFaceFile();
                    MojiLog.debug(TAG, "tempFile+" + tempFile.getAbsolutePath());
                    startPhotoZoom(data.getData());
                } else {
                    Toast.makeText(this, R.string.No_s_card, Toast.LENGTH_LONG).show();
                }
                break;
            }
            //相机
            case 101: {
                if (Util.hasSdCard()) {
                    File tempFile = getTempFaceFile();
                    MojiLog.debug(TAG, "tempFile+" + tempFile.getAbsolutePath());
                    // Camera result: the temp face file is passed to the crop step as the shot to
                    // crop.
                    startPhotoZoom(Uri.fromFile(tempFile));
                } else {
                    Toast.makeText(this, R.string.No_s_card, Toast.LENGTH_LONG).show();
                }
                break;
            }
            //相机修剪
            case 102: {
                // 设置头像图片
                if (data != null) {
                    handleCropResult(data);
                    MojiLog.debug(TAG, "Upload Once");
                }
                break;
            }
            default:
                break;
        }
    }
    /**
     * 提交个人信息到服务器
     * @param url
     */
    void uploadProfile(String url) {
        // The nick is read again from the field, so its text at send time is what is sent. The
        // password goes as MD5Util.md5Salted(newPsw), and SetThirdPartLoginSaveHandler receives
        // the face URL and nick used.
        String nick = nickEdit.getText().toString();
        MojiRequestParams requestParams = new MojiRequestParams();
        requestParams.put("face", url);
        requestParams.put("nick", nick);
        requestParams.put("newPwd", MD5Util.md5Salted(newPsw));
        requestParams.put("snsId", snsId);
        UserAsynClient.modifySnsUser(requestParams, new SetThirdPartLoginSaveHandler(this,SetThirdPartLoginActivity.this, url, nick));
    }
    //上传头像
    private void uploadFaceImage() {
        MojiRequestParams requestParams = new MojiRequestParams();
        try {
            // The loading dialog is shown before the request is built, so the catch below closes
            // it again on failure.
            showLoadDialog();
            // The temp face file is sent as the multipart field Image, with the common parameters
            // added.
            requestParams.put("Image", getTempFaceFile());
            requestParams.put("Image_name", "and.jpg");
            BaseAsynClient.putCommonParams(requestParams);
            AsyncHttpClient client = new AsyncHttpClient();
            String url = "https://upload.weather.example/sns/UploadUserFace";
            client.post(url, requestParams, new AvatarUploadHandler(this));
        } catch (Exception e) {
            // If building or sending the request throws, for example when loopj cannot find the
            // temp file, the error is only logged and the loading dialog closed.
            MojiLog.debugWithException(TAG, "update error", e);
            dismissLoadDialog();
        }
    }
    /**
     * 修剪过以后改变头像。
     * @param data
     */
    private void handleCropResult(Intent data) {
        try {
            data.getExtras();
            // The decode target is 100 dp square in pixels; for example, density 3 gives 300 by
            // 300.
            int width = 100;
            int height = 100;
            width = (int) (width * ResUtil.getDensity());
            height = (int) (height* ResUtil.getDensity());
            Bitmap bitmap = convertToBitmap(getTempFaceFile(),width,height);
            // faceChanged is set only when the decoded bitmap passes BitmapUtil.isUnusable, so a
            // failed decode keeps the old face URL in use.
            if(!BitmapUtil.isUnusable(bitmap)) {
                avatarView.setImageBitmap(bitmap);
                //标记头像有变化
                faceChanged = true;
            }
        }catch(Exception e){
            Toast.makeText(this, R.string.no_local_pic_back, Toast.LENGTH_SHORT).show();
            MojiLog.errorWithObjectException(this,"",e);
        }

    }

    /**
     * 使用BitmapFactory.Options的inSampleSize参数来实现对图片的压缩
     * @param f
     */
    public Bitmap convertToBitmap(File f, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first decode reads only the image size into opts, without allocating pixels.
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
        // 得到图片的宽，高
        int imageWidth = opts.outWidth;
        int imageHeight = opts.outHeight;
        float heightScale = 0;
        float widthScale = 0;
        // inSampleSize becomes the larger of the two size ratios, truncated. For example, 720 by
        // 720 against 300 by 300 gives 2.4, so 2, and a 360 by 360 decode. When the image already
        // fits, both ratios stay 0, which BitmapFactory treats as 1 (full size).
        if ((imageWidth > width || imageHeight > height)) {
            widthScale = (float) imageWidth / width;
            heightScale = (float) imageHeight / height;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = (int) Math.max(widthScale, heightScale);

        WeakReference<Bitmap> weak = new WeakReference<Bitmap>(BitmapFactory.decodeFile(f.getAbsolutePath(), opts));
        if (null != weak.get()) {
           // A decoded bitmap is scaled with BitmapUtil.scaleBitmap to the screen width in both
           // dimensions; a failed decode returns null.
           return BitmapUtil.scaleBitmap(weak.get(), UiUtil.getScreenWidth(), UiUtil.getScreenWidth(), 2);
        } else {
            return null;
        }
    }

    /**
     * 提交新的个人资料
     */
    private void submitNewProfile() {
        // Runs only after password validation. No network shows a toast and an empty nickname
        // shows the shake error. nickEdit still holds the intent's nick when its row is hidden, so
        // an empty nick from the caller also blocks submission.
        String nick = nickEdit.getText().toString();
        if (!Util.isNetworkAvailable(this)) {
            Toast.makeText(SetThirdPartLoginActivity.this, R.string.network_exception, Toast.LENGTH_SHORT).show();
        } else if (Util.isEmpty(nick)) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(R.string.nick_null);
            errorView.startAnimation(shakeAnimation);
        } else {
            // A changed picture is uploaded first. Otherwise the loading dialog is shown here,
            // since uploadFaceImage shows its own, and the original faceUrl is sent.
            if (faceChanged) {
                uploadFaceImage();
            } else {
                showLoadDialog();
                uploadProfile(faceUrl);
            }
        }
    }
}
