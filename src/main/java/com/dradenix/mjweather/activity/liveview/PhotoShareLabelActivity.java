/*
 * Lets the user tag a photo with one or more of five category labels before it is shared. The
 * intent action decides where the photo comes from: a saved draft, a photo chosen from the
 * gallery, or the fixed camera output file. The photo is loaded with rotation handling, copied to
 * the cache directory and shown behind the checkboxes. labelList holds the selected codes as a
 * comma-terminated string such as "3,1,"; each checkbox change edits it and enables or disables
 * the next button. Next hands the labels, source and image size to PhotoShareEditActivity, and
 * this screen finishes when that screen returns RESULT_OK; initData needs the views bound in
 * initView.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.liveview.DraftMsg;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;

/**
 * 上传图片标签界面
 *
 */
public class PhotoShareLabelActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Request code used to match the PhotoShareEditActivity result in onActivityResult.
     */
    private static final int REQUEST_CODE_PHOTO_SHARE_EDIT = 0;

    private RelativeLayout titleBarLayout;

    private ImageView backButton;

    private Button nextButton;

    private ImageView backgroundImage;

    private CheckBox plantCheckBox;
    private CheckBox peopleCheckBox;
    private CheckBox weatherCheckBox;
    private CheckBox architectureCheckBox;
    private CheckBox animalCheckBox;

    private Bitmap bitmap;

    private File imageFile;

    /**
     * The caller's intent action, kept so that next can forward the same action and choose which
     * source extra to pass.
     */
    private String action;

    /**
     * Set only when the action names one of the draft screens; it is forwarded only under that
     * same condition.
     */
    private DraftMsg draftMsg;

    /**
     * Selected label codes, each one digit from 1 to 5 followed by a comma (1 plant, 2 people, 3
     * weather, 4 architecture, 5 animal); "3," matches the weather box checked by default.
     */
    private String labelList = "3,";

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_photo_share_label);
    }

    @Override
    protected void initView() {
        titleBarLayout = (RelativeLayout) findViewById(R.id.ll_title_bar);

        backgroundImage = (ImageView) findViewById(R.id.iv_background);

        backButton = (ImageView) findViewById(R.id.iv_back);
        nextButton = (Button) findViewById(R.id.btn_next);

        plantCheckBox = (CheckBox) findViewById(R.id.cb_plant);
        peopleCheckBox = (CheckBox) findViewById(R.id.cb_people);
        weatherCheckBox = (CheckBox) findViewById(R.id.cb_weather);
        architectureCheckBox = (CheckBox) findViewById(R.id.cb_architecture);
        animalCheckBox = (CheckBox) findViewById(R.id.cb_animal);
        // Checked by default to agree with the initial labelList value "3,".
        weatherCheckBox.setChecked(true);
        adjustTitleBarLayout();
    }

    /**
     * 根据不同情况调整title bar的大小和margin
     */
    private void adjustTitleBarLayout() {
        // 透明状态栏需要对title bar的宽高进行调整
        if (Gl.isMIUIV6() || Util.isTransparentStatusBarSupported()) {
            // The title bar height becomes the status bar height plus the normal title bar height,
            // so its content sits below the see-through status bar. A stored height of 0 means it
            // has not been measured yet, so it is read from the window once and saved in Gl for
            // later calls.
            int statusBarHeight = Gl.getStatusBarHeightTransparent();
            int titleBarHeight = (int) ResUtil.getDimension(R.dimen.photo_share_title_bar_height);
            // 第一次需要获取status bar的高度值并保存
            if (statusBarHeight == 0) {
                statusBarHeight = ImmersiveStatusBar.getStatusBarHeight(PhotoShareLabelActivity.this);
                Gl.saveStatusBarHeightTransparent(statusBarHeight);
            }

            RelativeLayout.LayoutParams titleBarLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + titleBarHeight);
            titleBarLayoutParams.leftMargin = UiUtil.dpToPx(16.0F);
            titleBarLayoutParams.rightMargin = UiUtil.dpToPx(8.0F);
            titleBarLayout.setLayoutParams(titleBarLayoutParams);
        }
    }

    /**
     * The draft actions are compared by full class name and ChoicePhotoActivity by simple name, so
     * the sender must set exactly that form. Any other action, including null, falls through to
     * the camera capture file. Only the draft branch restores saved labels.
     */
    private Bitmap loadBitmapFromIntent() {
        Bitmap rotateBmp = null;
        action = getIntent().getAction();

        if (SnsDraftActivity.class.getName().equals(action) || PersonalHomepageActivity.class.getName().equals(action)) {
            draftMsg = (DraftMsg) getIntent().getSerializableExtra("sns_draft");
            labelList = draftMsg.getLabel();
            // An empty saved label falls back to the weather default. Otherwise a missing trailing
            // comma is appended, because onCheckedChanged removes "n,": with "3,1", unchecking
            // plant would find no "1," and leave the code in place.
            if (Util.isEmpty(labelList)) {
                labelList = "3,";
            } else if (!labelList.endsWith(",")) {
                // The draft keeps the list as sent ("3,1"); each code here is followed by a comma.
                labelList += ",";
            }
            // Draft image paths are relative to the draft box directory held in SkinUtil.
            imageFile = new File(SkinUtil.sUgcDraftBox + draftMsg.getImgPath());
        }
        else if (ChoicePhotoActivity.class.getSimpleName().equals(action)) {
            imageFile = new File(getIntent().getStringExtra("image_path"));
        }
        else {
            // 拍摄
            imageFile = new File(Environment.getExternalStorageDirectory(), "mojitencent/weather_original.jpg");
        }

        rotateBmp = loadRotationBitmap(imageFile);

        return rotateBmp;
    }

    /**
     * 加载图片，处理图片旋转角度问题
     */
    private Bitmap loadRotationBitmap(File fileBitmap) {
        // Returns null instead of throwing when the file cannot be read or decoded; callers check
        // the bitmap before showing it or starting the next step. The load time is logged.
        Bitmap rotateBmp = null;
        try {
            MojiLog.debugWithObject(this, "mImageFile " + fileBitmap.getPath());

            long t0 = System.currentTimeMillis();
            rotateBmp = BitmapUtil.loadRotatedBitmap(fileBitmap);
            long t1 = System.currentTimeMillis();
            MojiLog.error("chuan", "loadRotationBitmap= " + (t1 - t0));
        } catch (Exception e) {
            MojiLog.errorWithObjectException(PhotoShareLabelActivity.this, e.getMessage(), e);
        }
        return rotateBmp;
    }

    @Override
    protected void initEvent() {
        plantCheckBox.setOnCheckedChangeListener(this);
        animalCheckBox.setOnCheckedChangeListener(this);
        architectureCheckBox.setOnCheckedChangeListener(this);
        peopleCheckBox.setOnCheckedChangeListener(this);
        weatherCheckBox.setOnCheckedChangeListener(this);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Loads the bitmap, writes a copy under a fixed name in the image cache directory
        // (overwriting any earlier copy), then syncs the background and the checkboxes with
        // labelList.
        bitmap = loadBitmapFromIntent();

        File fileLoclaBitmap = new File(SkinUtil.sUgcImgCacheDir, "local_bitmap_name.jpg");

        BitmapUtil.saveBitmap(bitmap, fileLoclaBitmap.getAbsolutePath());
        MojiLog.error("chuan", "file " + fileLoclaBitmap.getAbsolutePath());

        applyDefaultLabels();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled here and must not be used afterwards.
        BitmapUtil.recycle(bitmap);
    }

    /**
     * Sets each checkbox from whether its digit appears in labelList; a plain contains test works
     * because every code is a single digit. For a draft with "2,5," only people and animal end up
     * checked, and weather is cleared even though initView checked it. An empty list leaves the
     * boxes as they are.
     */
    private void applyDefaultLabels() {
        if (bitmap != null && !bitmap.isRecycled()) {
            backgroundImage.setImageBitmap(bitmap);
        }
        MojiLog.debug("chao", "setDefaultDa:" + labelList);
        if (!Util.isEmpty(labelList)) {
            if (labelList.contains("1")) {
                plantCheckBox.setChecked(true);
            }
            else {
                plantCheckBox.setChecked(false);
            }

            if (labelList.contains("2")) {
                peopleCheckBox.setChecked(true);
            }
            else {
                peopleCheckBox.setChecked(false);
            }

            if (labelList.contains("3")) {
                weatherCheckBox.setChecked(true);
            }
            else {
                weatherCheckBox.setChecked(false);
            }

            if (labelList.contains("4")) {
                architectureCheckBox.setChecked(true);
            }
            else {
                architectureCheckBox.setChecked(false);
            }

            if (labelList.contains("5")) {
                animalCheckBox.setChecked(true);
            }
            else {
                animalCheckBox.setChecked(false);
            }
        }
    }

    /**
     * Keeps labelList in step with the box that changed. Checking appends "n," unless the digit is
     * already present, so repeats never duplicate, and it logs a label click; unchecking removes
     * "n,". For example, "3,1," becomes "1," when weather is unchecked. After every change the
     * next button is disabled if the list is empty, which lets onClick skip trimming an empty
     * string.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.equals(plantCheckBox)) {
            try {
                if (isChecked) {
                    if (!labelList.contains("1")) {
                        labelList += "1,";
                    }
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_LABEL_CLICK, "1");
                }
                else {
                    if (labelList.contains("1")) {
                        labelList = labelList.replace("1,", "");
                    }
                }
            } catch (Exception e) {
                MojiLog.errorWithObjectException(this, "", e);
            }
        }
        else if (compoundButton.equals(peopleCheckBox)) {
            try {
                if (isChecked) {
                    if (!labelList.contains("2")) {
                        labelList += "2,";
                    }
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_LABEL_CLICK, "2");
                }
                else {
                    if (labelList.contains("2")) {
                        labelList = labelList.replace("2,", "");
                    }
                }
            } catch (Exception e) {
                MojiLog.errorWithObjectException(this, "", e);
            }
        }
        else if (compoundButton.equals(weatherCheckBox)) {
            try {
                if (isChecked) {
                    if (!labelList.contains("3")) {
                        labelList += "3,";
                    }
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_LABEL_CLICK, "3");
                }
                else {
                    if (labelList.contains("3")) {
                        labelList = labelList.replace("3,", "");
                    }
                }
            } catch (Exception e) {
                MojiLog.errorWithObjectException(this, "", e);
            }
        }
        else if (compoundButton.equals(architectureCheckBox)) {
            try {
                if (isChecked) {
                    if (!labelList.contains("4")) {
                        labelList += "4,";
                    }
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_LABEL_CLICK, "4");
                }
                else {
                    if (labelList.contains("4")) {
                        labelList = labelList.replace("4,", "");
                    }
                }
            } catch (Exception e) {
                MojiLog.errorWithObjectException(this, "", e);
            }
        }
        else if (compoundButton.equals(animalCheckBox)) {
            try {
                if (isChecked) {
                    if (!labelList.contains("5")) {
                        labelList += "5,";
                    }
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_LABEL_CLICK, "5");
                }
                else {
                    if (labelList.contains("5")) {
                        labelList = labelList.replace("5,", "");
                    }
                }
            } catch (Exception e) {
                MojiLog.errorWithObjectException(this, "", e);
            }
        }
        if (Util.isEmpty(labelList)) {
            nextButton.setBackgroundResource(R.drawable.photo_share_send_invalid);
            nextButton.setEnabled(false);
        }
        else {
            nextButton.setBackgroundResource(R.drawable.photo_share_send_selector);
            nextButton.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_CANCEL_CLICK, "1");
    }

    @Override
    public void onClick(View v) {
        // Clicks within 1000 ms of the last accepted click are ignored.
        if (Util.isClickIntervalPassed(1000L)) {
            if (v.equals(backButton)) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_CANCEL_CLICK, "1");
                // The back button still returns RESULT_OK to the caller.
                setResult(RESULT_OK);
                finish();
            }
            else if (v.equals(nextButton)) {
                if (nextButton.isEnabled()) {
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_CAMERA_NEXT_CLICK, "1");

                    Intent intent = new Intent(PhotoShareLabelActivity.this, PhotoShareEditActivity.class);

                    // Drops the trailing comma, so "3,1," is sent as "3,1".
                    intent.putExtra("label_array", labelList.substring(0, labelList.length() - 1));
                    // Forwards the source action and, for drafts or gallery photos, the matching
                    // source extra; the camera case adds no source extra.
                    intent.setAction(action);
                    if (SnsDraftActivity.class.getName().equals(action) || PersonalHomepageActivity.class.getName().equals(action)) {
                        intent.putExtra("sns_draft", draftMsg);
                    }
                    else if (ChoicePhotoActivity.class.getSimpleName().equals(action)) {
                        intent.putExtra("image_path", imageFile.getAbsolutePath());
                    }

                    // The edit screen opens only when a bitmap was loaded; its width and height
                    // are passed as strings.
                    if (bitmap != null) {
                        intent.putExtra("pic_width", bitmap.getWidth() + "");
                        intent.putExtra("pic_height", bitmap.getHeight() + "");
                        startActivityForResult(intent, REQUEST_CODE_PHOTO_SHARE_EDIT);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the edit screen ends with RESULT_OK this screen closes too, so back navigation does
        // not return to label selection.
        if (requestCode == REQUEST_CODE_PHOTO_SHARE_EDIT && resultCode == RESULT_OK) {
            finish();
        }
    }

}
