/*
 * Collects a product review and posts it to the shop service: a 1–5 star score, a title, body text
 * with an emoji panel, and up to maxPhotos cropped photos. Photos come in through a pick-or-shoot
 * dialog and then a square crop written to tempFile, whose path is added to photoPaths.
 * PhotoGridAdapter draws photoPaths plus an add tile, and tapping a photo opens
 * ShopCommentPhotoActivity, whose returned list replaces photoPaths. On send, photos go through
 * uploadPhoto first, with their URLs gathered in uploadedUrls for submitComment. The showEmotion
 * flag is shared by the emoji toggle and by the content field's click and focus handlers.
 */
package com.dradenix.mjweather.activity.shop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.network.BaseAsynClient;
import com.dradenix.mjweather.network.ShopAsyncClient;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.liveview.EmotionFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single click listener for the stars, the send button, the emoji icon and both text
 * fields, and as the focus listener for the content field only.
 */
public class ShopCommentActivity extends BaseFragmentActivity implements View.OnClickListener,View.OnFocusChangeListener {
	
	private final static String TAG = "ShopCommentActivity";
	
	/**
	 * Request codes that route onActivityResult. Each must be distinct, or a result would be
	 * handled by the wrong branch.
	 */
	private final static int SELECT_PICTRUE = 100;
	private final static int TAKE_PHOTO_REQUEST_CODE = 200;
	private final static int PHOTO_CUT_REQUEST_CODE = 300;
    private final static int PHOTO_VIEW_REQUEST_CODE = 400;
    
    /**
     * Parsed from the "goods_id" extra in initData and sent as the "orderId" request parameter.
     */
    private int goodsId;
    private ImageView scoreImage1;
    private ImageView scoreImage2;
    private ImageView scoreImage3;
    private ImageView scoreImage4;
    private ImageView scoreImage5;
    private EditText titleEdit;
    private EditText contentEdit;
    private ShopPhotoGridView photoGridView;
    private Button sendButton;
    private InputMethodManager inputMethodManager;
    private LinearLayout emotionLayout;
	private ImageView emotionFaceView; 
	RelativeLayout emotionAddLayout; 
	private EmotionFragment emotionFragment;
    /**
     * Star rating from 1 to 5. It starts at 5 in initView and is only changed by taps on the star
     * images.
     */
    private int score;
    /**最多可添加的图片数**/
    private int maxPhotos;
    /**当前图片个数**/
    int photoCount;
    /**本地文件地址**********/
    private List<String> photoPaths;
    /**
     * Remote URLs of uploaded photos. Its size doubles as the index of the next photo passed to
     * uploadPhoto, and submitComment joins it into "imgsUrl".
     */
    List<String> uploadedUrls;
    /**
     * Kept in a field so the pick, shoot and cancel listeners built in showPhotoDialog can be used
     * with the shown dialog.
     */
    Dialog photoDialog;
    /** 用来保存存储文件的地址及名称 ***/
    private File tempFile;
    /** 用来保存缓存的文件 **/
    File cameraFile;
    
	private PhotoGridAdapter photoAdapter;
	
