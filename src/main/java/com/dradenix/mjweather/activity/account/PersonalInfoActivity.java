/*
 * Shows the user's profile (face, nickname, sex, city, birthday, signature) from a PersonalInfo
 * passed in the launching intent, lets each field be edited through dialogs or child activities,
 * and sends the result to the server. Edits land in the on-screen TextViews plus the faceChanged
 * and cityChanged flags, and onActivityResult and handleCropResult reveal the hidden save button.
 * On save, a changed face is uploaded first by uploadFace; otherwise saveInfo runs directly with
 * an empty face. A new face goes from gallery or camera results (100, 101) through
 * startPhotoZoom's crop (102) to handleCropResult, all through one fixed file on external storage.
 * On opening, initData also reports credit tasks chosen by isInfoComplete and isFaceNickNameSet.
 */
package com.dradenix.mjweather.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.airnut.InputCityActivity;
import com.dradenix.mjweather.activity.credit.CreditTaskHelper;
import com.dradenix.mjweather.activity.liveview.BigFaceActivity;
import com.dradenix.mjweather.data.account.PersonalInfo;
import com.dradenix.mjweather.data.forum.CreditTaskType;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.BaseAsynClient;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.liveview.RoundImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class PersonalInfoActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Request codes for the nickname and signature editors, matched in onActivityResult; the city,
     * gallery, camera and crop requests use the literals 1, 100, 101 and 102 instead.
     */
    public static final int MODIFY_NAME = 50;
    public static final int MODIFY_SIGN = 51;

    private RelativeLayout layoutFace, layoutNickname, layoutSex, layoutLive, layoutBirthday, layoutSign;
    RoundImageView faceImage;
    private TextView nicknameText, liveText, signText;
    TextView sexText, birthdayText;
    PersonalInfo personalInfo;
    Button saveButton;
    /**
     * faceChanged decides whether saving uploads the face first and whether the big-face viewer
     * shows the local cropped file instead of the stored face address.
     */
    boolean faceChanged, nicknameChanged;
    /**
     * cityChanged gates whether cityId goes into the save request; both come from the city
     * picker's result.
     */
    private boolean cityChanged;
    private int cityId;
    /**
     * Held in a field so it outlives showFaceDialog, unlike the sex dialog, which is handed
     * straight to its listeners.
     */
    Dialog faceDialog;

    @Override
    protected void initWindow() {
        setContentView(R.layout.layout_personal_info);
        // Both the click and the show event are logged each time the window is set up.
        EventManager.getInstance().logEvent(EVENT_TAG.INFO_CLICK);
        EventManager.getInstance().logEvent(EVENT_TAG.INFO_SHOW);
    }

    @Override
    protected void onBackBtnClick() {
        EventManager.getInstance().logEvent(EVENT_TAG.INF_BACK_CLICK);
        super.onBackBtnClick();
    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(R.string.personal_info);
        //加载右侧按钮
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.new_topic_menu, null);
        // The save button lives in an inflated action bar layout, not in the content view, and
        // starts hidden because nothing has been edited yet.
        saveButton = (Button) v.findViewById(R.id.sendBtn);
        saveButton.setOnClickListener(this);
        saveButton.setText(R.string.save);
        saveButton.setTextColor(0xff27a4f8);
        saveButton.setVisibility(View.GONE);
        setCustomView(v);
    }

    @Override
    protected void initView() {
        layoutFace = (RelativeLayout) findViewById(R.id.rl_face);
        layoutNickname = (RelativeLayout) findViewById(R.id.rl_nickname);
        layoutSex = (RelativeLayout) findViewById(R.id.rl_sex);
        layoutLive = (RelativeLayout) findViewById(R.id.rl_live);
        layoutBirthday = (RelativeLayout) findViewById(R.id.rl_birthday);
        layoutSign = (RelativeLayout) findViewById(R.id.rl_sign);
        faceImage = (RoundImageView) findViewById(R.id.riv_face);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        sexText = (TextView) findViewById(R.id.tv_sex);
        liveText = (TextView) findViewById(R.id.tv_live);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        signText = (TextView) findViewById(R.id.tv_sign);
    }

    @Override
    protected void initEvent() {
        layoutFace.setOnClickListener(this);
        layoutNickname.setOnClickListener(this);
        layoutSex.setOnClickListener(this);
        layoutLive.setOnClickListener(this);
        layoutBirthday.setOnClickListener(this);
        layoutSign.setOnClickListener(this);
        // Tapping the image opens the full-size viewer, while tapping the surrounding row opens
        // the picker dialog.
        faceImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // If the extra is missing, personalInfo stays null and the activity finishes below, so
            // the other methods rely on it being non-null.
            personalInfo = (PersonalInfo) getIntent().getSerializableExtra("personal_info");
        }
        if (personalInfo != null) {
            if (Util.isNotEmpty(personalInfo.face)) {
                loadImage(faceImage, personalInfo.face, R.drawable.sns_face_default);
            }
            if (Util.isNotEmpty(personalInfo.nick)) {
                nicknameText.setText(personalInfo.nick);
            }
            if (Util.isNotEmpty(personalInfo.sex)) {
                // Sex is stored as a code, "1" for male and "2" for female; any other value leaves
                // the layout's default text.
                if (personalInfo.sex.equals("1")) {
                    sexText.setText(R.string.male);
                } else if (personalInfo.sex.equals("2")) {
                    sexText.setText(R.string.female);
                }
            }
            if (Util.isNotEmpty(personalInfo.city)) {
                liveText.setText(personalInfo.city);
            }
            if (Util.isNotEmpty(personalInfo.birth)) {
                // birth holds epoch milliseconds as a decimal string, so it is parsed to a long
                // before formatting; saveInfo writes it back in the same form.
                birthdayText.setText(MojiDateUtil.formatDate(new Date(Long
                        .parseLong(personalInfo.birth))));
            }
            if (Util.isNotEmpty(personalInfo.sign)) {
                signText.setText(personalInfo.sign);
            }
            // A complete profile triggers the complete-info task; otherwise the face-and-nickname
            // task runs only if those two alone are set. Both run quietly each time the screen
            // opens.
            if (isInfoComplete(personalInfo)) {
                CreditTaskHelper.executeTaskQuiet(CreditTaskType.COMPLETE_PERSONAL_INFO, null, false);
            } else {
                if (isFaceNickNameSet(personalInfo)) {
                    CreditTaskHelper.executeTaskQuiet(CreditTaskType.UPLOAD_FACE_CHANGE_NICK, null, false);
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.sendBtn://保存
                EventManager.getInstance().logEvent(EVENT_TAG.INFO_SAVE_CLICK);
                // A new face must be uploaded before the profile is saved; the saveInfo("") path
                // sends no face field.
                if (faceChanged) {
                    uploadFace();
                } else {
                    saveInfo("");
                }
                break;

            case R.id.riv_face:
                Intent intent = new Intent(this, BigFaceActivity.class);
                if (faceChanged) {
                    // The cropped face is not uploaded yet, so the viewer gets a file Uri to the
                    // local copy.
                    intent.putExtra("face_url", "file://" + getFaceFile());
                } else {
                    intent.putExtra("face_url", personalInfo.face);
                }
                startActivity(intent);
                break;

            case R.id.rl_face:
                EventManager.getInstance().logEvent(EVENT_TAG.INFO_HEAD_CLICK);
                showFaceDialog();
                break;

            case R.id.rl_nickname:
                EventManager.getInstance().logEvent(EVENT_TAG.INFO_NAME_CLICK);
                Intent nicknameIntent = new Intent(this, ModifySingleInfoActivity.class);
                nicknameIntent.putExtra("modify_single_info_content", personalInfo.nick);
                nicknameIntent.putExtra("modify_single_info_hint", getString(R.string.nickname_hint));
                nicknameIntent.putExtra("modify_single_info_title", getString(R.string.nickname));
                // The edited text comes back to onActivityResult under MODIFY_NAME.
                startActivityForResult(nicknameIntent, MODIFY_NAME);
                break;

            case R.id.rl_sex:
                EventManager.getInstance().logEvent(EVENT_TAG.INFO_SEX_CLICK);
                showSexDialog();
                break;

            case R.id.rl_live:
                EventManager.getInstance().logEvent(EVENT_TAG.INFO_LOCATION_CLICK);
                Intent liveIntent = new Intent(this, InputCityActivity.class);
                // Request code 1 is not handled in onActivityResult's switch; the city result is
                // recognised by result code 40 instead.
                startActivityForResult(liveIntent, 1);
                break;

            case R.id.rl_birthday:
                EventManager.getInstance().logEvent(EVENT_TAG.INFO_BIRTH_CLICK);
                showBirthdayDialog();
                break;

            case R.id.rl_sign:
                EventManager.getInstance().logEvent(EVENT_TAG.INFO_SIGNATURE_CLICK);
                Intent signInfoIntent = new Intent(this, ModifySingleInfoActivity.class);
                signInfoIntent.putExtra("modify_single_info_content", personalInfo.sign);
                signInfoIntent.putExtra("modify_single_info_hint", getString(R.string.sign_info));
                signInfoIntent.putExtra("modify_single_info_title", getString(R.string.sign));
                startActivityForResult(signInfoIntent, MODIFY_SIGN);
                break;
        }
    }

    /**
     * 上传头像
     */
    private void uploadFace() {
        MojiRequestParams p = new MojiRequestParams();
        try {
            showLoadDialog();
            // Sends the fixed face file written by the crop step.
            p.put("Image", getFaceFile());
            p.put("Image_name", "and.jpg");
            Log.i("OUTPUT", "path:" + getFaceFile());
            // Adds BaseAsynClient's shared parameters to the multipart request.
            BaseAsynClient.putCommonParams(p);
            // The response goes to PersonalInfoFaceUploadHandler; the loading dialog is dismissed
            // here only when building or sending the request throws.
            new AsyncHttpClient().post("https://upload.weather.example/sns/UploadUserFace", p, new PersonalInfoFaceUploadHandler(this));
        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "update error", e);
            dismissLoadDialog();
        }
    }

    /**
     * 保存信息
     */
    void saveInfo(String face) {
        // Builds the request from the displayed texts, not from personalInfo, and copies each
        // value back into personalInfo before the request is sent.
        try {
            JSONObject jo = new JSONObject();
            // Empty sex text sends ""; text matching neither label adds no sex key and leaves
            // personalInfo.sex as it was.
            if (Util.isEmpty(sexText.getText().toString())) {
                jo.put("sex", "");
                personalInfo.sex = "";
            } else {
                if (sexText.getText().equals(getString(R.string.male))) { //男
                    jo.put("sex", "1");
                    personalInfo.sex = "1";
                } else if (sexText.getText().equals(getString(R.string.female))) {  //女
                    jo.put("sex", "2");
                    personalInfo.sex = "2";
                }
            }

            jo.put("sign", signText.getText().toString());   //签名
            personalInfo.sign = signText.getText().toString();

            // The city is sent only as an id, and only when picked on this screen, while
            // personalInfo.city always takes the shown name.
            if (cityChanged) {
                jo.put("city", cityId);
            }
            personalInfo.city = liveText.getText().toString();

            if (Util.isNotEmpty(birthdayText.getText().toString())) {
                // For "2000-01-31" this sends the millisecond time of that day's start in the
                // default time zone. A ParseException falls to the catch below, which skips the
                // whole request.
                jo.put("birth", MojiDateUtil.parseDate(birthdayText.getText().toString(), "yyyy-MM-dd").getTime());
                personalInfo.birth = MojiDateUtil.parseDate(birthdayText.getText().toString(), "yyyy-MM-dd").getTime() + "";
            }

            jo.put("nick", nicknameText.getText().toString());
            personalInfo.nick = nicknameText.getText().toString();

            // The face field is sent only when an uploaded face string is passed in and the face
            // was changed here.
            if (Util.isNotEmpty(face)) {
                if (faceChanged) {
                    jo.put("face", face);
                }
            }
            showLoadDialog();
            // The handler receives this activity and the face string; the loading dialog shown
            // above is left for it to close.
            UserAsynClient.setProfileInfo(this, jo, new PersonalInfoSaveHandler(this, this, face));
        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
        }
    }

    /**
     * 性别选择
     */
    private void showSexDialog() {
        //加载性别选择 dialog
        Dialog sexDialog = new Dialog(this, R.style.dialog_report);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_choice_sex, null);
        TextView male = (TextView) view.findViewById(R.id.tv_male);
        TextView female = (TextView) view.findViewById(R.id.tv_female);
        // Each sex listener gets both the activity and the dialog.
        male.setOnClickListener(new PersonalInfoMaleClickListener(this, sexDialog));
        female.setOnClickListener(new PersonalInfoFemaleClickListener(this, sexDialog));
        sexDialog.setContentView(view);
        WindowManager.LayoutParams lp = sexDialog.getWindow().getAttributes();
        // Width is a fixed fraction of the screen width; for a 1080 px screen this gives (int)
        // 795.0 = 795 px.
        lp.width = (int) (UiUtil.getScreenWidth() * 0.7361111F);
        sexDialog.setCanceledOnTouchOutside(true);
        sexDialog.show();
    }

    /**
     * 加载生日选择
     */
    private void showBirthdayDialog() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View dateView = inflater.inflate(R.layout.layout_custom_date_picker_dialog, null);
        DatePicker dp = (DatePicker) dateView.findViewById(R.id.datePicker);
        Calendar calendar = Calendar.getInstance();

        // Defaults to now; if the birthday text is empty or unparsable, the caught ParseException
        // leaves this date in place.
        Date date = new Date();
        //若生日控件中有文字先用一个date对象接收，以避免出错
        try {
            date = MojiDateUtil.parseDate(birthdayText.getText().toString(), "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        //datepicker能够选择的最大日期
        dp.setMaxDate(System.currentTimeMillis());
        // Calendar.MONTH is zero-based, which is the same convention DatePicker.init expects, so
        // it passes straight through.
        dp.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), null);

        CustomDialog.Builder builder = new CustomDialog.Builder(this)
                .setView2(dateView)
                .setTitle3("")
                .setPositiveButton(R.string.ok, new PersonalInfoDateSetListener(this, dp))
                .setNegativeButton(R.string.cancel, new PersonalInfoDismissListener(this))
                .setCanceledOnTouchOutside(false);

        CustomDialog dialog = builder.create();
        dialog.setNoTitle(true);
        dialog.show();
    }

    //选择头像
    private void showFaceDialog() {
        View view = View.inflate(this, R.layout.dialog_personal_background, null);
        RelativeLayout photoGallery = (RelativeLayout) view.findViewById(R.id.rl_photo_gallery);
        RelativeLayout photo = (RelativeLayout) view.findViewById(R.id.rl_take_photo);
        RelativeLayout changeBack = (RelativeLayout) view.findViewById(R.id.dialog_cancel);
        changeBack.setOnClickListener(new PersonalInfoCancelClickListener(this));
        photoGallery.setOnClickListener(new PersonalInfoPickPhotoListener(this));
        photo.setOnClickListener(new PersonalInfoTakePhotoListener(this));
        faceDialog = new Dialog(this, R.style.Daily_datail_windws);

        faceDialog.setContentView(view);
        faceDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams par = faceDialog.getWindow().getAttributes();
        // Dialog width is the screen width minus 15 density units; for example, 1080 px at density
        // 3 gives 1035 px.
        par.width = UiUtil.getScreenWidth() - (int) (ResUtil.getDensity() * 15);
        faceDialog.show();
    }

    /**
     * Gives the crop intent its output target; the file behind it is created by getTempFile.
     */
    final Uri getTempFileUri() {
        return Uri.fromFile(getTempFile());
    }

    /**
     * 获取临时存取图片的File
     *
     * @return 临时文件，没有存储卡时为null
     */
    private File getTempFile() {
        // Uses the same path as getFaceFile, so the crop writes to the file that handleCropResult
        // and uploadFace later read. Without a card, null is returned.
        File tempFile = null;
        if (Util.hasSdCard()) {
            tempFile = getFaceFile();
            // Creates the weatherface directory if needed; createNewFile returns false and leaves
            // an existing file untouched.
            tempFile.getParentFile().mkdirs();
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                Toast.makeText(this, R.string.rc_nosdcardOrProtocted,
                        Toast.LENGTH_SHORT).show();
            }
        }
        return tempFile;
    }

    private File getFaceFile() {
        // One fixed path is shared by camera capture, crop output, preview decoding and upload, so
        // each new pick overwrites the previous image.
        return new File(Environment.getExternalStorageDirectory() + "/weatherface/",
                "aface.jpg");
    }

    /**
     * 裁剪编辑头像
     */
    private void handleCropResult(Intent result) {
        if (result != null) {
            try {
                // The extras are not used; the cropped image is read from the face file instead.
                result.getExtras();
                // The decode box is 100 density units square; at density 3 that is 300 by 300 px.
                Bitmap mBitmap = convertToBitmap(getFaceFile(), (int) (100 * ResUtil.getDensity()), (int) (100 * ResUtil.getDensity()));
                // Only a successful decode marks the face as changed and reveals the save button.
                if (!BitmapUtil.isNullOrRecycled(mBitmap)) {
                    faceImage.setImageBitmap(mBitmap);
                    faceChanged = true;
                    saveButton.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Toast.makeText(this, R.string.no_local_pic_back, Toast.LENGTH_SHORT)
                        .show();
                MojiLog.errorWithObjectException(this, "", e);
            }
        }
    }

    /**
     * 传入本地文件及指定的宽和高，得到Bitmap对象
     *
     * @return 生成的Bitmap对象
     */
    public Bitmap convertToBitmap(File path, int w, int h) {

        // Decodes in two passes: the first reads only the dimensions, and the second decodes with
        // an integer sample size derived from them.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;// 设置该属性为true，以通过options取到图片得原始尺寸
        opts.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;// 指定解码方式

        // decodeFile不会将图片读到内存中，因此对于尺寸很大的bitmap还是省点吧
        BitmapFactory.decodeFile(path.getAbsolutePath(), opts);
        int srcWidth = opts.outWidth;
        int srcHeight = opts.outHeight;

        // 缩放的比例，缩放是很难按准备的比例进行缩放的，目前我只实现了按整数倍数缩放
        float widthRatio = 0;
        float heightRatio = 0;

        // 宽度或高度超出时才计算缩放比例
        if (srcWidth > w || srcHeight > h) {
            // For a 1200x900 source and a 300x300 box, the ratios are 4.0 and 3.0, so the larger
            // one, 4, is used and the decode gives 300x225. For 450x300 the ratio 1.5 truncates to
            // 1. An image inside the box keeps both ratios at 0, which BitmapFactory treats like
            // 1, so it is decoded at full size.
            widthRatio = (float) srcWidth / w;
            heightRatio = (float) srcHeight / h;
        }
        opts.inJustDecodeBounds = false;

        // 采样率
        float sampleSize = Math.max(widthRatio, heightRatio);
        opts.inSampleSize = (int) sampleSize;

        Bitmap des;
        des = BitmapFactory.decodeFile(path.getAbsolutePath(), opts);

        // The reference is read back immediately, so it only guards the null case: a failed decode
        // returns null without cropping.
        WeakReference<Bitmap> weak = new WeakReference<Bitmap>(des);
        Bitmap bitmap = null;
        if (weak.get() != null) {
            // The decoded image is passed to BitmapUtil.cropBitmap with the screen width as both
            // sizes and a mode of 2.
            bitmap = BitmapUtil.cropBitmap(weak.get(), UiUtil.getScreenWidth(),
                    UiUtil.getScreenWidth(), 2);
        }
        return bitmap;
    }

    public void startPhotoZoom(Uri uri) {
        try {
            // Resolves a gallery or file Uri to a plain path and rebuilds a file Uri from it
            // before cropping.
            String path = FileUtil.getPathFromUri(uri, this);
            uri = Uri.fromFile(new File(path));
            // Asks a crop activity for a square 360x360 JPEG written to the temp file rather than
            // returned in the intent, so its result under 102 is read from disk. Any failure, such
            // as no crop activity being installed, ends in the toast below.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 360);
            intent.putExtra("outputY", 360);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempFileUri());
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, 102);
        } catch (Exception e) {
            Toast.makeText(this, R.string.no_local_pic_back, Toast.LENGTH_SHORT)
                    .show();
            MojiLog.errorWithObjectException(this, "startPhotoZoom " + e.toString(), e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The city picker's result code 40 is checked before the cancel test and regardless of
        // request code; its extras carry the city name and id.
        if (40 == resultCode) {
            liveText.setText(data.getExtras().getString("cityName"));
            cityId = data.getExtras().getInt("cityId");
            cityChanged = true;
            saveButton.setVisibility(View.VISIBLE);
        }
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case MODIFY_NAME:
                    String nick = data.getStringExtra("modify_single_info_content");
                    // Only a non-null nickname different from the current one counts as an edit,
                    // so returning the same text keeps the save button hidden.
                    if (nick != null && !nick.equals(personalInfo.nick)) {
                        nicknameChanged = true;
                        personalInfo.nick = nick;
                        saveButton.setVisibility(View.VISIBLE);
                        nicknameText.setText(personalInfo.nick);
                    }
                    break;
                case MODIFY_SIGN:
                    // The nick variable is reused here for the signature text; the same
                    // differs-and-non-null rule applies.
                    nick = data.getStringExtra("modify_single_info_content");
                    if (nick != null && !nick.equals(personalInfo.sign)) {
                        personalInfo.sign = nick;
                        saveButton.setVisibility(View.VISIBLE);
                        signText.setText(personalInfo.sign);
                    }
                    break;
                case 100:
                    // The gallery result carries the picked image's Uri in data, which is handed
                    // to the crop step.
                    if (Util.hasSdCard()) {
                        MojiLog.debugWithObject(this, "tempFile+" + getFaceFile().getAbsolutePath());
                        startPhotoZoom(data.getData());
                    } else {
                        Toast.makeText(this, R.string.No_s_card, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 101:
                    if (Util.hasSdCard()) {
                        // The camera result carries no data to use; the photo is expected at the
                        // face file already, so the crop is started on that file.
                        File mFile = getFaceFile();
                        MojiLog.debugWithObject(this, "tempFile+" + mFile.getAbsolutePath());
                        startPhotoZoom(Uri.fromFile(mFile));
                    } else {
                        Toast.makeText(this, R.string.No_s_card, Toast.LENGTH_LONG)
                                .show();
                    }
                    break;
                case 102:
                    // Cropping has finished, and handleCropResult reads the image back from the
                    // face file.
                    handleCropResult(data);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 条件：头像，昵称是否有，不包含系统默认昵称
     */
    public static boolean isFaceNickNameSet(PersonalInfo info) {
        // The nickname counts only if it does not contain the default friend nickname, so an
        // auto-assigned name fails this check even when a face is set.
        if (info != null && Util.isNotEmpty(info.face) && Util.isNotEmpty(info.nick) &&
                !(info.nick.contains(ResUtil.getString2(R.string.sns_mj_friend)))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 头像、昵称、性别、生日、城市、签名为完善资料
     */
    boolean isInfoComplete(PersonalInfo info) {
        // Face and nickname are checked first; after that, each of sex, city, birth and sign can
        // only clear the flag, so all must be present. For example, a city equal to the "unknown"
        // string makes the result false.
        boolean isComplete = false;
        if (info == null) {
            return false;
        }
        try {
            isComplete = isFaceNickNameSet(info);
            if (!isComplete) {
                return false;
            }
            isComplete = true;
            if (Util.isEmpty(info.sex)) {
                isComplete = false;
            }

            if (Util.isEmpty(info.city) || ResUtil.getString2(R.string.unknown).equals(info.city)) {
                isComplete = false;
            }

            if (Util.isEmpty(info.birth)) {
                isComplete = false;
            }

            if (Util.isEmpty(info.sign)) {
                isComplete = false;
            }
        } catch (Exception e) {
            // If an exception is thrown, the value reached so far is returned.
            MojiLog.errorObjectThrowable("PersonalInfoActivity", e);
        }
        return isComplete;
    }

}
