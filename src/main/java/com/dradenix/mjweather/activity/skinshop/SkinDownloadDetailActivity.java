/*
 * Shows the detail page for a skin already on the device and lets the user apply it to the
 * home-screen widgets, share it, comment on it, or delete or uninstall it. initArgs reads the
 * directory name and skin record from the intent and resolves the skin directory. View setup binds
 * the header fields, and onCreate then loads the saved rating, builds three screenshot views and
 * trims the info panel for skins that have no server id. For skins with a server id, SkinInfoTask
 * fetches an XML record, parseSkinInfo turns it into a SkinSDInfo, and handleResult sizes the
 * screenshots and starts comment loading. Applying and deleting run in background tasks that show
 * a blocking dialog and report through integer result codes, and onSkinReady re-syncs the apply
 * button and delete control on resume and after a successful apply.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.activity.skinshop.charge.SkinOrderBuyDialog;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.SkinshopEvent;
import com.dradenix.mjweather.data.skin.SkinSDInfo;
import com.dradenix.mjweather.data.skin.SkinSettingInfo;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.CDialogManager;
import com.dradenix.mjweather.util.CertificateCoder;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;
import com.dradenix.mjweather.widget.MJAppWidgetProvider;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * @Description 已下载的皮肤详情
 * 
 **/
