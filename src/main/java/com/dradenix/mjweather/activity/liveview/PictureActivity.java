/*
 * Shows a swipeable sequence of live-view photos full screen, one PictureFragment per page, with a
 * bottom bar for praise and comment and a "more" menu for save, report and delete. initArgs builds
 * the ordered id list from LiveViewMgr for the caller's source and finds the start position, and
 * initView wires the views and builds the pager. The pager adapter records each live page in
 * fragmentMap by position, and nearly every action finds the current page through mCurrentPos,
 * which onPageSelected keeps up to date. Comment text is held per picture id in a process-wide
 * draft table. On finish, the ids collected in mPraiseIds are returned to the caller.
 */
package com.dradenix.mjweather.activity.liveview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.liveview.waterfall.CityLiveViewFragment;
import com.dradenix.mjweather.activity.liveview.waterfall.FriendLiveviewFragment;
import com.dradenix.mjweather.activity.liveview.waterfall.HotActivityFragment;
import com.dradenix.mjweather.activity.liveview.waterfall.HotLiveViewFragment;
import com.dradenix.mjweather.activity.liveview.waterfall.MoreHotLiveViewFragment;
import com.dradenix.mjweather.activity.liveview.waterfall.MoreNewLiveViewFragment;
import com.dradenix.mjweather.activity.liveview.waterfall.NewActivityFragment;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.liveview.OnePicture;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.AndroidBug5497Workaround;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.liveview.LiveViewMgr;
import com.dradenix.mjweather.util.liveviewtask.NewLike;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.ResizeRelativeLayout;
import com.dradenix.mjweather.view.liveview.EmotionFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
    public final static String ACTION = "action";
    public final static String ACTION_COMMONT = "action_comment";
    public static final String TAG = PictureActivity.class.getSimpleName();

    /**
     * Upper bound on comment length; initEvent applies it to the comment box as an
     * InputFilter.LengthFilter.
     */
    public static final int INPUT_TEXT_MAX = 100;
    /**
     * When true, the next click on the emoticon button opens the emoticon panel. When false, the
     * click returns to the soft keyboard. setEmotionVisibility flips it.
     */
    public boolean isEmotion = true;
    /**
     * Simple class name of the list the user came from. It selects which id list LiveViewMgr
     * returns and which source code logStaticEvent sends.
     */
    private String picFrom;
    private final ArrayList<String> picIds = new ArrayList<String>();// 照片的id序列，动态计算而来
    private String initialPicId; // 初始显示的照片id
    /**
     * Praise state shown in the bottom bar. The intent seeds it, and page changes overwrite it
     * with the current fragment's state through setPraised.
     */
    private boolean praised;
    private StatePagerAdapter pagerAdapter;
    /**
     * Maps a pager position to its live fragment. getItem adds entries and destroyItem removes
     * them, so a lookup returns null for pages that were never created or have been released.
     */
    private final SparseArray<PictureFragment> fragmentMap = new SparseArray<PictureFragment>();
    /**
     * Message code 2 is posted to this handler from initArgs when the activity is opened in
     * comment mode.
     */
    final Handler handler = new PictureActivityHandler(this);
    private ViewPager viewPager;
    private View customTitleView;
    private ImageView faceImage;
    private ImageView praiseIcon;
    public TextView mTvPraise;
    private ResizeRelativeLayout resizeLayout;
    public EmotionFragment emoticonFragment;
    private LinearLayout praiseLayout;
    private LinearLayout commentLayout;
    private RelativeLayout loginPraiseLayout;
    public EditText mEditComment;
    public Button mBtnSend;
    public ImageButton mEmoticonBtn;
    /**
     * Set by getItem to the position of the page it last created, not to a picture id.
     */
    public int pictureId;
    private ImageView moreButton;
    public TextView mReport;
    public TextView mDelete;
    public TextView mCancle;
    public TextView mPicDownload;
    private ImageView reportIcon;
    private ImageView deleteIcon;
    private ImageView shareButton;
    public int mCurrentPos;
    public String mPicComment;
    public InputMethodManager imm;// 软键盘管理工具
    public final ArrayList<String> mPraiseIds = new ArrayList<String>();//被赞过的ids
    public final HashMap<String, Integer> mCommentPicIDMap = new HashMap<String, Integer>();
    public static final String PIC_ID = "picID";
    public static final String PIC_FROM = "picFrom";
    public static final String PIC_PRAISED = "picPraised";
    /**
     * Static, so it is shared by every instance. onPageSelected writes it alongside mCurrentPos.
     */
    public static int mCurrentPosForComment;
    private Dialog menuDialog;

    private final static AD_TYPE bottomAdType = AD_TYPE.AD_SINGLE_PICTURE_BOTTOM;

    public static final String CLICK_TYPE_PRAISE = "praise";
    public static final String CLICK_TYPE_COMMENT = "comment";
    public static final String CLICK_TYPE_DELETE = "delete";

    /**
     * Static, so drafts outlive this activity for as long as the process lives and are shared by
     * every instance, keyed by picture id. Hashtable rejects null keys and values, which is why
     * the save and load methods check for null first.
     */
    private static final Hashtable<String, String> commentDrafts = new Hashtable<String, String>(5);

    // 对PictureActivity中的大图界面进行打点统计
    public static enum STATIC_TYPE {
        STATIC_TYPE_COMMENT, // 点击评论按钮
        STATIC_TYPE_PRAISE, // 点赞
        STATIC_TYPE_RECOMMENT, // 点击回复
        STATIC_TYPE_BIGPIC,// 点击照片进入大图界面的次数
        STATIC_SHARE, // 分享的次数
        STATIC_SAVE_TO_SDCARD, // 保存到本地的次数
        STATIC_ENTER_PICTRUE_ACTIVITY // 该activity被启动多少次
    };

    /**
     * Passes only PIC_ID. PIC_FROM and PIC_PRAISED are not set, so praised starts false, and
     * picFrom holds whatever getStringExtra returns for a missing key.
     */
    public static void redirect(Activity activity, String id, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra(PIC_ID, id);
        intent.setClass(activity, PictureActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static class ViewHolder {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ad data is loaded and the ad item table refreshed only when NewAdUtil.shouldShowAd()
        // returns false.
        if (!NewAdUtil.shouldShowAd()) {
            loadAdData();
            if (Gl.getPicAdItems() != null) {
                AdEventUtil.updateAdItemTable(Gl.getPicAdItems());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Releases the images of every page still tracked before the activity is torn down. Pages
        // already destroyed by the adapter were cleared in destroyItem.
        for (int index = 0; index < fragmentMap.size(); index++) {
            PictureFragment fragment = fragmentMap.valueAt(index);
            if (null != fragment)
                fragment.clearImages();
        }
        super.onDestroy();
    }

    /**
     * Returns whatever LiveViewMgr.getDraft yields for the id, or an empty string if that call
     * throws.
     */
    public String getPicUrlByID(String id) {
        String url = "";
        try {
            url = LiveViewMgr.getInstance().getDraft(id);
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "", e);
        }
        return url;
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        initialPicId = getIntent().getStringExtra(PIC_ID);
        picFrom = getIntent().getStringExtra(PIC_FROM);
        praised = getIntent().getBooleanExtra(PIC_PRAISED, false);

        try {
            // The source list arrives as one comma-separated string. For example, "11,12,13"
            // becomes three ids in that order.
            String idList = LiveViewMgr.getInstance().getIdList(picFrom);
            if (!Util.isEmpty(idList)) {
                String[] ids = idList.split(",");
                Collections.addAll(picIds, ids);
            }
        } catch (final Exception e) {
            MojiLog.errorWithException(TAG, "", e);
        }

        MojiLog.debug(TAG, "mIds.size()=" + picIds.size());

        // With no list for this source, the pager falls back to a single page holding only the
        // requested picture, so mCurrentPos becomes 0.
        if (picIds.isEmpty()) {
            MojiLog.debug(TAG, initialPicId + "," + picIds.toString());
            picIds.add(initialPicId);
        }
        // 当前图片位于队列中的位置
        mCurrentPos = picIds.indexOf(initialPicId);
        // In comment mode, message code 2 is posted to the handler after one second. Otherwise the
        // bottom bar is reset straight away.
        if (getIntent().getStringExtra(ACTION) != null && getIntent().getStringExtra(ACTION).equals(ACTION_COMMONT)) {
            final Message message = handler.obtainMessage();
            message.what = 2;
            handler.sendMessageDelayed(message, 1000);
        } else {
            setEmoticonState();
        }

        logStaticEvent(initialPicId, STATIC_TYPE.STATIC_ENTER_PICTRUE_ACTIVITY);
    }

    /**
     * 收集详情页的各种点击事件
     *
     * @param pictureId 当前所点击项的pictureId
     * @param staticType 点击的类型
     */
    private void logStaticEvent(String pictureId, STATIC_TYPE staticType) {
        // event_tag stays null for the reply and big-picture types, since their cases only break.
        // jsonObject is built only for praise, share and save.
        EVENT_TAG event_tag = null;
        JSONObject jsonObject = null;
        // Nothing is logged at all when picFrom is empty.
        if (!Util.isEmpty(picFrom)) {
            switch (staticType) {
                case STATIC_TYPE_COMMENT: // 点击评论按钮
                    event_tag = EVENT_TAG.NEW_IVEVIEW_PIC_COMMENT_CLICK;
                    break;
                case STATIC_TYPE_PRAISE: // 点赞
                    try {
                        jsonObject = new JSONObject().put("pic_id", pictureId).put("type", "2");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    event_tag = EVENT_TAG.NEW_LIVEVIEW_PRAISE_CLICK;
                    break;
                case STATIC_TYPE_RECOMMENT: // 点击回复
                    break;
                case STATIC_TYPE_BIGPIC:// 点击照片进入大图界面
                    break;
                case STATIC_SHARE: // 点击分享
                    try {
                        jsonObject = new JSONObject().put("pic_id", pictureId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    event_tag = EVENT_TAG.NEW_LIVEVIEW_PIC_SHARE;
                    break;
                case STATIC_SAVE_TO_SDCARD: // 保存到本地
                    try {
                        jsonObject = new JSONObject().put("pic_id", pictureId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    event_tag = EVENT_TAG.NEW_LIVEVIEW_PIC_MORE_SAVE;
                    break;
                case STATIC_ENTER_PICTRUE_ACTIVITY:
                    event_tag = EVENT_TAG.NEW_LIVEVIEW_PIC_CLICK;
                    break; // 启动一次该类就+1
                default:
                    event_tag = EVENT_TAG.NEW_LIVEVIEW_ERROR;
                    break;
            }
            // Each known source maps to a fixed parameter string. HotActivityFragment and
            // NewActivityFragment both send "6". The JSON variant is used only when a payload was
            // built. Any source not matched here logs nothing.
            if (picFrom.equals(CityLiveViewFragment.class.getSimpleName())) {
                if (jsonObject == null) {
                    EventManager.getInstance().logEventWithParams(event_tag, "2");
                } else
                    EventManager.getInstance().logEventWithParamsAndJson(event_tag, "2", jsonObject);
            } else if (picFrom.equals(HotLiveViewFragment.class.getSimpleName())) {
                if (jsonObject == null) {
                    EventManager.getInstance().logEventWithParams(event_tag, "3");
                } else
                    EventManager.getInstance().logEventWithParamsAndJson(event_tag, "3", jsonObject);
            } else if (picFrom.equals(MoreHotLiveViewFragment.class.getSimpleName())
                    || picFrom.equals(MoreNewLiveViewFragment.class.getSimpleName())) {
                // 这两个来源不打点
            } else if (picFrom.equals(FriendLiveviewFragment.class.getSimpleName())) {
                if (jsonObject == null) {
                    EventManager.getInstance().logEventWithParams(event_tag, "4");
                }else
                    EventManager.getInstance().logEventWithParamsAndJson(event_tag, "4",jsonObject);
            } else if (picFrom.equals(HotActivityFragment.class.getSimpleName())) {
                if (jsonObject == null) {
                    EventManager.getInstance().logEventWithParams(event_tag, "6");
                }else
                    EventManager.getInstance().logEventWithParamsAndJson(event_tag, "6",jsonObject);
            } else if (picFrom.equals(NewActivityFragment.class.getSimpleName())) {
                if (jsonObject == null) {
                    EventManager.getInstance().logEventWithParams(event_tag, "6");
                }else
                    EventManager.getInstance().logEventWithParamsAndJson(event_tag, "6",jsonObject);
            } else if (picFrom.equals(PersonalPhotosFragment.class.getSimpleName())) {
                if (jsonObject == null) {
                    EventManager.getInstance().logEventWithParams(event_tag, "5");
                }else
                    EventManager.getInstance().logEventWithParamsAndJson(event_tag, "5",jsonObject);
            } else if (picFrom.equals("NearNowLiveviewFragment")) {
                if (jsonObject == null) {
                    EventManager.getInstance().logEventWithParams(event_tag, "1");
                }else
                    EventManager.getInstance().logEventWithParamsAndJson(event_tag, "1",jsonObject);
            } else if (picFrom.equals(SubjectActivity.class.getSimpleName())) {
                if (jsonObject == null) {
                    EventManager.getInstance().logEventWithParams(event_tag, "7");
                }else
                    EventManager.getInstance().logEventWithParamsAndJson(event_tag, "7",jsonObject);
            }
        }
    }

    /**
     * Requires viewPager and mEditComment to be assigned, so it runs at the end of initView.
     */
    private void initPager() {
        pagerAdapter = new StatePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Page transformers are only set on API level 11 and above.
        if (android.os.Build.VERSION.SDK_INT >= 11)
            viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.setCurrentItem(mCurrentPos);
        // Only the draft for the picture the activity was opened with is restored, converted back
        // into emotion text. Later pages do not restore drafts here.
        restoreCommentDraft(mEditComment);
    }

    private void restoreCommentDraft(EditText editComment) {
        String draft = loadCommentDraft(initialPicId);
        if (draft != null) {
            editComment.setText(MojiTextUtil.toEmotionText(draft));
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void initWindow() {
        setContentView(R.layout.layout_sns_picture);
        // 键盘冲突处理
        if (Util.needsKeyboardFix() || Gl.isMIUIV6()) {
            // 非MIUIV6的4.4.4系统在特定条件下改用调整窗口大小模式
            if (Gl.isMIUIV6() || !Build.VERSION.RELEASE.equals("4.4.4") || !Util.needsAdjustResize(this)) {
                AndroidBug5497Workaround.assistActivity(PictureActivity.this);
            } else
                this.getWindow().setSoftInputMode(32);
        }
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        shareButton = (ImageView) findViewById(R.id.share);
        mEmoticonBtn = (ImageButton) findViewById(R.id.emoticonBtn);
        mBtnSend = (Button) findViewById(R.id.sendBtn);
        // The send button starts disabled and grey. onTextChanged enables it once the comment box
        // has text.
        mBtnSend.setClickable(false);
        mBtnSend.setEnabled(false);
        mBtnSend.setBackgroundResource(R.drawable.liveview_comment_gray_btn);
        mEditComment = (EditText) findViewById(R.id.edit_comment);
        // 底部显示区域（登录头像、点赞、评论）
        loginPraiseLayout = (RelativeLayout) findViewById(R.id.ll_login_praise);
        faceImage = (ImageView) findViewById(R.id.riv_face);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        praiseLayout = (LinearLayout) findViewById(R.id.ll_praise);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        praiseIcon = (ImageView) findViewById(R.id.iv_praise);
        mTvPraise = (TextView) findViewById(R.id.tv_praise);
        // 弹出键盘（表情选择栏resizeLayoout）
        resizeLayout = (ResizeRelativeLayout) findViewById(R.id.rrl_rize_layout);
        // The emoticon fragment is given the comment box so that chosen emoticons can be inserted
        // into it.
        emoticonFragment = (EmotionFragment) getSupportFragmentManager().findFragmentById(R.id.emoticonFragment);
        emoticonFragment.setmEditComment(mEditComment);
        imm = (InputMethodManager) PictureActivity.this.getSystemService(INPUT_METHOD_SERVICE);
        // Focus is cleared so the keyboard does not open on entry. setEmoticonState then collapses
        // the input row into the bottom bar.
        mEditComment.clearFocus();
        setEmoticonState();
        initPager();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initActionBar() {
        customTitleView = LayoutInflater.from(this).inflate(R.layout.layout_scene_pic_custom_view, null);
        // Replaces the shareButton reference with the share icon inside the custom title view.
        // initEvent attaches the click listener to whichever reference is held when it runs.
        shareButton = (ImageView) customTitleView.findViewById(R.id.share);
        initTitleBar();
        mTitleBar.setBackgroundResource(R.drawable.clear);
        setCustomView(customTitleView);
    }

    /**
     * Returns null, not an empty string, when there is no draft or the id is null.
     */
    public String loadCommentDraft(String id) {
        String comment = null;
        if (id != null && commentDrafts.containsKey(id)) {
            MojiLog.debug(TAG, "CommentDraftLoad:Key:" + id + "Size:" + commentDrafts.size());
            comment = commentDrafts.get(id);
        }
        return comment;
    }

    /**
     * A null id or comment is ignored, because the static Hashtable cannot store nulls. Saving
     * again under the same id overwrites the earlier draft.
     */
    public void saveCommentDraft(final String id, final String comment) {
        MojiLog.debug(TAG, "save!");
        if (id != null && comment != null) {
            commentDrafts.put(id, comment);
            MojiLog.debug(TAG, "CommentDraftSave:Key:" + id + "Value:" + comment + "Size:" + commentDrafts.size());
        }
    }

    public void removeCommentDraft(final String id) {
        MojiLog.debug(TAG, "remove!");
        if (id != null) {
            commentDrafts.remove(id);
            MojiLog.debug(TAG, "CommentDraftRemove:Key:" + id + "Size:" + commentDrafts.size());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen always collapses any open comment input, then resumes the
        // crystal ad on the visible page.
        setEmoticonState();
        final PictureFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.setCrystalAdPlay(true);
        }
    }

    public void setPraise() {
        praised = true;
    }

    /**
     * Refreshes only the bottom-bar label and icon from the praised field. It does not change the
     * field.
     */
    public void setPraiseState() {
        if (praised) {
            mTvPraise.setText(R.string.liveview_one_pictrue_praised);
            praiseIcon.setImageResource(R.drawable.liveview_praised_btn_selector);
        } else {
            mTvPraise.setText(R.string.liveview_one_pictrue_praise);
            praiseIcon.setImageResource(R.drawable.liveview_praise_btn_selector);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops the crystal ad on the visible page. onResume restarts it.
        final PictureFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.setCrystalAdPlay(false);
        }
    }

    /**
     * Switches the bottom area from the praise/comment bar to the comment input row.
     * setEmoticonState does the reverse.
     */
    public void setCommentVisible() {
        MojiLog.debug("tl", "setCommentVisible");
        loginPraiseLayout.setVisibility(View.GONE);
        mEmoticonBtn.setVisibility(View.VISIBLE);
        mEditComment.setVisibility(View.VISIBLE);
        mBtnSend.setVisibility(View.VISIBLE);
    }

    /**
     * Collapses the comment input back to the bottom bar. setEmotionVisibility(false) hides the
     * emoticon panel but also asks for the keyboard, so the next line hides the keyboard again.
     * The current page's reply bar is hidden too. Everything sits inside try, so an exception from
     * a field not yet assigned is printed rather than thrown.
     */
    public void setEmoticonState() {
        MojiLog.debug("tl", "setEmoticonState");
        try {
            setEmotionVisibility(false);
            imm.hideSoftInputFromWindow(mEditComment.getApplicationWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
            loginPraiseLayout.setVisibility(View.VISIBLE);
            setPraiseState();
            final PictureFragment fragment = pagerAdapter.getFragment(mCurrentPos);
            if (fragment != null && fragment.replyBar != null && fragment.replyBar.getVisibility() == View.VISIBLE) {
                fragment.replyBar.setVisibility(View.GONE);
            }
            mEmoticonBtn.setVisibility(View.GONE);
            mEditComment.setVisibility(View.GONE);
            mBtnSend.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initEvent() {
        shareButton.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mEmoticonBtn.setOnClickListener(this);
        mEditComment.setOnClickListener(this);
        mEditComment.addTextChangedListener(this);
        mEditComment.setOnFocusChangeListener(this);
        viewPager.setOnPageChangeListener(this);
        moreButton.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        mEditComment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PictureActivity.INPUT_TEXT_MAX)});
        resizeLayout.setOnResizeListener(new ResizeListener(this));
    }

    /**
     * true shows the emoticon panel in place of the keyboard. false hides the panel, focuses the
     * comment box and shows the keyboard. The false branch runs only when all four views and the
     * input manager are non-null, so with any of them missing it does nothing and isEmotion keeps
     * its value.
     */
    public void setEmotionVisibility(boolean visible) {
        MojiLog.debug("tl", "setEmotionVisibility: " + visible);
        if (visible) {
            emoticonFragment.setVisibility(View.VISIBLE);
            imm.hideSoftInputFromWindow(mEditComment.getApplicationWindowToken(), 0);
            mEmoticonBtn.setBackgroundResource(R.drawable.add_words);
            isEmotion = false;
        } else if (null != emoticonFragment && null != mEditComment && null != imm && null != mEmoticonBtn) {
            emoticonFragment.setVisibility(View.GONE);
            mEditComment.requestFocus();
            mEditComment.setFocusableInTouchMode(true);
            mEditComment.setFocusable(true);
            imm.showSoftInput(mEditComment, 0);
            mEmoticonBtn.setBackgroundResource(R.drawable.add_emotion);
            isEmotion = true;
        }
    }

    public void hideSoftInput() {
        imm.hideSoftInputFromWindow(mEditComment
                .getApplicationWindowToken(), 0);
    }

    /**
     * Ends reply input: the panel is hidden, and the keyboard that setEmotionVisibility(false)
     * requests is hidden again.
     */
    public void resetReplyStatus() {
        setEmotionVisibility(false);
        imm.hideSoftInputFromWindow(mEditComment.getApplicationWindowToken(), 0);
        emoticonFragment.setVisibility(View.GONE);
    }

    /**
     * Every id is followed by a semicolon, for example ["a","b"] gives "a;b;". An empty list gives
     * an empty string.
     */
    private String joinPraiseIds() {
        StringBuilder sb = new StringBuilder();
        for (String id : mPraiseIds) {
            sb.append(id).append(";");
        }
        return sb.toString();
    }

    /**
     * RESULT_OK is always set. The "ids" extra is added only when at least one picture was praised
     * in this session.
     */
    @Override
    public void finish() {
        String ids = joinPraiseIds();
        Intent intent = new Intent();
        if (!Util.isEmpty(ids))
            intent.putExtra("ids", ids);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when Util.canClick() returns false.
        if (!Util.canClick()) return;
        switch (v.getId()) {
            case R.id.share:
                final PictureFragment fragmentist = pagerAdapter.getFragment(mCurrentPos);
                if (fragmentist != null) {
                    fragmentist.onShareClick();
                    logStaticEvent(fragmentist.picId, STATIC_TYPE.STATIC_SHARE);
                }
                break;
            case R.id.emoticonBtn:
                // The emoticon button and the comment box react only when
                // Gl.isSnsLogin_otherProcess() is true. The button toggles on isEmotion: true
                // opens the panel, false returns to the keyboard.
                if (Gl.isSnsLogin_otherProcess()) {
                    if (isEmotion) {
                        setEmotionVisibility(true);
                    } else {
                        setEmotionVisibility(false);
                    }
                }
                break;
            case R.id.edit_comment:
                if (Gl.isSnsLogin_otherProcess()) {
                    setEmotionVisibility(false);
                }
                break;
            // Sends the text last captured by afterTextChanged, replying to the current page's
            // replyId.
            case R.id.sendBtn: // 发送新评论
                final PictureFragment fragment = pagerAdapter.getFragment(mCurrentPos);
                if (fragment != null) {
                    fragment.sendComment(mPicComment, fragment.replyId);
                }
                break;
            case R.id.iv_more:
                showMoreMenu();
                break;
            case R.id.ll_praise:
                handleBottomClick(CLICK_TYPE_PRAISE);
                break;
            case R.id.ll_comment:
                handleBottomClick(CLICK_TYPE_COMMENT);
                break;
            // These four ids belong to the menu inflated by showMoreMenu, whose views send their
            // clicks here.
            case R.id.btn_save_to_sd: // 保存到本地
                menuDialog.dismiss();
                final PictureFragment fragmentPicture = pagerAdapter.getFragment(mCurrentPos);
                if (fragmentPicture != null) {
                    fragmentPicture.savePicture();
                    logStaticEvent(fragmentPicture.picId, STATIC_TYPE.STATIC_SAVE_TO_SDCARD);
                }
                EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_PIC_MORE, "1");
                break;
            case R.id.btn_report: // 举报
                menuDialog.dismiss();
                EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_PIC_MORE, "2");
                // Reporting needs a login. Without one, the login screen is opened instead of the
                // report dialog.
                if (!Gl.isSnsLogin_otherProcess()) {
                    Intent intent = new Intent(PictureActivity.this, SnsLoginActivity.class);
                    startActivity(intent);
                } else {
                    final PictureFragment fragmentReport = pagerAdapter.getFragment(mCurrentPos);
                    if (fragmentReport != null) {
                        fragmentReport.showReportDialog();
                    }
                }
                break;
            case R.id.btn_delete: // 删除
                // The menu is dismissed inside handleBottomClick's delete branch, which runs only
                // when Gl.isSnsLogin() is true.
                EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_PIC_MORE, "4");
                handleBottomClick(CLICK_TYPE_DELETE);
                break;
            case R.id.btn_cancle: // 取消
                EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_PIC_MORE, "3");
                menuDialog.dismiss();
                break;
        }
    }
    /**
     * 处理点赞,评论,删除
     *
     * @param type
     */
    void handleBottomClick(final String type) {
        try {
            if (!Gl.isSnsLogin()) { // 点赞前判断需要登录
                Intent intent = new Intent(PictureActivity.this, SnsLoginActivity.class);
                startActivity(intent);
            } else {
                if (type.equals(CLICK_TYPE_PRAISE)) {
                    final PictureFragment fragmentPraised = pagerAdapter.getFragment(mCurrentPos);
                    if (fragmentPraised != null) {
                        // Praising needs the page's picture details to be loaded; without them a
                        // toast says the picture cannot be praised.
                        if (fragmentPraised.pictureInfo != null) {
                            if (!Util.isNetworkConnected(this)) {
                                fragmentPraised.showErrorToast(103, "");
                            } else if (!fragmentPraised.praised) {
                                logStaticEvent(fragmentPraised.picId, STATIC_TYPE.STATIC_TYPE_PRAISE);
                                // The like request is given the picture id, the value 1, the
                                // current position and the fragment itself.
                                new NewLike(this).like(fragmentPraised.picId, 1, mCurrentPos, fragmentPraised);
                            } else {
                                fragmentPraised.setPraised(true);
                                fragmentPraised.showErrorToast(30, "");
                            }
                        } else {
                            Toast.makeText(this, R.string.sns_picture_can_not_praise, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (type.equals(CLICK_TYPE_COMMENT)) {
                    final PictureFragment fragmentComment = pagerAdapter.getFragment(mCurrentPos);
                    if (fragmentComment != null) {
                        logStaticEvent(fragmentComment.picId, STATIC_TYPE.STATIC_TYPE_COMMENT);
                    }
                    MojiLog.debugWithObject(this, "CLICK_TYPE_COMMENT");
                    // Switches to the input row, then focuses the box and shows the keyboard.
                    setCommentVisible();
                    mEditComment.requestFocus();
                    imm.showSoftInput(mEditComment, 0);
                } else if (type.equals(CLICK_TYPE_DELETE)) {
                    menuDialog.dismiss();
                    final PictureFragment fragmentDelete = pagerAdapter.getFragment(mCurrentPos);
                    if (fragmentDelete != null)
                        fragmentDelete.showDeleteDialog();
                }
            }
        } catch (final Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
        }
    }

    // 根据当前是否是自己发布的照片,更新删除按钮状态
    private void updateDeleteMenu() {
        final PictureFragment fragment = pagerAdapter.getFragment(mCurrentPos);
        if (fragment != null && fragment.pictureInfo != null) {
            final OnePicture picture = fragment.pictureInfo;
            MojiLog.debug("devlog", "snsId1:" + picture.sns_id);
            MojiLog.debug("devlog", "snsId2:" + Gl.getUserInfo().getSnsUserSnsId());
            if (Gl.getUserInfo() != null && !Util.isEmpty(picture.sns_id) && picture.sns_id.equals(Gl.getUserInfo().getSnsUserSnsId())) {
                mDelete.setVisibility(View.VISIBLE);
                deleteIcon.setVisibility(View.VISIBLE);
                mReport.setVisibility(View.GONE);
                reportIcon.setVisibility(View.GONE);
            } else {
                mDelete.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.GONE);
                mReport.setVisibility(View.VISIBLE);
                reportIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showMoreMenu() {
        if (pagerAdapter != null) {
            // The menu opens only for a page whose details are loaded. Otherwise a toast says the
            // picture info is incomplete.
            final PictureFragment fragment = pagerAdapter.getFragment(mCurrentPos);
            if (fragment != null && fragment.pictureInfo != null) {
                LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // A fresh menu view and dialog are built on every call, and the click fields are
                // re-pointed at the new views.
                View view = mInflater.inflate(R.layout.sns_picture_menu, null);
                mPicDownload = (TextView) view.findViewById(R.id.btn_save_to_sd);
                mReport = (TextView) view.findViewById(R.id.btn_report);
                reportIcon = (ImageView) view.findViewById(R.id.iv_report);
                mDelete = (TextView) view.findViewById(R.id.btn_delete);
                deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
                mCancle = (TextView) view.findViewById(R.id.btn_cancle);
                mPicDownload.setOnClickListener(this);
                mReport.setOnClickListener(this);
                mDelete.setOnClickListener(this);
                mCancle.setOnClickListener(this);
                // Must run after the find calls above, because it changes the visibility of those
                // new views.
                updateDeleteMenu();
                menuDialog = new Dialog(this, R.style.Common_dialog_windows);
                menuDialog.setContentView(view);
                menuDialog.setCanceledOnTouchOutside(true);
                // The dialog width is a fixed fraction of screen width. On a 1080-pixel-wide
                // screen, 1080 × 0.7361111 gives 795 pixels.
                menuDialog.getWindow().getAttributes().width = (int) (UiUtil.getScreenWidth() * 0.7361111f);
                menuDialog.show();
            } else {
                Toast.makeText(PictureActivity.this, R.string.sns_picture_info_uncomplete, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns null when the page at mCurrentPos is not in fragmentMap.
     */
    public PictureFragment getCurrentFragment() {
        return pagerAdapter.getFragment(mCurrentPos);
    }

    /**
     * Avatars for pages other than the visible one are ignored, so a slow load for an old page
     * cannot overwrite the bar.
     */
    public void setFaceAndNick(String face, int pos) {
        if (mCurrentPos == pos) {
            loadImage(faceImage, face, R.drawable.sns_face_default);
        }
    }

    public void setTitleBarColor(int color) {
        mTitleBar.setBackgroundColor(color);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Caches the comment text that the send button submits.
        mPicComment = mEditComment.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The send button is enabled and turns blue only while the box holds at least one
        // character.
        if (s.length() > 0) {
            mBtnSend.setClickable(true);
            mBtnSend.setEnabled(true);
            mBtnSend.setBackgroundResource(R.drawable.common_btn_corner_blue_selector);
        } else {
            mBtnSend.setClickable(false);
            mBtnSend.setEnabled(false);
            mBtnSend.setBackgroundResource(R.drawable.liveview_comment_gray_btn);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is the pager's idle state, so this runs once a swipe settles. The avatar is
        // reset to the default first. If the page has no details yet, they are requested and the
        // avatar is filled in later. Otherwise the avatar and praise state come from the page.
        // With no fragment, praise shows as false.
        if (state == 0) {
            loadImage(faceImage, "", R.drawable.sns_face_default);
            final PictureFragment fragment = pagerAdapter.getFragment(mCurrentPos);
            if (fragment != null) {
                if (fragment.pictureInfo == null) {
                    fragment.loadPictureDetail();
                } else {
                    loadImage(faceImage, fragment.pictureInfo.face, R.drawable.sns_face_default);
                    setPraised(fragment.praised);
                }
            } else {
                setPraised(false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Updates both the instance and the static position used by every current-page lookup.
        mCurrentPos = position;
        mCurrentPosForComment = position;
    }

    public void setPraised(boolean isPraised) {
        praised = isPraised;
        setPraiseState();
    }

    // 处理手机上面的键盘回退事件
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // A back press while the emoticon panel is visible is consumed here: it closes the panel
        // and collapses the input row instead of going on to normal back handling.
        if (e.getAction() == KeyEvent.ACTION_DOWN && e.getKeyCode() == KeyEvent.KEYCODE_BACK
                && emoticonFragment.getRootVisibility() == View.VISIBLE) {
            emoticonFragment.setVisibility(View.GONE);
            mEmoticonBtn.setBackgroundResource(R.drawable.add_emotion);
            setEmoticonState();
            isEmotion = true;
            return true;
        } else
            return super.dispatchKeyEvent(e);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //点击返回按钮取消menu对话框
            MojiLog.debug("devlog", "back:");
            // Back dismisses an open menu dialog, but the event still goes on to the superclass.
            if (menuDialog != null && menuDialog.isShowing()) {
                menuDialog.dismiss();
                MojiLog.debug("devlog", "back:Dismiss");
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public class StatePagerAdapter extends FragmentStatePagerAdapter {
        private PictureFragment primaryFragment;

        public StatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // One page per id, so the count is fixed once initArgs has filled picIds.
            return picIds.size();
        }

        @Override
        public Fragment getItem(int pos) {
            final String curId = picIds.get(pos);
            // Records the position of the page just created in the activity's pictureId field.
            pictureId = pos;
            final PictureFragment fragment = PictureFragment.newInstance(curId,
                    praised && curId.equals(initialPicId), mCurrentPos == pos);
            fragment.listPosition = pos;
            fragment.fromFragmentName = picFrom;
            fragmentMap.put(pos, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            // The fragment is looked up before its map entry is removed, so its images can still
            // be cleared.
            final PictureFragment fragment = getFragment(position);
            fragmentMap.remove(position);
            if (fragment != null) {
                fragment.clearImages();
            }
            super.destroyItem(container, position, obj);
        }

        public PictureFragment getFragment(int position) {
            return fragmentMap.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
            super.setPrimaryItem(container, position, object);
            // Crystal ads switch pages only when more than one city is stored. On a change of
            // primary page, the new page's ad resumes and the previous page's ad pauses.
            if (object != null && WeatherData.getCityCount() > 1) {
                final PictureFragment startAnimFragment = (PictureFragment) object;
                if (primaryFragment != startAnimFragment) {
                    startAnimFragment.resumeCrystalAd();
                    if (primaryFragment != null) {
                        primaryFragment.pauseCrystalAd();
                    }
                    primaryFragment = startAnimFragment;
                }
            }
        }
    }

    public void loadAdData() {
        // The bottom picture ad is loaded only if it has not been closed.
        if (!AdEventUtil.isAdClosed(bottomAdType)) {
            MojiLog.debug(TAG, "mRlPictureTaobaoAd1");
            MojiLog.debug("devlog", "loadAdData:");
            AdEventUtil.loadAd(this, bottomAdType, true);
        }
    }
}
