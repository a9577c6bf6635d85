/*
 * Lets a signed-in user fill in a forum profile (face picture, sex, signature, city and birthday),
 * prefilled from a PersonalInfo passed in the intent and saved through
 * UserAsynClient.setProfileInfo. Every picture step shares one fixed file under external storage:
 * the camera writes it, the crop activity overwrites it, showCroppedFace previews it and
 * uploadFace posts it. Results come back through onActivityResult: result code 40 for the city
 * picker, and request codes 100, 101 and 102 for gallery, camera and crop. Saving uploads the face
 * first only when faceChanged is set; otherwise it sends the profile with an empty face URL.
 */
package com.dradenix.mjweather.activity.liveview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.airnut.InputCityActivity;
import com.dradenix.mjweather.data.account.PersonalInfo;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.network.BaseAsynClient;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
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
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FillInfoActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Intent extra key for the serialized PersonalInfo that initData reads; without it
	 * personalInfo stays null and no field is prefilled.
	 */
	public static final String PERSONAL_INFO = "personal_info";
	private Button saveButton, skipButton;
	private RoundImageView faceImage;
	TextView nameText, cityText, signText, birthdayText;
	/**
	 * Intent extra key naming the launching activity by simple class name; HomePageActivity hides
	 * the skip button and SnsLoginActivity sets fromSnsLogin.
	 */
	public static final String FROM = "from";
	CheckBox maleCheckBox, femaleCheckBox;
	/**
	 * True once cityId has been filled, either from the -99 city fallback in initData or from the
	 * city picker result; only then does putUserInfo send a city id.
	 */
	private boolean cityIdSet;
	private int cityId;
	PersonalInfo personalInfo;
	/** 选择头像来源Dialog */
	Dialog backgroundDialog;
	private SnsUserInfo userInfo;
	/**
	 * faceChanged turns true only after a cropped picture decodes into the preview, and decides
	 * whether saving uploads a face first; fromSnsLogin records a launch from SnsLoginActivity.
	 */
	boolean faceChanged, fromSnsLogin;
	/**
	 * Default signatures read once per instance from resources; initData picks one at random when
	 * the profile has no signature.
	 */
	private final String[] defaultSigns = Gl.Ct().getResources()
			.getStringArray(R.array.default_sign);

	@Override
	protected void initWindow() {
		StatUtil.eventBoth(STAT_TAG.forum_info_complete_alert);
		setContentView(R.layout.activity_fill_info);
	}

	@Override
	protected void onBackBtnClick() {
		StatUtil.eventBoth(STAT_TAG.forum_info_back_click);
		super.onBackBtnClick();
	}

	@Override
	protected void initArgs() {
		super.initArgs();
		// Read here so initView can show the nickname and initData can load the face URL from it.
		userInfo = Gl.getUserInfo();
	}

	@Override
	protected void initView() {
		faceImage = (RoundImageView) findViewById(R.id.riv_face);
		cityText = (TextView) findViewById(R.id.tv_live);
		birthdayText = (TextView) this.findViewById(R.id.tv_birthday);
		maleCheckBox = (CheckBox) findViewById(R.id.cb_male);
		femaleCheckBox = (CheckBox) findViewById(R.id.cb_female);
		nameText = (TextView) findViewById(R.id.tv_user_name);
		signText = (TextView) this.findViewById(R.id.tv_sign);
		saveButton = (Button) findViewById(R.id.b_save);
		// 初始化昵称
		nameText.setText(userInfo.nickName);

	}

	@Override
	protected void initEvent() {
		faceImage.setOnClickListener(this);
		cityText.setOnClickListener(this);
		birthdayText.setOnClickListener(this);
		signText.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		maleCheckBox.setOnCheckedChangeListener(new SexOneCheckedListener(
				FillInfoActivity.this));
		femaleCheckBox.setOnCheckedChangeListener(new SexTwoCheckedListener(
				FillInfoActivity.this));
	}

	@Override
	protected void initData() {
		loadImage(faceImage, userInfo.faceImageUrl,
				R.drawable.sns_face_default_login);
		if (getIntent() != null) {
			personalInfo = (PersonalInfo) getIntent().getSerializableExtra(
					PERSONAL_INFO);
			if (getIntent().getStringExtra(FROM) != null
					&& getIntent().getStringExtra(FROM).equals(
							HomePageActivity.class.getSimpleName())) {
				// skipButton is created in initActionBar, so this line relies on that having run
				// before initData.
				skipButton.setVisibility(View.GONE);
			} else if (getIntent().getStringExtra(FROM) != null
					&& getIntent().getStringExtra(FROM).equals(
							SnsLoginActivity.class.getSimpleName())) {
				fromSnsLogin = true;
			}
		}
		if (personalInfo != null) {
			cityText.setText(personalInfo.city);
			// Sex is coded as "1" for male and "2" for female, the same codes putUserInfo writes
			// back; any other value leaves both boxes as they are.
			if (Util.isNotEmpty(personalInfo.sex)) {
				if (personalInfo.sex.equals("1")) {
					maleCheckBox.setChecked(true);
					femaleCheckBox.setChecked(false);
				} else if (personalInfo.sex.equals("2")) {
					femaleCheckBox.setChecked(true);
					maleCheckBox.setChecked(false);
				}
			}
			if (Util.isEmpty(personalInfo.sign)) {
				// 个性签名为空时，随机选一个默认签名
				signText.setText(defaultSigns[new Random()
						.nextInt(defaultSigns.length)]);
			} else {
				signText.setText(personalInfo.sign);
			}
			// birth holds epoch milliseconds as a string, the form putUserInfo stores, and is
			// shown here as a formatted date.
			if (Util.isNotEmpty(personalInfo.birth)) {
				birthdayText.setText(MojiDateUtil.formatDate(new Date(Long
						.parseLong(personalInfo.birth))));
			}
			// With no city in the profile, the first saved city whose m_cityID is -99 is shown and
			// its id is kept for saving; if none matches, the unknown text is shown and cityIdSet
			// stays false.
			if (Util.isEmpty(personalInfo.city)) {
				boolean isGetCity = false;
				int size = WeatherData.getCityCount();
				for (int i = 0; i < size; i++) {
					if (WeatherData.getCityInfo(i).m_cityID == -99) {
						cityText.setText(WeatherData.getCityInfo(i).mCityName);
						cityId = WeatherData.getCityInfo(i).getCityID();
						cityIdSet = true;
						isGetCity = true;
						break;
					}
				}
				if (!isGetCity) {
					cityText.setText(R.string.unknown);
				}
			}
		}
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		LayoutInflater inflater = LayoutInflater.from(this);
		View sum_view = inflater.inflate(R.layout.fill_info_menu, null);
		// The skip button lives in this inflated title-bar view and not in the activity layout, so
		// it is looked up on sum_view rather than with the activity's findViewById.
		skipButton = (Button) sum_view.findViewById(R.id.skipBtn);
		skipButton.setOnClickListener(this);
		setCustomView(sum_view);
	}

	private void showDatePicker() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(R.layout.layout_custom_date_picker_dialog,
				null);
		DatePicker customDatePicker = (DatePicker) content.findViewById(R.id.datePicker);
		// The picker opens on today, and setMaxDate below bars any later day, so a birthday can
		// never be in the future.
		Calendar current = Calendar.getInstance();
		current.setTime(new Date());
		customDatePicker.init(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH), null);
		customDatePicker.setMaxDate(System.currentTimeMillis());
		// The OK listener gets the picker itself so it can read the chosen date; the cancel
		// listener only gets this activity.
		CustomDialog dialog = new CustomDialog.Builder(this)
				.setView(content)
				.setTitle("")
				.setPositiveButton(R.string.ok,
						new FillInfoDateSetListener(this, customDatePicker))
				.setNegativeButton(R.string.cancel,
						new FillInfoDismissListener(this))
				.setCanceledOnTouchOutside(true).create();
		dialog.setNoTitle(true);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped entirely whenever Util.canClick returns false.
		if (!Util.canClick())
			return;
		switch (v.getId()) {
		case R.id.b_save:
			StatUtil.eventBoth(STAT_TAG.forum_info_complete_save);
			// With a new face the upload runs first and its response handler receives this
			// activity; otherwise the profile is saved straight away with an empty face URL, which
			// putUserInfo leaves out of the request.
			if (faceChanged) {
				uploadFace();
			} else {
				saveUserInfo("");
			}
			break;
		// 显示选择头像来源对话框
		case R.id.riv_face:
			showFaceDialog();
			break;
		case R.id.skipBtn:
			StatUtil.eventBoth(STAT_TAG.forum_info_complete_over);
			finish();
			break;
		case R.id.tv_sign:
			StatUtil.eventBoth(STAT_TAG.forum_info_signature_click);
			showSignatureDialog();
			break;
		case R.id.tv_live:
			StatUtil.eventBoth(STAT_TAG.forum_info_location_click);
			Intent it = new Intent(this, InputCityActivity.class);
			// Request code 1 has no case of its own in onActivityResult; the picked city arrives
			// by result code 40 instead.
			startActivityForResult(it, 1);
			break;
		case R.id.tv_birthday:
			StatUtil.eventBoth(STAT_TAG.forum_info_birthday_click);
			showDatePicker();
			break;
		default:
			break;
		}
	}

	private void uploadFace() {
		MojiRequestParams params = new MojiRequestParams();
		try {
			// The load dialog is shown before anything can throw, and the catch below dismisses it
			// on any failure.
			showLoadDialog();
			// Posts the same face file that the crop wrote into; the file name sent with it is
			// fixed.
			params.put("Image", getFaceFile());
			params.put("Image_name", "and.jpg");
			Log.i("OUTPUT", "path:" + getFaceFile());
			// BaseAsynClient.putCommonParams adds its common fields to the same params object
			// before the post.
			BaseAsynClient.putCommonParams(params);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post("https://upload.weather.example/sns/UploadUserFace", params,
					new FaceUploadResponseHandler(this));
		} catch (Exception e) {
			MojiLog.errorWithObjectException(this, "update error", e);
			dismissLoadDialog();
		}

	}

	void saveUserInfo(String faceUrl) {
		try {
			JSONObject jsonObject = new JSONObject();
			// Fields are collected before the load dialog appears, so a JSON or date parse failure
			// is only logged and no dialog is left showing.
			putUserInfo(faceUrl, jsonObject);
			showLoadDialog();
			UserAsynClient.setProfileInfo(this, jsonObject,
					new FillInfoSaveResponseHandler(this, this, faceUrl));
		} catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	private void putUserInfo(String faceUrl, JSONObject jsonObject)
			throws JSONException, ParseException {
		// Each field is written twice, into the request JSON and into personalInfo, so the local
		// copy matches what was sent.
		if (maleCheckBox.isChecked()) {
			jsonObject.put("sex", "1");
			personalInfo.sex = "1";
		} else if (femaleCheckBox.isChecked()) {
			jsonObject.put("sex", "2");
			personalInfo.sex = "2";
		} else {
			// With neither box checked, sex is sent and stored as an empty string.
			jsonObject.put("sex", "");
			personalInfo.sex = "";
		}
		jsonObject.put("sign", signText.getText().toString());
		personalInfo.sign = signText.getText().toString();
		// Without a city id the request has no city key, while personalInfo.city still takes the
		// displayed text, which may be the unknown string.
		if (cityIdSet)
			jsonObject.put("city", cityId);
		personalInfo.city = cityText.getText().toString();
		// The shown date is parsed back as yyyy-MM-dd into epoch milliseconds; the text 1990-05-01
		// becomes the millisecond value of that date, sent as a number and stored as its string.
		if (Util.isNotEmpty(birthdayText.getText().toString())) {
			jsonObject.put(
					"birth",
					MojiDateUtil
							.parseDate(birthdayText.getText().toString(),
									"yyyy-MM-dd").getTime());
			personalInfo.birth = ""
					+ MojiDateUtil
							.parseDate(birthdayText.getText().toString(), "yyyy-MM-dd")
							.getTime();
		}
		// The face URL is sent only for a new face that was uploaded, so the empty string passed
		// by a plain save adds nothing.
		if (Util.isNotEmpty(faceUrl) && faceChanged) {
			jsonObject.put("face", faceUrl);
		}
	}

	private void showSignatureDialog() {
		final Dialog singatureDialog = new Dialog(this, R.style.dialog);
		View sigView = View.inflate(this, R.layout.dialog_input_signature, null);
		final EditText signatureText = (EditText) sigView
				.findViewById(R.id.et_input_signature);
		// The editor starts from the signature now shown.
		signatureText.setText(signText.getText());
		TextView signatureOkBtn = (TextView) sigView.findViewById(R.id.btn_ok);
		TextView signatureCancelBtn = (TextView) sigView
				.findViewById(R.id.btn_cancel);
		signatureOkBtn.setOnClickListener(new SignatureSaveClickListener(this,
				signatureText, singatureDialog));
		signatureCancelBtn.setOnClickListener(new SignatureCancelClickListener(
				this, singatureDialog));
		singatureDialog.addContentView(sigView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		singatureDialog.setCanceledOnTouchOutside(false);
		// Width is 91% of the screen, truncated: a 1080-pixel screen gives 982 pixels; height
		// wraps the content.
		singatureDialog.getWindow().setLayout(
				(int) (UiUtil.getScreenWidth() * 0.91),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		singatureDialog.show();
	}

	// 显示选择头像来源对话框
	private void showFaceDialog() {
		View view = View.inflate(this, R.layout.dialog_personal_background,
				null);
		RelativeLayout localButton = (RelativeLayout) view
				.findViewById(R.id.rl_photo_gallery);
		RelativeLayout photoButton = (RelativeLayout) view
				.findViewById(R.id.rl_take_photo);
		RelativeLayout cancelButton = (RelativeLayout) view
				.findViewById(R.id.dialog_cancel);
		cancelButton.setOnClickListener(new FillInfoDialogCancelListener(this));
		localButton
				.setOnClickListener(new FillInfoPickImageClickListener(FillInfoActivity.this));
		photoButton
				.setOnClickListener(new CaptureImageClickListener(FillInfoActivity.this));
		backgroundDialog = new Dialog(this, R.style.Daily_datail_windws);
		backgroundDialog.setContentView(view);
		backgroundDialog.setCanceledOnTouchOutside(true);
		// The dialog is the screen width less 15 dp: at density 3 on a 1080-pixel screen that is
		// 1080 - 45 = 1035 pixels.
		backgroundDialog.getWindow().getAttributes().width = UiUtil
				.getScreenWidth() - (int) (15 * ResUtil.getDensity());
		backgroundDialog.show();
	}

	/**
	 * 设置临时照相地址
	 */
	final Uri getTempImageUri() {
		// Points at the same file as getFaceFile; the crop intent writes its output here.
		return Uri.fromFile(getTempFile());
	}

	// 获取照片存储路径
	private File getTempFile() {
		// Returns null when Util.hasSdCard is false; otherwise the face file, created if absent,
		// with a toast if creation throws.
		File tempFile = null;
		if (Util.hasSdCard()) {
			tempFile = getFaceFile();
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
		// One fixed path is reused for every picture step, so each new photo or crop replaces the
		// previous one.
		File tempFile = new File(Environment.getExternalStorageDirectory()
				+ "/mojitencent/", "aface.jpg");
		return tempFile;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 40 carries the city picked by InputCityActivity; it is checked before and
		// apart from the request-code switch.
		if (40 == resultCode) {
			cityText.setText(data.getExtras().getString("cityName"));
			cityId = data.getExtras().getInt("cityId");
			cityIdSet = true;
		}

		// A result code of 0 means the launched activity was cancelled, so nothing is read or
		// cropped.
		if (resultCode != 0) {
			switch (requestCode) {
			// 如果是直接从相册获取
			case 100:
				if (Util.hasSdCard()) {
					MojiLog.debugWithObject(this, "tempFile+" + getFaceFile().getAbsolutePath());
					// The gallery URI from data is handed to the crop step.
					startPhotoZoom(data.getData());
				} else {
					Toast.makeText(this, R.string.No_s_card, Toast.LENGTH_LONG).show();
				}
				break;
			case 101:
				if (Util.hasSdCard()) {
					/*
					 *  从照相机返回
					 */
					File tempFile = getFaceFile();
					// 启动裁切程序
					MojiLog.debugWithObject(this, "tempFile+" + tempFile.getAbsolutePath());
					// The camera result is read from the face file, not from data.
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(this, R.string.No_s_card, Toast.LENGTH_LONG).show();
				}
				break;
			// 取得裁剪后的图片
			case 102:
				/**
				 * 非空判断大家一定要验证，如果不验证的话， 在剪裁之后如果发现不满意，要重新裁剪，丢弃 当前功能时，会报NullException
				 */
				if (data != null) {
					// The cropped image is read from the face file that the crop wrote to, not
					// from the returned intent.
					showCroppedFace(data);
					MojiLog.debugWithObject(this, "Upload Once");
				}
				break;
			case 1:
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/* 上传前的临时本地显示 */
	private void showCroppedFace(Intent data) {
		Bitmap bitmap;
		try {
			data.getExtras();
			// Decodes for a target of 100 dp square, e.g. 300 by 300 pixels at density 3.
			bitmap = convertToBitmap(getFaceFile(),
					(int) (ResUtil.getDensity() * 100), (int) (ResUtil.getDensity() * 100));
			// faceChanged is set only when decoding gave a usable bitmap, so a failed crop keeps
			// the old face and saving skips the upload.
			if (!BitmapUtil.isNullOrRecycled(bitmap)) {
				faceImage.setImageBitmap(bitmap);
				faceChanged = true;
			}
		} catch (Exception e) {
			Toast.makeText(this, R.string.no_local_pic_back,
					Toast.LENGTH_SHORT).show();
			MojiLog.errorWithObjectException(this, "", e);
		}

	}

	/**
	 * 按照控件的长和宽获取图片
	 * 
	 * @param file
	 * @return
	 */
	public Bitmap convertToBitmap(File file, int w, int h) {
		// Two passes over the file: the first reads only the size, the second decodes with a
		// sample size of the larger width or height ratio, truncated. A 1080x1440 image with a
		// 300x300 target gives ratios 3.6 and 4.8, so inSampleSize is 4; an image within the
		// target keeps both ratios at 0, which BitmapFactory treats as 1.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 设置为ture,只读取图片尺寸
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		// 原始图片的高宽
		int[] cur = {opts.outWidth, opts.outHeight};
		// 原始尺寸与目标尺寸之比
		float scaleW = 0;
		float scaleH = 0;
		// 目标尺寸小于原始尺寸
		if (cur[0] > w || cur[1] > h) {
			scaleW = (float) cur[0] / w;
			scaleH = (float) cur[1] / h;

		}
		// 开始压缩图片，注意此时已经把options.inJustDecodeBounds 设回false了
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = (int) Math.max(scaleW, scaleH);
		WeakReference<Bitmap> weak = new WeakReference<Bitmap>(
				BitmapFactory.decodeFile(file.getAbsolutePath(), opts));
		Bitmap bit = weak.get();
		// A failed decode returns null; otherwise the bitmap goes to BitmapUtil.scaleBitmap with
		// the screen width for both sides.
		if (weak != null && bit != null) {
			bit = BitmapUtil.scaleBitmap(bit, UiUtil.getScreenWidth(),
					UiUtil.getScreenWidth(), 2);
		} else {
			return null;
		}
		return bit;
	}

	// 裁剪图片
	public void startPhotoZoom(Uri uri) {
		try {
			// The URI is turned into a file path and back into a file URI before cropping; any
			// exception in these steps ends in a toast and no crop.
			String realPathFromURI = FileUtil.getPathFromUri(uri, this);
			uri = Uri.fromFile(new File(realPathFromURI));
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			// crop为true是设置在开启的intent中设置显示的view可以剪裁
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", 360);
			intent.putExtra("outputY", 360);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			// return-data is false, so the crop is delivered through the EXTRA_OUTPUT file, which
			// is why case 102 reads the face file.
			intent.putExtra("return-data", false);
			intent.putExtra("noFaceDetection", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempImageUri());
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, 102);
		} catch (Exception e) {
			Toast.makeText(this, R.string.no_local_pic_back, Toast.LENGTH_SHORT)
					.show();
			MojiLog.errorWithObjectException(this, "startPhotoZoom "
					+ e.toString(), e);
		}
	}

}