public class SkinDownloadDetailActivity extends SkinDetailBaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = "SkinDownloadDetailActivity";

    /**
     * Skin directory name from the intent. It is compared with the current skin directory, used to
     * build file paths, and used to derive the uninstall package name.
     */
    String dirPathName;

    /**
     * Location of this skin's files as worked out by resolveSkinDir; the rating file is read from
     * here.
     */
    File skinDir;

    private Button downloadButton;

    private FrameLayout deleteButton;

    private FrameLayout deleteContainer;

    private Bitmap shareBitmap;

    /**
     * Resolved when the activity object is constructed; shown as the publish time for sideloaded
     * skins whose directory starts with "ORG".
     */
    private final String dateString = Gl.Ct().getResources()
            .getString(R.string.org3_widget_date);

    /**
     * Blocking dialog shown by SkinDeleteTask. It is dismissed in that task's post step, before a
     * new delete confirmation, and in onDestroy.
     */
    private Dialog loadingDialog;

    private TextView skinSizeView;

    private RatingBar ratingBar;

    /**
     * Directory of the skin now in use. It is refreshed in initView and again at the start of
     * every click, so comparisons with dirPathName see the latest value.
     */
    String currentSkinDir;

    private ArrayList<RemoteImageView> imageViews;

    /**
     * Text before the "|" on the last line of the rating file; parsed as a float for the rating
     * bar.
     */
    private String rating;

    /**
     * Text after the "|" on the last line of the rating file.
     */
    private String ratingCount;

    /**
     * Base skin directory. Paths are built by plain concatenation with the directory name, so this
     * value must already end with a separator.
     */
    private final String mojiDir = SkinUtil.getMojiDir();
    private LinearLayout loadingView;
    private ListView skinListView;

    /**
     * Screenshot URLs in view order, filled once the screenshots get their URLs; handed to the
     * screenshot click listeners' owner through this shared list.
     */
    final ArrayList<String> imageUrls = new ArrayList<String>(); // 存储图片的Url

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MojiLog.verbose(LOG_TAG, "onCreate ");
        // Needs skinDir from initArgs and ratingBar from initSkinViews to be set already; a
        // missing or unreadable rating file leaves the bar untouched.
        loadRatingFromFile();
        // Builds the screenshot strip and, for skins with a server id, starts the remote detail
        // fetch.
        initImageViews();
        // Runs last so that skinSizeView and publishTimeView are already bound.
        updateSkinInfoVisibility();
    }

    /**
     * 返回按钮
     */
    @Override
    protected void onBackBtnClick() {
        // Routes the title-bar back button through confirmExit instead of finishing directly.
        confirmExit();
    }

    /**
     * Inflates the share and delete controls into the action bar. The delete container starts
     * visible, and onSkinReady hides it while this skin is the one in use.
     */
    @Override
    protected void initActionBar() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.skin_detail_menu, null);
        ImageButton mImagebButton = (ImageButton) contentView
                .findViewById(R.id.btn_share);
        mImagebButton.setOnClickListener(this);
        deleteButton = (FrameLayout) contentView
                .findViewById(R.id.skin_detail_delete);
        deleteContainer = (FrameLayout) contentView
                .findViewById(R.id.ll_skin_detail_delete);
        deleteContainer.setVisibility(View.VISIBLE);
        initTitleBar();
        this.setCustomView(contentView);
        mTitleName.setText(R.string.download_skin_detail);
    }

    /**
     * downloadButton comes from initView and deleteButton from initActionBar, so both must have
     * run before listeners are attached here.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        downloadButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * 从sdcard加载的本地皮肤，相对详情的内容要少
     */
    private void updateSkinInfoVisibility() {
        // Applies only to skins with no server id, which are loaded from local storage and carry
        // fewer details.
        if (skinInfo.getId() == null && dirPathName != null) {
            // Names with the "ORG" prefix get a fixed size label and the stock date string. Any
            // other local skin has the second info row and its divider hidden.
            if (dirPathName.startsWith("ORG")) {
                skinSizeView.setText("1M");
                publishTimeView.setText(dateString);
            } else {
                LinearLayout skinBaseInfoPart2Parent = (LinearLayout) headerView
                        .findViewById(R.id.skinBaseInfoPart2Parent);
                ImageView skinDetailDivider2 = (ImageView) headerView
                        .findViewById(R.id.skinDetailDivider2);
                skinBaseInfoPart2Parent.setVisibility(View.GONE);
                skinDetailDivider2.setVisibility(View.GONE);
            }
        }
    }

    /** 绑定评论适配器 */
    private void bindCommentAdapter(LinearLayout loadingView) {
        // Attaches the base class comment adapter; skinListView must already be found, which
        // initView does just before calling this.
        skinListView.setAdapter(mAdapter);
    }

    /***
     * 解析皮肤的路径skinDir
     */
    private void resolveSkinDir() {
        // Directory names starting with "ORGF" live under the app's internal skin directory with a
        // "/" separator. Every other name is appended directly to mojiDir.
        if (dirPathName.startsWith("ORGF"))
        {
            skinDir = new File(SkinUtil.getInternalSkinDir(this) + "/"
                    + dirPathName);
        } else {
            skinDir = new File(mojiDir + dirPathName);
        }
    }

    /**
     * 获取传来的要点击皮肤的信息
     */
    @Override
    protected void initArgs() {
        // Tags later actions as coming from the local detail page.
        sourcePage = "localDetail"; // 来源页面
        dirPathName = getIntent().getStringExtra("dirPathName");
        skinInfo = (SkinSDInfo) getIntent().getParcelableExtra("skinInfo");
        // Both extras are needed to show anything, so a missing one produces an error toast and
        // the activity finishes.
        if (dirPathName == null || skinInfo == null) {
            Toast.makeText(
                    this,
                    "皮肤数据错误,请您尝试重新安装~ ",
                    Toast.LENGTH_LONG).show();
            finish();
        }
        // Must run before onCreate reads the rating file, because that read uses skinDir.
        resolveSkinDir();
        MojiLog.verbose(LOG_TAG, "mDirPathName :             " + dirPathName);
    }

    /***
     * 加载皮肤评分星星数
     */
    private void loadRatingFromFile() {
        // 加载评价文件
        readRatingFile(skinDir.toString(), dirPathName + ".txt");
        // An empty rating leaves the bar at its default. Text that is not a number, such as "abc",
        // is logged and ignored instead of crashing the screen.
        if (!Util.isEmpty(rating)) {
            try {
                ratingBar.setRating(Float.valueOf(rating));
            } catch (NumberFormatException e) {
                MojiLog.warn(LOG_TAG, "", e);
            }
        }
    }

    /**
     * 
     * @Description 初始化皮肤的详情信息
     * 
     **/
    private void initSkinViews() {
        // Binds the header fields filled from skinInfo; ratingBar and skinSizeView are assigned
        // here and used later by loadRatingFromFile and updateSkinInfoVisibility.
        TextView skinNameTv = (TextView) headerView
                .findViewById(R.id.skinName);
        skinSizeView = (TextView) headerView
                .findViewById(R.id.skinSize);
        ratingBar = (RatingBar) headerView.findViewById(R.id.skinRating);
        commentCountView.setVisibility(View.GONE);

        // 适用窗口大小
        LinearLayout widgetTypeLayout = (LinearLayout) headerView
                .findViewById(R.id.widget_type_layout);
        ImageView widgetType1 = (ImageView) headerView
                .findViewById(R.id.widget_type1);
        ImageView widgetType2 = (ImageView) headerView
                .findViewById(R.id.widget_type2);
        ImageView widgetType3 = (ImageView) headerView
                .findViewById(R.id.widget_type3);
        ImageView widgetType4 = (ImageView) headerView
                .findViewById(R.id.widget_type4);
        // Appends the skin_old label and the engine version in parentheses. For example, name
        // "Snow" with version 2.0 shows as Snow(<label>2.0).
        if (!skinInfo.getName().equals("")) {
            skinNameTv.setText(skinInfo.getName() + "("
                    + getString(R.string.skin_old)
                    + skinInfo.getSkinEnginVersion() + ")");
        }
        // The stored size is converted with SkinUtil.kToM before display; an empty size leaves the
        // layout default.
        if (!skinInfo.getSkinSize().equals(""))
            skinSizeView.setText(SkinUtil.kToM(
                    skinInfo.getSkinSize()));
        String showtype = skinInfo.getShowType();
        if (showtype != null && !showtype.equals("")) {
            // The show type is a comma-separated list of tokens. For example, "4X2,5X1" lights
            // only the second and third widget icons, and an empty or null value hides the whole
            // row.
            List<String> showtypes = Arrays.asList(showtype.split(","));
            if (showtypes.contains("4X1"))
                widgetType1.setImageResource(R.drawable.type_4x1);
            if (showtypes.contains("4X2"))
                widgetType2.setImageResource(R.drawable.type_4x2);
            if (showtypes.contains("5X1"))
                widgetType3.setImageResource(R.drawable.type_5x1);
            if (showtypes.contains("5X2"))
                widgetType4.setImageResource(R.drawable.type_5x2);
        } else {
            widgetTypeLayout.setVisibility(View.GONE);
        }
        // Hands the record to the base class for the fields it shows.
        bindSkinInfo(skinInfo);
    }

    /**
     * 
     * @Description 初始化皮肤的预览图
     * 
     **/
    private void initImageViews() {
        // Creates exactly three screenshot views inside a horizontal scroller; both the fixed
        // default-skin branch and handleResult index them 0 to 2.
        HorizontalScrollView imageParent = (HorizontalScrollView) headerView
                .findViewById(R.id.image_hsv);
        imageViews = new ArrayList<RemoteImageView>();
        imageViews.add(new RemoteImageView(this));// 截图1
        imageViews.add(new RemoteImageView(this));// 截图2
        imageViews.add(new RemoteImageView(this));// 截图3

        // 设置图像View的大小
        float density = ResUtil.getDensity();
        LinearLayout layoutParent = new LinearLayout(this);
        layoutParent.setPadding(0, 0, (int) (10 * density), 0);
        int realHeight = (int) (ResUtil.getDensity() * 331);
        for (RemoteImageView imageView : imageViews) {
            // 设置每个item的layoutParams
            LinearLayout.LayoutParams remoteViewParam = new LinearLayout.LayoutParams(
                    (int) (221 * density), realHeight);
            remoteViewParam.setMargins((int) (10 * density), 0, 0, 0);
            imageView.setLayoutParams(remoteViewParam);
            imageView.setBackgroundResource(R.drawable.moji_cloud_edging);
            imageView.setIsTouchClickable(false);
            imageView.setIsloadAnnimation(true);
            // Each view gets its own click listener bound to that view and this activity.
            imageView.setOnClickListener(new ScreenshotClickListener(this, imageView));
            layoutParent.addView(imageView);
        }
        imageParent.addView(layoutParent);

        // 加载网络图片
        if (skinInfo != null) {
            String id = skinInfo.getId();
            // The built-in default skin uses three fixed screenshot URLs, each resized and loaded
            // straight away with caching on.
            if ("ORG".equals(skinInfo.getDirPathName())) {
                MojiLog.debug(LOG_TAG, "准备加载默认皮肤截图..");
                imageViews.get(0).setUrl("http://download.weather-cdn.example/skin/images/dt201504071.jpg");
                imageViews.get(1).setUrl("http://download.weather-cdn.example/skin/images/dt201504072.jpg");
                imageViews.get(2).setUrl("http://download.weather-cdn.example/skin/images/dt201504073.jpg");
                // Width is the 331dp height scaled by a fixed ratio of 480 to 821. At density 2
                // this is 662 * 480 / 821 = 387 pixels, using integer division.
                int width1 = ((int) (ResUtil.getDensity() * 331)) * 480 / 821;
                for (RemoteImageView imageView : imageViews) {
                    imageUrls.add(imageView.getUrl());
                    LinearLayout.LayoutParams realParam = new LinearLayout.LayoutParams(
                            width1, realHeight);
                    realParam.setMargins((int) (10 * density), 0, 0, 0);
                    imageView.setLayoutParams(realParam);
                    imageView.setIsTouchClickable(false);
                    imageView.setNeedCache(true);
                    imageView.startLoading();
                }
            } else {
                // Only skins with a server id fetch remote details. hasLoaded is set here, and it
                // later decides whether the comment button opens the input.
                if (!Util.isEmpty(id)) {
                    hasLoaded = true;
                    new SkinInfoTask().execute(id);
                }
            }
        }
    }

    /**
     * Reads a skin record from an XML string with a pull parser. Each start tag fills one field,
     * either from its text or from its url, width and height attributes. The result is null when
     * the input is empty or has no Skin element.
     */
    public SkinSDInfo parseSkinInfo(String strinfo) throws Exception {
        SkinSDInfo skinInfo = null;
        if (!TextUtils.isEmpty(strinfo)) {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(new StringReader(strinfo));
            int eventType = -1;
            // Checks the current event and then advances at the bottom of the loop. nextText
            // leaves the parser on the matching end tag, so the following next() moves past it.
            while ((eventType = xmlPullParser.getEventType()) != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        // Tags seen before a Skin element are ignored. A second Skin element
                        // starts a new record and drops the first.
                        if ("Skin".equals(xmlPullParser.getName())) {
                            skinInfo = new SkinSDInfo();
                        }
                        if (skinInfo != null) {
                            if ("SkinId".equals(xmlPullParser.getName())) {
                                skinInfo.setId(xmlPullParser.nextText());
                            } else if ("Name".equals(xmlPullParser.getName())) {
                                skinInfo.setName(xmlPullParser.nextText());
                            } else if ("Author".equals(xmlPullParser.getName())) {
                                skinInfo.setAuthor(xmlPullParser.nextText());
                            } else if ("DownNumber".equals(xmlPullParser.getName())) {
                                skinInfo.setDownNumber(xmlPullParser.nextText());
                            } else if ("Rating".equals(xmlPullParser.getName())) {
                                skinInfo.setRating(xmlPullParser.nextText());
                            } else if ("PublishTime"
                                    .equals(xmlPullParser.getName())) {
                                skinInfo.setPublishTime(xmlPullParser.nextText());
                            } else if ("SkinSize"
                                    .equals(xmlPullParser.getName())) {
                                skinInfo.setSkinSize(xmlPullParser.nextText());
                            } else if ("SkinIconAddress"
                                    .equals(xmlPullParser.getName())) {
                                // Image elements carry their data in attributes, not text; a
                                // missing attribute is passed to the setter as whatever the parser
                                // returns for it.
                                skinInfo.setSkinIconAddress(xmlPullParser
                                        .getAttributeValue("", "url"));
                                skinInfo.setSkinIconWidth(xmlPullParser.getAttributeValue("", "width"));
                                skinInfo.setSkinIconHeight(xmlPullParser
                                        .getAttributeValue("", "height"));
                            } else if ("SkinZipAddress"
                                    .equals(xmlPullParser.getName())) {
                                skinInfo.setSkinZipAddress(xmlPullParser
                                        .nextText());
                            } else if ("SkinImage1"
                                    .equals(xmlPullParser.getName())) {
                                skinInfo.setSkinImage1(xmlPullParser
                                        .getAttributeValue("", "url"));
                                skinInfo.setSkinImage1_Width(xmlPullParser
                                        .getAttributeValue("", "width"));
                                skinInfo.setSkinImage1_Height(xmlPullParser
                                        .getAttributeValue("", "height"));
                            } else if ("SkinImage2"
                                    .equals(xmlPullParser.getName())) {
                                skinInfo.setSkinImage2(xmlPullParser
                                        .getAttributeValue("", "url"));
                                skinInfo.setSkinImage2_Width(xmlPullParser
                                        .getAttributeValue("", "width"));
                                skinInfo.setSkinImage2_Height(xmlPullParser
                                        .getAttributeValue("", "height"));
                            } else if ("SkinImage3"
                                    .equals(xmlPullParser.getName())) {
                                skinInfo.setSkinImage3(xmlPullParser
                                        .getAttributeValue("", "url"));
                                skinInfo.setSkinImage3_Width(xmlPullParser
                                        .getAttributeValue("", "width"));
                                skinInfo.setSkinImage3_Height(xmlPullParser
                                        .getAttributeValue("", "height"));
                            } else if ("SkinDetailInfo"
                                    .equals(xmlPullParser.getName())) {
                                skinInfo.setSkinDetailInfo(xmlPullParser
                                        .nextText());
                            } else if ("PayType".equals(xmlPullParser.getName()))
                                skinInfo.setPayType(xmlPullParser.nextText());
                            else if ("Price".equals(xmlPullParser.getName())) {
                                // The price is divided by 100 with integer division, so "1250" is
                                // stored as 12. Non-numeric text throws out of the parser and
                                // fails the whole record.
                                String sprice = xmlPullParser.nextText();
                                if (!TextUtils.isEmpty(sprice)) {
                                    skinInfo.setPrice(Integer.parseInt(sprice) / 100);
                                }
                            } else if ("SkinEnginVersion".equals(xmlPullParser.getName())) {
                                // Text that is not a number is logged, and the version keeps its
                                // previous value.
                                String temp = xmlPullParser.nextText();
                                if (temp != null) {
                                    try {
                                        skinInfo.setSkinEnginVersion(Float.parseFloat(temp));
                                    } catch (Exception e) {
                                        MojiLog.debug(LOG_TAG, "" + e.getMessage());
                                    }
                                }
                            } else if ("DownloadURL".equals(xmlPullParser.getName())) {
                                skinInfo.setSkinApkAddress(xmlPullParser.nextText());
                            } else if ("SkinShowType".equals(xmlPullParser
                                    .getName())) {
                                String temp = xmlPullParser.nextText();
                                if (temp != null)
                                    skinInfo.setShowType(temp);
                            } else if ("SkinResolution".equals(xmlPullParser.getName())) {
                                String temp = xmlPullParser.nextText();
                                if (temp != null)
                                    skinInfo.setSkinResolution(temp);
                            } else if ("AuthorId"
                                    .equals(xmlPullParser.getName())) {
                                // Parse failures for the author id and author type are swallowed,
                                // so a bad value leaves only that field unset.
                                try {
                                    skinInfo.setAuthorId(Long
                                            .parseLong(xmlPullParser.nextText()));
                                } catch (Exception e) {
                                    MojiLog.debug(LOG_TAG, e.getMessage());
                                }
                            } else if ("AuthorType".equals(xmlPullParser.getName()))
                                try {
                                    skinInfo.setAuthorType(Long.parseLong(xmlPullParser.nextText()));
                                } catch (Exception e) {
                                }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    default:
                        break;
                }
                // Moves to the next event; reaching END_DOCUMENT ends the loop.
                xmlPullParser.next();
            }
        }
        // Null when the input was empty or no Skin element appeared.
        return skinInfo;
    }

    @Override
    protected void initView() {
        super.initView();
        skinListView = (ListView) findViewById(R.id.skin_listview);
        loadingView = (LinearLayout) inflater.inflate(
                R.layout.loading_view, null);
        publishTimeView.setVisibility(View.VISIBLE);
        currentSkinDir = Gl.getCurrentSkinDir();
        downloadButton = (Button) findViewById(R.id.skin_detail_download);
        LinearLayout itemIntroLayout = (LinearLayout) headerView
                .findViewById(R.id.skin_detail_item_introduction);
        TextView textIntroduction = (TextView) itemIntroLayout
                .findViewById(R.id.tv_describe);
        String strIntroduction = skinInfo.getSkinDetailInfo();
        // An empty introduction keeps the layout's default text.
        if (!TextUtils.isEmpty(strIntroduction))
            textIntroduction.setText(strIntroduction);
        bindCommentAdapter(loadingView);
        // Runs after the adapter is bound and before onCreate continues, so the rating bar and
        // size view exist for the later steps.
        initSkinViews();

    }

    /**
     *
     * 是否在已安装的皮肤apk列表中
     */
    private boolean isInSkinApks(String name) {
        // Checks whether a package name is in the installed-skin list, which is stored as one
        // comma-separated string. Only an exact token match counts.
        boolean isInSkinApks = false;
        String datas[] = Gl.getSkinApks().split(",");
        for (String data : datas) {
            if (name.equals(data)) {
                isInSkinApks = true;
                break;
            }
        }
        return isInSkinApks;
    }

    /**
     * 读取评价文件，返回是否读取成功
     */
    private boolean readRatingFile(String dir, String fileName) {
        // Reads the whole rating file and keeps only its last line, in the form rating|count.
        // Returns true only when that line was split into rating and ratingCount.
        try {
            File ratingFile = new File(dir + "/" + fileName);
            if (ratingFile.exists()) {
                String line = null;
                String lastLine = null;
                FileInputStream fis = new FileInputStream(ratingFile);
                BufferedReader isr = new BufferedReader(new InputStreamReader(
                        fis, Charset.forName("UTF-8")));
                while ((line = isr.readLine()) != null) {
                    lastLine = line;
                }
                if (fis != null) {
                    fis.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (lastLine != null) {
                    // For a last line of "4.5|12", rating becomes "4.5" and ratingCount becomes
                    // "12". A line with no "|" makes substring throw, which the catch turns into
                    // false.
                    rating = lastLine.substring(0, lastLine.indexOf("|"));
                    ratingCount = lastLine.substring(lastLine.indexOf("|") + 1);
                    return true;
                } else {
                    // An empty file yields no line and leaves both fields unchanged.
                    return false;
                }

            } else {
                return false;
            }
        } catch (Exception e) {
            MojiLog.warn(LOG_TAG, "parseCommentsText Exception ", e);
            return false;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        currentSkinDir = Gl.getCurrentSkinDir();
        switch (v.getId()) {
            case R.id.btn_share: {
                // Removes the previous share image before shareSkinPicture runs. shareSkin points
                // the blog picture path at this same file.
                FileUtil.deleteFile(getFilesDir() + "/picture_to_share_skin.jpg");
                shareSkinPicture();
                if ("null".equals(skinInfo.getId()))
                    Toast.makeText(this, "此皮肤是本地皮肤，不能分享！",
                            Toast.LENGTH_LONG).show();
                Intent intent = new Intent(this,
                        SharePlatformDialog.class);
                shareSkin(intent);
                break;
            }
            case R.id.skin_detail_download: {
                /** 如果是当前使用的皮肤，不需要再次应用 ,提示用户当前使用的皮肤*/
                if (currentSkinDir.equals(dirPathName)) {
                    Toast.makeText(this, R.string.skin_prompt_using, Toast.LENGTH_SHORT).show();
                } else {
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.SKIN_APPLY, skinInfo.getId());
                    // With no widget placed there is nothing to reskin, so a tutorial dialog is
                    // shown instead of starting the apply task.
                    if (MJAppWidgetProvider.getUsingWidgetArr().isEmpty()) {
                        try {
                            String hintContent = UiUtil.convertCharWidth(getResources()
                                    .getString(R.string.dialog_add_widget_tutorial));
                            CDialogManager dialogHelp = new CDialogManager(
                                    this);
                            dialogHelp
                                    .ShowMsgOKDialogFromString(hintContent);
                        } catch (Resources.NotFoundException e) {
                            MojiLog.warn(LOG_TAG, "转换半角 全角出错", e);
                        }
                    } else {
                        Toast.makeText(this,
                                ResUtil.getString(R.string.skin_switch),
                                Toast.LENGTH_SHORT).show();
                        // Applies in the background; the result code decides what the user sees.
                        new SkinApplyTask().execute(dirPathName);
                    }
                }
                break;
            }
            case R.id.skin_detail_loginbtn: {
                // 点我评论
                StatUtil.eventBoth(STAT_TAG.skin_detail_comment);
                // Not logged in opens the login screen. Logged in opens the comment input only
                // once remote details have loaded for this skin; otherwise a hint is shown.
                if (!Gl.isSnsLogin()) {
                    Intent intent = new Intent(this, SnsLoginActivity.class);
                    startActivity(intent);
                } else if (hasLoaded) {
                    commentType = CmtType.Comment.ordinal();
                    showCommentInput();
                } else {
                    Toast.makeText(this,
                            ResUtil.getString(R.string.skin_prompt_not_comment_hint),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.skin_detail_delete: {
                // A skin installed as a separate package is uninstalled through the system. Its
                // package name is a fixed prefix plus the directory name minus its first four
                // characters, so "skin123" gives the suffix "123". Everything else, including
                // "ORG", goes through the delete confirmation.
                if (!dirPathName.equals("ORG")
                        && isInSkinApks("com.mojichina.weather.skin"
                                + dirPathName.substring("skin".length()))) {
                    // The skin in use cannot be uninstalled; a message explains this instead.
                    if (currentSkinDir.equals(dirPathName)) {
                        showMessageDialog(getResources().getString(
                                R.string.skin_prompt_delete_using));
                    } else {
                        // Marks the download list as stale so it reloads after the uninstall.
                        Gl.setDownloadListInvalid(true);
                        Uri packageURI = Uri
                                .parse("package:com.mojichina.weather.skin"
                                        + dirPathName.substring("skin".length()));
                        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                        startActivity(uninstallIntent);
                    }
                } else {
                    confirmDeleteSkin();
                }

                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onSkinReady() {
        int btnStatus = SkinUtil.isCurrentSkinDir(
                dirPathName) ? 2 : 1;
        switch (btnStatus) {
            case 1: // 应用
                downloadButton.setText(R.string.apply_btn);
                downloadButton.setClickable(true);
                downloadButton.setEnabled(true);
                deleteContainer.setVisibility(View.VISIBLE);
                downloadButton
                        .setBackgroundResource(R.drawable.common_btn_blue_selector);
                break;
            case 2: // 正在使用
                deleteContainer.setVisibility(View.GONE);
                downloadButton.setText(R.string.skin_is_using);
                downloadButton.setClickable(true);
                downloadButton.setEnabled(false);
                downloadButton
                        .setBackgroundResource(R.drawable.common_btn_gray_selector);
                break;
        }
    }

    /**
     * Opens login with a hint string under the "coast_content" key, used when applying needs a
     * logged-in user.
     */
    private void goToLoginWithHint() {
        Intent intent = new Intent(this, SnsLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("coast_content",
                ResUtil.getString(R.string.skin_validate_un_login));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideInputViews();
        onSkinReady();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        MojiLog.verbose(LOG_TAG, "onStop ");
        // Requests a collection before stopping.
        System.gc();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        MojiLog.verbose(LOG_TAG, "onDestroy ");
        BitmapUtil.recycle(shareBitmap);
        shareBitmap = null;

        if (deleteTask != null) {
            // Setting the flag first keeps a delete that is still running from reporting success.
            deleteTask.markCancelled();
            deleteTask.cancel(true);
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds the share payload and opens the share platform dialog. The same target URL goes to
     * the QQ, WeChat and blog fields.
     */
    private void shareSkin(Intent intent) {
        String content = ResUtil
                .getString(R.string.skin_share);
        String title = ResUtil.getString(R.string.skin_share_title);
        ShareData data = new ShareData();
        String targetUrl = "";
        // The user string holds the registration code, IMEI and an empty mac field. It is
        // encrypted with the app certificate and URL-encoded before being added to the link.
        String tempValue = ("userid=" + Gl
                .getRegCode() + "&imei=" + Util.getImei(this) + "&mac=")
                .trim();
        // Skins without a server id share the site's home page. Otherwise the link carries the
        // skin id, the encoded user string and the app version, and if encryption fails the link
        // stays empty.
        if (Util.isEmpty(skinInfo.getId())) {
            targetUrl = "http://www.weather-app.example/";
        } else {
            try {
                targetUrl = "http://share.weather-app.example/skinwap/index.php?skinid="
                        + skinInfo.getId()
                        + "&uv="
                        + URLEncoder.encode(
                                CertificateCoder.encryptWithCertificate(tempValue,
                                        this), "UTF-8")
                        + "&version="
                        + Gl.getVersion().trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        data.setActionBarTitle(ResUtil
                .getString(R.string.skin));
        data.setContent(content);
        data.setQq_title(title);
        data.setQq_summary(content);
        data.setQq_targetUrl(targetUrl);
        data.setWx_title(getString(R.string.skin_wx_title));
        data.setWx_content(content);
        data.setWx_link_url(targetUrl);
        data.setBlog_content(content);
        data.setBlog_is_remote_url(1);
        data.setBlog_link_url(targetUrl);

        // Same file the share click deleted just before calling shareSkinPicture.
        data.setBlog_pic_url(Gl.Ct().getFilesDir()
                .getPath() + "/picture_to_share_skin.jpg");
        data.blog_sina_link = targetUrl;
        data.setShare_act_type(ShareMicroBlogUtil.ShareActivityType.SkinDownloadDetailAct.ordinal());
        intent.putExtra(ShareData.class.getSimpleName(), data);
        startActivity(intent);

    }

    /**
     * Delete task that onDestroy cancels; onDestroy checks it for null before use.
     */
    SkinDeleteTask deleteTask;

    /**
     * 确认删除皮肤
     */
    private void confirmDeleteSkin() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        new CustomDialog.Builder(this).setCancelable(false).setMessage(R.string.skin_prompt_delete)
                .setPositiveButton(R.string.ok, new DeleteConfirmListener(this))
                .setNegativeButton(R.string.cancel, new DeleteCancelListener(this)).show();
    }

    /**
     * Shows a non-cancellable dialog with a single OK button, used to explain why the skin in use
     * cannot be uninstalled.
     */
    final void showMessageDialog(String message) {
        new CustomDialog.Builder(this).setCancelable(false).setMessage(message)
                .setPositiveButton(R.string.ok, new MessageOkListener(this)).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!super.onKeyDown(keyCode, event)) {
            MojiLog.verbose(LOG_TAG, " onKeyDown ");
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                System.gc();
                finish();
            }
        }
        return true;
    }

    /**
     * Applies a skin in the background behind a non-cancellable dialog. The built-in "ORG" skin
     * reloads directly. Any other skin is validated first and reloads only when validation returns
     * 0.
     */
    private class SkinApplyTask extends MojiAsyncTask<String, Void, Integer> {
        private String skinName;
        private Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(SkinDownloadDetailActivity.this,
                    R.style.myDialogTheme);
            dialog.setContentView(View.inflate(
                    SkinDownloadDetailActivity.this,
                    R.layout.skin_appaly_loading_view, null));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Integer doInBackground(String... skinNames) {
            skinName = skinNames[0];
            int result;

            // For the default skin, clock animation is switched on only when the user setting
            // allows it.
            if ("ORG".equals(skinName)) {
                // 默认皮肤：按设置开启时钟动画
                if (Gl.getClockAimationEnable())
                    Gl.sNeedAnim = true;

                result = SkinUtil.reloadSkin(
                        SkinDownloadDetailActivity.this,
                        skinName);
            } else {
                // A non-zero validation code skips the reload and is passed straight to
                // onPostExecute.
                result = SkinUtil.validateLocalSkin(skinName, skinInfo);
                if (result == 0) {
                    result = SkinUtil.reloadSkin(SkinDownloadDetailActivity.this,
                            skinName);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (dialog != null) {
                dialog.dismiss();
            }

            // Maps the result to feedback. 900 finishes the apply, 2 sends the user to login, and
            // 4 shows the device-limit notice and then the purchase flow. Other listed codes show
            // a toast, and unknown codes do nothing.
            switch (result) {
                case 2:
                    goToLoginWithHint();
                    break;
                case 4:
                    Toast.makeText(SkinDownloadDetailActivity.this,
                            R.string.skin_validate_max_device, Toast.LENGTH_SHORT).show();
                    //当前机器不可用提示当前可用机器并允许用户直接购买
                    SkinSettingInfo skinSettingInfo = SkinUtil.readSettingInfo(skinName);
                    if (skinSettingInfo != null && Util.isNotEmpty(skinSettingInfo.Skinid)) {
                        new SkinInfoTask("pay").execute(skinSettingInfo.Skinid);
                    }
                    break;
                case 3:
                    Toast.makeText(SkinDownloadDetailActivity.this,
                            R.string.skin_validate_un_buy, Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    Toast.makeText(SkinDownloadDetailActivity.this,
                            R.string.skin_validate_fail, Toast.LENGTH_SHORT).show();
                    break;
                case 900:
                    applySuccess();
                    break;
                case 901:
                    Toast.makeText(SkinDownloadDetailActivity.this,
                            R.string.skin_exception,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 902:
                    // Besides the low-memory notice, marks the download list as stale.
                    Gl.setDownloadListInvalid(true);
                    Toast.makeText(SkinDownloadDetailActivity.this,
                            R.string.load_skin_info_low_memory,
                            Toast.LENGTH_SHORT)
                            .show();
                    break;
                case -99:
                    Toast.makeText(SkinDownloadDetailActivity.this,
                            R.string.network_exception,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

        /**
         * Marks the download list stale, confirms only when a widget is in use, and calls
         * onSkinReady so the button switches to the "in use" state.
         */
        private void applySuccess() {
            Gl.setDownloadListInvalid(true);
            if (!MJAppWidgetProvider.getUsingWidgetArr().isEmpty()) {
                Toast.makeText(
                        SkinDownloadDetailActivity.this,
                        ResUtil.getString(R.string.install_skin_ok),
                        Toast.LENGTH_SHORT).show();
            }

            // 设置应用成功后的状态
            onSkinReady();
        }
    }

    /**
     * Deletes a skin's files in the background. The result code drives the outcome: 102 is
     * success, 107 is an error, and anything else, including -99, shows nothing.
     */
    class SkinDeleteTask extends MojiAsyncTask<Void, Integer, Integer> {
        private boolean cancelled;
        private final String skinName;

        public SkinDeleteTask(String skinName) {
            this.skinName = skinName;
            cancelled = false;
        }

        @Override
        protected void onPreExecute() {
            // Stored in the activity field so that onDestroy and confirmDeleteSkin can dismiss it.
            loadingDialog = new Dialog(SkinDownloadDetailActivity.this,
                    R.style.myDialogTheme);
            loadingDialog.setContentView(View.inflate(
                    SkinDownloadDetailActivity.this,
                    R.layout.skin_appaly_loading_view, null));
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... param) {
            // Stays -99 for "ORG" or after cancellation, which leads to no toast and no finish.
            int errCode = -99;

            try {
                // The built-in skin is never deleted. Others lose both their external directory
                // and their copy under the app files directory.
                if (!skinName.equals("ORG")) {
                    // 先删除目录下的文件
                    FileUtil.deleteDir(mojiDir + skinName);
                    FileUtil.deleteDir(getFilesDir().toString() + "/" + skinName);
                    // A delete cancelled by onDestroy does not report success, so the finished
                    // activity is not told to finish again.
                    if (!cancelled) {
                        errCode = 102;
                    }
                }
            } catch (Exception e) {
                MojiLog.warn(LOG_TAG, "SkinDeleteTask Exception ", e);
                // Any exception during deletion becomes the error code.
                errCode = 107;
            }
            return errCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            Integer errCode = result;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            switch (errCode) {
                case 102:
                    Toast.makeText(
                            SkinDownloadDetailActivity.this,
                            R.string.delete_skin_ok,
                            Toast.LENGTH_SHORT).show();
                    // On success, other screens are told about the deletion before this page
                    // closes.
                    EventBus.getDefault().post(new SkinshopEvent(SkinshopEvent.stateEnum.DELETE));
                    // 退出当前Activity
                    SkinDownloadDetailActivity.this.finish();
                    break;
                case 107:
                    Toast.makeText(
                            SkinDownloadDetailActivity.this,
                            R.string.skin_delete_error,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            super.onPostExecute(errCode);
        }

        /**
         * Called from onDestroy alongside cancel(true) so that doInBackground's success check
         * fails.
         */
        public void markCancelled() {
            cancelled = true;
        }
    }

    /**
     * Fetches a skin record by id in one of two modes. Without "pay" it fills the screenshots and
     * starts comments; with "pay" it replaces skinInfo and opens the order dialog.
     */
    private class SkinInfoTask extends MojiAsyncTask<String, Void, SkinSDInfo> {
        private String payType;

        public SkinInfoTask(String payType) {
            this.payType = payType;

        }

        public SkinInfoTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(SkinSDInfo result) {
            super.onPostExecute(result);
            handleResult(result);
        }

        /**
         * Runs the fetch and parse off the UI thread; any failure is logged and returns null, and
         * handleResult ignores null.
         */
        @Override
        protected SkinSDInfo doInBackground(String... param) {
            SkinSDInfo skinInfo = null;
            try {
                String skinInfoJson = MjServerApiImpl.getInstance().fetchStringByKeyK(param[0]);
                skinInfo = parseSkinInfo(skinInfoJson);
            } catch (Exception e) {
                MojiLog.warn(LOG_TAG, "", e);
            }
            return skinInfo;
        }

        protected void handleResult(SkinSDInfo info) {
            if (info != null) {
                // Display mode: set the three screenshot URLs, record them in imageUrls, size each
                // view, then start loading.
                if (!"pay".equals(payType)) {
                    float density = ResUtil.getDensity();
                    imageViews.get(0).setUrl(info.getSkinImage1());
                    imageViews.get(1).setUrl(info.getSkinImage2());
                    imageViews.get(2).setUrl(info.getSkinImage3());
                    for (RemoteImageView imageView : imageViews) {
                        imageUrls.add(imageView.getUrl());
                    }
                    int width1 = 0;
                    try {
                        // Width keeps the image's aspect ratio at a 331dp height. A 480 by 800
                        // image at density 2 gives 480 * 662 / 800 = 397 pixels. A missing or
                        // non-numeric size, or a zero height, leaves the width at 0.
                        width1 = Integer.parseInt(info.getSkinImage1_Width())
                                * ((int) (ResUtil.getDensity() * 331))
                                / Integer.parseInt(info.getSkinImage1_Height());
                    } catch (Exception e) {
                        MojiLog.error(LOG_TAG, "");
                    }
                    int width2 = 0;
                    try {
                        width2 = Integer.parseInt(info.getSkinImage2_Width())
                                * ((int) (ResUtil.getDensity() * 331))
                                / Integer.parseInt(info.getSkinImage2_Height());
                    } catch (Exception e) {
                        MojiLog.error(LOG_TAG, "");
                    }
                    int width3 = 0;
                    try {
                        width3 = Integer.parseInt(info.getSkinImage3_Width()) * ((int) (ResUtil.getDensity() * 331))
                                / Integer.parseInt(info.getSkinImage3_Height());
                    } catch (Exception e) {
                        MojiLog.error(LOG_TAG, "");
                    }

                    // All three views share this height, so only their widths differ.
                    int realHeight = (int) (ResUtil.getDensity() * 331);
                    for (int i = 0; i < imageViews.size(); i++) {
                        LinearLayout.LayoutParams realParam = null;
                        if (i == 0) {
                            realParam = new LinearLayout.LayoutParams(width1,
                                    realHeight);
                        } else if (i == 1) {
                            realParam = new LinearLayout.LayoutParams(width2,
                                    realHeight);
                        } else {
                            realParam = new LinearLayout.LayoutParams(width3,
                                    realHeight);
                        }
                        realParam.setMargins((int) (10 * density), 0, 0, 0);
                        imageViews.get(i).setLayoutParams(realParam);
                        imageViews.get(i).setNeedCache(true);
                        imageViews.get(i).setIsTouchClickable(false);
                        imageViews.get(i).startLoading();

                    }
                    // Footers are added and comments requested only after remote details loaded.
                    skinListView.addFooterView(loadingFooter);
                    skinListView.addFooterView(footerBlank);
                    bottomLayout.setVisibility(View.VISIBLE);
                    new CommentsTask().execute();
                } else {
                    // Pay mode: the fetched record replaces skinInfo, so the order dialog receives
                    // the server data.
                    skinInfo = info;
                    startSkinOrderBuy();
                }
            }
        }
    }

    /**
     * Opens the order dialog with the current skinInfo, a fromWhere value of 2 and request code 4.
     */
    private void startSkinOrderBuy() {
        Intent intent = new Intent(this, SkinOrderBuyDialog.class);
        intent.putExtra("skininfo", skinInfo);
        intent.putExtra("fromWhere", 2);
        startActivityForResult(intent, 4);
    }
}
