/*
 * Presents a popup grid of share targets and sends the ShareData from the launching intent to the
 * one the user taps: SMS, WeChat friend or timeline, QQ, Sina or the system chooser. Each cell's
 * icon drawable id is also the platform key: ShareItemAdapter gives it to ShareItemClickListener,
 * and performShare switches on it. When the caller says the share picture is still being made, a
 * tap that needs it is parked in the static pendingShareType. It is then replayed by a
 * ShareDataGotEvent, or after ten seconds by ShareTimeoutHandler without the picture. finish
 * reports success or failure from the shareSuccess flag that the share paths set.
 */
package com.dradenix.mjweather.activity.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.data.Blog;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.data.event.ShareDataGotEvent;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareInfo;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil.ShareActivityType;
import com.dradenix.mjweather.util.blogs.ShareWXUtil;
import com.dradenix.mjweather.util.blogs.SinaBlog;
import com.dradenix.mjweather.util.blogs.TencentQQ;
import com.dradenix.mjweather.util.blogs.TencentWeiboUtil;
import com.dradenix.mjweather.util.blogs.WeiboAuthAsyncListener;
import com.dradenix.mjweather.util.db.ShareOAuthShareSqliteManager;
import com.dradenix.mjweather.util.image.BitmapDiskCache;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;
import com.umeng.analytics.social.UMPlatformData.UMedia;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as a popup activity sized by initWindowLayout. It closes on an outside tap, on the menu
 * key, or when a platform path calls finish. Several paths reuse the launching intent to start
 * ManualShareActivity, so extras the caller put on it travel onward together with the updated
 * ShareData.
 */
public class SharePlatformDialog extends BaseFragmentActivity {

    public static final String WEBSITE_OF_AQI_HEAD = "http://share.weather.example/pm25/index.php?";
    public static final String WEBSITE_OF_WEATHER_HEAD = "http://share.weather.example/index.php?";
    public static final String WEBSITE_OF_WARNING_HEAD = "http://share.weather.example/warning.php?";

    private static final String TAG = SharePlatformDialog.class.getSimpleName();

    /**
     * Passed both to WXAPIFactory.createWXAPI and to registerApp in each WeChat case, so the two
     * calls use the same id.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Fallback link for the WeChat cases and the QQ case whenever ShareData.getWx_link_url() is
     * empty.
     */
    public static final String WEBSITE_OF_WX_SHARE = "http://mall.weather.example/appmall/downloadlink";
    /**
     * Chosen by finish from shareSuccess. The caller sees 21 after the SMS, chooser or QQ hand-off
     * paths set success, and 22 otherwise.
     */
    public static final int RESULT_CODE_SHARE_SUCCESS = 21;
    public static final int RESULT_CODE_SHARE_FAILED = 22;

    /**
     * Holds one ShareInfo per ManualShareType ordinal 0 to 2. They are created in initData before
     * loadShareBlogs hands the array to fillShareInfoAt. The Sina case indexes it by
     * ManualShareType.Sina.ordinal() and uses isTypeExist to choose between opening
     * ManualShareActivity and starting authorization.
     */
    private final ShareInfo[] shareInfos = new ShareInfo[3];

    /**
     * Created lazily by the first WeChat tap and reused by later taps on this instance. Both
     * WeChat cases check isWXAppSupportAPI on it before sharing.
     */
    private IWXAPI wxApi;

    /**
     * Replaced on every loadShareBlogs call, together with blogs, so after an authorization
     * completes both reflect the accounts read at that moment.
     */
    private ShareOAuthShareSqliteManager shareOAuthManager;

    private List<Blog> blogs;

    /**
     * Snapshot of external storage state taken in initArgs. It gates the SMS image path, both QQ
     * share calls and the default branch of getWxShareBitmap. The WeChat timeline Summary branch
     * checks the state again instead of using this field.
     */
    private boolean sdCardMounted;

    private GridView gridView;

    private View popupView;

    /**
     * The launching intent, kept because the Sina and Tencent paths retarget it with setClass to
     * ManualShareActivity. When it is null those paths start nothing.
     */
    Intent intent;

    /**
     * Read only by getShareSuffix for WebviewAct, where a non-empty shareIndexTag wins over
     * typhoonTag.
     */
    private String shareIndexTag = null;
    private String typhoonTag = null;

    /**
     * Read by finish to pick the result code. It starts false, so closing the sheet by an outside
     * tap or the menu key before any success reports RESULT_CODE_SHARE_FAILED.
     */
    boolean shareSuccess = false;

    // //////////分享参数
    private static volatile boolean shareDataReady = true;
    /**
     * Static and volatile together with shareDataReady, so both values are shared by every
     * instance and are reset in initArgs on each launch. -1 means no tap is parked. Otherwise it
     * holds the drawable id of the tap waiting for share data, which onEventMainThread or
     * ShareTimeoutHandler passes back to performShare.
     */
    private static volatile int pendingShareType = -1;
    /**
     * Fires the ten-second fallback. Message what 0 is both the one posted by performShare and the
     * one onEventMainThread removes.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so that any hook the base class runs during creation
        // already sees a non-null handler. performShare still null-checks it.
        handler = new ShareTimeoutHandler(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Grid order follows insertion order. Each item's iconRes is the key that performShare
     * switches on.
     */
    ArrayList<ShareItem> shareItems = new ArrayList<ShareItem>();
    ShareData shareData;
    /**
     * Ordinal of ShareActivityType taken from shareData in initArgs. getShareSuffix indexes
     * ShareActivityType.values() with it, so it must be in range.
     */
    int shareActType;

