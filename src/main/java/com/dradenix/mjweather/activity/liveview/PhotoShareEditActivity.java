/*
 * Runs the screen where a user captions a photo, tags the weather and an address, and then either
 * uploads it or saves it as a draft. initIntentData picks one of three entry paths from the intent
 * action: a saved draft, an album pick whose EXIF GPS is reverse-geocoded, or a camera shot
 * located by a live fix. The next button checks the form, then ImageCompressThread scales the
 * image and signals the handler with UPLOAD_IAMGE. PictureUploadTask sends the file, then the JSON
 * metadata, and either stores the returned picture and starts sharing or falls back to a draft.
 * syncLock and uploadDone decide whether a completion is the first one or a repeat.
 */
package com.dradenix.mjweather.activity.liveview;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.credit.CreditTaskHelper;
import com.dradenix.mjweather.activity.liveview.waterfall.LiveViewMainFragment;
import com.dradenix.mjweather.activity.liveview.waterfall.NearMoreActivity;
import com.dradenix.mjweather.data.Blog;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.DraftChangeEvent;
import com.dradenix.mjweather.data.event.PublishPicStatue;
import com.dradenix.mjweather.data.event.UpPicSuceessEvent;
import com.dradenix.mjweather.data.event.UploadPictureEvent;
import com.dradenix.mjweather.data.forum.CreditTaskType;
import com.dradenix.mjweather.data.liveview.DraftMsg;
import com.dradenix.mjweather.data.liveview.UploadPicResult;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.location.AmapLocationManager;
import com.dradenix.mjweather.location.MJLocationListener;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.CameraUtil;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.MojiSharedPref;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareInfo;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.blogs.ShareWXUtil;
import com.dradenix.mjweather.util.blogs.SinaBlog;
import com.dradenix.mjweather.util.blogs.WeiboAuthAsyncListener;
import com.dradenix.mjweather.util.db.NewPictureSqliteManager;
import com.dradenix.mjweather.util.db.ShareOAuthShareSqliteManager;
import com.dradenix.mjweather.util.db.SnsDraftSqliteManager;
import com.dradenix.mjweather.util.http.CustomMultiPartEntity;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.image.BitmapDiskCache;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.HorizontalListView;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;

