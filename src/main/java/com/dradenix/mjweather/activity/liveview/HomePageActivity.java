/*
 * Builds a user's home page in one of two modes, chosen by intent extras: another user's page when
 * is_other_people is set, otherwise the signed-in user's own page. The init hooks split the setup.
 * initArgs reads the extras, initView binds views and builds the two-page header pager, initEvent
 * wires listeners onto those views, and initData shows what is known locally. initData then fires
 * the timeline, profile, topic, favourite and credit requests, whose handlers receive this
 * activity. onClick routes each tappable view to a screen, menu or task. onActivityResult hands a
 * captured or picked background to UploadAvatarTask, which uploads it and records its address.
 */
package com.dradenix.mjweather.activity.liveview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.credit.MyCreditActivity;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.PersonalInfoActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.forum.MyCollectActivity;
import com.dradenix.mjweather.activity.forum.MyTopicListActivity;
import com.dradenix.mjweather.activity.forum.TopicActivity;
import com.dradenix.mjweather.activity.liveview.friend.FriendDynamicActivity;
import com.dradenix.mjweather.activity.liveview.message.PersionalMsgSelector;
import com.dradenix.mjweather.data.account.PersonalInfo;
import com.dradenix.mjweather.data.forum.TopicList;
import com.dradenix.mjweather.data.forum.UserTopicList;
import com.dradenix.mjweather.data.liveview.MsgMgr;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.data.liveview.User;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.CustomMultiPartEntity;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CityIndexControlView;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user's home page: profile header, latest photos, topics, favourites, credit, follow and
 * report. Without user extras it shows the signed-in user's own page.
 */