    /**
     * Reads ShareData from one of two sources: a JSON string when from_moji_airnut is true,
     * otherwise the Parcelable stored under the ShareData simple class name. With a null intent
     * nothing is set, and later steps that read shareData see null.
     */
    @Override
    protected void initArgs() {
        intent = getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra("from_moji_airnut", false)) {
                try {
                    // Any exception while reading or parsing the JSON replaces shareData with an
                    // empty ShareData, so the getters below have an object to call.
                    String share_data_str = intent
                            .getStringExtra("from_moji_airnut_sharedata");
                    Gson gson = new Gson();
                    shareData = gson.fromJson(share_data_str, new ShareDataTypeToken(this)
                            .getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    shareData = new ShareData();
                }
            } else {
                // The caller must supply this Parcelable, because the debug log and shareActType
                // below call getters on shareData without a null check.
                shareData = intent
                        .getParcelableExtra(ShareData.class.getSimpleName());
            }

            try {
                // Any exception while reading the tag leaves typhoonTag null, so getShareSuffix
                // falls back to the index-tag or plain web page label.
                typhoonTag = intent.getStringExtra("share_typhoon_tag");
            } catch (Exception e) {
                e.printStackTrace();
                typhoonTag = null;
            }

            shareIndexTag = intent.getStringExtra("share_index_tag");

            MojiLog.debug(TAG,
                    "share data get action : " + shareData.getShare_act_type());

            shareActType = shareData.getShare_act_type();
            Gl.saveNowShareType(shareActType);
            // Logs SHARE_SHOW with the suffix for this source, for example "_alert" for
            // WeatherAlertAct.
            EventManager.getInstance().logEventWithParams(EVENT_TAG.SHARE_SHOW, getShareSuffix(shareActType));

            sdCardMounted = Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED);
            // A caller still producing the share picture passes false, while the default true
            // means the picture is ready. Both static fields are overwritten here, so a value left
            // by an earlier instance does not carry into this launch.
            shareDataReady = intent.getBooleanExtra("isShareDataReady",
                    true);
            pendingShareType = -1;
        }
    }

    @Override
    protected void initWindow() {
        // Inflated without a parent and set as content. The window is then sized by
        // initWindowLayout.
        popupView = View.inflate(this, R.layout.popup_share_platforms, null);
        setContentView(popupView);
        initWindowLayout();
    }

    @Override
    protected void initView() {
        // Must run after initArgs, because initPlatformItems reads shareData to choose the column
        // count and which items appear.
        gridView = (GridView) findViewById(R.id.gv_share);
        initPlatformItems();
    }

    /**
     * Builds the grid items in display order. SMS appears only when isNeedSms equals 1, and Forum
     * sources get three columns and no "more" item. Example: a WeatherMainAct source with
     * isNeedSms 1 yields six items (SMS, WeChat friend, QQ, WeChat timeline, Sina, more), while a
     * Forum source with isNeedSms 0 yields four.
     */
    private void initPlatformItems() {
        if (shareData.getShare_act_type() == ShareActivityType.Forum.ordinal()) {
            gridView.setNumColumns(3);
        }
        ShareItem sms = new ShareItem();
        if (shareData.isNeedSms == 1) {
            sms.iconRes = R.drawable.share_platform_sms;
            sms.title = ResUtil.getString2(R.string.sms);
            shareItems.add(sms);
        }

        ShareItem wx = new ShareItem();
        wx.iconRes = R.drawable.share_platform_wxfriend;
        wx.title = ResUtil.getString2(R.string.weixin_friends);
        shareItems.add(wx);

        ShareItem qq = new ShareItem();
        qq.iconRes = R.drawable.share_platform_qq;
        qq.title = ResUtil.getString2(R.string.share_platform3);
        shareItems.add(qq);

        ShareItem wxGroup = new ShareItem();
        wxGroup.iconRes = R.drawable.share_platform_wxgroup;
        wxGroup.title = ResUtil.getString2(R.string.weixin_friends_circle);
        shareItems.add(wxGroup);

        ShareItem sinaItem = new ShareItem();
        sinaItem.iconRes = R.drawable.share_platform_sina;
        sinaItem.title = ResUtil.getString2(R.string.manual_share_type0);
        shareItems.add(sinaItem);

        // 论坛分享不展示“更多”渠道
        if (shareData.getShare_act_type() != ShareActivityType.Forum.ordinal()) {
            ShareItem more = new ShareItem();
            more.iconRes = R.drawable.share_platform_more;
            more.title = ResUtil.getString2(R.string.more);
            shareItems.add(more);
        }

        // The adapter reads shareItems directly through getCount and getView, so the list must be
        // complete before it is attached.
        ShareItemAdapter adapter = new ShareItemAdapter();
        gridView.setAdapter(adapter);
    }

    /**
     * Paired with the unregister call in onDestroy.
     */
    @Override
    protected void initEvent() {
        // A capture that finished before this sheet opened is delivered here at once.
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * Creates the three ShareInfo slots from the first three ManualShareType values. This must
     * happen before loadShareBlogs, which passes the populated array to fillShareInfoAt.
     */
    @Override
    protected void initData() {
        for (int i = 0; i < 3; i++) {
            shareInfos[i] = new ShareInfo(ShareMicroBlogUtil.ManualShareType.values()[i]);
        }
        loadShareBlogs();
    }

    /**
     * Runs on the main thread when the share picture is ready. It consumes the sticky event,
     * cancels the pending timeout, hides the loading dialog and sets shareDataReady. It then
     * replays a parked tap if there is one, and because data is now ready the replay takes the
     * normal share path.
     */
    public void onEventMainThread(ShareDataGotEvent event) {
        MojiLog.debug("mainShare", "onEventMainThread ShareDataGotEvent");
        // Removing the sticky event stops a later sheet that registers for sticky events from
        // receiving this already-handled event.
        EventBus.getDefault().removeStickyEvent(event);
        // Cancels the ten-second fallback so ShareTimeoutHandler cannot replay the same tap a
        // second time.
        if (handler != null) handler.removeMessages(0);
        dismissLoadDialog();

        shareDataReady = true;

        if (-1 != pendingShareType) {
            performShare(pendingShareType);
        }
    }

    /**
     * Carries the tapped item's drawable id, which performShare uses as the platform key.
     */
    private class ShareItemClickListener implements View.OnClickListener {
        private final int shareType;

        public ShareItemClickListener(int type) {
            this.shareType = type;
        }

        @Override
        public void onClick(View v) {
            // The SHARE_CLICK log and the share both run only when Util.canClick() returns true.
            if (Util.canClick()) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.SHARE_CLICK, getShareSuffix(shareActType));
                performShare(this.shareType);
            }
        }
    }

    /**
     * Dispatches one tap by drawable id. Nothing happens when shareData is null or the id matches
     * no case. keepAlive becomes true only when a WeChat image-only share is parked, which skips
     * the closing finish so the loading dialog stays up. Early exits for a missing or unsupported
     * WeChat client break without finishing, leaving the sheet open for another choice.
     */
    private void performShare(int resId) {
        boolean keepAlive = false;
        if (shareData != null) {
            switch (resId) {
                case R.drawable.share_platform_wxfriend: {
                    // Without the WeChat package installed, the case logs share_status "2", shows
                    // a toast and breaks, keeping the sheet open.
                    if (!Util.isAppInstalled(SharePlatformDialog.this, "com.tencent.mm")) {
                        Toast.makeText(SharePlatformDialog.this,
                                ResUtil.getString2(R.string.install_weixin), Toast.LENGTH_SHORT)
                                .show();
                        try {
                            JSONObject jsonObject = new JSONObject().put("share_status", "2");
                            EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.SHARE_WX, getShareSuffix(shareActType), jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }

                    MojiLog.debug(TAG, "share to weixin ");

                    if (wxApi == null) {
                        wxApi = WXAPIFactory.createWXAPI(SharePlatformDialog.this, WX_APP_ID, true);
                    }

                    // A client that fails the API support check is handled like a missing one,
                    // with the same log and no finish.
                    if (wxApi.isWXAppSupportAPI() == false) {
                        Toast.makeText(SharePlatformDialog.this,
                                ResUtil.getString2(R.string.support_version), Toast.LENGTH_LONG)
                                .show();
                        try {
                            JSONObject jsonObject = new JSONObject().put("share_status", "2");
                            EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.SHARE_WX, getShareSuffix(shareActType), jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        shareSuccess = false;
                        break;
                    }

                    // 将该app注册到微信
                    wxApi.registerApp(WX_APP_ID);

                    // An empty link falls back to WEBSITE_OF_WX_SHARE. The link is used only by
                    // the webpage share further down.
                    String url = shareData.getWx_link_url();

                    if (Util.isEmpty(url)) {
                        url = WEBSITE_OF_WX_SHARE;
                    }
                    MojiLog.debug(TAG, "url : " + url);
                    // wx_only_pic equal to 1 selects an image-only share. Any other value shares a
                    // webpage card, or plain text when no bitmap is available.
                    if (shareData.getWx_only_pic() == 1) {
                        // Image-only sharing needs the picture, so without ready data the tap is
                        // parked in the else branch and the sheet stays open.
                        if (shareDataReady) {
                            // Summary sources first try the prepared annual summary file on
                            // external storage. If the file is missing or shareImageFile returns
                            // false, control falls through to decoding blog_pic_url.
                            if (shareActType == ShareActivityType.Summary
                                    .ordinal()) {
                                try {
                                    String parentPath = Environment
                                            .getExternalStorageDirectory()
                                            .toString() + "/mojitencent/temp/";
                                    File extSdShareFile = new File(parentPath,
                                            "picture_to_annual_summary.jpg");
                                    boolean shareResult = false;
                                    if (extSdShareFile.exists()){
                                        // Passes the external file path and a second path under
                                        // the files directory. Every ShareWXUtil call in the
                                        // friend case passes false where the timeline case passes
                                        // supported.
                                        shareResult = ShareWXUtil.shareImageFile(wxApi, false, extSdShareFile.getAbsolutePath(),
                                                Gl.Ct().getFilesDir().getPath() + "/picture_to_annual_summary1.jpg");
                                    }
                                    if (shareResult) {
                                        AnimationUtil.cacheEnabled = true;

                                        shareSuccess = false;
                                        finish();
                                        // This break leaves the whole switch, since finish has
                                        // already been called on this path.
                                        break;
                                    }
                                } catch (Exception e) {
                                    MojiLog.errorObjectThrowable(TAG, e);
                                }
                            }
                            // Decoding yields null when blog_pic_url is missing or unreadable,
                            // which leads to the error toast and share_status "2".
                            Bitmap image = BitmapFactory
                                    .decodeFile(shareData.getBlog_pic_url());
                            if (image != null) {
                                ShareWXUtil.shareImage(wxApi, false, image);
                                shareSuccess = false;
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject().put("share_status", "2");
                                    EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.SHARE_WX, getShareSuffix(shareActType), jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(SharePlatformDialog.this,
                                        R.string.image_error_cant_share, Toast.LENGTH_SHORT)
                                        .show();
                                shareSuccess = false;
                            }
                        } else {
                            // Parks the tap: the loading dialog shows and message 0 is posted for
                            // ten seconds later. Whichever of onEventMainThread or
                            // ShareTimeoutHandler runs first replays the tap.
                            pendingShareType = resId;
                            showLoadDialog();
                            if (handler != null) {
                                handler.sendEmptyMessageDelayed(0, 10000);
                            }
                            keepAlive = true;
                        }
                    } else {
                        // getWxShareBitmap picks a thumbnail by source type. A null result
                        // downgrades the card to a text share of wx_content.
                        Bitmap image = getWxShareBitmap();
                        if (image != null) {
                            try {
                                JSONObject jsonObject = new JSONObject().put("share_status", "1");
                                EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.SHARE_WX, getShareSuffix(shareActType), jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ShareWXUtil.shareWebpage(false, wxApi, image, url,
                                    shareData.getWx_content(), shareData.getWx_title());
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject().put("share_status", "1");
                                EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.SHARE_WX, getShareSuffix(shareActType), jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ShareWXUtil.shareText(false, wxApi,
                                    shareData.getWx_content());
                        }
                    }
                    // Closes the sheet in every outcome of this case except a parked tap.
                    if (!keepAlive) {
                        // 恢复缓存
                        AnimationUtil.cacheEnabled = true;

                        finish();
                    }
                    break;
                }
                // Mirrors the friend case, but logs under SHARE_WX_TIMELINE and passes supported
                // to each ShareWXUtil call instead of false.
                case R.drawable.share_platform_wxgroup: {
                    if (!Util.isAppInstalled(SharePlatformDialog.this, "com.tencent.mm")) {
                        Toast.makeText(SharePlatformDialog.this,
                                ResUtil.getString2(R.string.install_weixin), Toast.LENGTH_SHORT)
                                .show();
                        try {
                            JSONObject jsonObject = new JSONObject().put("share_status", "2");
                            EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.SHARE_WX_TIMELINE, getShareSuffix(shareActType), jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }

                    if (wxApi == null) {
                        wxApi = WXAPIFactory.createWXAPI(SharePlatformDialog.this, WX_APP_ID, true);
                    }
                    if (!wxApi.isWXAppSupportAPI()) {
                        Toast.makeText(SharePlatformDialog.this,
                                ResUtil.getString2(R.string.support_version), Toast.LENGTH_LONG)
                                .show();
                        try {
                            JSONObject jsonObject = new JSONObject().put("share_status", "2");
                            EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.SHARE_WX_TIMELINE, getShareSuffix(shareActType), jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        shareSuccess = false;
                        break;
                    }
                    // 将该app注册到微信
                    wxApi.registerApp(WX_APP_ID);

                    // supported is true when the client's reported API level is at least
                    // 0x21020001. For example, a reported value of 0x21020000 gives false.
                    boolean supported = wxApi.getWXAppSupportAPI() >= 0x21020001;

                    String url = shareData.getWx_link_url();
                    if (Util.isEmpty(url)) {
                        url = WEBSITE_OF_WX_SHARE;
                    }

                    // Timeline image-only sharing is selected by wx_timeline_only_pic, a flag
                    // separate from the friend case's wx_only_pic.
                    if (shareData.getWx_timeline_only_pic() == 1) {
                        if (shareDataReady) {
                            // Summary sources need external storage mounted at this moment. The
                            // picture at blog_pic_url is copied over any earlier ext_sd_share_pic
                            // in the temp folder, and that copy's path is passed as both
                            // arguments. If storage is unmounted, the share returns false or
                            // anything throws, control falls through to the decoded-bitmap share
                            // below.
                            if (shareActType == ShareActivityType.Summary
                                    .ordinal()) {
                                try {
                                    if (Environment.getExternalStorageState()
                                            .equals(Environment.MEDIA_MOUNTED)) {
                                        String sourcePath = Environment
                                                .getExternalStorageDirectory()
                                                .toString();
                                        File mTargetDir = new File(sourcePath,
                                                "/mojitencent/temp/");
                                        if (!mTargetDir.exists()) {
                                            mTargetDir.mkdirs();
                                        }
                                        File extSdShareFile = new File(
                                                mTargetDir, "ext_sd_share_pic");
                                        if (extSdShareFile.exists()) {
                                            extSdShareFile.delete();
                                        }
                                        FileUtil.copyFile(
                                                shareData.getBlog_pic_url(),
                                                extSdShareFile.getAbsolutePath());
                                        boolean shareResult = ShareWXUtil
                                                .shareImageFile(
                                                        wxApi,
                                                        supported,
                                                        extSdShareFile.getAbsolutePath(),
                                                        extSdShareFile.getAbsolutePath());
                                        shareSuccess = false;
                                        if (shareResult) {
                                            JSONObject jsonObject = new JSONObject().put("share_status", "1");
                                            EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.SHARE_WX_TIMELINE, getShareSuffix(shareActType), jsonObject);
                                            finish();
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    MojiLog.errorObjectThrowable(TAG, e);
                                }
                            } else if (shareActType == ShareActivityType.WeatherAlertAct
                                    .ordinal()) {
                                try {
                                    boolean shareResult = ShareWXUtil.shareImageFile(wxApi, supported,
                                            shareData.getBlog_pic_url(), shareData.getBlog_pic_url());
                                    shareSuccess = false;
                                    if (shareResult) {
                                        JSONObject jsonObject = new JSONObject().put("share_status", "1");
                                        EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.SHARE_WX_TIMELINE, getShareSuffix(shareActType), jsonObject);
                                        finish();
                                        break;
                                    }
                                } catch (Exception e) {
                                    MojiLog.errorObjectThrowable(TAG, e);
                                }
                            }
                            Bitmap image = BitmapFactory
                                    .decodeFile(shareData.getBlog_pic_url());
                            if (image != null) {
                                // 超过约5000KB时压缩
                                if (BitmapUtil.getBitmapSize(image) / 1024 > 5000) {
                                    // Example: a getBitmapSize of 6,000,000 divides to 5859, which
                                    // is above 5000, so compressBitmap runs with 100. A size of
                                    // 5,000,000 gives 4882 and the bitmap is shared unchanged.
                                    image = BitmapUtil.compressBitmap(image, 100);
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject().put("share_status", "1");
                                    EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.SHARE_WX_TIMELINE, getShareSuffix(shareActType), jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ShareWXUtil.shareImage(wxApi, supported, image);
                                shareSuccess = false;
                            } else {
                                Toast.makeText(SharePlatformDialog.this,
                                        R.string.image_error_cant_share, Toast.LENGTH_SHORT)
                                        .show();
                                try {
                                    JSONObject jsonObject = new JSONObject().put("share_status", "2");
                                    EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.SHARE_WX_TIMELINE, getShareSuffix(shareActType), jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                shareSuccess = false;
                            }
                        } else {
                            // Parked the same way as in the friend case, with the same ten-second
                            // message.
                            pendingShareType = resId;
                            showLoadDialog();
                            if (handler != null) {
                                handler.sendEmptyMessageDelayed(0, 10000);
                            }
                            keepAlive = true;
                        }
                    } else {
                        // Without an image-only request, the card title is wx_timeline_title when
                        // non-empty and wx_title otherwise. The description is wx_timeline_content
                        // in both branches.
                        Bitmap image = getWxShareBitmap();
                        if (image != null) {
                            if (!Util.isEmpty(shareData.getWx_timeline_title())) {
                                try {
                                    JSONObject jsonObject = new JSONObject().put("share_status", "1");
                                    EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.
                                            SHARE_WX_TIMELINE, getShareSuffix(shareActType), jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ShareWXUtil.shareWebpage(
                                        supported,
                                        wxApi,
                                        image,
                                        url,
                                        shareData.getWx_timeline_content(),
                                        shareData.getWx_timeline_title());
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject().put("share_status", "1");
                                    EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.
                                            SHARE_WX_TIMELINE, getShareSuffix(shareActType), jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ShareWXUtil.shareWebpage(
                                        supported,
                                        wxApi,
                                        image,
                                        url,
                                        shareData.getWx_timeline_content(),
                                        shareData.getWx_title());
                            }
                        } else if (!Util
                                .isEmpty(shareData.getWx_timeline_content())) {
                            // Without a bitmap, the text is wx_timeline_content when non-empty,
                            // otherwise wx_content in the final branch.
                            try {
                                JSONObject jsonObject = new JSONObject().put("share_status", "1");
                                EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.
                                        SHARE_WX_TIMELINE, getShareSuffix(shareActType), jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ShareWXUtil
                                    .shareText(
                                            supported,
                                            wxApi,
                                            shareData
                                                    .getWx_timeline_content());
                            shareSuccess = false;
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject().put("share_status", "1");
                                EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.
                                        SHARE_WX_TIMELINE, getShareSuffix(shareActType), jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ShareWXUtil.shareText(supported, wxApi,
                                    shareData.getWx_content());
                            shareSuccess = false;
                        }
                    }
                    // Closes unless the tap was parked. shareSuccess stays false for every
                    // timeline outcome.
                    if (!keepAlive) {
                        shareSuccess = false;
                        finish();
                    }
                    break;
                }
                // With data ready and a Sina ShareInfo present, the launching intent is retargeted
                // to ManualShareActivity with share type Sina and the analytics suffix. With no
                // Sina ShareInfo, SSO authorization starts, and its result returns through
                // onActivityResult to ssoHandler and then SinaAuthListener. Without ready data the
                // tap is parked. The parked and authorization paths both leave the sheet open.
                case R.drawable.share_platform_sina: {
                    if (shareDataReady) {
                        if (shareInfos[ShareMicroBlogUtil.ManualShareType.Sina
                                .ordinal()].isTypeExist()) {
                            if (intent != null) {
                                shareData
                                        .setShare_type(ShareMicroBlogUtil.ManualShareType.Sina
                                                .ordinal());
                                intent.setClass(SharePlatformDialog.this, ManualShareActivity.class);
                                intent.putExtra(ShareData.class.getSimpleName(), shareData);
                                intent.putExtra("share_type",
                                        getShareSuffix(shareActType));
                                startActivity(intent);
                                shareSuccess = false;
                                finish();
                            }
                        } else {
                            if (sinaBlog == null) {
                                sinaBlog = new SinaBlog();
                            }
                            // Kept in a field because onActivityResult must forward activity
                            // results to it.
                            ssoHandler = sinaBlog.createSsoHandler(SharePlatformDialog.this,
                                    new SinaAuthListener());
                        }
                    } else {
                        pendingShareType = resId;
                        showLoadDialog();
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(0, 10000);
                        }
                    }
                    break;
                }
                // This case always ends in finish. The message text is mms_content when non-empty
                // and blog_content otherwise, in both branches.
                case R.drawable.share_platform_sms: {
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.SHARE_SMS, getShareSuffix(shareActType));

                    // Picture sources with storage mounted attach an image. blog_pic_url is
                    // decoded and passed to UiUtil.saveBitmap under the name mmstemp.jpg, and
                    // tempPath builds a file URI for that name under the files directory. If
                    // shareToSmsWithImage throws, shareToMms is tried with the same URI and the
                    // result is reported as failed.
                    if (shareActType == ShareActivityType.PictureFragment
                            .ordinal() && sdCardMounted) {
                        String fileName = "mmstemp.jpg";
                        String tempPath = Gl.Ct()
                                .getFilesDir().getPath() + "/" + fileName;

                        Bitmap image = BitmapFactory
                                .decodeFile(shareData.getBlog_pic_url());
                        UiUtil.saveBitmap(image, fileName, 60);
                        try {
                            if (!Util.isEmpty(shareData.getMms_content())) {
                                ShareMicroBlogUtil.shareToSmsWithImage(shareData.getMms_content(), "file://" + tempPath, SharePlatformDialog.this);
                            } else {
                                ShareMicroBlogUtil.shareToSmsWithImage(shareData.getBlog_content(), "file://" + tempPath, SharePlatformDialog.this);
                            }
                            shareSuccess = true;
                        } catch (Exception e) {
                            ShareMicroBlogUtil.shareToMms("file://" + tempPath, SharePlatformDialog.this);
                            MojiLog.errorWithException(TAG, e.getMessage(), e);
                            shareSuccess = false;
                        }
                    } else {
                        // Other sources open an ACTION_VIEW intent with the text in sms_body. Any
                        // exception, such as no matching activity, shows a toast and reports
                        // failure.
                        try {
                            Uri smsToUri = Uri.parse("sms://");
                            Intent mIntent = new Intent();
                            mIntent.setAction(Intent.ACTION_VIEW);
                            mIntent.setData(smsToUri);
                            if (!Util.isEmpty(shareData.getMms_content())) {
                                mIntent.putExtra("sms_body", shareData.getMms_content());
                            } else {
                                mIntent.putExtra("sms_body", shareData.getBlog_content());
                            }
                            mIntent.setType("vnd.android-dir/mms-sms");
                            startActivity(mIntent);
                            shareSuccess = true;
                        } catch (Exception e) {
                            MojiLog.errorWithException(TAG, e.getMessage(), e);
                            Toast.makeText(Gl.Ct(),
                                    "抱歉，无法分享到短信！", Toast.LENGTH_LONG)
                                    .show();
                            shareSuccess = false;
                        }
                    }
                    finish();
                    break;
                }
                case R.drawable.share_platform_qq: {
                    // A missing network only shows a toast, and the share attempt continues.
                    if (!Util.isNetworkAvailable(SharePlatformDialog.this)) {
                        Toast.makeText(SharePlatformDialog.this,
                                ResUtil.getString2(R.string.network_exception), Toast.LENGTH_SHORT)
                                .show();
                    }
                    ShareActivityType activitychannel = ShareActivityType
                            .values()[shareData.getShare_act_type()];
                    // Forum sources make sure a local copy of the app icon exists, decoding
                    // share_moji_icon and saving it the first time. That copy stands in when no QQ
                    // image URL is given.
                    if (activitychannel == ShareActivityType.Forum) {
                        File mFile = new File(Constants.sMojiDir
                                + "qq_share_moji_icon.jpg");
                        if (!mFile.exists()) {
                            MojiLog.debug(this, "copy file");
                            Bitmap bitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.share_moji_icon);
                            FileUtil.saveBitmap(bitmap, mFile);
                            BitmapUtil.recycleBitmap(bitmap);
                        }
                    }

                    String qqShareUrl = shareData.getWx_link_url();
                    if (Util.isEmpty(qqShareUrl)) {
                        qqShareUrl = WEBSITE_OF_WX_SHARE;
                    }

                    // A non-empty QQ image URL has its CDN host swapped for another host. An empty
                    // one leaves qqIconUrl null, except for Forum, which uses the local icon file.
                    String qqIconUrl = null;
                    if (!Util.isEmpty(shareData.getQq_imageUrl())) {
                        qqIconUrl = shareData.getQq_imageUrl().replace(
                                "cdn.weather.example", "q.weather.example");
                    }
                    if (Util.isEmpty(shareData.getQq_imageUrl())) {
                        if (activitychannel == ShareActivityType.Forum) {
                            qqIconUrl = Constants.sMojiDir + "qq_share_moji_icon.jpg";
                        }
                    }

                    Bundle qqParams = new Bundle();
                    qqParams.putString("title", shareData.getQq_title());
                    // UnusualWeather, ShortTime and Summary pass the image under imageLocalUrl.
                    // All other sources use imageUrl.
                    if (activitychannel == ShareActivityType.UnusualWeather
                            || activitychannel == ShareActivityType.ShortTime
                            || activitychannel == ShareActivityType.Summary) {
                        qqParams.putString("imageLocalUrl", qqIconUrl);
                    } else {
                        qqParams.putString("imageUrl", qqIconUrl);
                    }
                    qqParams.putString("targetUrl", qqShareUrl);
                    qqParams.putString("summary", shareData.getQq_summary());
                    qqParams.putString("site", ResUtil.getString2(R.string.app_name));
                    qqParams.putString("appName", ResUtil.getString2(R.string.app_name));
                    MojiLog.debug(TAG, "bundle----" + qqParams);
                    // Two checks decide the share: hasQQClient and whether com.tencent.mobileqq is
                    // installed. A client found by hasQQClient without that package gets a toast
                    // and still shares. With the package installed the next block shares. With
                    // neither, only the toast appears. Each share needs storage mounted; otherwise
                    // a storage toast shows and the share is reported as failed.
                    if (!Util.hasQQClient(SharePlatformDialog.this)) {
                        Toast.makeText(SharePlatformDialog.this,
                                ResUtil.getString2(R.string.install_qq), Toast.LENGTH_SHORT).show();
                    }

                    if (Util.hasQQClient(SharePlatformDialog.this)
                            && !Util.isAppInstalled(SharePlatformDialog.this, "com.tencent.mobileqq")) {
                        Toast.makeText(SharePlatformDialog.this,
                                ResUtil.getString2(R.string.install_qq), Toast.LENGTH_LONG).show();
                        if (sdCardMounted) {
                            if (tencentQQ == null) {
                                tencentQQ = TencentQQ.getInstance(this);
                            }
                            tencentQQ.share(this, qqParams, activitychannel, getShareSuffix(shareActType));
                            shareSuccess = true;
                            MobclickAgent
                                    .onSocialEvent(
                                            this,
                                            new UMPlatformData(
                                                    UMedia.TENCENT_QQ,
                                                    Gl
                                                            .getSnsID()));
                        } else {
                            Toast.makeText(
                                    getApplicationContext(),
                                    ResUtil.getString2(R.string.dialog_failed_to_load_sdcard),
                                    Toast.LENGTH_SHORT).show();
                            shareSuccess = false;
                        }
                    }
                    if (Util.isAppInstalled(SharePlatformDialog.this, "com.tencent.mobileqq")) {
                        if (sdCardMounted) {
                            if (tencentQQ == null) {
                                tencentQQ = TencentQQ.getInstance(this);
                            }
                            TencentQQ.getInstance(this).share(this, qqParams,
                                    activitychannel, getShareSuffix(shareActType));
                            shareSuccess = true;
                            MobclickAgent
                                    .onSocialEvent(
                                            this,
                                            new UMPlatformData(
                                                    UMedia.TENCENT_QQ,
                                                    Gl
                                                            .getSnsID()));
                        } else {
                            Toast.makeText(
                                    getApplicationContext(),
                                    ResUtil.getString2(R.string.dialog_failed_to_load_sdcard),
                                    Toast.LENGTH_SHORT).show();
                            shareSuccess = false;
                        }
                    }
                    // The case ends without finish. The sheet closes later through the 10103
                    // branch of onActivityResult, an outside tap or the menu key.
                    AnimationUtil.cacheEnabled = true;
                    break;
                }
                // Hands blog_content to the system chooser as plain text, with the app name as
                // subject. shareSuccess is set true before the user picks anything, because the
                // chooser is started without waiting for a result.
                case R.drawable.share_platform_more: {
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.SHARE_MORE, getShareSuffix(shareActType));
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareData.getBlog_content());
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(shareIntent, getTitle()));
                    shareSuccess = true;
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Sizes the window in pixels from density-independent values: a height of 271 dp and a width
     * of the screen width less 15 dp, centered. Example: at density 2.0 on a 1080-pixel-wide
     * screen, the height is 542 and the width is 1080 - 30 = 1050.
     */
    private void initWindowLayout() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height =
                (int) (271 * getResources().getDisplayMetrics().density);
        layoutParams.width = UiUtil.getScreenWidth()
                - (int) (15 * getResources().getDisplayMetrics().density);
        layoutParams.gravity = Gravity.CENTER;
    }

    /**
     * A point counts as outside when it lies beyond the decor view's bounds by more than the
     * window touch slop. Example: with slop 16 and a decor width of 1050, x = 1067 is outside but
     * x = 1066 is not, and any x below -16 is outside.
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decor = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decor.getWidth() + slop))
                || (y > (decor.getHeight() + slop));
    }

    /**
     * Only an ACTION_DOWN outside the window closes the sheet, and only once the decor view
     * exists. finish then reports the current shareSuccess.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && isTouchOutside(this, event)
                && getWindow().peekDecorView() != null) {
            finish();
            result = true;
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * The menu key closes the sheet on release, and the event is still passed to super.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                dismissMenu();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Public entry point that closes the sheet through finish, so the result code is set as usual.
     */
    public void dismissMenu() {
        finish();
    }

    /**
     * Serves shareItems to the grid. getItem and getItemId both return the position itself.
     */
    private class ShareItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shareItems.size();
        }

        @Override
        public Object getItem(int index) {
            return index;
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        /**
         * Inflates a fresh cell on every call and attaches the click listener to the icon only, so
         * taps on the title text do not share.
         */
        @Override
        public View getView(int index, View converView, ViewGroup parent) {
            View v = getLayoutInflater().inflate(R.layout.share_dialog_grid_item, parent, false);
            ImageView img = (ImageView) v.findViewById(R.id.iv_type);
            TextView tv = (TextView) v.findViewById(R.id.tv_name);
            ShareItem item = shareItems.get(index);
            img.setImageResource(item.iconRes);
            tv.setText(item.title);
            img.setOnClickListener(new ShareItemClickListener(item.iconRes));
            return v;
        }
    }

    /**
     * iconRes is both the displayed drawable and the platform key. A new item therefore needs a
     * matching case in performShare, or its tap does nothing.
     */
    private static class ShareItem {
        private String title;
        private int iconRes;
    }

    /**
     * Reads authorized accounts from the database and passes each one to fillShareInfoAt with the
     * shareInfos array and a limit of 3. It is called from initData and again after Tencent or
     * Sina authorization, so the slots are refreshed before ManualShareActivity opens.
     */
    final void loadShareBlogs() {
        shareOAuthManager = new ShareOAuthShareSqliteManager(this);
        // 从数据库里查取已授权账号
        blogs = shareOAuthManager.getAuthorizedBlogs();

        if (blogs.size() != 0) {
            for (Blog blog : blogs) {
                ShareMicroBlogUtil.fillShareInfoAt(blog, shareInfos, 3);
            }
        }
    }

    // 新浪微博
    private SinaBlog sinaBlog;

    /**
     * Set only by the Sina case. While it is non-null, onActivityResult forwards every result to
     * it.
     */
    private SsoHandler ssoHandler;

    /**
     * Obtained from TencentQQ.getInstance when a QQ share runs. onActivityResult passes request
     * 10103 data to it.
     */
    private TencentQQ tencentQQ = null;

    /**
     * Forwards every result to ssoHandler first, whatever the request code. Request 689 saves the
     * Tencent OAuth info, reloads accounts and opens ManualShareActivity for Tencent, but only
     * when the ACCESS_TOKEN lookup is non-empty. Request 10103 passes non-null data to tencentQQ
     * and closes the sheet even when there is no data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MojiLog.verbose(TAG, "onActivityResult:requestCode=" + requestCode + ",resultCode="
                + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // 新浪微博便捷登录结果返回处理
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case 689:
                if (!Util.isEmpty(Gl
                        .getAndroidSDKSharePersistent("ACCESS_TOKEN"))) {
                    TencentWeiboUtil.saveOauthInfo(this);
                    Gl.saveIsShareToBlog(
                            ShareMicroBlogUtil.ManualShareType.Tencent.ordinal(), true);
                    loadShareBlogs();
                    if (intent != null) {
                        shareData.setShare_type(ShareMicroBlogUtil.ManualShareType.Tencent.ordinal());
                        intent.setClass(SharePlatformDialog.this, ManualShareActivity.class);
                        intent.putExtra(ShareData.class.getSimpleName(), shareData);
                        intent.putExtra("share_type",
                                getShareSuffix(shareActType));
                        startActivity(intent);
                        shareSuccess = false;
                        finish();
                    }
                }
                break;
            case 10103:
                if (tencentQQ != null && data != null) {
                    tencentQQ.onActivityresult(data);
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Starts a TencentQQ login on the given activity with a TencentShareListener bound to this
     * sheet. Any exception is only logged, so callers get no failure signal.
     */
    public void auth(Activity activity) {
        try {
            TencentQQ.getInstance(activity).login(
                    activity,
                    new TencentShareListener(SharePlatformDialog.this,
                            activity));
        } catch (Exception e) {
            MojiLog.error(TAG, "TENCENT SSO ERROR " + e.toString());
        }
    }

    /**
     * Handles Sina SSO callbacks. Cancel and error only show toasts and leave the sheet open. On
     * completion the account is marked and reloaded, then ManualShareActivity opens with share
     * type Sina.
     */
    private class SinaAuthListener extends WeiboAuthAsyncListener {

        @Override
        public void onAuthCancel() {
            Toast.makeText(SharePlatformDialog.this, R.string.sina_authorization_cancled,
                    Toast.LENGTH_LONG)
                    .show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(SharePlatformDialog.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public boolean processAuthInBackground(Bundle values) {
            if (sinaBlog == null) {
                sinaBlog = new SinaBlog();
            }
            sinaBlog.fillShareBundle(values, SharePlatformDialog.this, false);
            return false;
        }

        /**
         * The result argument is not consulted, so completion opens ManualShareActivity whenever
         * the intent exists.
         */
        @Override
        public void onCompletePostExecute(Boolean result) {
            Gl.saveIsShareToBlog(ShareMicroBlogUtil.ManualShareType.Sina.ordinal(),
                    true);
            loadShareBlogs();
            if (intent != null) {
                shareData.setShare_type(ShareMicroBlogUtil.ManualShareType.Sina.ordinal());
                intent.setClass(SharePlatformDialog.this, ManualShareActivity.class);
                intent.putExtra(ShareData.class.getSimpleName(), shareData);
                intent.putExtra("share_type",
                        getShareSuffix(shareActType));
                startActivity(intent);
                shareSuccess = false;
                finish();
            }
        }

    }

    /**
     * Picks the thumbnail for a WeChat card by source type, and a null return makes callers fall
     * back to a text share. Sources not listed reach the default branch, which decodes
     * blog_pic_url only when storage was mounted at launch.
     */
    private Bitmap getWxShareBitmap() {
        Bitmap image = null;
        MojiLog.debug(TAG, "getWXShareBmp");
        ShareActivityType activitychannel = ShareActivityType
                .values()[shareData.getShare_act_type()];
        switch (activitychannel) {
            case WeatherScreen:
            case WeatherMainAct: {
                image = ShareWXUtil.createWeatherShareImage();
            }
            break;
            case AlertScreen:
            case WeatherAlertAct: {
                // Alert sources read the current city's alert list. More than one alert gives the
                // generic warning drawable, exactly one draws an alert image, and none draws a
                // notice image unless getKindNoticeType returns the end ordinal. Example: two
                // alerts give wx_warn_defalt without drawing anything.
                CityWeatherInfo city = WeatherData.getCityInfo(Gl
                        .getCurrentCityIndex());
                int temType = ShareMicroBlogUtil.getKindNoticeType(city);
                if (city.mWeatherAlertInfoList != null && city.mWeatherAlertInfoList.size() > 1) {
                    image = BitmapFactory.decodeResource(this.getResources(), R.drawable.wx_warn_defalt);
                } else if (city.mWeatherAlertInfoList != null
                        && city.mWeatherAlertInfoList.size() == 1) {
                    image = ShareWXUtil.createAlertShareImage(city);
                    if (image == null) {
                        image = null;
                    }
                } else if (city.mWeatherAlertInfoList == null || city.mWeatherAlertInfoList.size() <= 0) {
                    if (temType != ShareMicroBlogUtil.KindNoticeType.end
                            .ordinal()) {
                        image = ShareWXUtil.createNoticeImage(temType);
                        if (image == null) {
                            image = null;
                        }
                    }
                }
            }
            break;
            case AqiAct: {
                // Draws the image from the current city's mPMInfo.
                image = ShareWXUtil.createPmShareImage(WeatherData.getCityInfo(Gl.getCurrentCityIndex()).mPMInfo);
                if (image == null) {
                    image = null;
                }
            }
            break;
            case PictureFragment:
            case WebviewAct: {
                String imagePath = shareData.getWx_image_url();

                // A missing file asks BitmapDiskCache to load the URL. decodeFile returns null
                // while the file is still absent, which leads to the text fallback. With no
                // image URL the image stays null.
                if (Util.isNotEmpty(imagePath)) {
                    File imageSourcefile = new File(imagePath);
                    if (!imageSourcefile.exists()) {
                        BitmapDiskCache.getInstance().loadBitmap(shareData.getWx_image_url());
                    }
                    image = BitmapFactory

                            .decodeFile(imagePath);
                }
            }
            break;
            case AqiSortAct: // PM排行榜，图片来自资源文件
                image = BitmapFactory.decodeResource(Gl.Ct()
                        .getResources(), R.drawable.pm25_ranking);
                break;
            case Forum: {
                // Forum sources follow the same file-or-load steps as web pages, but an empty
                // image path falls back to the share_moji_icon drawable instead of null.
                String imagePath = shareData.getWx_image_url();
                if (Util.isNotEmpty(imagePath)) {
                    File imageSourcefile = new File(imagePath);
                    if (!imageSourcefile.exists()) {
                        BitmapDiskCache.getInstance().loadBitmap(shareData.getWx_image_url());
                    }
                    image = BitmapFactory

                            .decodeFile(imagePath);
                } else {
                    image = BitmapFactory.decodeResource(Gl.Ct()
                            .getResources(), R.drawable.share_moji_icon);
                }
            }
            break;
            default:
                if (sdCardMounted) {
                    image = BitmapFactory.decodeFile(shareData.getBlog_pic_url());
                }
                break;
        }
        return image;
    }

    @Override
    public void finish() {
        // setResult runs before super.finish so the caller receives the code, and
        // overridePendingTransition is applied right after.
        setResult(shareSuccess ? RESULT_CODE_SHARE_SUCCESS : RESULT_CODE_SHARE_FAILED);
        super.finish();
        overridePendingTransition(-1, -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and drops every pending handler message, so the ten-second
        // fallback cannot replay a tap after the sheet is gone.
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Holds the activity weakly, so a queued timeout does not keep a closed sheet alive. It
     * ignores msg.what and acts only while shareDataReady is still false.
     */
    private static class ShareTimeoutHandler extends Handler {
        private WeakReference<SharePlatformDialog> activityRef;

        public ShareTimeoutHandler(SharePlatformDialog activity) {
            activityRef = new WeakReference<SharePlatformDialog>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SharePlatformDialog dialog = activityRef.get();
            if (dialog != null) {
                // On timeout the share goes ahead without the picture. The image-only flags are
                // cleared and blog_pic_url is emptied, so a replayed WeChat tap takes the card or
                // text path, and a parked Sina tap proceeds because data now counts as ready.
                // Example: a parked timeline tap with wx_timeline_only_pic 1 replays with 0 and
                // shares a card from getWxShareBitmap.
                if (!shareDataReady) {
                    dialog.dismissLoadDialog();
                    shareDataReady = true;
                    Toast.makeText(dialog.getApplicationContext(),
                            R.string.save_picture_fail_msg, Toast.LENGTH_SHORT)
                            .show();
                    if (dialog.shareData != null) {
                        dialog.shareData.setWx_only_pic(0);
                        dialog.shareData.setWx_timeline_only_pic(0);
                        dialog.shareData.setBlog_pic_url("");
                    }
                    dialog.performShare(pendingShareType);
                    // Reset after the replay so a later ShareDataGotEvent finds nothing parked.
                    pendingShareType = -1;
                }
            }
        }
    }

    /**
     * 根据传入的事件消息匹配相应的用于统计数据的标要
     */
    final String getShareSuffix(final int type) {
        // type must be a valid ShareActivityType ordinal, because values()[type] throws otherwise.
        // Unlisted types return an empty suffix. Example: WebviewAct with shareIndexTag "uv" gives
        // "_web_page&uv", and with only a typhoon tag gives "_web_page&typhoon".
        String shareSuffix = "";
        switch (ShareActivityType.values()[type]) {
            case WeatherMainAct:
                shareSuffix = "_weather";
                break;
            case WeatherAlertAct:
                shareSuffix = "_alert";
                break;
            case UnusualWeather:
                shareSuffix = "_unusual_weather";
                break;
            case WebviewAct:
                if (!Util.isEmpty(shareIndexTag)) {
                    shareSuffix = "_web_page&" + shareIndexTag;
                } else if (!Util.isEmpty(typhoonTag)) {
                    shareSuffix = "_web_page&typhoon";
                } else {
                    shareSuffix = "_web_page";
                }
                break;
            case PictureFragment:
                shareSuffix = "_pic";
                break;
            case AqiAct:
                shareSuffix = "_aqi";
                break;
            case AqiSortAct:
                shareSuffix = "_aqi_rank";
                break;
            case WeatherScreen:
                shareSuffix = "_weather_screen";
                break;
            case AlertScreen:
                shareSuffix = "_alert_screen";
                break;
            case Forum:
                shareSuffix = "_forum_topic";
                break;
            case Operation:
                shareSuffix = "_operation";
                break;
            case Feed:
                shareSuffix = "_feed";
                break;
            case AirnutHome:
                shareSuffix = "_airnut_home";
                break;
            case AirnutCard:
                shareSuffix = "_airnut_card";
                break;
            case AirnutHistroy:
                shareSuffix = "_airnut_history";
                break;
            case SkinDownloadDetailAct:
                shareSuffix = "_skin_download";
                break;
            case SkinDetailAct:
                shareSuffix = "_skin_detail";
                break;
            case AqiDetail:
                shareSuffix = "_aqi_detail";
                break;
            case DailyDetail:
                shareSuffix = "_weather_detail";
                break;
            case Summary:
                shareSuffix = "_annual_report";
                break;
            case ImproveAct:
                shareSuffix = "_airnut_improve";
                break;
            case TideDetail:
                shareSuffix = "_tide_detail";
                break;
            case ShortTime:
                shareSuffix = "_short_time";
                break;
            case WEATHERINDEX:

                // Appends the launching intent's string extra named "extra" directly, so a value
                // of "_dress" gives "_weather_index_dress".
                if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("extra"))) {
                    shareSuffix = "_weather_index" + getIntent().getStringExtra("extra");
                } else {
                    shareSuffix = "_weather_index";
                }
                break;
            default:
                break;
        }
        return shareSuffix;
    }
}
