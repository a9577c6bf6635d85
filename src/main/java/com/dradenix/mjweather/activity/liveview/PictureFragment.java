/*
 * Shows one user picture with its details, praise avatars and a paged comment list, inside a pager
 * hosted by PictureActivity. newInstance stores the picture id and flags; onCreate reads them
 * back, and onCreateView builds the views, starts the picture load and, if asked, the detail
 * request. loadComments pages comments through LiveViewAsynClient, allowing one request at a time.
 * Ad rows are inserted into the same comments list at a computed index, and impressions are
 * recorded once, only while that row sits inside a window of list positions. The pager's isVisible
 * flag gates clicks, saving and sharing, and share links carry an encrypted, URL-encoded user
 * query.
 */
package com.dradenix.mjweather.activity.liveview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.liveview.waterfall.CityLiveViewFragment;
import com.dradenix.mjweather.activity.liveview.waterfall.FriendLiveviewFragment;
import com.dradenix.mjweather.activity.liveview.waterfall.HotActivityFragment;
import com.dradenix.mjweather.activity.liveview.waterfall.HotLiveViewFragment;
import com.dradenix.mjweather.activity.liveview.waterfall.MoreHotLiveViewFragment;
import com.dradenix.mjweather.activity.liveview.waterfall.MoreNewLiveViewFragment;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.network.common.AdCommonRequest;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.enumdata.AD_PARTNER;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.event.AdDataGotEvent;
import com.dradenix.mjweather.data.liveview.Comments;
import com.dradenix.mjweather.data.liveview.OnePicture;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.CertificateCoder;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.image.BitmapDiskCache;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.liveviewtask.CommentApply;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.task.AsyncLoadAdReportTask;
import com.dradenix.mjweather.view.ArcProcess;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.MojiImageViewAware;
import com.dradenix.mjweather.view.RadioGroupExtend;
import com.dradenix.mjweather.view.liveview.RemoteImageView;
import com.dradenix.mjweather.view.liveview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 单张图片显示
 */

