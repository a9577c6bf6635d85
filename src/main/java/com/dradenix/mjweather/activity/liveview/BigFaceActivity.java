/*
 * Shows a user's avatar in a square as wide as the screen and, for the viewer's own profile, lets
 * them replace it. A dialog offers gallery, camera or cancel. A chosen or captured image is
 * cropped to a 360×360 JPEG written to a shared temp file, aface.jpg, under weatherdata on
 * external storage. The crop result is decoded from that file, shown, and then uploaded.
 * updateFace then saves the returned face address to the profile. The temp file is the state the
 * crop, decode and upload steps share, so each step reads what the previous one wrote.
 */
package com.dradenix.mjweather.activity.liveview;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.network.BaseAsynClient;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class BigFaceActivity extends BaseFragmentActivity {
	/**
	 * A missing extra counts as true, so the edit button is hidden unless the caller explicitly
	 * passes false.
	 */
	public static final String IS_OTHER_PEOPLE = "is_other_people";//判断该用户是否是用户本人
	public static final String FACE_URL = "face_url";
	private ImageView faceImage;
	private FrameLayout faceLayout,defaultFaceLayout;
	private Button editButton;

	@Override
	protected void initWindow() {
		setContentView(R.layout.activity_big_face);
	}

	@Override
	protected void initView() {
		faceLayout=(FrameLayout) findViewById(R.id.fl_face);
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) faceLayout.getLayoutParams();
		// Width and height both take the display width, which makes the avatar frame a square
		// filling the screen width.
		lParams.width = Util.getDisplayWidth();
		lParams.height = Util.getDisplayWidth();
		faceLayout.requestLayout();
		faceImage=(ImageView) findViewById(R.id.iv_face);
		defaultFaceLayout=(FrameLayout) findViewById(R.id.fl_default_face);
		editButton=(Button) findViewById(R.id.b_edit);
	}

	@Override
	protected void initEvent() {
		editButton.setOnClickListener(new BigFaceClickListener(this));
	}

	@Override
	protected void initData() {
		if(getIntent()!=null){
			if(getIntent().getBooleanExtra(IS_OTHER_PEOPLE, true)){
				editButton.setVisibility(View.GONE);
			}else{
				editButton.setVisibility(View.VISIBLE);
			}
			// With no face URL the default face layout stays visible and nothing is loaded.
			if(Util.isNotEmpty(getIntent().getStringExtra(FACE_URL))){
				defaultFaceLayout.setVisibility(View.GONE);
				loadImage(faceImage, getIntent().getStringExtra(FACE_URL), getDefaultDrawable());
			}
		}

	}

	private ColorDrawable defaultDrawable;
	public Drawable getDefaultDrawable() {
		// Created lazily once and reused as the placeholder for every load.
		if (defaultDrawable == null) {
			defaultDrawable = new ColorDrawable(0xFFF2F4F8);
		}
		return defaultDrawable;
	}

	//弹框选择，上传新的头像
	Dialog dialog;
	final void showPhotoDialog() {
		View root = View.inflate(this, R.layout.dialog_personal_background,
				null);
		RelativeLayout photoGalleryBtn = (RelativeLayout) root
				.findViewById(R.id.rl_photo_gallery);
		RelativeLayout takePhotoBtn = (RelativeLayout) root
				.findViewById(R.id.rl_take_photo);
		RelativeLayout cancelPhotoBtn = (RelativeLayout) root
				.findViewById(R.id.dialog_cancel);

		cancelPhotoBtn.setOnClickListener(new BigFaceDismissListener(this));

		photoGalleryBtn.setOnClickListener(new LocalPicClickListener(this));

		takePhotoBtn.setOnClickListener(new BigFaceCameraClickListener(this));

		dialog = new Dialog(this, R.style.Daily_datail_windws);
		dialog.setContentView(root);
		dialog.setCanceledOnTouchOutside(true);
		// The dialog is as wide as the screen minus 15dp; for example 1080px at density 3 gives
		// 1035px.
		dialog.getWindow().getAttributes().width = UiUtil.getScreenWidth()- (int) (15* ResUtil.getDensity());
		dialog.show();
	}


	final Uri getTempImageUri() {
		return Uri.fromFile(createTempFile());
	}

	private File createTempFile() {
		File tempFile = null;
		// Returns null when storage is unavailable. If creating the file fails, a toast is shown
		// but the File object is still returned; an existing file is kept as is.
		if (Util.isSdCardAvailable()) {
				tempFile = getTempFile();
			try {
				tempFile.createNewFile();
			} catch (IOException e) {
				Toast.makeText(this, R.string.rc_nosdcardOrProtocted,
						Toast.LENGTH_SHORT).show();
			}
		}
		return tempFile;
	}
	
	private File getTempFile() {
		File tempFile = new File(Environment.getExternalStorageDirectory()
				+ "/weatherdata/", "aface.jpg");
		return tempFile;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results skip all handling, yet super.onActivityResult still runs for every
		// result.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// 返回所选图片，启动图片裁剪
			case 100: 
				if (Util.isSdCardAvailable()) {
					MojiLog.debugWithObject(this, "tempFile+" + getTempFile().getAbsolutePath());
					// Request 100 crops the URI returned in the result data. Request 101 ignores
					// the data and crops whatever was written to the temp file.
					startPhotoZoom(data.getData());//启动图片裁剪
				} else {
					Toast.makeText(this, R.string.No_s_card,
							Toast.LENGTH_LONG).show();
				}
				break;
			case 101:// 裁剪临时文件中的图片
				if (Util.isSdCardAvailable()) {
					File file = getTempFile();
					MojiLog.debugWithObject(this, "tempFile+" + file.getAbsolutePath());
					startPhotoZoom(Uri.fromFile(file));
				} else {
					Toast.makeText(this, R.string.No_s_card,
							Toast.LENGTH_LONG).show();
				}
				break;

			// Request 102 matches the crop launched by startPhotoZoom.
			case 102:// picture zoom back
				if (data != null) {
					handleCropResult(data);
					MojiLog.debugWithObject(this, "Upload Once");
				}
				break;

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void startPhotoZoom(Uri uri) {
		try {
			// The incoming URI is turned into a file path and back into a file URI before
			// cropping. Any failure in that conversion lands in the catch and shows a toast.
			String path = FileUtil.getPathFromUri(uri, this);
			uri = Uri.fromFile(new File(path));
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			// crop为true是设置在开启的intent中设置显示的view可以剪裁
			intent.putExtra("crop", "true");

			// aspectX aspectY 是宽高的比例,这里设置正方形
			// aspectX 是裁剪框宽的比例
			// aspectY 是裁剪框高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 360);
			intent.putExtra("outputY", 360);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			// return-data为true时,会直接返回bitmap可能会很占内存,不建议
			intent.putExtra("return-data", false);
			intent.putExtra("noFaceDetection", false);
			// The crop writes its output to the temp file instead of returning pixels, which is
			// why handleCropResult reads the image from disk.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempImageUri());
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG
					.toString());
			startActivityForResult(intent, 102);
		} catch (Exception e) {
			Toast.makeText(this, R.string.no_local_pic_back,
					Toast.LENGTH_SHORT).show();
			MojiLog.errorWithObjectException(this, "startPhotoZoom "+e.toString() ,e);
		}
	}

	private void handleCropResult(Intent data) {
		try {
			data.getExtras();
			// Decoded from the temp file at a target of 100dp square; a bitmap that BitmapUtil
			// reports invalid ends here with no upload.
			Bitmap bitmap = convertToBitmap(getTempFile(), (int) (100 * ResUtil.getDensity()),
					(int) (100 * ResUtil.getDensity()));
			if (BitmapUtil.isInvalid(bitmap)) {
				return;
			}
			faceImage.setImageBitmap(bitmap);
			uploadImage();
		} catch (Exception e) {
			Toast.makeText(this, R.string.no_local_pic_back,
					Toast.LENGTH_SHORT).show();
			MojiLog.errorWithObjectException(this,"",e);
		}
	}


	public Bitmap convertToBitmap(File path, int w, int h) {
		float hh = 0;
		float ww = 0;
		android.graphics.BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(path.getAbsolutePath(), opts);
		int srcWidth = opts.outWidth;// 获取图片的原始宽度
		int srcHeight = opts.outHeight;// 获取图片原始高度
		// The scale is the larger of the width and height ratios, truncated to an integer sample
		// size. For example, a 1080×720 source against a 200px target gives 5.4 and 3.6, so
		// inSampleSize becomes 5. An image within bounds leaves both ratios at 0, and
		// BitmapFactory treats a sample size below 1 as 1.
		if (srcWidth > w || srcHeight > h) {
			ww = (float) srcWidth / w;
			hh = (float) srcHeight / h;
		}
		opts.inJustDecodeBounds = false;
		float be = 0;// be=1表示不缩放
		be = (float) Math.max(ww, hh);
		opts.inSampleSize = (int) be;// 设置缩放比例
		WeakReference<Bitmap> weakReference = new WeakReference<Bitmap>(
				BitmapFactory.decodeFile(path.getAbsolutePath(), opts));
		Bitmap bitmap = null;
		if (weakReference.get() != null) {
			// The sampled bitmap is then scaled toward a square of screen width; a failed decode
			// returns null.
			bitmap = BitmapUtil.zoomBitmap(weakReference.get(), UiUtil.getScreenWidth(),
					UiUtil.getScreenWidth(), 2);
		}
		if (bitmap != null) {
			return bitmap;
		}
		return null;
	}

	// 供上传回调保存新头像地址
	static void updateFace(BigFaceActivity activity, String face) {
		activity.uploadFace(face);
	}

	private void uploadFace(String face) {
		try {
			JSONObject json = new JSONObject();
			// An empty face address still sends the profile request, but with an empty JSON
			// object.
			if (Util.isNotEmpty(face)) {
				json.put("face", face);
			}
			showLoadDialog();
			UserAsynClient.setProfileInfo(this, json, new SaveFaceResponseHandler(this,this,face));
		} catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	private void uploadImage() {
		MojiRequestParams params = new MojiRequestParams();
		try {
			// If building or sending the request throws, the loading dialog is dismissed in the
			// catch below.
			showLoadDialog();
			params.put("Image", getTempFile());
			params.put("Image_name", "and.jpg");
			Log.i("OUTPUT", "path:"
					+ getTempFile());
			BaseAsynClient.putCommonParams(params);// 请求公共参数
			AsyncHttpClient client = new AsyncHttpClient();
			client.post("http://upload.example/sns/UploadUserFace", params,
					new UploadFaceResponseHandler(BigFaceActivity.this));
		} catch (Exception e) {
			MojiLog.errorWithObjectException(this, "update error", e);
			dismissLoadDialog();
		}
	}
}