public class HomePageActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final String logTag = "HomePageActivity";

    /**
     * These extra keys are shared by getIntentUserInfo, initArgs and the intents this page starts.
     * FriendDynamicActivity receives the same strings written as literals, so a rename here must
     * be made there too.
     */
    private static final String KEY_SNS_ID = "otherSnsId";
    private static final String KEY_USER_ID = "otherUserId";
    private static final String KEY_FACE = "otherFace";
    private static final String KEY_NICK = "otherSnsNick";
    /**
     * The server's returned file name is appended to this prefix to form the background address
     * that is both saved and displayed.
     */
    private static final String BACKGROUND_URL = "http://cdn.weather.example/images/background/";

    /**
     * FollowTask reads this to pick follow or unfollow, and a null value counts as not following.
     */
    User user;
    /**
     * Replaced in initArgs by an empty SnsUserInfo when none is stored, so own-page code calls its
     * getters without a null check.
     */
    SnsUserInfo userInfo;
    /**
     * refreshInfo does nothing while this is null. It is passed unchanged to the edit screen as
     * the personal_info extra.
     */
    PersonalInfo personalInfo;
    /**
     * Backs topicLayout1 to topicLayout3. onClick indexes topic_list with the tapped layout's
     * Integer tag.
     */
    UserTopicList userTopicList;
    /**
     * Backs collectLayout1 to collectLayout3, indexed the same way as userTopicList.
     */
    TopicList collectTopicList;
    /**
     * True on another user's page. It hides editing and favourites, turns the edit button into
     * follow, and sends the other user's ids in requests.
     */
    boolean isOtherPerson;
    String mOtherSnsId;
    String mOtherUserId;
    String mOtherFace;
    String mOtherSnsNick;
    /**
     * Only forwarded to PersonalHomepageActivity when the photo strip is opened.
     */
    boolean fromCamera;
    /** Whether the user has new messages (sent by the screens that open the own page). */
    boolean hasMsg;
    boolean flagS;
    boolean flagT;
    boolean flagU;
    boolean hasOtherTopicFlag;
    /**
     * Header pages in pager order: the face and name page first, the signature page second. The
     * adapter serves the views straight from this list.
     */
    final List<View> pageList = new ArrayList<View>();

    View loadingLayout;
    Button editButton;
    TextView userNameText;
    TextView signText;
    ImageView backgroundImage;
    ImageView faceImage;
    ImageView image1;
    ImageView image2;
    ImageView image3;
    LinearLayout imageLayout;
    TextView liveViewCountText;
    TextView forumCountText;
    TextView followNumText;
    TextView fansNumText;
    View myTopicLayout;
    View topicLayout1;
    View topicLayout2;
    View topicLayout3;
    TextView topicText1;
    TextView topicText2;
    TextView topicText3;
    View collectLayout;
    View collectLayout1;
    View collectLayout2;
    View collectLayout3;
    TextView collectText1;
    TextView collectText2;
    TextView collectText3;
    TextView collectCountText;
    View collectDivider;
    View collectRedDot;
    View dividerImage;
    View creditLayout;
    TextView creditNumText;
    TextView messageText;
    Dialog customDialog;
    CityIndexControlView cityIndexControl;
    ViewPager headerPager;
    /**
     * Set by createPhotoFile. onActivityResult uploads it for request 101 only if the file exists.
     */
    File photoFile;

    /** The user extras redirectForIntent hands on. */
    public static Map<String, String> getIntentUserInfo(String snsId, String userId, String face, String nick) {
        // Null values are stored as given. redirectForIntent copies every entry into extras, so a
        // missing value reads back as null in initArgs.
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_SNS_ID, snsId);
        map.put(KEY_USER_ID, userId);
        map.put(KEY_FACE, face);
        map.put(KEY_NICK, nick);
        return map;
    }

    /** Opens the page of the user in the map; the signed-in user's own id opens the own page. */
    public static void redirectForIntent(Context context, Map<String, String> userMap) {
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra("from_camera", false);
        SnsUserInfo info = Gl.getUserInfo();
        String snsId = userMap.get(KEY_SNS_ID);
        // The own page opens only when all four hold: SNS login, a stored user info, a non-null
        // snsId, and that snsId equal to the stored one. In that case no user extras are copied. A
        // null snsId therefore always opens another person's page.
        if (!(Gl.isSnsLogin() && info != null && snsId != null && snsId.equals(info.snsId))) {
            intent.putExtra("is_other_people", true);
            for (Map.Entry<String, String> entry : userMap.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, requires FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_home_page);
    }

    @Override
    protected void initArgs() {
        Intent intent = getIntent();
        isOtherPerson = intent.getBooleanExtra("is_other_people", false);
        fromCamera = intent.getBooleanExtra("from_camera", false);
        // An explicit has_msg extra wins. Without it, the message manager's current new-message
        // state is the default.
        hasMsg = intent.getBooleanExtra("has_msg", MsgMgr.getInstance().isHasNewMsg());
        mOtherSnsId = intent.getStringExtra(KEY_SNS_ID);
        mOtherUserId = intent.getStringExtra(KEY_USER_ID);
        mOtherFace = intent.getStringExtra(KEY_FACE);
        mOtherSnsNick = intent.getStringExtra(KEY_NICK);
        userInfo = Gl.getUserInfo();
        if (userInfo == null) {
            userInfo = new SnsUserInfo();
        }
    }

    @Override
    protected void initView() {
        initTitleBar();
        loadingLayout = findViewById(R.id.homepage_loading_layout);
        editButton = (Button) findViewById(R.id.homepage_edit_button);
        backgroundImage = (ImageView) findViewById(R.id.homepage_background);
        headerPager = (ViewPager) findViewById(R.id.homepage_header_pager);
        cityIndexControl = (CityIndexControlView) findViewById(R.id.homepage_header_index);
        imageLayout = (LinearLayout) findViewById(R.id.homepage_image_layout);
        image1 = (ImageView) findViewById(R.id.homepage_image1);
        image2 = (ImageView) findViewById(R.id.homepage_image2);
        image3 = (ImageView) findViewById(R.id.homepage_image3);
        liveViewCountText = (TextView) findViewById(R.id.homepage_liveview_count);
        forumCountText = (TextView) findViewById(R.id.homepage_forum_count);
        followNumText = (TextView) findViewById(R.id.homepage_follow_num);
        fansNumText = (TextView) findViewById(R.id.homepage_fans_num);
        myTopicLayout = findViewById(R.id.homepage_topic_layout);
        topicLayout1 = findViewById(R.id.homepage_topic_layout1);
        topicLayout2 = findViewById(R.id.homepage_topic_layout2);
        topicLayout3 = findViewById(R.id.homepage_topic_layout3);
        topicText1 = (TextView) findViewById(R.id.homepage_topic_text1);
        topicText2 = (TextView) findViewById(R.id.homepage_topic_text2);
        topicText3 = (TextView) findViewById(R.id.homepage_topic_text3);
        dividerImage = findViewById(R.id.homepage_topic_divider);
        collectLayout = findViewById(R.id.homepage_collect_layout);
        collectLayout1 = findViewById(R.id.homepage_collect_layout1);
        collectLayout2 = findViewById(R.id.homepage_collect_layout2);
        collectLayout3 = findViewById(R.id.homepage_collect_layout3);
        collectText1 = (TextView) findViewById(R.id.homepage_collect_text1);
        collectText2 = (TextView) findViewById(R.id.homepage_collect_text2);
        collectText3 = (TextView) findViewById(R.id.homepage_collect_text3);
        collectCountText = (TextView) findViewById(R.id.homepage_collect_count);
        collectDivider = findViewById(R.id.homepage_collect_divider);
        collectRedDot = findViewById(R.id.homepage_collect_red_dot);
        creditLayout = findViewById(R.id.homepage_credit_layout);
        creditNumText = (TextView) findViewById(R.id.homepage_credit_num);
        messageText = (TextView) findViewById(R.id.homepage_message);

        // The header pager holds the face/name page and the signature page.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent because the pager adapter adds them to its container only when
        // a page is instantiated.
        View facePage = inflater.inflate(R.layout.homepage_header_face, null);
        View signPage = inflater.inflate(R.layout.homepage_header_sign, null);
        faceImage = (ImageView) facePage.findViewById(R.id.homepage_face);
        userNameText = (TextView) facePage.findViewById(R.id.homepage_user_name);
        signText = (TextView) signPage.findViewById(R.id.homepage_sign);
        pageList.add(facePage);
        pageList.add(signPage);
        headerPager.setAdapter(new HeaderPagerAdapter());
        // Gives the indicator the page count, two, with the first position selected to match the
        // pager's start.
        cityIndexControl.selectIndex(pageList.size(), 0);
    }

    @Override
    protected void initEvent() {
        headerPager.setOnPageChangeListener(new PageChangeListener(this));
        // Global layout listeners run after measurement, when imageLayout and signText have real
        // sizes to work with.
        imageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ImageSizeLayoutListener(this));
        signText.getViewTreeObserver().addOnGlobalLayoutListener(new SignLineLayoutListener(this));
        editButton.setOnClickListener(this);
        backgroundImage.setOnClickListener(this);
        imageLayout.setOnClickListener(this);
        myTopicLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        followNumText.setOnClickListener(this);
        fansNumText.setOnClickListener(this);
        messageText.setOnClickListener(this);
        creditLayout.setOnClickListener(this);
        // The report view may be absent from the layout. In that case no report entry is wired and
        // onClick never sees its id.
        View report = findViewById(R.id.homepage_report);
        if (report != null) {
            report.setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        // The own page needs a login. Without one, the login screen opens and this page finishes
        // before any request is sent.
        if (!isOtherPerson && !Gl.isSnsLogin()) {
            startActivity(new Intent(this, SnsLoginActivity.class));
            finish();
            return;
        }
        // Topic and credit requests use this id in both modes.
        String snsId = isOtherPerson ? mOtherSnsId : Gl.getSnsID();
        if (isOtherPerson) {
            userNameText.setText(mOtherSnsNick);
            loadImage(faceImage, mOtherFace, R.drawable.sns_face_default);
            editButton.setVisibility(View.GONE);
            collectLayout.setVisibility(View.GONE);
            // Other people's favourites are not shown, so that request counts as done.
            hasOtherTopicFlag = true;
        } else {
            userNameText.setText(userInfo.getSnsUserNickName());
            loadImage(faceImage, userInfo.getSnsUserFaceImgUrl(), R.drawable.sns_face_default);
            editButton.setText(R.string.edit);
            // the own page leads to the messages, with their count when there are new ones
            messageText.setVisibility(View.VISIBLE);
            if (hasMsg) {
                // Appends to the label set in the layout; for example, 3 new messages turn the
                // label into the label followed by " 3".
                messageText.append(" " + MsgMgr.getInstance().getMsgCount());
            }
            if (Util.isNotEmpty(Gl.getPersonalBgUrl())) {
                loadImage(backgroundImage, Gl.getPersonalBgUrl(), R.drawable.personal_back);
            }
        }
        loadingLayout.setVisibility(View.VISIBLE);
        try {
            JSONObject timeline = new JSONObject();
            // Timeline request for the first page of 3 items, with page_past 0 and an empty
            // cursor. The own page sends -1 in place of an other-user id.
            timeline.put("position", "0");
            timeline.put("other_sns_id", isOtherPerson ? mOtherSnsId : "-1");
            timeline.put("page_past", 0);
            timeline.put("page_length", 3);
            timeline.put("page_cursor", "");
            LiveViewAsynClient.getUserTimeline(this, timeline, new UserInfoResponseHandler(this, this));

            JSONObject profile = new JSONObject();
            profile.put("position", "1");
            if (isOtherPerson) {
                // No sns_id is sent on the own page.
                profile.put("sns_id", mOtherSnsId);
            }
            LiveViewAsynClient.getProfileInfo(this, profile, new PersonalInfoResponseHandler(this, this));

            JSONObject topics = new JSONObject();
            topics.put("sns_id", snsId);
            // user_id is added only for another user and only when it is non-empty.
            if (isOtherPerson && Util.isNotEmpty(mOtherUserId)) {
                topics.put("user_id", mOtherUserId);
            }
            topics.put("page_length", 3);
            topics.put("page_cursor", "");
            topics.put("page_past", 0);
            ForumAsyncClient.getUserTopicList(this, topics, new UserTopicResponseHandler(this, this));
            if (!isOtherPerson) {
                // The favourites request gets a copy made by reparsing the topic JSON text, so the
                // two request objects share no state.
                ForumAsyncClient.getFavoriteTopics(this, new JSONObject(topics.toString()),
                        new TopicListResponseHandler(this, this));
            }

            JSONObject credit = new JSONObject();
            credit.put("sns_id", snsId);
            // Credit is requested for the same snsId, and its handler also receives that id.
            ForumAsyncClient.getPoint(credit, new CreditResponseHandler(this, snsId));
        } catch (Exception e) {
            // A failure while building parameters is only logged. The page keeps whatever initData
            // had already set, including the visible loading view.
            MojiLog.errorWithException(logTag, "load home page failed", e);
        }
    }

    /** Shows the name, face and signature of the loaded profile. */
    void refreshInfo() {
        if (personalInfo == null) {
            return;
        }
        // An empty nick or face keeps what initData already showed. An empty signature shows a
        // placeholder string instead.
        if (Util.isNotEmpty(personalInfo.nick)) {
            userNameText.setText(personalInfo.nick);
        }
        if (Util.isNotEmpty(personalInfo.face)) {
            loadImage(faceImage, personalInfo.face, R.drawable.sns_face_default);
        }
        if (Util.isNotEmpty(personalInfo.sign)) {
            signText.setText(personalInfo.sign);
        } else {
            signText.setText(R.string.homepage_no_sign);
        }
    }

    Drawable getDefaultDrawable() {
        // An opaque light grey colour for use as a placeholder drawable.
        return new ColorDrawable(0xFFD8D8D8);
    }

    boolean isSdCardMounted() {
        // True only for read-write mounted external storage; a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    File createPhotoFile() {
        // Stored in the field so onActivityResult can find the camera output for request 101.
        photoFile = PersonalHomepageActivity.appFile("homepage_background.jpg");
        return photoFile;
    }

    @Override
    public void onClick(View v) {
        // Every click on this page passes through Util.canClick first.
        if (!Util.canClick()) {
            return;
        }
        int id = v.getId();
        // Topic and favourite rows carry their list index in their tag, and the tapped row's topic
        // id opens TopicActivity.
        if (v == topicLayout1 || v == topicLayout2 || v == topicLayout3) {
            openTopic(userTopicList.topic_list.get((Integer) v.getTag()).id);
        } else if (v == collectLayout1 || v == collectLayout2 || v == collectLayout3) {
            openTopic(collectTopicList.topic_list.get((Integer) v.getTag()).id);
        } else if (v == editButton) {
            // The edit button means follow or unfollow on another user's page, and opens profile
            // editing on the own page.
            if (isOtherPerson) {
                new FollowTask().execute();
            } else {
                startActivity(new Intent(this, PersonalInfoActivity.class).putExtra("personal_info", personalInfo));
            }
        } else if (v == backgroundImage) {
            // Only the owner can change the page background.
            if (!isOtherPerson) {
                showBackgroundMenu();
            }
        } else if (v == imageLayout) {
            Intent intent = new Intent(this, PersonalHomepageActivity.class);
            intent.putExtra("from_camera", fromCamera);
            if (isOtherPerson) {
                intent.putExtra(KEY_SNS_ID, mOtherSnsId);
                intent.putExtra(KEY_USER_ID, mOtherUserId);
            }
            startActivity(intent);
        } else if (v == myTopicLayout) {
            Intent intent = new Intent(this, MyTopicListActivity.class);
            intent.putExtra("other_topic", isOtherPerson);
            // The own page sends the signed-in id. mOtherUserId is sent in both modes and is null
            // on the own page.
            intent.putExtra("sns-id", isOtherPerson ? mOtherSnsId : Gl.getSnsID());
            intent.putExtra("other_user_id", mOtherUserId);
            startActivity(intent);
        } else if (v == collectLayout) {
            startActivity(new Intent(this, MyCollectActivity.class));
        } else if (v == followNumText || v == fansNumText) {
            Intent intent = new Intent(this, FriendDynamicActivity.class);
            intent.putExtra("is_other_people", isOtherPerson);
            // Both counts open the same screen. Exactly one of see_fans and see_follow is true,
            // depending on which text was tapped.
            intent.putExtra("see_fans", v == fansNumText);
            intent.putExtra("see_follow", v == followNumText);
            intent.putExtra("otherSnsId", mOtherSnsId);
            intent.putExtra("otherUserId", mOtherUserId);
            intent.putExtra("otherSnsNick", mOtherSnsNick);
            startActivity(intent);
        } else if (v == messageText) {
            startActivity(new Intent(this, PersionalMsgSelector.class));
        } else if (v == creditLayout && !isOtherPerson) {
            startActivity(new Intent(this, MyCreditActivity.class));
        } else if (id == R.id.homepage_report) {
            showReportMenu();
        }
    }

    private void openTopic(String topicId) {
        Intent intent = new Intent(this, TopicActivity.class);
        intent.putExtra("topic_id", topicId);
        startActivity(intent);
    }

    private void showBackgroundMenu() {
        View menu = LayoutInflater.from(this).inflate(R.layout.homepage_background_menu, null);
        // The dialog is kept in customDialog, where the camera, gallery and cancel listeners reach
        // it through this activity.
        customDialog = new Dialog(this, R.style.dialog);
        customDialog.setContentView(menu);
        menu.findViewById(R.id.homepage_menu_camera).setOnClickListener(new CameraCaptureClickListener(this));
        menu.findViewById(R.id.homepage_menu_gallery).setOnClickListener(new GalleryPickClickListener(this));
        menu.findViewById(R.id.homepage_menu_cancel).setOnClickListener(new DismissMenuClickListener(this));
        customDialog.show();
    }

    private void showReportMenu() {
        View menu = LayoutInflater.from(this).inflate(R.layout.homepage_report_menu, null);
        // This dialog stays local and is handed directly to both listeners.
        Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(menu);
        menu.findViewById(R.id.homepage_menu_report).setOnClickListener(new ReportClickListener(this, dialog));
        menu.findViewById(R.id.homepage_menu_cancel).setOnClickListener(new DismissDialogClickListener(this, dialog));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results do nothing for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 101 is the camera capture into photoFile. Requests 100 and 103 bring an image
        // uri in data.
        if (requestCode == 101) {
            if (photoFile != null && photoFile.exists()) {
                new UploadAvatarTask(this, backgroundImage, BACKGROUND_URL, photoFile).execute();
            }
        } else if ((requestCode == 100 || requestCode == 103) && data != null && data.getData() != null) {
            // the picked gallery image is copied to the photo file, so both paths upload the same way
            File file = PersonalHomepageActivity.copyPicked(this, data.getData(), "homepage_background.jpg");
            // A null result from the copy means nothing is uploaded.
            if (file != null) {
                new UploadAvatarTask(this, backgroundImage, BACKGROUND_URL, file).execute();
            }
        }
    }

    /** Follows or unfollows a user; the server answers "0" on success. */
    static boolean changeAttention(boolean follow, String snsId, String userId) {
        try {
            String result = follow ? MjServerApiImpl.getInstance().addAttention(snsId, userId)
                    : MjServerApiImpl.getInstance().cancelAttention(snsId, userId);
            // Surrounding whitespace is ignored, so " 0\n" counts as success. Null or any other
            // text counts as failure.
            return result != null && "0".equals(result.trim());
        } catch (Exception e) {
            MojiLog.errorWithException(logTag, "follow failed", e);
            return false;
        }
    }

    /** Uploads a new page background, then records it for the user and shows it under baseUrl. */
    static class UploadAvatarTask extends MojiAsyncTask<Void, Integer, String> {

        private final BaseFragmentActivity activity;
        private final ImageView view;
        private final String baseUrl;
        private final File file;

        UploadAvatarTask(BaseFragmentActivity activity, ImageView view, String baseUrl, File file) {
            this.activity = activity;
            this.view = view;
            this.baseUrl = baseUrl;
            this.file = file;
        }

        /**
         * The multipart entity reports upload progress to UploadProgressListener, which holds this
         * task.
         */
        CustomMultiPartEntity.ProgressListener progressListener() {
            return new UploadProgressListener(this);
        }

        @Override
        protected void onPreExecute() {
            // The load dialog is shown before the upload starts. onPostExecute dismisses it
            // whatever the outcome.
            activity.showLoadDialog();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                CustomMultiPartEntity entity = new CustomMultiPartEntity(progressListener());
                HttpUtil.RequestResult result = MjServerApiImpl.getInstance().uploadEntityFileAlt(entity, file);
                // Success needs status 200 and a non-empty body. The trimmed body is the uploaded
                // file's name.
                if (result != null && result.statusCode == 200 && Util.isNotEmpty(result.content)) {
                    String name = result.content.trim();
                    // The name is recorded with the signed-in sns id. Only an exception from this
                    // call makes the task fail.
                    MjServerApiImpl.getInstance().requestByStrings(name, Gl.getSnsID());
                    return name;
                }
            } catch (Exception e) {
                MojiLog.errorWithException(logTag, "upload background failed", e);
            }
            // Null means failure: a bad status, an empty body, or any exception.
            return null;
        }

        /**
         * A package-level entry to the inherited publishProgress, so the progress listener can
         * report through this task.
         */
        void publishProgress(Integer progress) {
            super.publishProgress(progress);
        }

        @Override
        protected void onPostExecute(String name) {
            activity.dismissLoadDialog();
            if (name == null) {
                Toast.makeText(activity, R.string.upload_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            // The saved address is baseUrl followed by the name; for example, the name "a.jpg" is
            // appended to the prefix. initData loads this address for the own page next time.
            Gl.savePersonalBgUrl(baseUrl + name);
            activity.loadImage(view, baseUrl + name, R.drawable.personal_back);
        }
    }

    /** Follows or unfollows the shown user; the server answers "0" on success. */
    class FollowTask extends MojiAsyncTask<Void, Void, Boolean> {

        /**
         * The direction is fixed when the task is created. It follows when user is null or
         * is_following is "false" or empty, and unfollows for any other value such as "true".
         */
        private final boolean follow = user == null || "false".equals(user.is_following)
                || "".equals(user.is_following);

        @Override
        protected Boolean doInBackground(Void... params) {
            return changeAttention(follow, mOtherSnsId, mOtherUserId);
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            if (!ok) {
                Toast.makeText(HomePageActivity.this, R.string.network_exception, Toast.LENGTH_SHORT).show();
                return;
            }
            if (user != null) {
                // On success the stored state flips, so a new task made on the next tap goes the
                // other way.
                user.is_following = follow ? "true" : "false";
            }
            // After a follow the button offers cancel; after an unfollow it offers follow again.
            editButton.setText(follow ? R.string.cancel : R.string.follow);
        }
    }

    /**
     * Serves the two prebuilt header views. Views are added to and removed from the container, but
     * never recreated, because pageList keeps them.
     */
    private class HeaderPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageList.get(position));
            return pageList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