@SuppressLint("NewApi")
public class PictureFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    static final String TAG = PictureFragment.class.getSimpleName();
    
    /**
     * Identity of the picture's author, read by openUserHomePage; the author avatar opens nothing
     * while snsId is empty.
     */
    public String        userId;
    public String        snsId;
    public String        faceUrl;
    public String        nickName;
    /**
     * URL of the large picture, taken from the hosting activity in loadPictureImage; it also names
     * the disk-cache file that openPictureShow checks before opening the full-screen viewer.
     */
    public String        picUrl;
    /**
     * Simple class name of the screen that opened this page; reportBigPicClick maps it to a
     * statistics parameter.
     */
    public String        fromFragmentName;
    /**
     * Read from the arguments; when true, onCreateView requests the picture details at once.
     */
    public boolean       needCreateLoad;
    public boolean       adImageLoaded;
    /**
     * Becomes true only at the very end of onDestroy, after super.onDestroy has returned.
     */
    public boolean       destroyed;
    public InputMethodManager inputMethodManager;
    
    protected DisplayImageOptions                     faceImageOptions;
    protected DisplayImageOptions                     picImageOptions;
    
    public TextView             authorCommentView;         // 作者评论文字
    public TextView             clickCountView;
    public TextView             addressView;
    public TextView             praiseCountView;
    public TextView timeView;
    
    public LinearLayout         praiseLayout;
    public RelativeLayout       pictureLayout;
    public GridView             praiseGrid;
    ArcProcess arcProgress;
    public TextView replyTextView;
    public RelativeLayout loadingLayout;

    public ImageButton     replyCancelButton;
    
    public ListView       commentList;
    public LiveViewCommentAdapter       commentAdapter;
    /**
     * Backing list of LiveViewCommentAdapter, holding real comments and inserted ad rows (is_ad
     * true) side by side. Because the list has a header view, the entry at index i appears at
     * ListView position i + 1.
     */
    public List<Comments.Comment> comments = new ArrayList<Comments.Comment>();

    LayoutInflater layoutInflater;
    LinearLayout commentHeaderLayout;
    FrameLayout loadingFooter;

    TextView loadingInfoView;
    TextView loadingTextView;

    /**
     * Paging cursor sent with load-more comment requests; refresh requests do not send it.
     */
    String pageCursor;
    /**
     * Total-count text shown above the first comment row only, and only when it is non-empty and
     * not "0".
     */
    String commentCountText;
    /**
     * Praise count that addMyPraise shows plus one when it adds the user's own praise.
     */
    int likeCount;
    int unusedCount;
    
    /**
     * Guard so that loadComments sends at most one comment request at a time.
     */
    boolean commentsLoading;
    
    /**
     * Set from the tapped comment in onClick; sendComment only uses a reply target while the reply
     * bar is visible.
     */
    public String replyId; // 被回复评论的id
    Drawable placeholderDrawable;
    Drawable errorDrawable;
    public RemoteImageView pictureImageView;
    public RemoteImageView userPicView;
    public TextView listNameView;
    
    /**
     * Loaded picture details; while null, sharing, saving, reporting and commenting are all
     * refused with a toast.
     */
    public OnePicture pictureInfo;
    /**
     * Page index of this fragment; updateUserPic ignores results meant for any other index.
     */
    public int listPosition;
    
    private LinearLayout headerLabelLayout; // 顶部 图片标签
    private TextView headerPlantView;
    private TextView headerPeopleView;
    private TextView headerWeatherView;
    private TextView headerBuildingView;
    private TextView headerAnimalView;
    
    /**
     * Entries behind the praise avatar grid; an entry whose type is "arrow" is the trailing
     * more-button slot added by addMyPraise.
     */
    public List<Comments.Like> likes = new ArrayList<Comments.Like>();
    public final PraiseFaceAdapter praiseAdapter = new PraiseFaceAdapter();
    
    public boolean commentsRequested = false;

    public String picId = "";

    public boolean isVisible = false;
    public boolean praised = false;
    
    private TextView plantLabel;
    private TextView peopleLabel;
    private TextView weatherLabel;
    private TextView buildingLabel;
    private TextView animalLabel;
    
    public LayoutInflater fragmentInflater;
    
    public RelativeLayout replyBar;
    
    /**
     * Number of avatar columns, computed in onCreateView before the grid is set up; the slot at
     * praiseColumns - 1 is the more-button.
     */
    public int praiseColumns;
    
    static final AD_TYPE adTypeBottom = AD_TYPE.AD_SINGLE_PICTURE_BOTTOM;
    
    /**
     * True until the first ad row is inserted; only that first insertion records adCommentPosition
     * and arms adRecordPending.
     */
    public boolean firstAdPlacement = true;
    
    AdData adData;
    /**
     * Adapter index of the first inserted ad row; adding 1 gives its ListView position, since the
     * header view takes position 0.
     */
    public int adCommentPosition;
    /**
     * Armed when the first ad row is placed and cleared once an impression is recorded, so each ad
     * reports once; an out-of-window PARTENER_ICLICK ad re-arms it in recordAdImpression.
     */
    public boolean adRecordPending;
    
    /**
     * Holds the third-party and common ad data read by bindAdComment, recordAdImpression and
     * setCrystalAdPlay.
     */
    AdOthers thirdAdHolder = new AdOthers();
    
    public final Handler mainHandler = new PictureFragmentHandler(this);
    
    @Override
    public void onDetach() {
        super.onDetach();
    }
    
    /**
     * 创建图片详情对象
     * @param picID 细节图ID
     * @param isPraise 是否为赞状态
     * @param needCreateLoad 是否需要重新加载图片详情数据
     */
    public static PictureFragment newInstance(String picID, boolean isPraise, boolean needCreateLoad) {
        PictureFragment fragmentPic = new PictureFragment();
        // The keys written here are the same ones onCreate reads back; a mismatch on either side
        // leaves picId null and both flags false, since a missing Bundle key yields those
        // defaults.
        Bundle args = new Bundle();
        args.putString("picID", picID);
        args.putBoolean("picPraised", isPraise);
        args.putBoolean("mIsNeedCreateLoad", needCreateLoad);
        fragmentPic.setArguments(args);
        return fragmentPic;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Registered here and unregistered in onDestroy, so ad events reach onEventMainThread for
        // the whole created lifetime.
        EventBus.getDefault().register(this);
        
        // 创建Fragement的参数，包括 picID picPraised  mIsNeedCreateLoad
        Bundle args = getArguments();
        // Without arguments picId keeps its "" default and both flags stay false.
        if (args != null) {
            picId = args.getString("picID");
            praised = args.getBoolean("picPraised");
            needCreateLoad = args.getBoolean("mIsNeedCreateLoad");
        }
        // 初始化加载图片参数
        initImageOptions();
        // 复制数据库文件
        copyDatabase();
        // layoutinflate
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Builds both option sets once per fragment; faceImageOptions is then shared by every comment
     * row and every praise avatar.
     */
    private void initImageOptions() {
        faceImageOptions = ImageLoaderUtil.createDefaultOptionsBuilder()
            .a(R.drawable.sns_face_default).a();
        picImageOptions = ImageLoaderUtil.createDefaultOptionsBuilder()
            .a(false).a();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager marks the page the user sees; clicks, save and share act on that page only.
        isVisible = isVisibleToUser;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so the list header, loading footer and report dialog can be inflated later with the
        // same inflater.
        this.fragmentInflater = inflater;
        inputMethodManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        
        View rootView = inflater.inflate(R.layout.layout_sns_picture_fragment, container, false);
        
        // 计算一行的item数目
        float tColumn = ((UiUtil.getScreenWidth() - ResUtil.getDensity() * 32 - Math.round(ResUtil.getDensity() * 5)) / (ResUtil.getDensity() * 32 + Math.round(ResUtil.getDensity() * 5)));
        // The raw value is (screen width minus one 32dp avatar and one rounded 5dp gap) divided by
        // (avatar plus gap). A fractional part under 0.1 is dropped and anything larger rounds up:
        // at density 3 on a 1080 px screen, (1080 - 96 - 15) / (96 + 15) is about 8.73, so
        // praiseColumns becomes 9. It must be set before initViews, because setupPraiseGrid reads
        // it.
        if (tColumn - (int) tColumn < 0.1F) {
            praiseColumns = (int) tColumn;
        } else {
            praiseColumns = (int) Math.ceil(tColumn);
        }
        
        // 初始化View
        initViews(rootView);
        // 设置Listnenr
        setListeners();
        // 设置是否Praised
        setPraised(praised);
        // Must run after initViews, because it dereferences pictureImageView.
        loadPictureImage();
       
        // When false no detail request is made here, so pictureInfo stays null until
        // loadPictureDetail is called from elsewhere.
        if(needCreateLoad) {
            loadPictureDetail();
        }
        
        MojiLog.debug("pic_debug", "onCreate:");
        return rootView;
    }
    
    /**
     * Adds the picture details header and a hidden loading footer before the adapter is set, as
     * ListView expects on older platform versions. Because of the header, comment i is shown at
     * ListView position i + 1, which the ad impression code relies on.
     */
    private void initCommentHeader(View view) {
        commentList = (ListView) view.findViewById(R.id.list_picCM);

        commentHeaderLayout = (LinearLayout) fragmentInflater.inflate(R.layout.layout_sns_piccm_detail, null);
        
        headerLabelLayout = (LinearLayout) commentHeaderLayout.findViewById(R.id.ll_label);
        headerPlantView = (TextView) commentHeaderLayout.findViewById(R.id.tv_plant);
        headerPeopleView = (TextView) commentHeaderLayout.findViewById(R.id.tv_people);
        headerWeatherView = (TextView) commentHeaderLayout.findViewById(R.id.tv_weather);
        headerBuildingView = (TextView) commentHeaderLayout.findViewById(R.id.tv_building);
        headerAnimalView = (TextView) commentHeaderLayout.findViewById(R.id.tv_animal);
        
        loadingFooter = (FrameLayout) fragmentInflater.inflate(R.layout.topic_detail_loading_view, null);
        
        loadingFooter.setBackgroundColor(ResUtil.getColor2(R.color.white));
        // The footer starts hidden; its two text views carry the loading state for paging.
        loadingFooter.setVisibility(View.GONE);
        
        loadingInfoView = (TextView) loadingFooter.findViewById(R.id.tv_loading_info);
        loadingTextView = (TextView) loadingFooter.findViewById(R.id.tv_loadingTv);
        
        commentList.addHeaderView(commentHeaderLayout);
        commentList.addFooterView(loadingFooter);
        
        commentAdapter = new LiveViewCommentAdapter();
        commentList.setAdapter(commentAdapter);
    }
    
    /**
     * initCommentHeader runs first because it assigns commentList, which setListeners needs later.
     * The five label ids are looked up twice: the headerXxxView fields come from the list header
     * and the xxxLabel fields from the root layout.
     */
    private void initViews(View rootView) {
        initCommentHeader(rootView);
        
        pictureImageView = (RemoteImageView) rootView.findViewById(R.id.imageView);
        pictureImageView.setBorder(true);
        pictureImageView.setBkgFrameResID(R.drawable.singlepic_and_banner_back);
        pictureImageView.setIsTouchClickable(false);
        timeView = (TextView) rootView.findViewById(R.id.time);
        addressView = (TextView) rootView.findViewById(R.id.address);
        praiseCountView = (TextView) rootView.findViewById(R.id.tv_pic_praiseCount);
        clickCountView = (TextView) rootView.findViewById(R.id.tv_pic_clickCount);
        authorCommentView = (TextView) rootView.findViewById(R.id.tv_pic_autherCM);
        arcProgress = (ArcProcess) rootView.findViewById(R.id.arcprocess);
        plantLabel = (TextView) rootView.findViewById(R.id.tv_plant);
        peopleLabel = (TextView) rootView.findViewById(R.id.tv_people);
        weatherLabel = (TextView) rootView.findViewById(R.id.tv_weather);
        buildingLabel = (TextView) rootView.findViewById(R.id.tv_building);
        animalLabel = (TextView) rootView.findViewById(R.id.tv_animal);
        
        praiseGrid = (GridView) rootView.findViewById(R.id.gallery_praise_face);
        
        pictureLayout = (RelativeLayout) rootView.findViewById(R.id.pictureLayout);
        praiseLayout = (LinearLayout) rootView.findViewById(R.id.praise_layout);
        
        // 设置参数，并填充配数据
        setupPraiseGrid();
        
        replyBar = (RelativeLayout) rootView.findViewById(R.id.replyBar);
        replyTextView = (TextView) rootView.findViewById(R.id.replyText);
        replyCancelButton = (ImageButton) rootView.findViewById(R.id.replyCancleBtn);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loadingIV);
        
        userPicView = (RemoteImageView) rootView.findViewById(R.id.iv_userpic);
        userPicView.setCircle(true);
        listNameView = (TextView) rootView.findViewById(R.id.tv_listName);
     
    }
    
    /**
     * The spacing uses the same rounded 5dp gap as the column formula in onCreateView, so the
     * computed column count fits across the row.
     */
    private void setupPraiseGrid() {
        praiseGrid.setHorizontalSpacing(Math.round(ResUtil.getDensity() * 5));
        praiseGrid.setNumColumns(praiseColumns);
        praiseGrid.setAdapter(praiseAdapter);  
    }
    
    /**
     * Checks run in order: without a network it shows code 103, without loaded details code 107,
     * and only then builds the dialog with the first reason preselected. Both buttons get listener
     * objects holding this fragment, and the confirm one also holds the layout and radio group.
     */
    public void showReportDialog() {
        if (!(Util.isNetworkAvailable(getActivity()))) {
            showErrorToast(103, "");
        } else if(pictureInfo == null) {
            showErrorToast(107, "");
        } else {
            LinearLayout layout = (LinearLayout) fragmentInflater.inflate(R.layout.pictrue_report_dialog, null);
            RadioGroupExtend rg = (RadioGroupExtend) layout.findViewById(R.id.radioGroup);
            rg.check(R.id.radio1);
            Dialog dialog = new CustomDialog.Builder(getActivity()).setView2(layout)
                .setCanceledOnTouchOutside(true).setPositiveButton(R.string.ok, new ReportConfirmClickListener(this, layout, rg))
                .setNegativeButton(R.string.cancel,new ReportCancelClickListener(this)).create();
            dialog.setTitle(R.string.sns_report_pictrue);
            dialog.show();
        }
    }
    
    public void savePicture() {
        // Saving needs this page to be the one the user sees and the details to be loaded;
        // otherwise a long toast says the picture cannot be saved.
        if(!isVisible || pictureInfo == null) {
            Toast.makeText(getActivity(), R.string.sns_picture_can_notsave, Toast.LENGTH_LONG).show();
        } else {
            String path = pictureInfo.path;
            FileUtil.saveImage2Local(path);
        }
    }
    
    public void showDeleteDialog() {
        // A detached fragment has no activity, so no dialog is built.
        if(getActivity() != null) {
            new CustomDialog.Builder(getActivity()).setMessage(R.string.delete_pic_whether)
            .setPositiveButton(R.string.ok, new DeleteConfirmClickListener(this))
            .setNegativeButton(R.string.cancel, new DeleteCancelClickListener(this))
            .show();
        }
    }
    
    /**
     * Picture, avatar, address and reply-cancel clicks all go to onClick, and praise avatar taps
     * go to onItemClick; the scroll and long-click listener objects each receive this fragment.
     */
    private void setListeners() {
        pictureImageView.setOnClickListener(this);
        
        replyCancelButton.setOnClickListener(this);
        
        praiseGrid.setOnItemClickListener(this);
        
      
        addressView.setOnClickListener(this);
        
        userPicView.setOnClickListener(this);
        
        commentList.setOnScrollListener(new ListScrollListener(this));
        commentList.setOnItemLongClickListener(new ListLongClickListener(this));
        
    }          
    
    /**
     * Cleared whenever one of the partner branches records an impression.
     */
    boolean adShowable = true;
    
    /**
     * Records one impression for the bottom ad held in adData. The ad row's ListView position,
     * adCommentPosition + 1, must lie in [adStartIndex, adStartIndex + adCount), the ad type must
     * not be closed, and the entry at adCommentPosition must still be an ad. For example,
     * adCommentPosition 2 gives position 3, which passes for adStartIndex 1 and adCount 5 but
     * fails for adStartIndex 4.
     */
    final void recordThirdAdImpression() {
        if(adRecordPending && adCommentPosition + 1 >= adStartIndex && (adCommentPosition + 1 < (adStartIndex + adCount)) && (!AdEventUtil.isAdClosed(adTypeBottom))) {
            if(comments != null && comments.size() > adCommentPosition && comments.get(adCommentPosition) != null && comments.get(adCommentPosition).is_ad) {
                MojiLog.debug("pictureFragment", "pictureFragment isRecordThirdAd");
                    // The first two partners need their own SDK object to be present; any other
                    // partner goes on to the returncode test below.
                    if(adData != null && (adData.mPartner == AD_PARTNER.BAIDU ? (adData.baiduAd != null) : (adData.mPartner == AD_PARTNER.TENCENT ? (adData.tencentAd != null) : false))) {
                        if(adData.mPartner == AD_PARTNER.BAIDU) {
                            // The impression view is taken from the list child at
                            // adCommentPosition + 1, and the pending flag is cleared only once
                            // that child exists, so a call made before layout leaves the flag
                            // armed for the next call.
                            if(commentList != null && commentList.getCount() > (adCommentPosition + 1) && commentList.getChildAt(adCommentPosition + 1) != null) {
                                adRecordPending = false;
                                adShowable = false;
                                AdEventUtil.statAdShow(adTypeBottom, adData.mPartner);
                                adData.baiduAd.recordImpression(commentList.getChildAt(adCommentPosition + 1).findViewById(R.id.rl_picture_taobao));
                            }
                        } else if(adData.mPartner == AD_PARTNER.TENCENT) {
                            if(commentList != null && commentList.getCount() > (adCommentPosition + 1) && commentList.getChildAt(adCommentPosition + 1) != null) {
                                adRecordPending = false;
                                adShowable = false;
                                AdEventUtil.statAdShow(adTypeBottom, adData.mPartner);
                                adData.tencentAd.onExposured(commentList.getChildAt(adCommentPosition + 1).findViewById(R.id.rl_picture_taobao));
                            }
                        }
                    } else if(adData != null && adData.mPartner == AD_PARTNER.MADHOUSE  && adData != null && adData.madHouseData != null && adData.madHouseData.returncode == 200){
                        adRecordPending = false;
                        adShowable = false;
                        AdEventUtil.statAdShow(adTypeBottom, adData.mPartner);
                        new AsyncLoadAdReportTask(getActivity(), 3, adData, 
                                adTypeBottom, null).execute(); 
                    }
            }
        }
    }
    
    /**
     * 更新标题栏颜色
     */
    private void updateTitleBarColor(int newColor, int oldColor) {
        // Skips the call when the colour is unchanged or the fragment is detached; the cast means
        // the host must be PictureActivity.
        if (newColor != oldColor) {
            // 当输入参数与当前颜色值不等时，更新标题栏
            if(getActivity() != null)
                ((PictureActivity) getActivity()).setTitleBarColor(newColor);
        }
    }
    
    /**
     * Sends only picture_id, and PictureDetailResponseHandler receives this fragment to apply the
     * result. If building the request throws, the error is only logged and pictureInfo stays as it
     * was.
     */
    public void loadPictureDetail() {
        try {
            JSONObject param = new JSONObject();
            param.put("picture_id", picId);

            if (Build.VERSION.SDK_INT >= 14) {
            }
            // 获取图片信息
            LiveViewAsynClient.getPictures(getActivity(), param, new PictureDetailResponseHandler(this, getActivity()));
        } catch (Exception e) {
            MojiLog.warnObjectThrowable(this, e);
        }
    }
    
    /**
     * Label codes 1 to 5 select the plant, people, weather, building and animal views. A null list
     * changes nothing and an empty list hides the whole row. Views are only ever made visible
     * here, so a label missing from the list keeps whatever visibility its view already had.
     */
    void showLabels(ArrayList<Integer> labels) {
        if(labels != null) {
            if(labels.isEmpty()) {
                headerLabelLayout.setVisibility(View.GONE);
            } else {
                headerLabelLayout.setVisibility(View.VISIBLE);
                if(labels.contains(1)) {
                    headerPlantView.setVisibility(View.VISIBLE);
                }
                if(labels.contains(2)) {
                    headerPeopleView.setVisibility(View.VISIBLE);
                }
                if(labels.contains(3)) {
                    headerWeatherView.setVisibility(View.VISIBLE);
                }
                if(labels.contains(4)) {
                    headerBuildingView.setVisibility(View.VISIBLE);
                }
                if(labels.contains(5)) {
                    headerAnimalView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    @Override
    public void onDestroy() {
        // Unregisters from EventBus before the images are released and before super.onDestroy
        // runs.
        MojiLog.debug(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
        clearImages();
        super.onDestroy();
        MojiLog.debug(TAG, "super onDestroy");
        
        destroyed = true;
    }

    /**
     * Drops the main picture drawable and the drawable of any direct RemoteImageView child of the
     * praise grid. Any exception, such as a null view when onCreateView never ran, is printed and
     * otherwise ignored.
     */
    public void clearImages() {
        try {
            pictureImageView.setImageDrawable(null);
            
            View v = null;
            for(int i = 0; i < praiseGrid.getChildCount(); i++) {
                v = praiseGrid.getChildAt(i);
                if(v instanceof RemoteImageView) {
                    ((RemoteImageView) v).setImageDrawable(null);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public void openUserHomePage(){/*若当前用户为自己，则进入自己的主页，否则进入对方的HomePageActivity*/

        // Does nothing while snsId is empty. The own-page test needs an SNS login and exact
        // equality of the logged-in user's nickname and face URL with the author's; if either
        // differs, the author's page opens with snsId, userId, faceUrl and nickName.
        if(!Util.isEmpty(snsId)){
            MojiLog.debug(TAG, "ID"+snsId+"id"+userId);
            SnsUserInfo tmpUserInfo =  Gl.getUserInfo();
            if(Gl.isSnsLogin_otherProcess() && tmpUserInfo.nickName.equals(nickName) && tmpUserInfo.faceImageUrl.equals(faceUrl)){
                MojiLog.debug(TAG, "MyHomePage");
                Intent intent = new Intent();
                intent.setClass(getActivity(), HomePageActivity.class);
                intent.putExtra("from_camera", false);
                startActivity(intent);
            }else{
                Map<String, String> userInfo = HomePageActivity.getIntentUserInfo(snsId, userId, faceUrl, nickName);
                HomePageActivity.redirectForIntent(getActivity(), userInfo);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
       
        // Every click needs Util.canClick() to pass and this page to be the visible one, so taps
        // on neighbouring pages kept alive by the pager do nothing.
        if(Util.canClick() && isVisible) {
            switch (v.getId()) {
                case R.id.imageView:
                    // The statistics event is logged before the viewer is tried, so a click is
                    // counted even when the cached file is missing.
                    reportBigPicClick();
                    openPictureShow();
                    break;
                    
                case R.id.iv_userpic:
                    if(pictureInfo != null)
                        openUserHomePage();
                    break;
                    
                // Logs parameter "3" for the cancel; the reply bar is hidden only while logged in.
                case R.id.replyCancleBtn:
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_PIC_COMMENT_REPLY, "3");
                    if (Gl.isSnsLogin_otherProcess()) {
                        replyBar.setVisibility(View.GONE);
                    }
                    break;
                    
                // Reply buttons carry their Comments.Comment as a tag, set in the adapter's
                // getView. When logged in, this stores replyId, shows the comment input and the
                // reply bar with the target nickname, and hides the emoticon panel. When logged
                // out it opens SnsLoginActivity instead. A tag of the wrong type throws inside the
                // try and is only logged.
                case R.id.iv_reply:
                    Comments.Comment comment;
                    try {
                        comment = (Comments.Comment) v.getTag();
                        if (Gl.isSnsLogin_otherProcess()) {
                            replyId = comment.id;
                            PictureActivity activity = (PictureActivity) getActivity();
                            activity.setCommentVisible();
                            replyBar.setVisibility(View.VISIBLE);
                            replyTextView.setText(ResUtil.getString2(R.string.reply) + comment.nick + "：");
                            activity.setEmotionVisibility(false);
                        }else{// 未登录
                            Intent intent = new Intent(getActivity(), SnsLoginActivity.class);
                            intent.putExtra("from_topic_login", true);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        MojiLog.errorWithObjectException(this, "", e);
                    }
                    break;
                    
                // The tag is the row's comment, set in getView, and ad rows have no listener on
                // this view. Own-profile detection uses endsWith on the nickname and the face URL,
                // not equality. Other users need a non-empty sns_id, and an empty user_id falls
                // back to Gl.getRegCode().
                case R.id.riv_item_face:
                    try {
                        Comments.Comment faceTag = (Comments.Comment) v.getTag(); // 获得Adapter中setTag的Comments.Comment变量
                        SnsUserInfo userInfo = Gl.getUserInfo();
                        // 如果 昵称 头像 都一样，打开个人主页
                        if (userInfo != null && userInfo.nickName != null && faceTag.nick != null
                                && faceTag.nick.endsWith(userInfo.nickName) && userInfo.faceImageUrl.endsWith(faceTag.face)) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), HomePageActivity.class);
                            intent.putExtra("from_camera", false);
                            startActivity(intent);
                        } else {    // 进入其他用户首页
                            if(!Util.isEmpty(faceTag.sns_id)) {
                                Map<String, String> userInfoMap = HomePageActivity.getIntentUserInfo(faceTag.sns_id,
                                        Util.isEmpty(faceTag.user_id) ? Gl.getRegCode() : faceTag.user_id, faceTag.face, faceTag.nick);
                                HomePageActivity.redirectForIntent(getActivity(), userInfoMap);
                            }
                        }
                    } catch (Exception e) {
                        MojiLog.errorWithObjectException(this, "", e);
                    }
                    break;
                default:
                    break;
            }
        }
       
    }
    
    // 点击分享
    public void onShareClick() {
        // CopyTempImageTask starts before the visibility and pictureInfo checks, so it runs even
        // when sharing is then refused.
        loadExtraData();
        
        if(!isVisible || (pictureInfo == null)) {
            Toast.makeText(getActivity(), R.string.sns_picture_info_uncomplete, Toast.LENGTH_LONG).show();
        } else {
            sharePicture();
        }
    }
    
    /**
     * 复制城市数据库文件
     */
    private void copyDatabase() {
        // The target is the app's database path for mojicity9.db. Its parent directory is created
        // first, because FileOutputStream cannot create missing directories; a failed mkdirs is
        // only logged, and the copy below then fails into the catch.
        File fDB = getActivity().getDatabasePath("mojicity9.db");
        String dbPath = fDB.toString().substring(0, fDB.toString().lastIndexOf("/"));
        File file = new File(dbPath);
        if (!file.exists()) {
            boolean ret = file.mkdirs();
            if(!ret){
                MojiLog.warn(TAG, "File mkdirs failed");
            }
        }

        try {
            // Copies only when the file is absent, so an existing database is never overwritten.
            // The raw resource is streamed in 8192-byte chunks until read returns 0 or -1.
            if (!fDB.exists()) {
                InputStream in = getResources().openRawResource(R.raw.mojicity);
                FileOutputStream fos = new FileOutputStream(fDB);
                byte[] buffer = new byte[8192];
                int count = 0;
                while ((count = in.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                in.close();
            }
        } catch (Exception e) {
            // Any failure deletes the partly written file, so the next onCreate copies it again
            // from the start.
            e.printStackTrace();
            if (fDB.exists() && !fDB.delete()) {
                MojiLog.warn(TAG, "File delete failed");
            }
        }
    }
    
    /**
     * 处理分享正文内容
     */
    public String buildShareText () {
        // Returns "" unless create_time is set. The text is the share phrase, a space and the like
        // phrase, then " @nick <date> " when nick is set, then city_name when both city_id and
        // city_name are set, and finally "。  ". A non-numeric create_time or a null pictureInfo
        // throws before anything is appended, so the result is "".
        String mShare = "";
        try {
            MojiLog.debug("qqq", "mPictureInfo.create_time = " + pictureInfo.create_time);
            if (!Util.isEmpty(pictureInfo.create_time)) {
                String temp = MojiDateUtil.formatTime(Long.parseLong(pictureInfo.create_time), "M月d日");
                mShare += getString(R.string.share_others_picture_to_sns) + " " + getString(R.string.like_picture);

                // 判断无效数据
                if (!Util.isEmpty(pictureInfo.nick)) {
                    mShare += " @" + pictureInfo.nick + " " + Util.formatDateText(temp) + " ";
                }
                if (!Util.isEmpty(pictureInfo.city_id) && !Util.isEmpty(pictureInfo.city_name)) {
                    mShare += pictureInfo.city_name;
                }
                mShare += "。  ";
            }
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "DATE FORMAT EXCEPTION :" + e.toString(), e);
        }
       
        return mShare;
    }
    
    private void reportBigPicClick() {
        // 进入详情大图点击
        
        if (!Util.isEmpty(fromFragmentName)) {
            // Maps the opening screen to a statistics parameter: nearby gives 1, city 2, hot 3,
            // follow 4 and personal page 5, while more-new, activity and subject all give 6. The
            // more-hot list and any other name log nothing.
            if (fromFragmentName.equals(CityLiveViewFragment.class.getSimpleName()))
                EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_BIGPIC_CLICK, "2");// 从城市实况图进入
            else if (fromFragmentName.equals(HotLiveViewFragment.class.getSimpleName()))
                EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_BIGPIC_CLICK, "3"); // 从热门图库进入
            else if (fromFragmentName.equals(MoreHotLiveViewFragment.class.getSimpleName())) {
                // 从更多热门进入不统计
            }
            else if (fromFragmentName.equals(MoreNewLiveViewFragment.class.getSimpleName()))
                EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_BIGPIC_CLICK, "6");
            else if (fromFragmentName.equals(FriendLiveviewFragment.class.getSimpleName()))
                EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_BIGPIC_CLICK, "4"); // 关注进入
            else if (fromFragmentName.equals(HotActivityFragment.class.getSimpleName()))
                EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_BIGPIC_CLICK, "6"); // 活动进入
            else if (fromFragmentName.equals(PersonalPhotosFragment.class.getSimpleName()))
                EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_BIGPIC_CLICK, "5"); // 个人主页进入
            else if (fromFragmentName.equals("NearNowLiveviewFragment"))
                EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_BIGPIC_CLICK, "1"); // 附近图片进入
            else if (fromFragmentName.equals(SubjectActivity.class.getSimpleName()))
                EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_BIGPIC_CLICK, "6"); // 专题进入
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
       
    
    private void openPictureShow() {
        // An empty picUrl does nothing at all. Otherwise PictureShowActivity opens only if the
        // file named by BitmapDiskCache.md5Key(picUrl) exists in sUgcImgCacheDir and this page is
        // visible; if not, a short toast reports the picture or storage as missing.
        if (!Util.isEmpty(picUrl)) {
            File pictureFile = new File(SkinUtil.sUgcImgCacheDir + BitmapDiskCache.md5Key(picUrl));
            // 判断缓存图片文件是否存在，以及当前是否可见
            if (pictureImageView != null && isVisible && pictureFile.exists()) {
                Intent intent = new Intent(getActivity(), PictureShowActivity.class);
                intent.putExtra("picUrl", picUrl);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), R.string.SD_or_picture_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void updateUserPic(String url, String name, int newListPosition) {
        // Applies the avatar and name only when the index matches this page, so results meant for
        // another pager page are dropped.
        if(listPosition == newListPosition) {
            displayImageWithResId(userPicView, url, R.drawable.sns_face_default);
            listNameView.setText(name);
        }
    }

    public void setPraised(boolean isPraised) {
        praised = isPraised;
    }
    
    
    /**
     * Maps server and local codes to a message shown in a long toast; where both wordings exist,
     * func picks the comment or praise one, so func must not be null. Codes 1, 10 and 20 add the
     * error prefix and code: code 10 with "comment" gives str_mistake + "10，" +
     * comment_failed_retry. Code 99 appends func itself. Unknown codes show the comment failure
     * text for "comment", and otherwise str_mistake followed by the code.
     */
    public void showErrorToast(int errCode, String func) {
        String sMessage  = "";
        switch (errCode) {
            case 1:
            case 10:
            case 20:
                // The prefix and the numeric code are joined with a full-width comma before the
                // specific text.
                sMessage = ResUtil.getString2(R.string.str_mistake) + errCode + "，";
                if (func.equals("comment"))
                    sMessage += ResUtil.getString2(R.string.comment_failed_retry);
                else
                    sMessage += ResUtil.getString2(R.string.praise_not_reached);
                break;
                
            case 30:
                if (func.equals("comment"))
                    sMessage = ResUtil.getString2(R.string.sns_commented);
                else
                    sMessage = ResUtil.getString2(R.string.sns_praised);
                break;
                
            case 35:
            case 40:
            case 50:
                sMessage = ResUtil.getString2(R.string.str_mistake) + errCode + "，" + ResUtil.getString2(R.string.str_id_envelop);
                break;
                
            case 60:
                sMessage =  ResUtil.getString2(R.string.user_appeal_silent_toast);
                break;
                
                
            case 98:
                sMessage = ResUtil.getString2(R.string.str_mistake) + errCode + "，" + ResUtil.getString2(R.string.server_updating);
                break;
            case 99:
                sMessage = ResUtil.getString2(R.string.str_mistake) + errCode + "，" + func;
                break;
            // Codes 103, 105, 107, 109 and 110 are raised within this class by network, details
            // and comment-text checks.
            case 103:
                sMessage = ResUtil.getString2(R.string.network_exception);
                break;
            case 104:
                sMessage = ResUtil.getString2(R.string.sns_picture_not_verified);
                break;
            case 105:
                sMessage = ResUtil.getString2(R.string.sns_picture_info_deletion);
                break;
            case 106:
                sMessage = ResUtil.getString2(R.string.delete_pic_failed);
                break;
            case 107:
                sMessage = ResUtil.getString2(R.string.sns_picture_can_notreport);
                break;
            case 9120:
                sMessage = ResUtil.getString2(R.string.sns_picture_not_exist);
                break;
            case 109:
                sMessage = ResUtil.getString2(R.string.comment_content_null);
                break;
            case 110:
                sMessage = ResUtil.getString2(R.string.comment_overl_ength);
                break;
            default:
                if (func.equals("comment"))
                    sMessage = ResUtil.getString2(R.string.comment_failed_retry);
                else
                  sMessage = ResUtil.getString2(R.string.str_mistake)+ errCode; // 默认错误提示
                break;
        }
        Toast.makeText(getActivity(), sMessage, Toast.LENGTH_LONG).show();
    }
    
 // 评论发表申请
    public void sendComment(String commentText, String to_comment_id) {
        // Validation order: network (103), then blank or whitespace-only text (109), then more
        // than 120 characters (110), then loaded details (105), each reported with func "comment".
        // Nothing happens if the fragment is detached.
        PictureActivity pictureActivity = (PictureActivity) getActivity();
        if (!(Util.isNetworkAvailable(getActivity()))) {
            this.showErrorToast(103, "comment");
        } else {
            if (commentText == null || commentText.trim().length() == 0) {
                this.showErrorToast(109, "comment");
            } else if (commentText.length() > 120) {
                this.showErrorToast(110, "comment");
            } else if(pictureInfo == null) {
                this.showErrorToast(105, "comment");
            } else if (pictureActivity != null) {
                // The draft is saved under picId before the comment is submitted.
                pictureActivity.saveCommentDraft(picId, commentText);
                // A visible reply bar means the text replies to to_comment_id; otherwise "-1"
                // marks a top-level comment.
                if (replyBar.getVisibility() == View.VISIBLE) {
                    new CommentApply(this).applyComment(commentText,to_comment_id);
                } else {
                    new CommentApply(this).applyComment(commentText, "-1");// 主评论to_id都为-1
                }
                pictureActivity.hideSoftInput();
               
                // A root visibility of 0 equals View.VISIBLE, so an open emoticon panel is closed
                // and its state reset.
                if (pictureActivity.emoticonFragment.getRootVisibility() == 0) {
                    pictureActivity.setEmotionVisibility(false);
                    pictureActivity.hideSoftInput();
                    pictureActivity.setEmoticonState();
                }
                
                // The reply bar is hidden after sending in both cases, which ends reply mode.
                replyBar.setVisibility(View.GONE);
            }
        }
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        MojiLog.debug("pic_debug", "position:" + position);   
            // Slots before praiseColumns - 1 are avatars. likes.get throws when a tapped slot has
            // no entry, and the catch only logs it. The own-profile test uses endsWith on the
            // nickname and face URL, as the comment avatars do.
            if(position < (praiseColumns - 1)) {
                try {
                    SnsUserInfo userInfo =  Gl.getUserInfo();
                    if (Gl.isSnsLogin_otherProcess() && userInfo.nickName.endsWith(likes.get(position).nick) && userInfo.faceImageUrl.endsWith(likes.get(position).face)) {
                        
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), HomePageActivity.class);
                        intent.putExtra("from_camera", false);
                        startActivity(intent);
                    } else {    // 进入其他用户的首页
                        if(!Util.isEmpty(likes.get(position).sns_id)) {
                            Map<String, String> intentUserInfo = HomePageActivity.getIntentUserInfo(likes.get(position).sns_id,
                                    Util.isEmpty(likes.get(position).user_id) ? Gl.getRegCode() : likes.get(position).user_id, likes.get(position).face, likes.get(position).nick);
                            HomePageActivity.redirectForIntent(getActivity(), intentUserInfo);
                        }
                    }
                } catch (Exception e) {
                    MojiLog.debug(TAG, "赞列表头像Nick和faceUrl读取失败！");
                    e.printStackTrace();
                }
            }
            
            // This slot is where addMyPraise places the arrow entry; it resets the reply state and
            // opens PraiseActivity with picId and this class's simple name as the source.
            if (position == praiseColumns - 1) {
                ((PictureActivity)getActivity()).resetReplyStatus();
                Intent intent = new Intent(getActivity(), PraiseActivity.class);
                intent.putExtra("pic_id", picId);
                intent.putExtra("LIVEVIEW_PRAISE_FORM", this.getClass().getSimpleName());
                getActivity().startActivity(intent);
            }
      
    }
    
    /**
     * Adapter over the shared comments list; its positions are adapter indexes, which start right
     * after the ListView header. Rows are recycled through ViewHolder, so each branch sets the
     * visibility of every view it changes.
     */
    public class LiveViewCommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Views are looked up once per inflated row and kept in the tag, and a recycled row
            // reuses its holder.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.liveview_item, parent, false);

                holder = new ViewHolder();
                holder.replyCommentLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_reply_comment);
                holder.replyContentView = (TextView) convertView.findViewById(R.id.tv_item_reply_content);
                holder.replyNameView = (TextView) convertView.findViewById(R.id.tv_item_reply_name);

                holder.faceView = (RoundImageView) convertView.findViewById(R.id.riv_item_face);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_name);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_item_time);
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_item_content);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_item_image_1);
                holder.videoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_video_1);
                holder.imageAware = new MojiImageViewAware(holder.imageView);
                holder.replyButton = (ImageView) convertView.findViewById(R.id.iv_reply);
                holder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.rl_reply);

                holder.replyTimeView = (TextView) convertView.findViewById(R.id.tv_item_reply_time);
                holder.ownerIcon = (ImageView) convertView.findViewById(R.id.iv_item_reply_is_owner);
                holder.rankIcon = (ImageView) convertView.findViewById(R.id.iv_item_rank_icon);
                holder.adCloseButton = (ImageView) convertView.findViewById(R.id.iv_ad_close);
                holder.adLabelView = (ImageView) convertView.findViewById(R.id.iv_ad_lable);
                holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_comment_count);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Records which adapter index this holder was last bound to.
            holder.position = position;
            
            try {
                Comments.Comment c = comments.get(position);
                // Ad rows go through bindAdComment. Normal rows restore the content, reply area,
                // time and reply button that an earlier ad binding may have hidden, and hide the
                // ad label and close button.
                if (c.is_ad) {
                    bindAdComment(holder, c);
                } else {
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.replyLayout.setVisibility(View.VISIBLE);
                    
                    holder.adLabelView.setVisibility(View.GONE);    // 复用时隐藏广告标识
                    
                    // The row's comment is stored as the tag of the avatar and the reply button;
                    // onClick reads it back for riv_item_face and iv_reply.
                    holder.faceView.setTag(c);
                    holder.faceView.setOnClickListener(PictureFragment.this);
                    ImageLoaderUtil.displayImage(holder.faceView, c.face, faceImageOptions);
                    holder.nameView.setText(c.nick);
                    holder.contentView.setText(MojiTextUtil.parseEmoticon(c.comment));
                    
                    // A create_time that does not parse is logged and shown as the current time.
                    long time = 0;
                    try {
                        time = Long.parseLong(c.create_time);
                    } catch (Exception e) {
                        MojiLog.errorWithObjectException(getActivity(), "", e);
                        time = System.currentTimeMillis();
                    }
                    holder.replyButton.setVisibility(View.VISIBLE);

                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.adCloseButton.setVisibility(View.GONE);
                    holder.timeView.setText(MojiDateUtil.formatRelativeTime(new Date(time)));
                    holder.replyButton.setTag(c);
                    holder.replyButton.setOnClickListener(PictureFragment.this);

                    // Normal comments never show the image or video area used by ad rows.
                    holder.imageView.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.GONE);
                }

                // Only the first row shows the total comment count, and only when the text is
                // non-empty and not "0"; the text is set even while the view is hidden.
                if (Util.isNotEmpty(commentCountText) && !commentCountText.equals("0") && position == 0) {
                    holder.commentCountView.setVisibility(View.VISIBLE);
                    holder.commentCountView.setText(commentCountText);
                } else {
                    holder.commentCountView.setVisibility(View.GONE);
                    holder.commentCountView.setText(commentCountText);
                }
                // A quoted reply needs both the original text and nickname; its time falls back to
                // now when to_createTime does not parse.
                if (Util.isNotEmpty(c.to_comment) && Util.isNotEmpty(c.to_nick)) {
                    holder.replyCommentLayout.setVisibility(View.VISIBLE);
                    holder.replyContentView.setText(MojiTextUtil.parseEmoticon(c.to_comment));
                    holder.replyNameView.setText(c.to_nick);
                    Long replyTime = System.currentTimeMillis();
                    try {
                        replyTime = Long.parseLong(c.to_createTime);
                    } catch (Exception e) {
                        MojiLog.errorWithObjectException(PictureFragment.this, "", e);
                    }
                    holder.replyTimeView.setText(MojiDateUtil.formatRelativeTime(new Date(replyTime)));
                    holder.ownerIcon.setVisibility(View.GONE);
                } else {
                    holder.replyCommentLayout.setVisibility(View.GONE);
                }
                // The rank icon stays invisible but keeps its layout space.
                holder.rankIcon.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                MojiLog.errorWithObjectException(PictureFragment.this, "", e);
            }
            return convertView;
        }

    }
    
    /**
     * Views of one comment row, found once in getView; position is the adapter index last bound to
     * the row.
     */
    public static class ViewHolder {

        public MojiImageViewAware imageAware;
        public RoundImageView faceView;
        public TextView replyNameView;
        public TextView replyContentView;
        public TextView nameView;
        public TextView timeView;
        public TextView contentView;
        public TextView replyTimeView;
        public TextView commentCountView; // 评论总数
        public int position;
        public LinearLayout replyCommentLayout;
        public ImageView imageView;

        public RelativeLayout videoLayout;
        public ImageView replyButton;
        public ImageView ownerIcon;
        public ImageView rankIcon;
        public ImageView adCloseButton;   // 广告关闭
        public ImageView adLabelView;   // 广告标识
        public RelativeLayout replyLayout;
    }

    /**
     * Asks the hosting PictureActivity for the picture URL by picId; the local named createTime
     * holds that URL. A minimum height of 500 pixels reserves space while loading. With an empty
     * URL no load starts and picUrl stays empty, so openPictureShow does nothing.
     */
    public void loadPictureImage() {
        String createTime = null;

        createTime = ((PictureActivity) getActivity()).getPicUrlByID(picId);
        picUrl = createTime;
        pictureImageView.setMinimumHeight(500);
        if (!Util.isEmpty(createTime)) {
            ImageLoaderUtil.loadImage(createTime, new PictureLoadListener(this));
        }
    }
    
    private void loadExtraData() {
        // Runs CopyTempImageTask asynchronously with this fragment; the caller does not wait for
        // it to finish.
        new CopyTempImageTask(this).execute();
        
    }
    
    /**
     * 分享图片出去
     */
    private void sharePicture() {
        Intent intent = new Intent(getActivity(), SharePlatformDialog.class);

        // The city comes from the current city index, and an m_cityID of -99 falls back to the id
        // inside mWeatherMainInfo.
        CityWeatherInfo origCity = WeatherData.getCityInfo(Gl.getCurrentCityIndex());

        int cityId = origCity.m_cityID;
        if (cityId == -99)
            cityId = origCity.mWeatherMainInfo.mCityId;

        // Left empty when create_time is missing or not numeric; the failure is logged.
        String wxTime = "";
        try {
            wxTime = MojiDateUtil.formatTime(Long.parseLong(pictureInfo.create_time), "y年M月d日");
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "DATE FORMAT EXCEPTION :" + e.toString(), e);
        }
        String fromWechatContent = pictureInfo.message;

        ShareData data = new ShareData();

        String SHARE_DEFAULT_TITLE = buildShareText();

        String qq_title = "";
        // The title stays empty unless the picture has a location.
        if (!Util.isEmpty(pictureInfo.location)) {
            qq_title = ResUtil.getString2(R.string.share_sns) + "：" 
                    + getString(R.string.take_photo_at) + pictureInfo.location + "。";
        }
        
        String shareWebTextUV;
        // The plain query always holds userid and version, plus snsid when logged in; logged out
        // it reads userid=<code>&version=<version>.
        if (Gl.isSnsLogin()) {
            shareWebTextUV = "userid=" + Gl.getRegCode().trim() + "&snsid=" + Gl.getUserInfoNoCache().snsId.trim()
                    + "&version=" + Gl.getVersion().trim();
            shareWebTextUV = shareWebTextUV.trim();
        } else {
            shareWebTextUV = "userid=" + Gl.getRegCode().trim() + "&version=" + Gl.getVersion();
            shareWebTextUV = shareWebTextUV.trim();
        }
        String entryptShareWebTextUV = "";
        String share2blog = "";
        try {
            // The query is encrypted with CertificateCoder and then URL-encoded as UTF-8 so it can
            // travel as one parameter. If either step throws, share2blog stays empty.
            entryptShareWebTextUV = CertificateCoder.encryptWithCertificate(shareWebTextUV, Gl.Ct());
            // 只做utf8转码
            entryptShareWebTextUV = URLEncoder.encode(entryptShareWebTextUV, "UTF-8");
            share2blog = "http://ugc.weather.example/index.php?picid=" + pictureInfo.id + "&cityid=" + cityId + "&uv="
                    + entryptShareWebTextUV;
        } catch (Exception e) {
            e.printStackTrace();
            MojiLog.errorWithException(TAG, e.getMessage(), e);
        }

        // The second query carries userid, imei and an empty mac value. It is encrypted and
        // encoded the same way, and the resulting link is reused for several platforms' target
        // URLs; it stays empty on failure.
        String shareWapTextUV = "userid=" + Gl.getRegCode() + "&imei=" + Util.getImei(Gl.Ct()) + "&mac=";
        shareWapTextUV = shareWapTextUV.trim();

        String entryptShareWapTextUV = "";
        String qq_link_url = "";
        try {
            entryptShareWapTextUV = CertificateCoder.encryptWithCertificate(shareWapTextUV, Gl.Ct());
            // 只做utf8转码
            entryptShareWapTextUV = URLEncoder.encode(entryptShareWapTextUV, "UTF-8");
            qq_link_url = "http://ugc.weather.example/wap/index_jump.php?picid=" + pictureInfo.id + "&cityid=" + cityId
                    + "&uv=" + entryptShareWapTextUV + "&type=picture&mojiversion=" + Gl.getVersion();
        } catch (Exception e) {
            e.printStackTrace();
            MojiLog.errorWithException(TAG, e.getMessage(), e);
        }

        MojiLog.debug("qqq", "content = " + SHARE_DEFAULT_TITLE);
        data.setActionBarTitle(ResUtil.getString2(R.string.share_realscene));
        // The same text from buildShareText serves as content, summary and timeline text for every
        // platform.
        data.setContent(SHARE_DEFAULT_TITLE);
        data.setQq_title(qq_title);
        data.setQq_summary(SHARE_DEFAULT_TITLE);
        data.setQq_imageUrl(pictureInfo.path);
        data.setQq_targetUrl(qq_link_url);

        // 微信分享
        data.setWx_title(getString(R.string.sns_wx_title));
        data.setWx_content(SHARE_DEFAULT_TITLE);
        // The image fields point to the local cache file named from md5Key of the picture path,
        // while setQq_imageUrl keeps the remote path.
        data.setWx_image_url(SkinUtil.sUgcImgCacheDir + BitmapDiskCache.md5Key(pictureInfo.path));
        data.setWx_link_url(qq_link_url);

        // 微信朋友圈
        data.setWx_timeline_content(SHARE_DEFAULT_TITLE);
        data.setWx_time(wxTime);
        data.setWx_drawing_content(fromWechatContent);
        data.setWx_face_url(pictureInfo.face); // 用户头像地址
        data.setWx_nick(pictureInfo.nick); // 用户昵称

        // 新浪分享到微博
        data.setBlog_is_remote_url(1);
        data.setBlog_link_url(share2blog);
        data.setBlog_is_url_to_short(1);
        data.setBlog_pic_url(SkinUtil.sUgcImgCacheDir + BitmapDiskCache.md5Key(pictureInfo.path));
        data.setBlog_content(SHARE_DEFAULT_TITLE);

        // The link is prefixed with two spaces so it stays apart from the preceding text.
        data.blog_sina_link = "  " + share2blog;

        // 需要知道从哪个Activity打开分享出来
        data.setShare_act_type(ShareMicroBlogUtil.ShareActivityType.PictureFragment.ordinal());

        // ShareData travels under its own simple class name as the extra key.
        intent.putExtra(ShareData.class.getSimpleName(), data);
        startActivity(intent);
    }
    
    public void loadAd()
    {
        // The request is made only when NewAdUtil.shouldShowAd() is false and the bottom ad type
        // is not closed, the same shouldShowAd() outcome under which refreshAdComment builds an ad
        // row.
        if(!NewAdUtil.shouldShowAd()&& !AdEventUtil.isAdClosed(adTypeBottom)) {
            MojiLog.debug(TAG, "mRlPictureTaobaoAd1");
            MojiLog.debug("pic_debug", "loadAdData:");
            AdEventUtil.loadAd(getActivity(), adTypeBottom, true);
        }
    }

    public void onEventMainThread(AdDataGotEvent adDataGotEvent) {
        // EventBus calls this on the main thread for each AdDataGotEvent, and the type check keeps
        // only the bottom ad type.
        if(adDataGotEvent != null && (adDataGotEvent.getAdType() == adTypeBottom)) { 
            MojiLog.debug("pic_debug", "onEventMainThread:");

        }
    }
    
   
    /**
     * Builds one ad row from the cached bottom-ad data when it has an image or image URL and is
     * not closed. Refresh sets the index to 2 and later calls add one; lists of 1 or 2 comments
     * force size - 1, and an empty list forces 0. For example, refresh with 10 comments inserts at
     * 2, the third row, and refresh with 2 comments inserts at 1. An index beyond size skips the
     * insertion, but the adapter is still notified.
     */
    void refreshAdComment(boolean refresh) {
        if (NewAdUtil.shouldShowAd()) {
            return;
        }
        adData = AdEventUtil.getAdData(AD_TYPE.AD_SINGLE_PICTURE_BOTTOM);
         
        if (adData != null && (adData.mImg != null || Util.isNotEmpty(adData.mImageUrl))
                && !AdEventUtil.isAdClosed(AD_TYPE.AD_SINGLE_PICTURE_BOTTOM)) {
            if (refresh) {
                adCommentIndex = 2;
            } else {
                adCommentIndex++;
            }
            
            if (comments.size() < 3 && comments.size() > 0)
                adCommentIndex = comments.size() - 1;
            else if (comments.isEmpty())
                adCommentIndex = 0;

            MojiLog.debug("pic_debug", "dealCommentAd:" + adCommentIndex + ":" + refresh);

            Comments.Comment adComment = new Comments.Comment();
            // Ad fields reuse comment fields: nick holds the title, face_comment the parsed text
            // shown in the time view, to_comment the image URL, and create_time the promotion
            // label.
            adComment.nick = adData.mTitle;
            adComment.face_comment = MojiTextUtil.parseEmoticon(adData.mContent);
            adComment.is_ad = true;
            adComment.to_comment = adData.mImageUrl;
            adComment.create_time = ResUtil.getString2(R.string.promotion);
            if (adCommentIndex <= comments.size()) {  // 防止插入位置越界
                comments.add(adCommentIndex, adComment);
            }

            // Only the first placement sets the tracked position, so later ad rows are not tracked
            // for impressions.
            if (firstAdPlacement) {
                adCommentPosition = adCommentIndex;
                adRecordPending = true;
                firstAdPlacement = false;
            }

            // The adapter is notified even when nothing was inserted.
            commentAdapter.notifyDataSetChanged();

        }
    }
    
    /**
     * Turns a recycled row into an ad: a fixed ad icon with tag "ad" and no click listener, the
     * close button shown, the ad label set by is_show_ad_sign, the text shown in the time view,
     * and no comment body, reply button or reply area.
     */
    private void bindAdComment(ViewHolder holder, Comments.Comment c) {
        if(c != null) {
            MojiLog.debug("pic_debug", "setComentData:");
            holder.faceView.setTag("ad");
            holder.faceView.setImageResource(R.drawable.adicon);
            holder.faceView.setOnClickListener(null);
            holder.adCloseButton.setVisibility(View.VISIBLE);
                if(c.is_show_ad_sign) {
                    holder.adLabelView.setVisibility(View.VISIBLE);
                } else {
                    holder.adLabelView.setVisibility(View.GONE);
                }
            
            holder.timeView.setText(c.face_comment);
            holder.contentView.setVisibility(View.GONE);
            if (c.is_ad && Util.isEmpty(c.nick)) {
                holder.nameView.setText(R.string.below_content_from_third);
            } else {
                holder.nameView.setText(c.nick);
            }
            holder.nameView.setText(c.nick);
            // A PARTENER_ICLICK ad in thirdAdHolder, when the third SDK has priority, takes
            // precedence: its video fills the video layout and starts playing. Otherwise an image
            // URL in to_comment is loaded through ImageLoadListener, which receives the holder;
            // with neither, the image and video areas keep their previous visibility.
            if (thirdAdHolder.isThirdSdkPriority() && thirdAdHolder.getThirdAd() != null && thirdAdHolder.getThirdAd().partner == ThirdAdPartener.PARTENER_ICLICK)
            {
                ThirdAdData crystalAd = thirdAdHolder.getThirdAd();
                holder.videoLayout.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
                
                // The video width is the screen width minus twice the right margin; for example, a
                // 1080 px screen with a 20 px margin gives 1040.
                int widthCrystal = (int)(Util.getScreenWidth() - ResUtil.getDimension2(R.dimen.daily_ad_margin_right) * 2);
                crystalAd.setContentToView(holder.videoLayout, holder.videoLayout, widthCrystal);
                crystalAd.crystalAd.play();
                holder.videoLayout.requestLayout();
           
            }
            else if (!TextUtils.isEmpty(c.to_comment)) {
                DisplayImageOptions options = ImageLoaderUtil.createDefaultOptionsBuilder().c(0).a(R.drawable.clear).a();
                ImageLoaderUtil.loadImage(c.to_comment, options, new ImageLoadListener(this,holder));
                holder.imageView.setVisibility(View.VISIBLE);
                holder.videoLayout.setVisibility(View.GONE);
                
            }
            
            holder.replyButton.setVisibility(View.GONE);
            holder.replyLayout.setVisibility(View.GONE);
            
            // A 10dp bottom margin goes on the image; the cast needs the image's parent to be a
            // LinearLayout.
            LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams)holder.imageView.getLayoutParams();
            imageLayoutParams.bottomMargin = UiUtil.dpToPx(10f);
            holder.imageView.setLayoutParams(imageLayoutParams);
            
            // 广告关闭 按钮响应
            holder.adCloseButton.setOnClickListener(new CloseAdClickListener(this));

            // New close and image listener objects are created on each bind, each holding this
            // fragment.
            holder.imageView.setOnClickListener(new PictureAdClickListener(this));
        }
    }
    
  
  public void loadComments(boolean isRefresh, int newListPosition, boolean isLivePictrure) {

      // A refresh asks for the first page with page_past 0 and no cursor; loading more sends
      // page_past 1 with pageCursor. Each request asks for 15 comments and passes both flags to
      // CommentsResponseHandler. A call while commentsLoading is true is dropped, and this method
      // clears the flag only when building the request throws.
      try {
          if (!commentsLoading) {
              commentsLoading = true;

              JSONObject param = new JSONObject();
              // The caller's page index goes into the request as position.
              param.put("position", newListPosition);
              param.put("picture_id", this.picId);
              if (isRefresh) {
                  // listView--刷新评论
                  param.put("page_past", "0");
              } else {
                  // listView--载入评论
                  param.put("page_past", "1");
                  param.put("page_cursor", pageCursor);
              }
              
              param.put("page_length", 15);

              // 获取评论信息
              LiveViewAsynClient.getLiveViewComments(getActivity(), param, new CommentsResponseHandler(this, getActivity(), isRefresh, isLivePictrure));
          }
      } catch (Exception e) {
          MojiLog.warnThrowable(TAG, e);
          commentsLoading = false;
      }
  }

    // 点赞成功后把自己加入赞列表
    public void addMyPraise() {
        // The count shows likeCount + 1; likeCount itself is not changed here.
        praiseCountView.setText(String.valueOf(likeCount + 1));
        SnsUserInfo userInfo = Gl.getUserInfo();
        Comments.Like myLike = new Comments.Like();
        myLike.sns_id = userInfo.snsId;
        myLike.face = userInfo.faceImageUrl;
        myLike.nick = userInfo.nickName;
        // The user's praise goes first. Once the list reaches praiseColumns entries it is cut to
        // praiseColumns - 1 and an "arrow" entry is appended: with 9 columns and 9 entries, adding
        // makes 10, the cut leaves 8, and the arrow makes 9 again.
        likes.add(0, myLike);
        if (likes.size() >= praiseColumns) {
            likes = likes.subList(0, praiseColumns - 1);
            Comments.Like arrowLike = new Comments.Like();
            arrowLike.type = "arrow";
            likes.add(arrowLike);
        }
        if (!likes.isEmpty()) {
            praiseLayout.setVisibility(View.VISIBLE);
        }
        praiseAdapter.notifyDataSetChanged();
    }

    void loadCommonAd(boolean refresh) {
        // Runs only when NewAdUtil.shouldShowAd() is true, the opposite of refreshAdComment;
        // AdCommonCallback receives this fragment and the refresh flag.
        if (NewAdUtil.shouldShowAd()) {
            new AdCommonRequest(AdCommonInterface.AdPosition.POS_TIME_VIEW_COMMENTS_LIST, new AdCommonCallback(this, refresh));
        }
    }
    
    void loadThirdAdView(ThirdAdData adView, boolean refresh) {
        // The third-party data loads asynchronously, and ThirdAdCallback receives this fragment
        // and the refresh flag.
        adView.asyncLoadAdDataForView(getActivity(), false, new ThirdAdCallback(this, refresh));
    }
    
    void addAdComment(String title, String content, String imageUrl, boolean isShowAdSign, boolean refresh) {
  
            // Follows the same index rule as refreshAdComment but with data from the caller; in
            // append mode, with adCommentIndex 2 and 20 comments, the row is inserted at 3.
            if (refresh) {
                adCommentIndex = 2;
            } else {
                adCommentIndex++;
            }
            if (comments.size() < 3 && comments.size() > 0)
                adCommentIndex = comments.size() - 1;
            else if (comments.isEmpty())
                adCommentIndex = 0;

            Comments.Comment adComment = new Comments.Comment();
            adComment.nick = title;
            adComment.face_comment = MojiTextUtil.parseEmoticon(content);
            adComment.is_ad = true;
            // An empty image URL leaves to_comment unset, so bindAdComment shows no image unless
            // the PARTENER_ICLICK branch applies.
            if(!TextUtils.isEmpty(imageUrl)){
                adComment.to_comment = imageUrl;
            }
            adComment.is_show_ad_sign = isShowAdSign;
            adComment.create_time = ResUtil.getString2(R.string.promotion);
            if (adCommentIndex <= comments.size()) {  // 防止插入位置越界
                comments.add(adCommentIndex, adComment);
            }

            if (firstAdPlacement) {
                adCommentPosition = adCommentIndex;
                adRecordPending = true;
                firstAdPlacement = false;
            }
            commentAdapter.notifyDataSetChanged();

        
    }
    
    /**
     * Insertion index of the latest ad row, kept between calls so appended pages move the ad one
     * place further.
     */
    private int adCommentIndex = 0; // 广告位置变量
    /**
     * Together with adStartIndex this forms the window [adStartIndex, adStartIndex + adCount) of
     * ListView positions that adCommentPosition + 1 is tested against.
     */
    int adCount;//广告总量
    int adStartIndex;//广告展示开始位置

    /** 上报评论列表中广告的展示 */
   final void recordAdImpression() {
       // Uses the same window test as recordThirdAdImpression, but for the ads in thirdAdHolder.
       // Third-party ads report once through adRecordPending, and their partner object and row
       // view must exist first, except for the returnCode-200 partner, which needs no view.
       if (thirdAdHolder != null) {
       
           if (adCommentPosition + 1 >= adStartIndex && (adCommentPosition + 1 < (adStartIndex + adCount))
                   && (comments != null) && comments.size() > adCommentPosition && (comments.get(adCommentPosition) != null)
                   && comments.get(adCommentPosition).is_ad) {
               MojiLog.debug("pictureFragment", "pictureFragment isRecordThirdAd");
               if (adRecordPending && thirdAdHolder.isThirdSdkPriority() && thirdAdHolder.getThirdAd() != null) // 上报展现的时候，对于是第三方广告的上报
               {
                   ThirdAdData thirdAd = thirdAdHolder.getThirdAd();

                   if (thirdAd != null && thirdAd.isNeedShowAd()) {
                    
                           if (thirdAd.partner == ThirdAdPartener.PARTENER_BAIDU) {
                               if (thirdAd.baidu_ad != null && commentList != null && commentList.getCount() > (adCommentPosition + 1) && commentList.getChildAt(adCommentPosition + 1) != null) {
                                   adRecordPending = false;
                                   adShowable = false;
                                   AdRecord.getInstance().recordShow(thirdAd);
                                   thirdAd.baidu_ad.recordImpression(commentList.getChildAt(adCommentPosition + 1).findViewById(R.id.rl_picture_taobao));
                               }
                           } else if (thirdAd.partner == ThirdAdPartener.PARTENER_GDT) {
                               if (thirdAd.tencent_ad != null && commentList != null &&  commentList.getCount() > (adCommentPosition + 1) && commentList.getChildAt(adCommentPosition + 1) != null) {
                                   adRecordPending = false;
                                   adShowable = false;
                                   AdRecord.getInstance().recordShow(thirdAd);
                                   thirdAd.tencent_ad.onExposured(commentList.getChildAt(adCommentPosition + 1).findViewById(R.id.rl_picture_taobao));
                               }
                           } else if (thirdAd.partner == ThirdAdPartener.PARTENER_MADHOUSE) {
                               if (thirdAd != null && thirdAd.adhouse_data != null && thirdAd.adhouse_data.returnCode == 200) {
                                   adRecordPending = false;
                                   adShowable = false;
                                   AdRecord.getInstance().recordShow(thirdAd);
                                    new com.dradenix.mjweather.ad.network.third.AsyncLoadAdReportTask(0, thirdAd).execute();
                               }
                           } else if (thirdAd.partner == ThirdAdPartener.PARTENER_ICLICK) {
                               // A PARTENER_ICLICK ad records, clears pending and starts its
                               // video, without clearing adShowable.
                               adRecordPending = false;
                               AdRecord.getInstance().recordShow(thirdAd);
                               if(thirdAd.crystalAd != null)
                               {
                                   thirdAd.crystalAd.play();
                               }
                           }
                   }
               }
               else if(thirdAdHolder != null && thirdAdHolder.getCommonAd() != null && thirdAdHolder.getCommonAd().isNeedShowAd()){
                   if(thirdAdHolder.getCommonAd().adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY){
                       AdRecord.getInstance().recordShow(thirdAdHolder.getCommonAd());
                   }
                   else if(adRecordPending){
                       adRecordPending = false;
                       AdRecord.getInstance().recordShow(thirdAdHolder.getCommonAd());
                   }
               }
               
           } else { // 广告不在可见范围时暂停Iclick广告
               
               // Outside the window a PARTENER_ICLICK ad is stopped and re-armed, so scrolling
               // back records a new impression and restarts playback.
               ThirdAdData thirdAd = thirdAdHolder.getThirdAd();
               if(thirdAd != null && thirdAd.partner == ThirdAdPartener.PARTENER_ICLICK)
               {
                   adRecordPending = true;// 广告没有显示出来
                   if(thirdAd.crystalAd != null)
                   {
                       thirdAd.crystalAd.stop();
                   }
              
               }
              
           }
           
           
       }
   }
   
   /**
    * 对于iclick 广告 播放或暂停
    * @param cond true 播放，false 暂停
    */
   public void setCrystalAdPlay(boolean cond) {
       
       // Returns early when NewAdUtil.shouldShowAd() is false. It plays or stops the
       // PARTENER_ICLICK video only when the ad row is inside the window and the ad needs showing;
       // outside the window it does nothing, which leaves recordAdImpression's stop in effect.
       ThirdAdData thirdAd = thirdAdHolder.getThirdAd();
       if (!NewAdUtil.shouldShowAd()) {
           return;
       }
       if ((adCommentPosition + 1 >= adStartIndex && (adCommentPosition + 1 < (adStartIndex + adCount)))
               && (comments != null) && comments.size() > adCommentPosition && (comments.get(adCommentPosition) != null)
               && comments.get(adCommentPosition).is_ad) {
           
           if (thirdAd!= null && thirdAd.isNeedShowAd() && thirdAd.partner == ThirdAdPartener.PARTENER_ICLICK) {
               if (thirdAd.crystalAd != null) {
                   if (!cond)
                       thirdAd.crystalAd.stop();
                   else { 
                       thirdAd.crystalAd.play();
                   }
               }
           }
       }
   
   }
   
   public void resumeCrystalAd()
   {
       // Plays the video under the same window and partner conditions as setCrystalAdPlay.
       setCrystalAdPlay(true);
   }
   
   public void pauseCrystalAd()
   {
       // Stops the video under the same window and partner conditions as setCrystalAdPlay.
       setCrystalAdPlay(false);
   }
   
   /**
    * Adapter over likes for the praise grid; its constructor is private, so only this fragment
    * creates it.
    */
   class PraiseFaceAdapter extends BaseAdapter {

       private PraiseFaceAdapter() {
       }

       @Override
       public int getCount() {
           int count = likes.size();
           return likes == null ? 0 : count;
       }

       @Override
       public Object getItem(int position) {
           return likes.get(position);
       }

       @Override
       public long getItemId(int position) {
           return position;
       }

       @Override
       public View getView(final int position, View convertView, ViewGroup parent) {

           // A new FrameLayout holding an avatar and a mask is built on every call and convertView
           // is never reused, so each bind starts from fresh views.
           FrameLayout frameLayout = new FrameLayout(getActivity());
           final ImageView mask = new ImageView(getActivity());
           final RemoteImageView face = new RemoteImageView(getActivity());

           // A 32dp square, the same avatar size used in the column formula; at density 3 that is
           // 96 px.
           int avatarSize = (int) (32 * ResUtil.getDensity());
           face.setLayoutParams(new AbsListView.LayoutParams(avatarSize, avatarSize));
           mask.setLayoutParams(new AbsListView.LayoutParams(avatarSize, avatarSize));
           final Comments.Like fl = likes.get(position);
           face.setIsloadAnnimation(false);
           face.setClickable(true);
           // Face entries get the white mask; the arrow entry gets a wrap-content view with the
           // more-praise selector and no mask background.
           if (!"arrow".equals(fl.type)) { // 头像项使用白色边框
               mask.setBackgroundResource(R.drawable.common_face_mask_white);
           }
           if ("arrow".equals(fl.type)) {
               // 显示更多图标
               face.setClickable(false);
               face.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                       AbsListView.LayoutParams.WRAP_CONTENT));
               face.setBackgroundResource(R.drawable.more_praise_middle_selector);
              
           } else {
               face.setClickable(false);
               // The default face is shown first, then replaced by the remote face loaded with
               // faceImageOptions.
               face.setImageResource(R.drawable.sns_face_default);
               face.setBackgroundResource(R.drawable.sns_face_shape_bg);
               displayImageWithOptions(face, fl.face, faceImageOptions);
            
           }

           frameLayout.setLayoutParams(new AbsListView.LayoutParams(avatarSize, avatarSize));
           frameLayout.setBackgroundColor(ResUtil.getColor2(R.color.common_white));
           // The mask is added after the face so that it draws on top.
           frameLayout.addView(face);
           frameLayout.addView(mask);
           return frameLayout;
       }
   }
   
}