public class PhotoShareEditActivity extends BaseFragmentActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
        GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Request code for ManualAddressActivity; onActivityResult matches on it and reads result
     * codes 20 (full address) or 21 (street only).
     */
    public static final int MANUAL_ADDRESS = 700;
    public static final int BUFFER_SIZE = 8 * 1024;
    public static final int BUFFER_READ_COUNT = 0;
    /**
     * Lock shared by saveDraftLocally and onPictureSaved, so that draft writes and the
     * check-and-set of uploadDone do not interleave.
     */
    private final Object syncLock = new Object();
    /**
     * Becomes true on the first onPictureSaved call; any later call for this screen sees true and
     * saves a draft instead of recording the picture again.
     */
    private boolean uploadDone = false;
    private RelativeLayout titleBar;
    private ImageView backButton;
    private ImageView cancelButton;
    private Button nextButton;
    private ImageView backgroundImage;
    private RelativeLayout editLayout;
    private RelativeLayout editTextLayout;
    private RelativeLayout weatherLayout;
    private RelativeLayout editWeatherLayout;
    private LinearLayout locationLayout;
    /**
     * Set by initWatermark when an event is active; uploadPicture then stamps the watermark onto
     * the scaled file, but only when the photo did not come from a draft.
     */
    private boolean has_watermark = false;
    /**
     * Only filled on the album path: the EXIF capture time converted to epoch milliseconds as a
     * string, or the current time if that parse throws; postPictureInfo sends it as take_time.
     */
    private String photoTime;
    private EditText editText;
    private TextView titleText;
    TextView addressText;
    private ImageView locationIcon;
    private TextView textCountView;
    private TextView weatherText;
    /**
     * The next three arrays are parallel and indexed by list position: display names, drawable ids
     * and server weather ids, loaded in initData.
     */
    private HorizontalListView weatherIconList;
    private WeatherIconAdapter weatherIconAdapter;
    private String[] weatherIconNames;
    private int[] weatherIconResIds;
    /**
     * Drawable of the city's current weather as chosen by setWeatherIcon; onItemClick compares the
     * picked icon against it to decide whether the user corrected the weather.
     */
    private int currentWeatherIcon;
    private int[] weatherIconIds;
    // watermark的图
    private Bitmap watermarkBitmap;
    private InputMethodManager inputMethodManager;
    //保存到本地的背景图
    private Bitmap savedBitmap;
    /**
     * Taken first from the decoded background bitmap, then overwritten by ImageCompressThread with
     * the scaled image's size; both the upload JSON and saved drafts use these.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Weather share text; it is appended to the uploaded message and stored in drafts only while
     * weatherShown is true.
     */
    String weatherData;
    boolean weatherShown;
    private CityWeatherInfo cityWeatherInfo;
    /**
     * Characters still free out of 110, computed as 110 minus the weather text and caption
     * lengths; a negative value stops the next button with an over-length toast.
     */
    int textCountLeft;
    String cityId; // 用于上传图片的CityId
    /**
     * Filled only by a full manual address result; uploads send cityId instead, and this value
     * goes only into the draft snapshot built by fillDraftMsg.
     */
    private String selectedCityId;
    String province;
    String city;
    String district;
    String street;
    /**
     * True after a full manual address is chosen; postPictureInfo then sends the address fields
     * without latitude and longitude, since those would describe a different place.
     */
    private boolean addressManuallySet;
    // for FromPhotoAlbumChoice/Camera uploads
    private File imageFile;
    /**
     * Scaled copy written to the image cache by ImageCompressThread; uploadPicture falls back to
     * imageFile when this file does not exist.
     */
    private File uploadFile;
    /**
     * Name of the scaled file in the image cache; both share methods rebuild the picture path from
     * it.
     */
    private String imageFileName;
    private String imagePath;
    /**
     * True while a location fix or reverse-geocode request is pending; address taps are ignored or
     * turned into a restart while it holds.
     */
    private boolean locating;
    private RotateAnimation locationRotateAnim;
    CheckBox wxCheckBox;
    CheckBox wbCheckBox;
    private CustomDialog locationPermissionDialog;
    /**
     * Message codes for handler. startLocation posts HANDLER_STOP_AMAP_LOCATION with a 20-second
     * delay, and ImageCompressThread sends UPLOAD_IAMGE when scaling ends.
     */
    public static final int GOOGLE_GPS_SUCCESS = 5;
    public static final int HANDLER_STOP_AMAP_LOCATION = 1;
    public static final int HANDLER_SETLOCATION = 2;
    public static final int HANDLER_CANCLE_DIALOG = 3;
    public static final int HANDLER_STOP_GOOGLE_LOCATION = 6;
    public static final int UPLOAD_IAMGE = 7;
    // 从Draft传过来
    private boolean fromDraft;
    private SnsDraftSqliteManager draftManager;
    /**
     * Draft record for this post: the one passed in from the draft box, or a new one. It gathers
     * the uploaded image URL and any error text, so a failed upload can be saved and later
     * retried.
     */
    DraftMsg draftMsg;
    // from Choice Photo only
    private boolean fromChoicePhoto;
    /**
     * Zero in either coordinate is treated throughout as having no position: address taps open the
     * full manual editor, and postPictureInfo sends no address fields.
     */
    double longitude;
    double latitude;
    String location;
    /**
     * Source tag of the position; on the camera path a value of 2 makes address taps do nothing
     * once coordinates exist.
     */
    int lbsFrom;
    boolean saveFlag;
    /**
     * Sized by the Tencent ordinal, so it holds one slot for each ManualShareType declared before
     * Tencent; the Sina slot is looked up by Sina.ordinal().
     */
    private final ShareInfo[] shareInfos = new ShareInfo[ShareMicroBlogUtil.ManualShareType.Tencent.ordinal()];
    private SinaBlog sinaBlog;
    private ShareOAuthShareSqliteManager shareOAuthManager;
    private List<Blog> blogList;
    private SsoHandler ssoHandler;
    /**
     * Read by both share methods; the Weibo post body is shareContent followed directly by
     * shareUrl.
     */
    String shareContent;
    String shareUrl;
    private IWXAPI wxApi;
    private boolean weixinTimelineSupported;
    private final static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    String contentText;
    //是否强制修正
    private int weatherCorrect = -1;
    /**
     * -1 until weather is shown or an icon is picked; postPictureInfo sends it when positive and
     * otherwise falls back to the city's current weather id.
     */
    private int weatherId = -1;
    /**
     * Intent action; initIntentData compares it with SnsDraftActivity's full name and
     * ChoicePhotoActivity's simple name to choose the entry path.
     */
    private String action;
    /*标签*/
    private String labelArray;
    /**
     * Result code of the last Weibo post; showSinaShareResult treats "0" as success and any other
     * value, including "" after an exception, as failure.
     */
    private String sinaShareResult;
    // 宽图
    private String imageWidthText;
    // 高图
    private String imageHeightText;
    /**
     * Gates the next button and address taps; it is written through the synchronized setter by
     * location and geocode callbacks.
     */
    private boolean locationSuccess;
    private GeocodeSearch geocodeSearch;
    private static int maxTextLength = 1000;

    /**
     * Inflates the layout; initView's findViewById calls depend on this having run first.
     */
    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_photo_share_edit);
    }

    /**
     * Binds all views and sets up the reverse geocoder, location spinner, caption limit and share
     * state; initIntentData writes to these views, so this must run before initData.
     */
    @Override
    protected void initView() {
        titleBar = (RelativeLayout) findViewById(R.id.ll_title_bar);
        backButton = (ImageView) findViewById(R.id.iv_back);
        cancelButton = (ImageView) findViewById(R.id.iv_cancle);
        nextButton = (Button) findViewById(R.id.btn_next);
        backgroundImage = (ImageView) findViewById(R.id.iv_background);
        editLayout = (RelativeLayout) findViewById(R.id.rl_edit);
        locationIcon = (ImageView) findViewById(R.id.iv_location_icon);
        addressText = (TextView) findViewById(R.id.tv_address);
        locationLayout = (LinearLayout) findViewById(R.id.ll_location);
        editTextLayout = (RelativeLayout) findViewById(R.id.rl_edit_textview);
        editText = (EditText) findViewById(R.id.et_edit_text);
        textCountView = (TextView) findViewById(R.id.tv_text_count);
        titleText = (TextView) findViewById(R.id.tv_edit_title);
        weatherLayout = (RelativeLayout) findViewById(R.id.rl_weather);
        weatherText = (TextView) findViewById(R.id.tv_weather);
        editWeatherLayout = (RelativeLayout) findViewById(R.id.rl_edit_weather);
        weatherIconList = (HorizontalListView) findViewById(R.id.hlv_weather_icon);
        wxCheckBox = (CheckBox) findViewById(R.id.cb_wx);
        wbCheckBox = (CheckBox) findViewById(R.id.cb_wb);
        weatherIconAdapter = new WeatherIconAdapter();
        weatherIconList.setAdapter(weatherIconAdapter);
        // 逆地理编码搜索
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // Turns 360 to 0 degrees around the icon centre: one counter-clockwise turn per second
        // with a linear rate, and a repeat count of -1 loops until stopLocating clears it.
        locationRotateAnim = new RotateAnimation(360.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        locationRotateAnim.setDuration(1000L);
        locationRotateAnim.setRepeatCount(-1);
        locationRotateAnim.setInterpolator(new LinearInterpolator());
        // Base caption limit of 110; setWeatherIcon lowers it by the weather text length once
        // weather is attached.
        setInputLengthLimit(110);
        showTextCount(textCountLeft);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        adjustTitleBarHeight();

        initShareViews();
    }

    /**
     * Prepares sharing: creates the WeChat API object once, fills one ShareInfo for each share
     * type slot, drops an expired Sina token before any account is loaded, then loads stored Sina
     * accounts.
     */
    public void initShareViews() {

        sinaBlog = new SinaBlog();
        shareOAuthManager = new ShareOAuthShareSqliteManager(this);

        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
        }

        for (int i = 0; i < ShareMicroBlogUtil.ManualShareType.Tencent.ordinal(); i++) {
            ShareInfo shareInfo = new ShareInfo(ShareMicroBlogUtil.ManualShareType.values()[i]);
            MojiLog.debug("share_edit", "InitShareView" + shareInfos.length + ":" + ShareMicroBlogUtil.ManualShareType.Tencent.ordinal());
            shareInfos[i] = shareInfo;
        }

        // Runs before loadSinaAccounts, so an expired account is removed from both the token store
        // and the database and is never filled into the share slot.
        if (Gl.getIsOauthTokenExpires(ShareMicroBlogUtil.ChannelType.CHANNEL_SINA.toString())) {
            Toast.makeText(this, R.string.sina_authorization_overdue, Toast.LENGTH_SHORT).show();
            Gl.removeBlogOauthToken(ShareMicroBlogUtil.ChannelType.CHANNEL_SINA.toString());
            shareOAuthManager.deleteAccountByShareType(ShareMicroBlogUtil.ChannelType.CHANNEL_SINA.toString());
        }
        loadSinaAccounts();
    }

    /**
     * Fills the share slot from any stored account of the Sina channel type; SinaAuthListener
     * calls this again after a new authorization so the freshly saved account is picked up.
     */
    private void loadSinaAccounts() {
        blogList = shareOAuthManager.getAllAccounts();
        if (blogList.size() != 0) {
            for (Blog blog : blogList) {
                if (ShareMicroBlogUtil.ChannelType.CHANNEL_SINA.toString().equals(blog.shareAccountType)) {
                    ShareMicroBlogUtil.fillShareInfo(blog, shareInfos[0]);
                }
            }
        }
    }

    /**
     * With a transparent status bar, the title bar grows by the status bar height so its content
     * sits below the bar. For example, a 63 px status bar and a 144 px base height give 207 px. A
     * stored height of 0 counts as not yet measured; the height is then read from the window and
     * cached.
     */
    private void adjustTitleBarHeight() {
        if (Gl.isMIUIV6() || Util.isImmersiveSupported()) {
            int statusHeight = Gl.getStatusBarHeightTransparent();//保存下来的长度
            int orgHeight = (int) ResUtil.getDimension2(R.dimen.photo_share_title_bar_height);//标题栏高度
            if (statusHeight == 0 || statusHeight == 0) {
                statusHeight = ImmersiveStatusBar.getStatusBarHeight(this);//取出来的长度
                Gl.saveStatusBarHeightTransparent(statusHeight);//保存下来
            }
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusHeight + orgHeight
            );
            titleParams.leftMargin = UiUtil.dpToPx(16.0f);
            titleParams.rightMargin = UiUtil.dpToPx(8.0f);
            titleBar.setLayoutParams(titleParams);
        }
    }

    /**
     * Reads the intent and fills location, weather, image and caption state for the chosen entry
     * path, then loads weather info, the background bitmap and the nickname title. Needs the views
     * bound and the weather icon arrays loaded first.
     */
    private void initIntentData() {
        action = getIntent().getAction();
        labelArray = getIntent().getStringExtra("label_array");
        imageWidthText = getIntent().getStringExtra("pic_width");
        imageHeightText = getIntent().getStringExtra("pic_height");
        draftManager = SnsDraftSqliteManager.getInstance(this);
        if (SnsDraftActivity.class.getName().equals(action)) {
            fromDraft = true;
            draftMsg = (DraftMsg) getIntent().getSerializableExtra("sns_draft");

            // 天气数据
            if (TextUtils.isEmpty(draftMsg.getWeatherData())) {
                weatherData = ShareMicroBlogUtil.getShareTextByType(2);
            } else {
                weatherShown = true;
                weatherData = draftMsg.getWeatherData();
            }
            //初始化草稿箱信息
            location = draftMsg.getLocation();
            province = draftMsg.getProvince();
            city = draftMsg.getCity();
            district = draftMsg.getDistrict();
            street = draftMsg.getStreet();
            // These parse the stored coordinate strings directly, so a draft must carry numeric
            // values here; a missing LBS source defaults to 0.
            longitude = Double.valueOf(draftMsg.getLongitude());
            latitude = Double.valueOf(draftMsg.getLatitude());
            lbsFrom = Integer.parseInt(draftMsg.getLBSFrom() == null ? "0" : draftMsg.getLBSFrom());
            cityId = draftMsg.getCityId();
            // Drafts store only the file name (see saveDraft), so the draft box directory is put
            // back in front of it.
            imageFile = new File(SkinUtil.sUgcDraftBox + draftMsg.getImgPath());
            imagePath = SkinUtil.sUgcDraftBox + draftMsg.getImgPath();
            // A draft counts as located even before an address is restored or looked up, so the
            // next button does not block on it.
            setLocationSuccess(true);
            editText.setText(draftMsg.getContent());

            // 位置信息
            if (Util.isNotEmpty(location)) {
                addressText.setText(location);
            } else {
                startLocation();
            }
            // from choice photo album
        } else if (ChoicePhotoActivity.class.getSimpleName().equals(action)) {
            fromChoicePhoto = true;
            draftMsg = new DraftMsg();
            imageFile = new File(getIntent().getStringExtra("image_path"));
            imagePath = getIntent().getStringExtra("image_path");
            cityId = SnsMgr.getInstance().getCityId();
            weatherData = ShareMicroBlogUtil.getShareTextByType(2);
            // 位置信息
            try { // 从exif文件中获取经纬度信息
                ExifInterface exifInterface = new ExifInterface(getIntent().getStringExtra("image_path"));
                try {
                    // 获取图片的拍照时间
                    photoTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
                    // EXIF datetime uses colons in the date part, e.g. "2019:05:04 10:20:30",
                    // hence this pattern; any parse failure falls back to the current time.
                    photoTime = MojiDateUtil.parseDate(photoTime, "yyyy:MM:dd HH:mm:ss").getTime() + "";
                } catch (Exception e) {
                    e.printStackTrace();
                    photoTime = System.currentTimeMillis() + "";
                }
                // Both GPS tags must be present. A request within a 200 m radius then starts, and
                // locating stays true until onRegeocodeSearched clears it.
                if (Util.isNotEmpty(exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE)) &&
                        Util.isNotEmpty(exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE))) {
                    longitude = parseExifCoordinate(exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
                    latitude = parseExifCoordinate(exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
                    MojiLog.debug(this, "longtitude = " + longitude + ", latitude = " + latitude);

                    LatLonPoint point = new LatLonPoint(latitude, longitude);
                    locating = true;
                    RegeocodeQuery query = new RegeocodeQuery(point, 200f, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                    geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
                } else {
                    // No EXIF position: marked as located, and locating stays false, so a live
                    // location fix starts just below.
                    setLocationSuccess(true);
                }
            } catch (Exception e) {
                MojiLog.debugError(this, "", e);
            }
            //显示正在定位
            if (locating) {
                addressText.setText(getString(R.string.sns_is_loading_loacation));
            } else {
                startLocation();
            }
        }
        //正常流程
        else {
            startLocation();
            draftMsg = new DraftMsg();
            weatherData = ShareMicroBlogUtil.getShareTextByType(2);
            imagePath = MojiSharedPref.getInstance().getString("photo_iamge_path", "");
            MojiLog.info("share_upload", "mFilePath-----" + imagePath);
            imageFile = new File(MojiSharedPref.getInstance().getString("photo_iamge_path", ""));
            cityId = SnsMgr.getInstance().getCityId();
            if (Util.isNetworkConnected(this)) {
                addressText.setText(getString(R.string.sns_is_loading_loacation));
            } else {
                Toast.makeText(this, R.string.fail_to_locate, Toast.LENGTH_LONG).show();
                addressText.setText(getString(R.string.sns_photo_location_failed));
            }
        }

        // 天气Icon数据，
        cityWeatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
        //显示背景图
        savedBitmap = getSaveBitmap();
        if (savedBitmap != null) {
            backgroundImage.setImageBitmap(savedBitmap);
            imageHeight = savedBitmap.getHeight();
            imageWidth = savedBitmap.getWidth();
        }
        // 用户昵称
        String nickName = Gl.getUserInfo().getSnsUserNickName();
        if (Util.isNotEmpty(nickName)) {
            titleText.setText(nickName);
        } else {
            titleText.setText(R.string.skin_moyou);
        }
    }

    //获取拍照界面保存到文件的背景图片
    public Bitmap getSaveBitmap() {
        long time = System.currentTimeMillis();
        Bitmap bitmap = BitmapUtil.decodeFileBitmap(SkinUtil.sUgcImgCacheDir + "/local_bitmap_name.jpg");
        MojiLog.info("share_upload", "getBitmap= " + (System.currentTimeMillis() - time) + ":" + savedBitmap);
        return bitmap;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        shareOAuthManager.close();
        BitmapUtil.recycleBitmap(savedBitmap);
    }

    /**
     * Needs network. It spins the location icon, queues a 20-second HANDLER_STOP_AMAP_LOCATION
     * message as a timeout, and asks the AMap manager for a fix delivered to locationListener.
     * Offline, it marks location as failed so the next button keeps blocking.
     */
    private void startLocation() {
        if (Util.isNetworkConnected(this)) {
            locating = true;
            locationIcon.setImageResource(R.drawable.liveview_refresh);
            locationIcon.startAnimation(locationRotateAnim);
            Message message = handler.obtainMessage();
            message.what = HANDLER_STOP_AMAP_LOCATION;
            handler.sendMessageDelayed(message, 20000);
            new AmapLocationManager().startLocation(locationListener);
        } else {
            StatUtil.eventBoth(STAT_TAG.liveview_photo_locate_failed);
            Toast.makeText(this, R.string.network_exception, Toast.LENGTH_LONG).show();
            setLocationSuccess(false);//将此标志位置为false
        }
    }

    /**
     * Converts an EXIF rational triple "d/dd,m/md,s/sd" to decimal degrees: degrees + minutes/60 +
     * seconds/3600. For example, "31/1,14/1,3000/100" gives 31 + 14/60 + 30/3600 ≈ 31.2417. Any
     * malformed part returns 0.0, which other code reads as no position.
     */
    private double parseExifCoordinate(String sourceCoordinate) {
        double result = 0.0f;

        try {
            String Elements[] = sourceCoordinate.split(",");
            String degreeElement[] = Elements[0].split("/");
            String minutesElement[] = Elements[1].split("/");
            String secondsElement[] = Elements[2].split("/");

            double degrees = Double.parseDouble(degreeElement[0]) / Double.parseDouble(degreeElement[1]);
            double minutes = Double.parseDouble(minutesElement[0]) / (Double.parseDouble(minutesElement[1]) * 60);
            double seconds = Double.parseDouble(secondsElement[0]) / (Double.parseDouble(secondsElement[1]) * 3600);
            result = degrees + minutes + seconds;
        } catch (Exception e) {
            MojiLog.debugError(this, "", e);
        }
        return result;
    }

    private final MJLocationListener locationListener = new PhotoShareLocationListener(this);

    /**
     * Clears the spinner and restores the static icon only if an animation is attached; the
     * locating flag is reset either way.
     */
    final void stopLocating() {
        locating = false;

        if (locationIcon != null && locationIcon.getAnimation() != null) {
            locationIcon.clearAnimation();
            locationIcon.setImageResource(R.drawable.photo_share_location_icon);
        }
    }

    @Override
    protected void initEvent() {

        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        weatherLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        wxCheckBox.setOnCheckedChangeListener(this);
        wbCheckBox.setOnCheckedChangeListener(this);

        nextButton.setOnClickListener(this);
        weatherIconList.setOnItemClickListener(this);
        backgroundImage.setOnClickListener(this);

        dealEditClick();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.equals(wbCheckBox)) {
            if (isChecked) {
                if (!shareInfos[ShareMicroBlogUtil.ManualShareType.Sina.ordinal()].isTypeExist()) {
                    ssoHandler = sinaBlog.createSsoHandler(
                            PhotoShareEditActivity.this, new SinaAuthListener());
                }
                EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_CAMERA_SOCIAL_CLICK, "1");
            }
        } else if (buttonView.equals(wxCheckBox)) {
            if (isChecked) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_CAMERA_SOCIAL_CLICK, "2");
                if (!Util.isAppInstalled(this, "com.tencent.mm")) {
                    Toast.makeText(PhotoShareEditActivity.this, ResUtil.getString2(R.string.install_weixin), Toast.LENGTH_SHORT).show();
                } else {//检查微信版本是否支持
                    if (!wxApi.a()) {
                        Toast.makeText(PhotoShareEditActivity.this, ResUtil.getString2(R.string.support_version), Toast.LENGTH_LONG).show();
                    } else {
                        wxApi.registerApp(WEIXIN_APP_ID);
                        weixinTimelineSupported = (wxApi.getWXAppSupportAPI() >= 553779201);
                    }
                }
            }
        }
    }

    //处理微博授权回调和手动地址结果
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The SSO handler must see every result first, because Weibo authorization also returns
        // through this method.
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case MANUAL_ADDRESS:
                // Code 20 is a full manual address: district and street are cleared and the chosen
                // city id is recorded. Code 21 is a street-only edit, which keeps the geocoded
                // province, city and district.
                if (resultCode == 20) {
                    addressManuallySet = true;
                    setLocationSuccess(true);// 手动编辑完后，位置添加成功
                    selectedCityId = data.getExtras().getInt("cityId") + "";
                    location = data.getExtras().getString("SettingChangeAddress");
                    addressText.setText(data.getExtras().getString("SettingChangeAddress"));
                    province = data.getExtras().getString("province");
                    street = "";
                    city = data.getExtras().getString("city");
                    district = "";
                } else if (resultCode == 21) {
                    street = data.getExtras().getString("SettingChangeAddress");
                    // When the province and city are the same, the city is left out so the name is
                    // not repeated. For example, province "X", city "X", district "D" and street
                    // "S" give "XDS".
                    if (Util.isNotEmpty(province) && province.equals(city)) {
                        location = province + district + street;
                    } else {
                        location = province + city + district + street;
                    }
                    addressText.setText(location);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Grows the layout from 0 to the given dp height over 400 ms; PhotoEditHeightUpdater applies
     * each animated value to the layout.
     */
    @TargetApi(11)
    private void expandLayout(RelativeLayout layout, int heightDpi) {
        int finalHeight = UiUtil.dpToPx((float) heightDpi);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, finalHeight);
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new PhotoEditHeightUpdater(this, layout));
        valueAnimator.start();
    }

    @TargetApi(11)
    private void collapseLayout(RelativeLayout layout, int heightDpi) {
        if (editWeatherLayout.equals(layout)) {
            EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_CAMERA_WEATHER_CLICK, "24");
        }
        int initialHeightDpi = UiUtil.dpToPx((float) heightDpi);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialHeightDpi, 0);
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new PhotoEditCollapseUpdater(this, layout));
        valueAnimator.start();
    }

    @Override
    public void onClick(View view) {
        if (!Util.canClick()) {//判断按钮是否可以点击
            return;
        }
        // Caption area: closes the weather panel if open, then toggles the caption panel, hiding
        // the keyboard when closing.
        if (view.equals(editLayout)) {
            if (editWeatherLayout.getHeight() > 0) {
                collapseLayout(editWeatherLayout, 138);
            }
            if (editTextLayout.getHeight() > 0) {
                hideKeyboard();
                collapseLayout(editTextLayout, 153);
            } else {
                expandLayout(editTextLayout, 153);
            }
            EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_CAMERA_EDIT_CLICK,
                    (Util.isNotEmpty(editText.getText().toString())) ? "1" : "2");
        } else if (view.equals(weatherLayout)) {
            EventManager.getInstance().logEvent(EVENT_TAG.NEW_LIVEVIEW_UPLOAD_WEATHER_CORRECT_CLICK);
            setWeatherIcon();
            if (editTextLayout.getHeight() > 0) {
                collapseLayout(editTextLayout, 153);
            }
        } else if (view.equals(cancelButton)) { // 取消按钮
            MojiSharedPref.getInstance().setString("where_from", "");
            EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_CANCEL_CLICK, "3");
            onBackButtonClick(true);
        } else if (view.equals(backButton)) { //返回按钮
            EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_CANCEL_CLICK, "2");
            onBackButtonClick(false);
        } else if (view.equals(locationLayout)) { // 地址
            // Camera path: once located, a tap with no coordinates opens the full address editor,
            // and with coordinates it opens a street-only editor prefilled with the region. While
            // locating or after a failure, the tap restarts location instead.
            if (!fromDraft && !fromChoicePhoto) {
                if (!locating && getLocationSuccess()) {
                    if (latitude == 0 || longitude == 0) {
                        Intent intent = new Intent(this, ManualAddressActivity.class);
                        startActivityForResult(intent, MANUAL_ADDRESS);
                    } else {
                        // Source 2 or the plain success text means the address cannot be refined
                        // by street, so the tap is ignored.
                        if (lbsFrom == 2 || ResUtil.getString2(R.string.sns_photo_location_successed).equals(addressText.getText().toString())) {
                            return;
                        }
                        Intent intent = new Intent(this, ManualAddressActivity.class);
                        intent.putExtra("just_street", true);
                        if (province.equals(city)) {
                            intent.putExtra("city_string", province + district);
                        } else {
                            intent.putExtra("city_string", province + city + district);
                        }
                        startActivityForResult(intent, MANUAL_ADDRESS);
                    }
                } else {
                    if (Util.isNetworkConnected(this)) {
                        addressText.setText(getString(R.string.sns_is_loading_loacation));
                        setLocationSuccess(false);
                        addressManuallySet = false;
                    }
                    startLocation();
                }
            } else {
                // Draft and album paths: taps are ignored while locating. Without a usable
                // geocoded address (source 2, success text or failure text), the full editor opens
                // instead of the street-only one.
                if (!locating) {
                    if (latitude == 0 || longitude == 0) {
                        Intent intent = new Intent(this, ManualAddressActivity.class);
                        startActivityForResult(intent, MANUAL_ADDRESS);
                    } else {
                        if (lbsFrom == 2 ||
                                ResUtil.getString2(R.string.sns_photo_location_successed).equals(addressText.getText().toString()) ||
                                ResUtil.getString2(R.string.locating_failed).equals(addressText.getText().toString())) {
                            Intent intent = new Intent(this, ManualAddressActivity.class);
                            startActivityForResult(intent, MANUAL_ADDRESS);
                        } else {
                            Intent intent = new Intent(this, ManualAddressActivity.class);
                            intent.putExtra("just_street", true);
                            if (province == null || !province.equals(city)) {
                                intent.putExtra("city_string", province + city + district);
                            } else {
                                intent.putExtra("city_string", province + district);
                            }
                            startActivityForResult(intent, MANUAL_ADDRESS);
                        }
                    }
                }
            }
        } else if (view.equals(nextButton)) { //下一步
            if (!TextUtils.isEmpty(imagePath)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
                EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_CAMERA_NEXT_CLICK, "2");
                contentText = editText.getText().toString();
                final String addressTextStr = addressText.getText().toString().trim();
                if (Util.isNetworkConnected(this)) {//联网
                    if (!getLocationSuccess() || TextUtils.isEmpty(addressTextStr)) {
                        Toast.makeText(this, R.string.sns_photo_upload_is_locating, Toast.LENGTH_LONG).show();//正在定位， 请稍后
                    } else if (ResUtil.getString2(R.string.add_address).equals(addressText.getText().toString())
                            || addressTextStr.equals(getString(R.string.locating_failed))
                            || addressTextStr.equals(getString(R.string.sns_photo_location_failed))) {
                        //请指定地址
                        Toast.makeText(this, R.string.please_add_address, Toast.LENGTH_LONG).show();
                    } else if (textCountLeft < 0) {//计算文字个数，超出字数限制
                        Toast.makeText(this, R.string.comment_overl_ength, Toast.LENGTH_LONG).show();
                    } else if (!getLocationSuccess()) {
                    } else if (Gl.getRegCode().equals("")) {//没有regCode时不允许上传图片到服务器
                        Toast.makeText(this, R.string.sns_update_weather_before_upload, Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(cityId) || "0".equals(cityId)) {
                        Toast.makeText(this, R.string.sns_update_weather_before_upload, Toast.LENGTH_SHORT).show();
                    } else {
                        //是来自草稿箱的
                        if (fromDraft) {
                            EventManager.getInstance().logEvent(EVENT_TAG.NEW_LIVEVIEW_UPLOAD_DRAFT_PICTURE_CLICK);
                        }
                        // The activity finishes at once below. Compression in ImageCompressThread
                        // and the following upload keep running on this instance's fields after
                        // the screen closes.
                        EventBus.getDefault().post(new UploadPictureEvent());

                        new ImageCompressThread().start();

                        // When the flow started from the live-view main page or the nearby list,
                        // that list is brought back to the top with a draft snapshot of this post,
                        // and the return target is cleared.
                        String whereFrom = MojiSharedPref.getInstance().getString("where_from", "");
                        if (!TextUtils.isEmpty(whereFrom) &&
                                (whereFrom.equals(LiveViewMainFragment.class.getSimpleName()) || whereFrom.equals(NearMoreActivity.class.getSimpleName()))) {
                            Intent intent = new Intent(getBaseContext(), NearMoreActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            //填充草稿数据
                            DraftMsg draft = new DraftMsg();
                            draft.setErrorInfo("");
                            fillDraftMsg(draft);
                            intent.putExtra("sns_draft", draft);
                            startActivity(intent);
                            MojiSharedPref.getInstance().setString("where_from", "");
                        }
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {//不联网
                    if (TextUtils.isEmpty(addressTextStr)
                            || addressTextStr.equals(getString(R.string.locating_failed))
                            || addressTextStr.equals(getString(R.string.sns_photo_location_failed))) {
                        //请指定地址
                        Toast.makeText(this, R.string.please_add_address, Toast.LENGTH_LONG).show();
                    } else {//将其保存到草稿箱中
                        String whereFrom = MojiSharedPref.getInstance().getString("where_from", "");
                        if (!TextUtils.isEmpty(whereFrom) &&
                                (whereFrom.equals(LiveViewMainFragment.class.getSimpleName()) || whereFrom.equals(NearMoreActivity.class.getSimpleName()))) {
                            Intent intent = new Intent(getBaseContext(), NearMoreActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            //填充草稿数据
                            DraftMsg drft = new DraftMsg();
                            drft.setErrorInfo("noNetwork");
                            fillDraftMsg(drft);
                            intent.putExtra("sns_draft", drft);
                            startActivity(intent);
                            MojiSharedPref.getInstance().setString("where_from", "");
                        }

                        saveDraft("3");
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        } else if (view.equals(backgroundImage)) {
            if (editWeatherLayout.getHeight() > 0) {
                collapseLayout(editWeatherLayout, 138);
            }
            if (editTextLayout.getHeight() > 0) {
                hideKeyboard();
                collapseLayout(editTextLayout, 153);
            }
        }
    }

    /**
     * 填充DraftMsg数据
     */
    private void fillDraftMsg(DraftMsg drft) {
        if (drft != null) {
            drft.setCity(Util.safeString(city));
            drft.setCityId(Util.safeString(selectedCityId));
            drft.setProvince(province);
            drft.setLocation(addressText.getText().toString());
            drft.setImgPath(imagePath);
            drft.setLatitude(String.valueOf(latitude));
            drft.setLongitude(String.valueOf(longitude));
            drft.setImgWidth(imageWidthText);
            drft.setImgHeight(imageHeightText);
        }
    }

    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * When an event is active, the caption is prefilled with its title and the watermark loads in
     * the background. initData calls this after initIntentData, so an event title replaces draft
     * text.
     */
    private void initWatermark() {
        if (EventMgr.getInstance().active) {
            has_watermark = true;
            if (!Util.isEmpty(EventMgr.getInstance().getEventTitle())) {
                editText.setText(EventMgr.getInstance().getEventTitle());
            }
            new WatermarkLoadTask().execute(new Void[0]);
        }

    }

    /**
     * Loads the event watermark into watermarkBitmap off the main thread; the bitmap is read later
     * by applyWatermark during upload.
     */
    private class WatermarkLoadTask extends MojiAsyncTask {

        protected Boolean checkWatermarkFile(Void... params) {
            try {
                String watermarkUrl = "";

                if (EventMgr.getInstance().active && !Util.isEmpty(EventMgr.getInstance().getEventWaterMark()))
                    watermarkUrl = EventMgr.getInstance().getEventWaterMark();
                MojiLog.debug(PhotoShareEditActivity.this, "watermarkUrl=" + watermarkUrl);
                // The cache file name is the last path segment of the watermark URL, so a second
                // run reuses the downloaded file.
                String watermarkPath = SkinUtil.sUgcImgCacheDir + watermarkUrl.substring(watermarkUrl.lastIndexOf("/") + 1);
                File watermarkFile = new File(watermarkPath);

                if (watermarkFile.exists()) {
                    MojiLog.debug(PhotoShareEditActivity.this, "File exists");
                    watermarkBitmap = BitmapFactory.decodeFile(watermarkPath);
                    return true;
                } else if (!watermarkFile.exists()) {
                    MojiLog.debug(PhotoShareEditActivity.this, "File not exists");
                    boolean downloadResult = BitmapDiskCache.getInstance().downloadToFile(watermarkUrl, watermarkPath);
                    if (downloadResult) {
                        watermarkBitmap = BitmapFactory.decodeFile(watermarkPath);
                        return true;
                    } else {
                        // A failed download removes any partial file, so the existence check above
                        // cannot pick it up next time.
                        FileUtil.deleteFile(watermarkPath);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        protected void onWatermarkLoaded(Boolean result) {
            if (null != result && result && !fromDraft) {
            }
        }

        @Override
        protected Object doInBackground(Object... params) {
            return checkWatermarkFile((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onWatermarkLoaded((Boolean) result);
        }

    }

    /**
     * Stamps watermarkBitmap onto the bottom-right of uploadFile with a 30 px margin, then
     * rewrites the file as JPEG at quality 90. For example, a 1080x1440 photo and a 200x80 mark
     * put the mark's top-left at (850, 1330).
     */
    private void applyWatermark() {

        if (!BitmapUtil.isInvalid(watermarkBitmap)) {
            FileOutputStream watermarkOutputStream = null;
            try {
                // The decoded bitmap is immutable, so a mutable ARGB_8888 copy is made for the
                // Canvas to draw on.
                Bitmap photoBitmap = BitmapFactory.decodeStream(new FileInputStream(uploadFile)).copy(
                        Bitmap.Config.ARGB_8888, true);

                Canvas canvas = new Canvas(photoBitmap);
                PaintFlagsDrawFilter dfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                        | Paint.FILTER_BITMAP_FLAG);
                canvas.setDrawFilter(dfd);
                Paint p = new Paint();
                p.setAntiAlias(true);
                canvas.drawBitmap(watermarkBitmap, photoBitmap.getWidth() - watermarkBitmap.getWidth() - 30,
                        photoBitmap.getHeight() - watermarkBitmap.getHeight() - 30, p);

                // The old file is deleted before the stream reopens the same path, so the stamped
                // image replaces it.
                uploadFile.delete();
                watermarkOutputStream = new FileOutputStream(uploadFile);
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 90, watermarkOutputStream);
                watermarkOutputStream.flush();
                photoBitmap.recycle();
            } catch (Exception e) {
                MojiLog.debugError(this, e.getMessage(), e);
            } finally {
                try {
                    watermarkOutputStream.close();
                } catch (Exception e) {
                    MojiLog.debugError(this, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Runs ShareTextBuilderTask for the server id of the newly uploaded picture.
     */
    private void startShareTask(String newPicId) {
        ShareTextBuilderTask shareTextBuilderTask = new ShareTextBuilderTask(this, newPicId);
        shareTextBuilderTask.execute(new Void[0]);
    }


    /**
     * Shares the scaled upload to WeChat. A decoded bitmap goes out as a web page with a thumbnail
     * and link; without one, only non-empty share text goes out. Install and capability checks
     * repeat here because this runs after upload, not on the checkbox.
     */
    final void shareToWeChat() {
        MojiLog.debug(this, "AsyncTask into Tencent share ");
        String filePath = SkinUtil.sUgcImgCacheDir + imageFileName;
        Bitmap bmp;
        try {
            bmp = BitmapFactory.decodeFile(filePath);
            if (!Util.isAppInstalled(this, "com.tencent.mm")) {
                Toast.makeText(PhotoShareEditActivity.this, ResUtil.getString2(R.string.install_weixin), Toast.LENGTH_SHORT).show();
            } else {
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
                }
                //检查微信版本是否支持
                if (!wxApi.a()) {
                    Toast.makeText(PhotoShareEditActivity.this, ResUtil.getString2(R.string.support_version), Toast.LENGTH_LONG).show();
                } else {
                    wxApi.registerApp(WEIXIN_APP_ID);
                    boolean timelineSupported = (wxApi.getWXAppSupportAPI() >= 553779201);
                    String downloadUrl = shareUrl;
                    // With no share URL, a fixed download link is used instead.
                    if (Util.isEmpty(downloadUrl)) {
                        downloadUrl = "http://download.example/appmall/downloadlink";
                    }
                    EventManager.getInstance().logEvent(EVENT_TAG.NEW_LIVEVIEW_UPLOAD_SHARE_WECHAT_CLICK);
                    if (bmp != null) {
                        ShareWXUtil.shareWebpage(timelineSupported, wxApi, bmp, downloadUrl, shareContent, ResUtil.getString2(R.string.sns_wx_title));
                    } else if (!Util.isEmpty(shareContent)) {
                        ShareWXUtil.shareText(timelineSupported, wxApi, shareContent);
                    }
                }
            }
        } catch (Exception e) {
            MojiLog.error(this, "", e);
        }
    }

    /**
     * Posts to Weibo with the scaled image, caption plus URL, and the coordinates as strings. The
     * result code is stored both in sinaShareResult and in the share slot; any exception stores ""
     * so the result counts as failure.
     */
    private void shareToSina() {
        String longitude = this.longitude + "";
        String latitude = this.latitude + "";
        String fineName = imageFileName;
        String filePath = SkinUtil.sUgcImgCacheDir + fineName;
        try {
            MojiLog.debug(this, filePath);
            shareInfos[ShareMicroBlogUtil.ManualShareType.Sina.ordinal()]
                    .setSharePrefKey(ShareMicroBlogUtil.ChannelType.CHANNEL_SINA.toString()
                            + shareInfos[ShareMicroBlogUtil.ManualShareType.Sina.ordinal()]
                            .getAccountName());
            shareInfos[ShareMicroBlogUtil.ManualShareType.Sina.ordinal()].setShareContent(shareContent + shareUrl);
            shareInfos[ShareMicroBlogUtil.ManualShareType.Sina.ordinal()].setPicSharePath(filePath);
            sinaShareResult =
                    sinaBlog.sendBlogResultCode(
                            shareInfos[ShareMicroBlogUtil.ManualShareType.Sina.ordinal()], this, longitude, latitude);
            shareInfos[ShareMicroBlogUtil.ManualShareType.Sina.ordinal()].setBolgShareResult(sinaShareResult);
        } catch (Exception e) {
            e.printStackTrace();
            shareInfos[ShareMicroBlogUtil.ManualShareType.Sina.ordinal()].setBolgShareResult("");
        }
    }

    /**
     * Runs the Weibo post in doInBackground and shows the success or failure toast in
     * onPostExecute, on the main thread.
     */
    class SinaShareTask extends MojiAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return shareToSinaInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showSinaShareResult((Void) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void shareToSinaInBackground(Void... params) {
            shareToSina();
            return null;
        }


        protected void showSinaShareResult(Void result) {

            if ("0".equals(sinaShareResult)) {
                EventManager.getInstance().logEvent(EVENT_TAG.NEW_LIVEVIEW_UPLOAD_SHARE_WEIBO_CLICK);
                Toast.makeText(PhotoShareEditActivity.this, ResUtil.getString2(R.string.share_account_sina_weibo) + ResUtil.getString2(R.string.manual_share_success), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(PhotoShareEditActivity.this, ResUtil.getString2(R.string.share_account_sina_weibo) + ResUtil.getString2(R.string.manual_share_fail), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Two-step upload: uploadPicture sends the image file, then onUploadResult either posts the
     * metadata JSON or saves a draft. onPictureSaved handles the server reply.
     */
    class PictureUploadTask extends MojiAsyncTask {
        final PhotoShareEditActivity activity = PhotoShareEditActivity.this;


        private String messageText;
        int saveType;

        private HttpUtil.RequestResult requestResult;
        private Context context;

        @Override
        protected Object doInBackground(Object[] params) {
            return uploadPicture((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onUploadResult((Integer) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            reportProgress((Integer[]) values);
        }

        @Override
        protected void onPreExecute() {
            context = PhotoShareEditActivity.this;

        }

        protected void reportProgress(Integer... progressList) {
            super.onProgressUpdate(progressList);
        }


        /**
         * Returns 1099 when an image URL is ready, 1000 when copying or the file upload fails, and
         * 1001 on any exception. A watermark is applied first for non-draft posts, and message
         * text is built here for postPictureInfo.
         */
        protected Integer uploadPicture(Void... params) {
            long startTime = 0;
            try {
                if (has_watermark && !fromDraft) {
                    applyWatermark();
                }
                // Covers a compression failure that left no scaled file: the original image is
                // uploaded instead.
                if (!uploadFile.exists()) { //压缩后的文件不存在时使用原图
                    uploadFile = imageFile;
                }
                if (weatherShown) {
                    messageText = editText.getText().toString().trim() + Util.safeString(weatherData);
                } else {
                    messageText = editText.getText().toString().trim();
                }

                CustomMultiPartEntity entity = new CustomMultiPartEntity(new PictureUploadProgressListener(this));
                // A draft whose image URL was stored by an earlier upload skips sending the file
                // again and goes straight to the metadata step.
                if (fromDraft && !Util.isEmpty(draftMsg.getImageUrl())) { // 如果是草稿箱，并且已经上传过原始图片，这里就直接进行imgInfo的上传
                    return 1099;
                } else { // 第一次上传或者不是从草稿箱中上传, 先上传图片
                    startTime = System.currentTimeMillis();
                    // Any earlier copy at the fixed upload path is removed first, so a failed copy
                    // cannot send a stale image.
                    FileUtil.deleteFile(Constants.PATH_SD_LIVEVIEW_UPLOAD_JPG);
                    boolean isCopied = FileUtil.copyFile(uploadFile, Constants.PATH_SD_LIVEVIEW_UPLOAD_JPG);
                    if (!isCopied) // 复制到上传的目录下，失败则报图片异常
                        return 1000;
                    requestResult = MjServerApiImpl.getInstance().uploadEntityFile(entity, new File(Constants.PATH_SD_LIVEVIEW_UPLOAD_JPG));
                    if (requestResult.statusCode == 200) {
                        String imagePath = Util.safeString(requestResult.content);
                        // Keeping the returned URL on the draft lets a failed metadata step be
                        // retried from the draft box without uploading the image again.
                        draftMsg.setImageUrl(imagePath);
                        MojiLog.debug(PhotoShareEditActivity.this, "imagePath= " + imagePath);
                        return 1099;
                    } else { // image exception
                        return 1000;
                    }
                }
            } catch (Exception e) {
                MojiLog.warn(PhotoShareEditActivity.this, "  fail time " + (System.currentTimeMillis() - startTime));
                MojiLog.debugError(PhotoShareEditActivity.this, "upload fail" + e.getMessage(), e);
                return 1001;// imageinfo exception
            }
        }

        /**
         * Records error text for codes 1000 and 1001. 1099 continues with the stored image URL;
         * anything else saves a draft and posts PublishPicStatue(2).
         */
        protected void onUploadResult(Integer uploadResult) {
            super.onPostExecute(uploadResult);
            if (uploadResult == 1000) {
                draftMsg.setErrorInfo(getString(R.string.sns_upload_image_exception));
            } else if (uploadResult == 1001) {
                draftMsg.setErrorInfo(getString(R.string.sns_upload_imageinfo_failed_exception));
            }
            if (uploadResult == 1099) { //图片上传成功
                postPictureInfo(draftMsg.getImageUrl());
            } else { //图片上传失败
                saveDraftLocally(saveType);
                EventBus.getDefault().post(new PublishPicStatue(2));
            }
        }

        /**
         * Builds the metadata JSON for the uploaded image URL and sends it through
         * LiveViewAsynClient. Take time, size and type depend on the entry path. Address fields
         * are sent only when both coordinates are non-zero, and coordinates only when the address
         * was not set by hand.
         */
        private void postPictureInfo(String imagePath) {
            try {
                JSONObject json = new JSONObject();
                json.put("city_id", Util.safeString(cityId));
                json.put("path", Util.safeString(imagePath));
                json.put("message", Util.safeString(messageText));
                json.put("lbs_from", lbsFrom);
                // Drafts use the stored shoot time and dimensions and type 2; album picks use type
                // 2; camera shots use type 1, with the scaled file's modification time as capture
                // time.
                if (fromDraft) {
                    json.put("take_time", draftMsg.getShootTime());
                    json.put("weather_desc", weatherId > 0 ? weatherId : cityWeatherInfo.mWeatherMainInfo.mWeatherId);
                    // Draft width and height are stored as strings. If they are not numeric,
                    // parseInt throws, and the catch below keeps the draft with its error text.
                    json.put("width", Integer.parseInt(draftMsg.getImgWidth()));
                    json.put("height", Integer.parseInt(draftMsg.getImgHeight()));
                    json.put("type", 2);
                } else if (fromChoicePhoto) {
                    if (Util.isNotEmpty(photoTime)) {
                        json.put("take_time", photoTime);
                    } else { // 尽量保证有时间，如果exif获取不到，那么就使用文件的lastModified作为拍摄时间
                        json.put("take_time", uploadFile.lastModified());
                    }
                    json.put("weather_desc", weatherId > 0 ? weatherId : cityWeatherInfo.mWeatherMainInfo.mWeatherId);
                    json.put("width", imageWidth);
                    json.put("height", imageHeight);
                    json.put("type", 2);
                } else {
                    json.put("take_time", uploadFile.lastModified());//摄影时间
                    json.put("weather_desc", weatherId > 0 ? weatherId : cityWeatherInfo.mWeatherMainInfo.mWeatherId);
                    json.put("width", imageWidth);
                    json.put("height", imageHeight);
                    json.put("type", 1); // type, 1 for camera, 2 for album
                }
                if (Util.isNotEmpty(location)) {
                    json.put("location", Util.toParamString(location));
                }
                if (latitude != 0 && longitude != 0) {
                    json.put("province", Util.toParamString(province));
                    json.put("city", Util.toParamString(city));
                    json.put("district", Util.toParamString(district));
                    json.put("street", Util.toParamString(street));
                    if (!addressManuallySet) {
                        json.put("latitude", latitude); // only report latitude
                        // and longitude for
                        // location automatically
                        json.put("longitude", longitude);
                    }
                }
                if (EventMgr.getInstance().active && EventMgr.getInstance().getEventId() != -1) {
                    json.put("activity_id", EventMgr.getInstance().getEventId());// 活动ID
                }
                json.put("labels", labelArray);// 标签
                json.put("is_correct", weatherCorrect);
                MojiLog.info("share_upload", "paramsJsonObject" + json.toString());
                LiveViewAsynClient.newPicture(PhotoShareEditActivity.this, json,
                        new PicUploadResponseHandler(this, PhotoShareEditActivity.this));

            } catch (Exception e) {
                MojiLog.debugThrowable(this, e);
                draftMsg.setErrorInfo(getString(R.string.sns_upload_imageinfo_failed_exception));
                saveDraftLocally(saveType);
                EventBus.getDefault().post(new PublishPicStatue(1));
            }

        }


        /**
         * Under syncLock: a post that came from a draft updates its existing row; otherwise a new
         * draft is saved with save type "0".
         */
        void saveDraftLocally(int saveType) {
            synchronized (syncLock) {
                if (fromDraft) { //此处是图片url访问不到的时候, 再次对草稿箱更新
                    updateDraft("0");
                } else { // 存本地sd
                    StatUtil.eventUmeng("realview_SavingToDrafBox");
                    saveDraft("0");
                }
            }
        }

        /**
         * Handles a metadata reply. The first call records the returned picture, broadcasts
         * success and posts an event (101 during an active event, otherwise 100). Repeat calls
         * only save a draft. Only the first call removes the source draft, runs the credit task
         * for a logged-in user, and starts sharing.
         */
        void onPictureSaved(JSONObject json) {
            boolean firstResult = true;
            UploadPicResult result = (UploadPicResult) JsonUtils.fromJson(json.toString(), UploadPicResult.class);
            synchronized (syncLock) {
                if (!uploadDone) {
                    uploadDone = true;
                    NewPictureSqliteManager newPictureManager = new NewPictureSqliteManager(context);
                    if (result.picture != null) {
                        newPictureManager.SaveNewPicture(result.picture);
                        EventBus.getDefault().post(new PublishPicStatue(0));
                    }
                    //发送上传成功广播
                    Util.sendBroadcastAction(Gl.Ct(), "com.dradenix.mjweather.sns.upload_success");
                    if (EventMgr.getInstance().active && EventMgr.getInstance().getEventId() != -1) {
                        EventBus.getDefault().post(new UpPicSuceessEvent(101));
                    } else {
                        EventBus.getDefault().post(new UpPicSuceessEvent(100));
                    }
                } else {
                    firstResult = false;
                }
            }

            if (!firstResult) {
                saveDraftLocally(saveType);
            } else if (fromDraft) {
                draftManager.deleteSnsDraft(String.valueOf(draftMsg.getSqlId()));
                SnsDraftActivity.deleteSdPic(draftMsg.getImgPath());
                //发送事件更新草稿箱
                Util.sendBroadcastAction(PhotoShareEditActivity.this, "com.dradenix.mjweather.sns.change_draft");
                EventBus.getDefault().post(new DraftChangeEvent());
            }

            // Execute credit tasks
            if (firstResult && Gl.isSnsLogin()) {
                CreditTaskHelper.executeTaskWithText(CreditTaskType.UPLOAD_LIVE_VIEW, new ContentViewAdder(this), false, null);
            }

            // 如果分享按钮已选
            // A reply without its picture has no id to share.
            if (firstResult && result.picture != null && (wxCheckBox.isChecked() || wbCheckBox.isChecked())) {
                // share the picture
                PhotoShareEditActivity.this.startShareTask(result.picture.id);
            }

        }


    }


    /**
     * Writes a scaled copy of imageFile to a new "android_<millis>.jpg" in the image cache and
     * records its size. It then sends UPLOAD_IAMGE to handler; on an exception no message is sent
     * and only a toast appears.
     */
    private class ImageCompressThread extends Thread {
        @Override
        public void run() {
            super.run();
            // 压缩，scale
            imageFileName = "android_" + System.currentTimeMillis() + ".jpg";
            uploadFile = new File(SkinUtil.sUgcImgCacheDir, imageFileName);
            try {
                Bitmap bitmap = CameraUtil.saveScaledPicture(imageFile.getAbsolutePath(), uploadFile.getAbsolutePath());
                // A null bitmap still leads to UPLOAD_IAMGE; the dimensions then keep the values
                // taken from the background bitmap.
                if (bitmap != null) {
                    imageHeight = bitmap.getHeight();
                    imageWidth = bitmap.getWidth();
                    bitmap.recycle();
                }
                handler.sendEmptyMessage(UPLOAD_IAMGE);
            } catch (Exception e) {
                MojiLog.debugError(this, e.getMessage(), e);
                // This thread has no Looper, so the toast is shown from the UI thread.
                runOnUiThread(new UploadExceptionToastRunnable());
            }
        }
    }

    private class UploadExceptionToastRunnable implements Runnable {
        @Override
        public void run() {
            Toast.makeText(PhotoShareEditActivity.this, R.string.sns_upload_image_exception, Toast.LENGTH_LONG).show();
        }
    }

    Handler handler = new LocationHandler(this);

    // 处理逆地理编码返回的位置的信息
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        setLocationSuccess(true);//设置为true
        locating = false;

        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && Util.isNotEmpty(result.getRegeocodeAddress().getFormatAddress())) {
                MojiLog.debug("share_edit", "result.getRegeocodeAddress().getFormatAddress() = " + result.getRegeocodeAddress().getFormatAddress());
                location = result.getRegeocodeAddress().getFormatAddress();
                addressText.setText(result.getRegeocodeAddress().getFormatAddress());
                province = result.getRegeocodeAddress().getProvince();
                if (province == null) {
                    province = "";
                }
                city = result.getRegeocodeAddress().getCity();
                district = result.getRegeocodeAddress().getDistrict();
                MojiLog.debug("share_edit", "manual:  mProvince = " + province + ", mCity = " + city
                        + ", mDistrict = " + district);
            }
        } else {
            addressText.setText(getString(R.string.locating_failed));
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    /**
     * Shows the missing-location-permission dialog; the positive button is labelled cancel and the
     * negative one opens the permission setting, each with its own listener.
     */
    final void showLocationPermissionDialog() {
        locationPermissionDialog = new CustomDialog.Builder(this).setTitle3(
                ResUtil.getString2(R.string.no_location_permission)).setMessage(
                ResUtil.getString2(R.string.no_location_permission_notice)).setPositiveButton(R.string.cancel,
                new LocationPermissionCancelListener(this)).setNegativeButton(R.string.open_location_permission,
                new LocationPermissionClickListener(this)).create();
        locationPermissionDialog.show();
    }

    public class WeatherIconHolder {
        public ImageView iconView;
        public TextView nameView;
    }

    /**
     * Lists the weather icons from the parallel arrays; the count stays 0 until initData has
     * loaded both names and drawable ids.
     */
    public class WeatherIconAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return (weatherIconNames != null && weatherIconResIds != null) ? weatherIconNames.length : 0;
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
            WeatherIconHolder holder;
            // Standard view recycling: the holder is created once per inflated row and kept in the
            // view's tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.layout_weathericon_item, null);
                holder = new WeatherIconHolder();
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.iv_icon);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (WeatherIconHolder) convertView.getTag();
            }
            if (weatherIconNames != null && weatherIconResIds != null && weatherIconNames.length != 0 && weatherIconResIds.length != 0) {
                String iconName = weatherIconNames[position];
                // Label size follows the name length: 7 characters use 10 dip and up to 4 ems, 4
                // characters use 12 dip, and any other length uses 15 dip, the last two limited to
                // 3 ems.
                if (iconName.length() == 7) {
                    holder.nameView.setMaxEms(4);
                    holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                } else if (iconName.length() == 4) {
                    holder.nameView.setMaxEms(3);
                    holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                } else {
                    holder.nameView.setMaxEms(3);
                    holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

                }
                holder.nameView.setText(iconName);
                holder.iconView.setImageResource(weatherIconResIds[position]);
            }
            return convertView;
        }

    }

    @Override
    protected void initData() {
        weatherIconNames = this.getResources().getStringArray(
                R.array.weather_icon_name);
        weatherIconIds = this.getResources().getIntArray(R.array.weather_icon_id);
        // The TypedArray is read by index up to the number of names, so the names array and the
        // drawable array must have the same length.
        try {
            TypedArray a = this.getResources().obtainTypedArray(
                    R.array.weather_icon_resid);
            if (weatherIconNames != null) {
                int size = weatherIconNames.length;
                weatherIconResIds = new int[size];
                for (int i = 0; i < size; i++) {
                    int iconId = a.getResourceId(i, 0);
                    weatherIconResIds[i] = iconId;
                }
            }
            a.recycle();
        } catch (Exception e) {
            MojiLog.debugError(this, "", e);
        }
        weatherIconAdapter.notifyDataSetChanged();
        initIntentData();
        initWatermark();
    }

    public synchronized void setLocationSuccess(boolean success) {
        locationSuccess = success;
    }

    public boolean getLocationSuccess() {
        MojiLog.debug("share_edit", "getLocationSuccess");
        return locationSuccess;
    }

    @Override
    public void onBackPressed() {
        if (Gl.getRegCode().equals("")) {
            Toast.makeText(this, R.string.sns_update_weather_before_upload,
                    Toast.LENGTH_SHORT).show();
            this.finish();
        } else {
            dealBackClick(false);
        }
        EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_CANCEL_CLICK, "2");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        weatherData = ShareMicroBlogUtil.buildCurrentWeatherShareText(weatherIconNames[position]);
        weatherId = weatherIconIds[position];
        EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_CAMERA_WEATHER_CLICK,
                String.valueOf(position + 1));
        Drawable drawable = ResUtil.getDrawable2(weatherIconResIds[position]);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        weatherText.setCompoundDrawables(null, drawable, null, null);
        textCountLeft = 110
                - (weatherData.length() + editText.getText().toString().length());
        MojiLog.debug(this, "mShowWeatherData.isShown()   mInputTextCount = "
                + textCountLeft);
        if (currentWeatherIcon != weatherIconResIds[position]) {
            weatherCorrect = 0;
        }
        this.showTextCount(textCountLeft);
        collapseLayout(editWeatherLayout, 138);
    }

    /**
     * The cancel path passes true, the back path false. Without a registration code it finishes at
     * once; in that case only cancel reports RESULT_OK.
     */
    protected void onBackButtonClick(boolean startFromDraftSnackBar) {
        MojiLog.debug("share_edit", "onBackBtnClick");
        if (Gl.getRegCode().equals("")) {
            Toast.makeText(this, R.string.sns_update_weather_before_upload,
                    Toast.LENGTH_SHORT).show();
            if (startFromDraftSnackBar) {
                setResult(RESULT_OK);
            }
            this.finish();
        } else {
            dealBackClick(startFromDraftSnackBar);
        }
    }

    /**
     * A draft whose caption has changed asks whether to keep the changes; an unchanged draft just
     * closes. A new photo asks to save only on the cancel path (true).
     */
    public void dealBackClick(boolean startSnackBarFromDraft) {
        if (fromDraft) { // 从草稿箱过来的
            if (!editText.getText().toString().equals(draftMsg.getContent())) { // 编辑后的内容不同于原先的
                showSaveDialog(R.string.sns_draft_exit, false, true);
            } else { // 没有改变，直接退出
                if (startSnackBarFromDraft) {
                    setResult(RESULT_OK);
                }
                this.finish();
            }
        } else { // 不是从草稿箱过来的，按参数决定是否显示保存对话框
            if (startSnackBarFromDraft) {
                showSaveDialog(R.string.sns_save_draft, true, true);
            } else {
                this.finish();
            }
        }
    }

    //保存图片到草稿箱，这里将数据保存到数据库中，和将图片保存到本地的文件夹中
    final void saveDraft(String saveType) {
        if (imageFile != null && imageFile.exists()) {
            String imgFileName = imageFile.getName();
            draftMsg.setCityId(cityId);
            draftMsg.setImgWidth(String.valueOf(imageWidth));
            draftMsg.setImgHeight(String.valueOf(imageHeight));
            draftMsg.setWeatherDesc(String.valueOf(cityWeatherInfo.mWeatherMainInfo.mWeatherId));
            String contentForEventSnackBar = editText.getText().toString().trim();
            // During an active event with a title, the caption is stored through
            // MojiTextUtil.formatEventContent.
            contentForEventSnackBar = (EventMgr.getInstance().active &&
                    (!Util.isEmpty(EventMgr.getInstance().getEventTitle()))) ?
                    MojiTextUtil.formatEventContent(contentForEventSnackBar) : contentForEventSnackBar;
            draftMsg.setContent(Util.safeString(contentForEventSnackBar));
            FileUtil.copyFilePath(imageFile.getAbsolutePath(), SkinUtil.sUgcDraftBox + imgFileName);
            draftMsg.setImgPath(imgFileName);
            draftMsg.setShootTime(String.valueOf(imageFile.lastModified()));
            draftMsg.setSendTime(String.valueOf(System.currentTimeMillis()));
            draftMsg.setLocation(location);
            draftMsg.setProvince(province);
            draftMsg.setCity(city);
            draftMsg.setDistrict(district);
            draftMsg.setStreet(street);
            draftMsg.setLatitude(String.valueOf(latitude));
            draftMsg.setLongitude(String.valueOf(longitude));
            draftMsg.setLBSFrom(String.valueOf(lbsFrom));
            draftMsg.setLabel(labelArray);
            draftMsg.setSaveType(saveType);
            if (weatherShown) {
                draftMsg.setWeatherData(weatherData);
            }
            boolean isInsertDb = true;
            for (DraftMsg draft : draftManager.getAllDrafts()) {
                if (draftMsg.getSqlId() == draft.getSqlId()) {
                    draftManager.updateSnsDraft(draftMsg);
                    isInsertDb = false;
                }
            }
            if (isInsertDb) {
                draftManager.SaveSnsDraft(draftMsg);
            }
            //发送事件更新草稿箱
            Util.sendBroadcastAction(this, "com.dradenix.mjweather.sns.change_draft");
            EventBus.getDefault().post(new DraftChangeEvent());
        }
    }

    /**
     * Rewrites only the editable parts of an existing draft (caption, weather text, save type,
     * labels) and notifies listeners; the image and address stay as they were.
     */
    final void updateDraft(String saveType) {
        draftMsg.setContent(editText.getText().toString().trim());
        draftMsg.setWeatherData(weatherData);
        draftMsg.setSaveType(saveType);
        draftMsg.setLabel(labelArray);
        draftManager.updateSnsDraft(draftMsg);
        //发送事件更新草稿箱
        Util.sendBroadcastAction(this, "com.dradenix.mjweather.sns.change_draft");
        EventBus.getDefault().post(new DraftChangeEvent());
    }

    /**
     * Save runs ShareExitDialogListener with isUpdate and the cancel flag; abandon runs
     * ExitDialogListener. The dialog also closes on an outside touch.
     */
    public void showSaveDialog(int resId, boolean isUpdate,
                               boolean startFromDraftSnackBar) {
        new CustomDialog.Builder(this).setMessage(resId).setCanceledOnTouchOutside(true).setPositiveButton(R.string.save,
                new ShareExitDialogListener(this, isUpdate, startFromDraftSnackBar)).setNegativeButton(R.string.abandon,
                new ExitDialogListener(this, startFromDraftSnackBar)).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Replaces every filter on the caption with a single length cap; calling it again sets a new
     * cap in place of the old one.
     */
    private void setInputLengthLimit(int maxLength) {
        InputFilter[] FilterArray = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};// 限制最大输入字数
        editText.setFilters(FilterArray);
    }

    /**
     * Shows "left/110" with the count part coloured. The span covers the digits of the count
     * (clamped at 0) plus one more character. For example, 95 gives "95/110" with "95/" coloured,
     * and -5 gives "-5/110" with "-5" coloured.
     */
    void showTextCount(int textCountLeft) {// 显示剩余输入的字数
        String tempTextCount = textCountLeft + "/110";

        int visibleCount = textCountLeft;
        if (textCountLeft < 0) {
            visibleCount = 0;
        }

        int textCountColor = ResUtil.getColor2(R.color.photo_share_text_count);
        SpannableString ssb = new SpannableString(tempTextCount);
        ForegroundColorSpan span = new ForegroundColorSpan(textCountColor);
        ssb.setSpan(span, 0, String.valueOf(visibleCount).length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textCountView.setText(ssb);
    }

    /**
     * Attaches TextLengthWatcher to the caption so edits reach this activity.
     */
    public void dealEditClick() {

        editText.addTextChangedListener(new TextLengthWatcher(this));
    }

    //SinaAuthListener
    private class SinaAuthListener extends WeiboAuthAsyncListener {

        @Override
        public boolean processAuthInBackground(Bundle values) {
            if (sinaBlog == null) {
                sinaBlog = new SinaBlog();
            }
            sinaBlog.fillShareBundle(values, PhotoShareEditActivity.this, false);
            return false;
        }

        @Override
        public void onCompletePostExecute(Boolean result) {
            loadSinaAccounts();
        }

        @Override
        public void onAuthCancel() {
            wbCheckBox.setChecked(false);
            Toast.makeText(PhotoShareEditActivity.this.getApplicationContext(),
                    R.string.sina_authorization_cancled, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException error) {
            wbCheckBox.setChecked(false);
            Toast.makeText(PhotoShareEditActivity.this.getApplicationContext(),
                    error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The first call attaches the weather. If share text exists, it shortens the caption limit by
     * that text's length (18 weather characters leave 92), uses the city's weather id, and shows
     * its day or night icon; otherwise it shows an update-weather toast. weatherShown becomes true
     * either way, so later calls only toggle the icon panel.
     */
    public void setWeatherIcon() {
        if (!weatherShown) {
            weatherShown = true;
            if (Util.isNotEmpty(weatherData)) {
                textCountLeft = 110
                        - (weatherData.length() + editText.getText().toString().length());
                MojiLog.debug(this, "mShowWeatherData.isnotShown()   mInputTextCount = "
                        + textCountLeft);
                setInputLengthLimit(110 - weatherData.length());// 限制输入字数
                weatherId = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
                currentWeatherIcon = UiUtil.getWideWeatherIcon(weatherId,
                        UiUtil.isDay(cityWeatherInfo));
                Drawable drawable = ResUtil.getDrawable2(currentWeatherIcon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                weatherText.setCompoundDrawables(null, drawable, null, null);
            } else {
                Toast.makeText(this, R.string.dialog_need_update_weather,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            if (editWeatherLayout.getHeight() > 0) {
                collapseLayout(editWeatherLayout, 138);
            } else {
                expandLayout(editWeatherLayout, 138);
            }
        }
        this.showTextCount(textCountLeft);
    }
}
