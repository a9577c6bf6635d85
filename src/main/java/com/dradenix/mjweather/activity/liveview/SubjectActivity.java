/*
 * Shows one live-view subject: a header image, a description, a vertical list of its pictures and
 * a grid of the faces of users who praised it. The subject id comes from the SubjectId extra,
 * either at start or on a new intent. initData then asks LiveViewAsynClient for the subject
 * detail, passing a SubjectDetailHandler bound to this activity. Praising goes through
 * requestPraise and SubjectAddPraiseHandler, guarded by the praised and praiseLocked flags. The
 * grid's column count is worked out once from the screen width, and it also decides which cell
 * opens the full praise list.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.data.liveview.OnePicture;
import com.dradenix.mjweather.data.liveview.Praise;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.ScrollListenerScrollView;
import com.dradenix.mjweather.view.liveview.RemoteImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout ll_content;
    private ImageView titleBackButton, subjectListButton;
    private GridView praiseGrid;
    /**
     * Adapter over praises; the grid reflects changes to that list only after the adapter is
     * notified.
     */
    PraiseAdapter praiseAdapter;
    TextView descriptionTitle;

    DisplayImageOptions pictureOptions;
    private DisplayImageOptions faceOptions;
    TextView praiseCountText;
    RelativeLayout firstLayout;
    RelativeLayout titleBar;
    ScrollListenerScrollView scrollView;
    ImageView backgroundImage;
    TextView descriptionText, praiseText;
    RelativeLayout praiseLayout, lastLoginLayout;
    /**
     * Praise type that marks the grid's extra cell, which is drawn with the
     * more_praise_middle_selector background and no face image or mask.
     */
    public static final String PRAISE_TYPE = "arrow";
    /**
     * Backing list for praiseAdapter; getView and onItemClick both index into it by grid position.
     */
    List<Praise> praises = new ArrayList<>();
    /**
     * praised and praiseLocked each block a new praise request: while either is true, a tap on the
     * praise text only shows a toast. onNewIntent clears praiseLocked but not praised.
     */
    boolean praised;
    /**
     * columnCount is computed in initView and also fixes the index of the grid's last cell, which
     * opens PraiseActivity.
     */
    int subjectId, columnCount;
    boolean praiseLocked = false;
    int unusedCount;

    /**
     * Sets the layout and builds the image options: faces show sns_face_default while loading, and
     * pictures show the clear drawable.
     */
    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_liveview_subject);
        faceOptions = ImageLoaderUtil.createDefaultOptionsBuilder().setDefaultImage(R.drawable.sns_face_default).build();
        pictureOptions = getImageOptionBulider().setDefaultImage(R.drawable.clear).build();
    }

    /**
     * Binds views, stretches the title bar under a transparent status bar where that is supported,
     * and sizes the praise grid so that 32dp faces with 5dp gaps fill the screen width.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void initView() {
        firstLayout = (RelativeLayout) findViewById(R.id.ll_first);
        backgroundImage = (ImageView) findViewById(R.id.iv_background);
        lastLoginLayout = (RelativeLayout) findViewById(R.id.rl_last_slogin);
        firstLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SubjectLayoutListener(this));

        titleBar = (RelativeLayout) findViewById(R.id.rl_titlebar);
        titleBackButton = (ImageView) findViewById(R.id.iv_title_back);
        subjectListButton = (ImageView) findViewById(R.id.bt_subject_list);

        // 透明状态栏时标题栏延伸到状态栏下
        if (Gl.isMIUIV6() || Util.isImmersiveStatusBarSupported()) {
            // The status bar height is cached in Gl, where 0 means not yet measured, so it is read
            // once from ImmersiveStatusBar and saved.
            int result = 0;
            result = Gl.getStatusBarHeightTransparent();

            if (result == 0) {
                result = ImmersiveStatusBar.getStatusBarHeight(this);
                Gl.saveStatusBarHeightTransparent(result);
            }

            // 设置Title的高度
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            // The title bar grows by the status bar height; for example, a 50px status bar plus a
            // 96px title height gives 146px. The parent is asked to lay out again so the new
            // height takes effect.
            params.height = result + (int) ResUtil.getDimension2(R.dimen.title_bar_height);
            if (titleBar.getParent() != null)
                titleBar.getParent().requestLayout();
        }
        // Fits as many 32dp cells with 5dp gaps as the width allows, rounding up: at width 720 and
        // density 2, (720 - 64 - 10) / (64 + 10) = 8.73, which gives 9 columns.
        columnCount = (int) Math.ceil((UiUtil.getScreenWidth() - 32 * ResUtil.getDensity() - Math.round(5 * ResUtil.getDensity())) / (32 * ResUtil.getDensity() + Math.round(5 * ResUtil.getDensity())));

        praiseAdapter = new PraiseAdapter();

        praiseLayout = (RelativeLayout) findViewById(R.id.rl_praise);
        praiseGrid = (GridView) findViewById(R.id.gallery_praise_face);
        // The spacing uses the same rounded 5dp as the column formula, so the computed count and
        // the actual layout agree.
        praiseGrid.setHorizontalSpacing(Math.round(5 * ResUtil.getDensity()));
        praiseGrid.setNumColumns(columnCount);

        praiseGrid.setAdapter(praiseAdapter);

        scrollView = (ScrollListenerScrollView) findViewById(R.id.scroll_view);
        praiseText = (TextView) findViewById(R.id.tv_praise_subject);
        praiseCountText = (TextView) findViewById(R.id.tv_praise_count);
        descriptionTitle = (TextView) findViewById(R.id.tv_des_title);

        // The title bar starts transparent over the header.
        titleBar.setBackgroundColor(ResUtil.getColor2(R.color.transparent));

        descriptionText = (TextView) findViewById(R.id.tv_des_des);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);

    }

    /**
     * Routes the back button, the history button and the praise text to onClick, grid taps to
     * onItemClick, and scrolling to SubjectScrollListener.
     */
    @Override
    protected void initEvent() {
        titleBackButton.setOnClickListener(this);
        subjectListButton.setOnClickListener(this);
        praiseGrid.setOnItemClickListener(this);
        praiseText.setOnClickListener(this);
        scrollView.setOnScrollListener(new SubjectScrollListener(this));
    }

    /**
     * Reuses this instance for another subject. subjectId changes only when the new intent carries
     * a non-empty SubjectId. The old picture rows are removed so the new pictures are not appended
     * after them, praiseLocked is cleared, and the detail is requested again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String id = intent.getStringExtra("SubjectId");
        if (!TextUtils.isEmpty(id)) {
            // The extra must hold a decimal integer, since parseInt throws NumberFormatException
            // otherwise.
            subjectId = Integer.parseInt(id);
        }
        if (ll_content != null) {
            ll_content.removeAllViews();
        }
        praiseLocked = false;
        initData();

    }

    /**
     * Reads the starting subject id; an absent or empty extra leaves subjectId at 0.
     */
    @Override
    protected void initArgs() {
        super.initArgs();
        String id = getIntent().getStringExtra("SubjectId");
        if (!TextUtils.isEmpty(id)) {
            subjectId = Integer.parseInt(id);
        }
    }

    @Override
    protected void initData() {
        requestSubject();
    }

    /**
     * Sends a JSON object with id set to subjectId to fetch the detail; any exception raised while
     * building or sending it is only logged as a warning.
     */
    private void requestSubject() {
        try {
            JSONObject json = new JSONObject();
            json.put("id", subjectId);
            if (Build.VERSION.SDK_INT >= 14) {

            }
            LiveViewAsynClient.getSubjectDetail(this, json, new SubjectDetailHandler(this, this));
        } catch (Exception e) {
            MojiLog.warnObjectThrowable(this, e);
        }
    }

    /**
     * Appends one inflated row per picture to ll_content, in list order. Each picture's path is
     * made absolute in place, with .webp files taken from a separate webp directory. Its id and
     * final path are recorded in SnsMgr's shared cityNames list and extraInfo map. Because the
     * path is rewritten on the object itself, each OnePicture must be passed only once, or it gets
     * prefixed twice.
     */
    final void addPictures(List<OnePicture> pictures) {
        for (OnePicture picture : pictures) {
            SnsMgr.getInstance().cityNames.add(picture.id);
            if (Util.isNotEmpty(picture.path) && picture.path.endsWith(".webp")) {
                picture.path = "http://cdn.weatherapp.example/images/webp/simgs/" + picture.path;
            } else {
                picture.path = "http://cdn.weatherapp.example/images/simgs/" + picture.path;
            }
            SnsMgr.getInstance().extraInfo.put(picture.id, picture.path);


            LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_subject_onepicture, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_subject_pic);
            TextView pointText = (TextView) view.findViewById(R.id.tv_subject_pic_name);
            pointText.setText(picture.location);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            // The height keeps the picture's aspect ratio at full screen width: a 600x400 picture
            // on a 1080 wide screen gets 400 * 1080 / 600 = 720. The float cast keeps the division
            // from truncating early.
            int height = (int) ((float) picture.height * UiUtil.getScreenWidth() / picture.width);
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(UiUtil.getScreenWidth(), height);
            }
            // The existing params are edited in place, and requestLayout applies them.
            lp.height = height;
            lp.width = UiUtil.getScreenWidth();
            imageView.requestLayout();
            loadImage(imageView, picture.path, pictureOptions);
            ll_content.addView(view);
            // Each row's click handler is bound to its own picture object.
            view.setOnClickListener(new SubjectPictureClickListener(this, picture));
        }

    }

    /**
     * Positions below columnCount - 1 are user faces and open a home page, while position
     * columnCount - 1 opens PraiseActivity for this subject. With 9 columns, cells 0 to 7 open
     * profiles and cell 8 opens the full praise list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 最后一个加号的区域
        if (position < (columnCount - 1)) {
            try {
                SnsUserInfo userinfo = Gl.getUserInfo();
                // The current user is recognised when logged in and when both their nick and their
                // face URL end with the praise's values; they then go to their own home page.
                if (Gl.isSnsLogin_otherProcess() && userinfo.nickName.endsWith(praises.get(position).nick)
                        && userinfo.faceImageUrl.endsWith(praises.get(position).face)) {
                    Intent intent = new Intent();
                    intent.setClass(this, HomePageActivity.class);
                    intent.putExtra("from_camera", false);
                    startActivity(intent);
                }
                // 判断SNSid是否为空
                else if (!Util.isEmpty(praises.get(position).sns_id)) {
                    // 直接跳到 新首页
                    HomePageActivity.redirectForIntent(SubjectActivity.this, HomePageActivity.getIntentUserInfo(praises.get(position).sns_id,
                            Util.isEmpty(praises.get(position).user_id)?Gl.getRegCode():praises.get(position).user_id, praises.get(position).face, praises.get(position).nick));
                }
            } catch (Exception e) {
                // Any exception while reading the user info or the praise entry is logged, and the
                // tap does nothing further.
                MojiLog.errorWithObject(this, "赞列表头像Nick和faceUrl读取失败！");
                e.printStackTrace();
            }
        }
        if (position == (columnCount - 1)) {
            Intent intent = new Intent(this, PraiseActivity.class);
            intent.putExtra("LIVEVIEW_SUBJECT_ID", String.valueOf(subjectId));
            intent.putExtra("LIVEVIEW_PRAISE_FORM", getClass().getSimpleName());
            startActivity(intent);
        }
    }

    /**
     * Sends a praise for subjectId, with SubjectAddPraiseHandler receiving the reply; any
     * exception is logged as a warning.
     */
    private void requestPraise() {
        try {
            JSONObject json = new JSONObject();
            json.put("subject_id", subjectId);
            LiveViewAsynClient.praiseSubject(this, json, new SubjectAddPraiseHandler(this, this));
        } catch (Exception e) {
            MojiLog.warnObjectThrowable(this, e);
        }
    }

    /**
     * Every button acts only when Util.canClick() allows it. The praise text requires an SNS login
     * and sends a praise only while neither praised nor praiseLocked is set; otherwise it shows an
     * already-praised toast. Without a login it opens SnsLoginActivity instead.
     */
    @Override
    public void onClick(View view) {
        if (Util.canClick()) {
            if (view.equals(titleBackButton)) {
                finish();
            } else if (view.equals(subjectListButton)) {

                // The subject history list opens only with a network connection; otherwise a toast
                // explains why.
                if (Util.isNetworkAvailable(this)) {
                    EventManager.getInstance().logEvent(EVENT_TAG.NEW_LIVEVIEW_REALSCENE_HISTORY_CLICK);
                    startActivity(new Intent(this, SpecialSubjectListActivity.class));
                } else {
                    Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
                }
            } else if (view.equals(praiseText)) {
                if (Gl.isSnsLogin()) {
                    if (!praised && !praiseLocked) {
                        JSONObject obj = null;
                        try {
                            // If building the stat JSON fails, obj stays null and the event is
                            // logged without it; the praise request still goes out.
                            obj = new JSONObject().put("pic_id", subjectId).put("type", "1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 统计
                        EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.NEW_LIVEVIEW_PRAISE_CLICK, "6", obj);
                        requestPraise();

                    } else {
                        Toast.makeText(this, R.string.liveview_one_pictrue_praised, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    startActivity(new Intent(this, SnsLoginActivity.class));
                }
            }
        }
    }

    /**
     * Feeds praises to the grid as 32dp square cells; each getView call builds new views rather
     * than reusing convertView.
     */
    class PraiseAdapter extends BaseAdapter {

        private PraiseAdapter() {
        }

        @Override
        public int getCount() {
            MojiLog.debug("dev", "getCount:" + praises.size());
            return praises.size();
        }

        @Override
        public Object getItem(int position) {
            return praises.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            FrameLayout frameLayout = new FrameLayout(SubjectActivity.this);
            ImageView bgImageView = new ImageView(SubjectActivity.this);
            RemoteImageView tempImage = new RemoteImageView(SubjectActivity.this);
            // The cell size matches the 32dp used in the column count formula.
            int imageSize = (int) (32 * ResUtil.getDensity());
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(imageSize, imageSize);
            AbsListView.LayoutParams lp2 = new AbsListView.LayoutParams(imageSize, imageSize);
            tempImage.setLayoutParams(lp2);
            bgImageView.setLayoutParams(lp);

            Praise praise = praises.get(position);
            // 不要图片淡入淡出效果
            tempImage.setIsloadAnnimation(false);
            tempImage.setClickable(true);

            // Face cells get the white mask image, while the more cell keeps an empty overlay.
            if (!PRAISE_TYPE.equals(praise.type)) {
                bgImageView.setBackgroundResource(R.drawable.common_face_mask_white);
            }

            if (PRAISE_TYPE.equals(praise.type)) {
                tempImage.setClickable(false);
                // The more cell wraps its content so the selector drawable keeps its own size, and
                // no remote image is loaded for it.
                tempImage.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tempImage.setBackgroundResource(R.drawable.more_praise_middle_selector);
            } else {
                tempImage.setClickable(false);

                tempImage.setImageResource(R.drawable.sns_face_default);
                tempImage.setBackgroundResource(R.drawable.sns_face_shape_bg);

                loadImage(tempImage, praise.face, faceOptions);
            }

            frameLayout.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize));
            frameLayout.setBackgroundColor(ResUtil.getColor2(R.color.common_white));
            // Order matters: the overlay view is added after the face so that it draws on top of
            // it.
            frameLayout.addView(tempImage);
            frameLayout.addView(bgImageView);
            return frameLayout;
        }
    }

}