	/**
	 * Tells the next emoji-icon tap or content-field click what to do: true opens the emoji panel,
	 * false brings back the keyboard. setEmotionVisible flips it each time.
	 */
	boolean showEmotion=true;
	boolean contentFocused=false;
    
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.shop_comment_activity);
    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        View actionbarView = LayoutInflater.from(this).inflate(R.layout.shop_comment_menu, null);
        sendButton = (Button) actionbarView.findViewById(R.id.buttonCommentSend);
        setCustomView(actionbarView);
        // mTitleName comes from the base class and is set after initTitleBar, which this line
        // relies on.
        mTitleName.setText("商品评价");
    }
    
    @Override
    protected void initView() {
    	photoGridView = (ShopPhotoGridView) findViewById(R.id.gv_shop_comment_photos);
    	
    	titleEdit = (EditText)findViewById(R.id.et_mall_comment_title);
    	contentEdit = (EditText)findViewById(R.id.et_mall_comment_content);
    	
    	scoreImage1 = (ImageView)findViewById(R.id.iv_mall_comment_score1);
    	scoreImage2 = (ImageView)findViewById(R.id.iv_mall_comment_score2);
    	scoreImage3 = (ImageView)findViewById(R.id.iv_mall_comment_score3);
    	scoreImage4 = (ImageView)findViewById(R.id.iv_mall_comment_score4);
    	scoreImage5 = (ImageView)findViewById(R.id.iv_mall_comment_score5);
    	// Starts at the maximum rating, so all five stars are drawn filled to match.
    	score = 5;
        scoreImage1.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_has));
        scoreImage2.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_has));
        scoreImage3.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_has));
        scoreImage4.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_has));
        scoreImage5.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_has));
        
        emotionFaceView=(ImageView)findViewById(R.id.emotion_face);
		emotionAddLayout=(RelativeLayout)findViewById(R.id.rl_add_emotion);
		// The emoji fragment is declared in the layout, so it is looked up rather than added. It
		// writes into contentEdit once setmEditComment links them.
		emotionFragment = (EmotionFragment) this.getSupportFragmentManager().findFragmentById(
                R.id.emoticonFragment_comment);
		
		emotionFragment.setmEditComment(contentEdit);
		emotionFragment.setVisibility(View.VISIBLE);
		emotionLayout=(LinearLayout)findViewById(R.id.ll_emotion_comment);
		// The emoji panel and the row with the emoji icon both start hidden. They appear when the
		// content field gains focus (see onFocusChange).
		emotionLayout.setVisibility(View.GONE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		emotionAddLayout.setVisibility(View.GONE);
		
		final View activityRootView = findViewById(R.id.activityRoot);
		// Watches layout changes of the root view. The listener gets both the activity and the
		// root view.
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, activityRootView));
    }
    

    @Override
    protected void initEvent() {
    	scoreImage1.setOnClickListener(this);
    	scoreImage2.setOnClickListener(this);
    	scoreImage3.setOnClickListener(this);
    	scoreImage4.setOnClickListener(this);
    	scoreImage5.setOnClickListener(this);
    	sendButton.setOnClickListener(this);
    	
    	// Caps the title at 40 characters and the content at 2000, counted as Java chars of the
    	// edited text.
    	titleEdit.addTextChangedListener(new TextLengthWatcher(titleEdit, 40));
    	contentEdit.addTextChangedListener(new TextLengthWatcher(contentEdit, 2000));
    	emotionFaceView.setOnClickListener(this);
    	titleEdit.setOnClickListener(this);
    	contentEdit.setOnClickListener(this);
    	// The focus listener is set only on the content field, so focusing the title does not show
    	// the emoji row.
    	contentEdit.setOnFocusChangeListener(this);
    }
    
    /**
	 * 限制输入长度的文本监听
	 */
	class TextLengthWatcher implements TextWatcher {
		/**
		 * Each watcher is bound to one field, so the same class can give the title and the content
		 * different limits.
		 */
		private final EditText editText;
		private final int maxLength;
		private CharSequence currentText;
		private int selectionStart;
		private int selectionEnd;
		
		public TextLengthWatcher(EditText editText, int max) {
			this.editText = editText;
			maxLength = max;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Remembers the full text after each change. afterTextChanged checks the limit against
			// this text.
			currentText = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}

		@Override
		public void afterTextChanged(Editable s) {
			// The cursor positions are read before setText, because setText replaces the field's
			// content and moves the cursor.
			selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            // currentText is the text seen in onTextChanged. When it exceeds maxLength (40 for the title,
            // 2000 for the content), the character just before the cursor is removed.
            if (currentText.length() > maxLength) {
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                editText.setText(s);
                editText.setSelection(tempSelection);
                Toast.makeText(ShopCommentActivity.this, "最多输入" + maxLength + "个字",
                        Toast.LENGTH_SHORT).show();
            }
		}
	}
    

    @Override
    protected void initData() {
    	// Sets the photo limit used by the grid. With 5, the add tile disappears once five photos
    	// are present.
    	maxPhotos = 5;
    	photoCount = 0;
        Bundle extras = getIntent().getExtras();
        
        // The launching intent must carry "goods_id" as a decimal string. A missing extra or
        // non-numeric text makes Integer.parseInt throw, and no extras at all gives a
        // NullPointerException.
        goodsId = Integer.parseInt(extras.getString("goods_id"));
        
    	photoPaths = new ArrayList<String>();
    	uploadedUrls = new ArrayList<String>();
    	
        photoAdapter = new PhotoGridAdapter();        
    	// Needs photoGridView to have been found in initView before this runs.
    	photoGridView.setAdapter(photoAdapter);
    }

    @Override
    public void onClick(View v) {
    	// Every branch is gated by Util.canClick(); clicks it rejects are ignored entirely.
    	if (Util.canClick()){
    		switch (v.getId()) {
			case R.id.et_mall_comment_content:
				// A click on the content field does the same as the emoji icon, using the current
				// showEmotion value.
				setEmotionVisible(showEmotion);
				break;
			case R.id.emotion_face:
				toggleEmotion();
				break;
    		case R.id.iv_mall_comment_score1:
    			// The first star is never changed because it is always filled. Each star case only
    			// redraws stars 2–5; for example, tapping star 3 sets score 3 with stars 1–3
    			// filled and 4–5 blank.
    			score = 1;
    	        scoreImage2.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_blank));
    	        scoreImage3.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_blank));
    	        scoreImage4.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_blank));
    	        scoreImage5.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_blank));
    			break;
    		case R.id.iv_mall_comment_score2:
    			score = 2;
    	        scoreImage2.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_has));
    	        scoreImage3.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_blank));
    	        scoreImage4.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_blank));
    	        scoreImage5.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_blank));
    			break;
    		case R.id.iv_mall_comment_score3:
    			score = 3;
    	        scoreImage2.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_has));
    	        scoreImage3.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_has));
    	        scoreImage4.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_blank));
    	        scoreImage5.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_blank));
    			break;
    		case R.id.iv_mall_comment_score4:
    			score = 4;
    	        scoreImage2.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_has));
    	        scoreImage3.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_has));
    	        scoreImage4.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_has));
    	        scoreImage5.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_blank));
    			break;
    		case R.id.iv_mall_comment_score5:
    			score = 5;
    	        scoreImage2.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_has));
    	        scoreImage3.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_has));
    	        scoreImage4.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_has));
    	        scoreImage5.setImageDrawable(getResources().getDrawable(R.drawable.mall_comment_score_has));
    			break;
    		case R.id.buttonCommentSend:
    			// Only an empty string is rejected here, so text made only of spaces passes.
    			if(titleEdit.getText().toString().length() == 0){
    				Toast.makeText(this, "评价标题不能为空", Toast.LENGTH_SHORT).show();
    				return;
    			}
    			if(contentEdit.getText().toString().length() == 0){
    				Toast.makeText(this, "评价内容不能为空", Toast.LENGTH_SHORT).show();
    				return;
    			}
    			showLoadDialog();
            	// If any photos are attached, uploading starts with the index equal to the number
            	// of URLs already gathered (0 on a first send), and the method returns without
            	// submitting.
            	if(photoPaths.size() > 0){
            		uploadPhoto(uploadedUrls.size());
            		return;
            	}
            	// 提交评论
            	submitComment();
    			return;
    		default:
    			break;
			}
    	}
    }
    
    /** 初始化对话框-拍照还是从手机选择 */
	private void showPhotoDialog(){
		View changePhotoView = View.inflate(this,
				R.layout.dialog_personal_background, null);
		RelativeLayout pickPhoto = (RelativeLayout) changePhotoView
				.findViewById(R.id.rl_photo_gallery);
		RelativeLayout takePhoto = (RelativeLayout) changePhotoView
				.findViewById(R.id.rl_take_photo);
		RelativeLayout cancel = (RelativeLayout) changePhotoView
				.findViewById(R.id.dialog_cancel);

		cancel.setOnClickListener(new DismissClickListener(this));
		pickPhoto.setOnClickListener(new PickImageClickListener(this));
		takePhoto.setOnClickListener(new TakePhotoClickListener(this));

		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		photoDialog = builder.create();
		photoDialog.setContentView(changePhotoView);
		photoDialog.setCanceledOnTouchOutside(true);
		// Makes the dialog the screen width minus 15 density-independent pixels, converted to
		// pixels through the display density.
		photoDialog.getWindow().getAttributes().width = UiUtil
				.getScreenWidth()
				- (int) (15 * ResUtil.getDensity());
		photoDialog.show();
	}
	
	/**
	 * 读取指定位置的本地图片
	 * @param n
	 * @return
	 */
	public Bitmap covertBitmap(int n) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes the photo at index n of photoPaths at full size with default options. An index
		// outside the list throws.
		return BitmapFactory.decodeFile(photoPaths.get(n), options);
	}
	
	
	/** 结果返回处理方法 */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        MojiLog.debug(TAG, "onActivityResult");
        // A cancelled result skips every branch, but super.onActivityResult still runs.
        if (resultCode != RESULT_CANCELED) {
        switch (requestCode) {
            case SELECT_PICTRUE:
                if (isSdCardMounted()) {
                    // tempFile must be set before startPhotoZoom, because getTempFileUri reads it
                    // as the crop's output target. PHOTO_CUT_REQUEST_CODE later adds that same
                    // path.
                    tempFile = createTempFile();
                    startPhotoZoom(data.getData());
                } else {
                    Toast.makeText(this, R.string.No_s_card, Toast.LENGTH_LONG).show();
                }
                break;
            case TAKE_PHOTO_REQUEST_CODE:
                if (isSdCardMounted()) {
                    tempFile = createTempFile();
                    // Uses cameraFile, which must already point at the captured image when the
                    // camera returns.
                    startPhotoZoom(Uri.fromFile(cameraFile));
                } else {
                    Toast.makeText(this, R.string.No_s_card, Toast.LENGTH_LONG).show();
                }
                break;
            case PHOTO_CUT_REQUEST_CODE:
                // 保存裁剪的照片
            	if (data != null) {
	                try {
	                    data.getExtras();
	                    // The crop wrote its result to tempFile through EXTRA_OUTPUT, so that path
	                    // is stored, not data from the intent.
	                    photoPaths.add(tempFile.getAbsolutePath());
		            	photoAdapter.notifyDataSetChanged();
		            	photoCount++;
	                } catch (Exception e) {
	                	MojiLog.debugThrowable(this,"",e);
	                }
            	}
            	break;
            case PHOTO_VIEW_REQUEST_CODE:
            	if (data != null) {
            		Bundle extra=data.getExtras();
	                if (null != extra) {
	                	// Replaces the whole list with the "photo0" to "photo{n-1}" extras sent
	                	// back by the preview screen. A returned "tolnum" of 0 empties the list
	                	// and leaves only the add tile.
	                	photoCount=extra.getInt("tolnum");
	                	photoPaths.clear();
        				for(int i=0;i<photoCount;i++) {
        					MojiLog.debug(TAG, "预览回来：" + extra.getString("photo"+i));
        					photoPaths.add(extra.getString("photo"+i));
        				}
	                	photoAdapter.notifyDataSetChanged();
	                } 
            	}
            	break;
            default:
            	break;
        }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 创建一个临时文件用来存储截取的图片
     * 
     * @return
     */
    final File createTempFile() {
        // Builds the name from the current time in milliseconds under weatherapp/temp on external
        // storage. It does not create the directory.
        return new File(Environment.getExternalStorageDirectory() + "/weatherapp/temp/", System.currentTimeMillis() + ".jpg");
    }
    
    /**
     * 裁剪图片方法实现
     * 
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        try {
            // Turns the content Uri into a file path and back into a file Uri. Any failure,
            // including no activity handling the crop action (ActivityNotFoundException), falls to
            // the catch and shows a toast.
            String path = FileUtil.getPathFromUri(uri, this);
            Uri aimUri = Uri.fromFile(new File(path));

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(aimUri, "image/*");
            intent.putExtra("crop", "true");
            // A 1:1 aspect ratio and a 720×720 output give a square image. With "return-data"
            // false, the result is written only to the EXTRA_OUTPUT file and is not returned in
            // the result intent.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 720); // 输出图片大小
            intent.putExtra("outputY", 720);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false); // 设置为不返回数据
            intent.putExtra("noFaceDetection", false);
            // 若要保存则需指定保存的路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempFileUri());
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            startActivityForResult(intent, PHOTO_CUT_REQUEST_CODE);
        } catch (Exception e) {
            Toast.makeText(this, R.string.no_local_pic_back, Toast.LENGTH_SHORT).show();
            MojiLog.error(TAG,"startPhotoZoom " + e.toString(), e);
        }
    }

    /** SD卡判断*********/
    final boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }
    /** 临时文件的Uri */
    private Uri getTempFileUri() {
        return Uri.fromFile(tempFile);
    }
    
    /**图片上传*************/
    void uploadPhoto(int n) {
        // Uploads the n-th entry of photoPaths. n must be below photoPaths.size(); index n is also
        // passed to ImageUploadHandler.
        File f = new File(photoPaths.get(n));
        MojiRequestParams params = new MojiRequestParams();
        try {
        	// If the file is missing, the exception is only printed and the request is still
        	// posted without the "Image" part.
        	params.put("Image", f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		params.put("Image_name", "aan.jpg");
		// Common parameters are added after the image fields, so they go out in the same request.
		BaseAsynClient.putCommonParams(params);

		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://upload.example/share/upload", params, new ImageUploadHandler(this, n));	
    }
    
    /**
	 * 提交评论*********************
	 */
	final void submitComment() {
		showLoadDialog();
		MojiRequestParams params = new MojiRequestParams();
		
		// The goods id from the launch intent is sent under the "orderId" key.
		params.put("orderId", "" + goodsId);

		// Round-trips the SNS id through Integer.parseInt, so a non-numeric id throws
		// NumberFormatException here before anything is sent.
		params.put("userId", "" + Integer.parseInt(Gl.getSnsID()));
		params.put("userName", Gl.getUserInfo().nickName);
		params.put("status", "1");
		params.put("title", titleEdit.getText().toString());
		params.put("content", contentEdit.getText().toString());
		params.put("score", "" + score);
		params.put("recommend", "0");
		
		StringBuffer sb = new StringBuffer("");
		// Joins the URLs with commas and no trailing separator; for example, ["a","b"] becomes
		// "a,b" and an empty list becomes "".
		if (uploadedUrls.size() > 0) {
			sb = new StringBuffer(uploadedUrls.get(0));
			for (int i = 1; i < uploadedUrls.size(); i++) {
				sb.append("," + uploadedUrls.get(i));
			}
		}
		params.put("imgsUrl", sb.toString());

		ShopAsyncClient.addShopComment(params, new CommentPublishHandler(this, null));
	}
	
	
	/**
	 * Shows the photos in photoPaths followed by one add tile, reading photoCount and maxPhotos
	 * from the activity at each refresh.
	 */
	class PhotoGridAdapter extends BaseAdapter {

		/**
		 * Example: with 2 photos, 3 cells (2 photos and the add tile); with 5 or more, exactly
		 * maxPhotos cells and no add tile; with 0, a single add tile.
		 */
		@Override
		public int getCount() {
			
			// 如果为空，则显示一个备选图片
			// 显示数量为当前数量+1，最多为maxPhotos
			return photoCount >= maxPhotos ? maxPhotos : photoCount+1 ;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.shop_comment_photos_item, null);
				viewHolder = new ViewHolder();
				viewHolder.photoView = (ImageView) convertView.findViewById(R.id.iv_mall_comment_photos_item);
				convertView.setTag(viewHolder);
			} else {
				// Reuses the holder from a recycled cell, so each cell's image and click listener
				// are set again below.
				viewHolder = (ViewHolder)convertView.getTag();
			}
			// 如果为空，则显示一个备选图片
			if(photoCount <= 0){
				// 第一个位置为备选图片
				if (position == 0) {
					// 显示系统提供的添加图标
					viewHolder.photoView.setImageDrawable(getResources()
							.getDrawable(R.drawable.mall_comment_photos_add));
					viewHolder.photoView.setOnClickListener(new AddPhotoClickListener());
				}else{
					viewHolder.photoView.setImageDrawable(getResources()
							.getDrawable(R.drawable.mall_comment_photos_blank));
				}
			} else if(photoCount >= 5) {
				// 显示图片
				Bitmap b = covertBitmap(position);
				viewHolder.photoView.setImageBitmap(b);
				// 为图片绑定监听
				viewHolder.photoView.setOnClickListener(new ViewPhotoClickListener(position+1));
			}else{
				// 最后一个位置为备选图片
				if (position < photoCount) {
					// 显示图片
					Bitmap b = covertBitmap(position);
					viewHolder.photoView.setImageBitmap(b);
					// 为图片绑定监听
					viewHolder.photoView.setOnClickListener(new ViewPhotoClickListener(position+1));
				} else if(position == photoCount){
					// 显示系统提供的添加图标
					viewHolder.photoView.setImageDrawable(getResources()
							.getDrawable(R.drawable.mall_comment_photos_add));
					viewHolder.photoView.setOnClickListener(new AddPhotoClickListener());
				}else {
					viewHolder.photoView.setImageDrawable(getResources()
									.getDrawable(R.drawable.mall_comment_photos_blank));
				}
			}
			
			return convertView;
		}
	}

	/**
	 * Holds the cell's ImageView so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView photoView;
	}
    
    /**
	 * 点击查看图片监听
	 * 
	 */
	class ViewPhotoClickListener implements View.OnClickListener {

		/**
		 * One-based index of the tapped photo, forwarded as "curnum".
		 */
		private final int position;

		public ViewPhotoClickListener(int n) {
			position = n;
		}

		@Override
		public void onClick(View v) {
			if (Util.canClick()) {
            Intent intent = new Intent(ShopCommentActivity.this, ShopCommentPhotoActivity.class);
            intent.putExtra("tolnum", photoCount);
            intent.putExtra("curnum", position);
            // Sends the whole list as numbered extras "photo0" onward. onActivityResult reads the
            // same keys back when the preview returns.
            for (int i = 0; i < photoCount; i++) {
				intent.putExtra("photo" + i, photoPaths.get(i));
			} 
			startActivityForResult(intent, PHOTO_VIEW_REQUEST_CODE);
			}
		}
	}

	/**
	 * 设置新图片，监听
	 * 
	 */
	class AddPhotoClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (Util.canClick()) {
				showPhotoDialog();
			}
		}
	}
    
	/************** 添加表情************/
	/**
	 * 切换表情面板与软键盘
	 * @param show
	 */
	private void setEmotionVisible(boolean show){
		if (show) { 
			// Opening the panel logs a statistics event, hides the keyboard, swaps the icon to the
			// keyboard image, and sets showEmotion to false so the next tap reverses it.
			StatUtil.onEvent("comment_expression_pageview", "msg_comment");
			emotionLayout.setVisibility(View.VISIBLE); 
			emotionAddLayout.setVisibility(View.VISIBLE);
			inputMethodManager.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken(),0);
			emotionFaceView.setImageResource(R.drawable.add_words);
			showEmotion=false;
		}else {
			emotionLayout.setVisibility(View.GONE);
			emotionAddLayout.setVisibility(View.VISIBLE);
			// The field takes focus before showSoftInput, so the keyboard opens for contentEdit.
			// The emoji row stays visible in both branches.
			contentEdit.requestFocus();
			inputMethodManager.showSoftInput(contentEdit, 0);
			emotionFaceView.setImageResource(R.drawable.add_emotion_comment_sel);
			showEmotion=true;
		}
		
	}
	/**
	 * 添加表情
	 */
	private void toggleEmotion(){
		if (showEmotion) {
			setEmotionVisible(true);
		}else {
			setEmotionVisible(false);
		}
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			contentFocused=true;
			// Gaining focus always starts in keyboard mode and resets showEmotion to true. Losing
			// focus hides both the emoji panel and the row with its icon.
			setEmotionVisible(false);
			emotionAddLayout.setVisibility(View.VISIBLE);
		}else {
			contentFocused=false;
			emotionLayout.setVisibility(View.GONE);
			emotionAddLayout.setVisibility(View.GONE);
		}
		
	}
	
}
