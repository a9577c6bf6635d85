/*
 * Shows a user's photo page with a header above the PersonalPhotosFragment from the layout. When
 * the sns id extra is missing or equals the signed-in user's, both other-user ids are nulled and
 * the page counts as the user's own, which alone loads drafts and the fans count and shows the
 * camera button. Drafts come from SnsDraftSqliteManager in a background task; resending one
 * uploads its image first, then posts the picture record, and onDraftUploaded deletes the draft
 * and reloads the list. Picked gallery images are copied into the app's folder before they are
 * posted or uploaded as the page background.
 */
package com.dradenix.mjweather.activity.liveview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.airnut.OtherStationList;
import com.dradenix.mjweather.data.event.DraftChangeEvent;
import com.dradenix.mjweather.data.event.PublishPicStatue;
import com.dradenix.mjweather.data.liveview.DraftMsg;
import com.dradenix.mjweather.data.liveview.UploadPicResult;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.network.AirnutAsynClient;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.db.NewPictureSqliteManager;
import com.dradenix.mjweather.util.db.SnsDraftSqliteManager;
import com.dradenix.mjweather.util.http.CustomMultiPartEntity;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PullToFreshContainer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * A user's photo page (PersonalPhotosFragment under a header) with the own drafts list. Extras:
 * otherSnsId / otherUserId for someone else's page, from_camera to start the camera at once.
 */
public class PersonalHomepageActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final String TAG = "PersonalHomepageActivity";
    /**
     * The most recently created page; onDestroy clears it only while it still points at that page,
     * so an older page finishing does not unset a newer one.
     */
    static PersonalHomepageActivity instance;

    /**
     * Base location handed to the background upload task.
     */
    private static final String BACKGROUND_URL = "http://cdn.weather-app.example/images/background/";

    /**
     * True only for a non-null sns id that differs from Gl.getSnsID().
     */
    boolean mIsOtherPerson;
    String mOtherSnsId;
    String mOtherUserId;
    boolean mIsFromCamera;
    /**
     * Follow state as text; a tap follows when it is "false" or empty and unfollows otherwise, and
     * a successful request sets it to "true" or "false".
     */
    String mIsAttentionStr;

    View mRlHeader;
    ImageView mIvHomepageBkg;
    View mBtnTakePhoto;
    ImageView mIvAttentionBtn;
    TextView mTvAttentionBtn;
    RelativeLayout mRlAddAttention;
    TextView mTvPersonalLiveViewNum;
    TextView mTvPersonalHotPicNum;
    View mRlLiveviewAllHot;
    LinearLayout mLlLiveviewAllHotBtn;
    TextView mTvLiveviewAllHot;
    View mRlOtherAirNut;
    TextView mTvOtherAirNutBtn;
    PullToFreshContainer mPullToRefreshContainer;
    ListView mDraftList;
    Dialog mDialog;

    final List<DraftMsg> mDraftMsgs = new ArrayList<DraftMsg>();
    DraftAdapter mDraftAdapter;
    SnsDraftSqliteManager mDraftManager;
    /**
     * Position of the row that shows delete instead of send or edit; -1 matches no row.
     */
    int mSelectedPos = -1;
    /**
     * When set, onDestroy broadcasts the draft-change action once.
     */
    boolean mNeedUpdateDraft;
    OtherStationList mStationList;
    final List<OtherStationList.Ord> mStationOrds = new ArrayList<OtherStationList.Ord>();

    /** Deletes a draft image; the name is relative to the draft box directory. */
    public static void deleteSdPic(String fileName) {
        SnsDraftActivity.deleteSdPic(fileName);
    }

    @Override
    protected void initWindow() {
    }

    @Override
    protected void initArgs() {
        instance = this;
        mOtherSnsId = getIntent().getStringExtra("otherSnsId");
        mOtherUserId = getIntent().getStringExtra("otherUserId");
        mIsFromCamera = getIntent().getBooleanExtra("from_camera", false);
        // On the own page the other-user ids are nulled, so the station request below uses
        // Gl.getSnsID() instead.
        mIsOtherPerson = mOtherSnsId != null && !mOtherSnsId.equals(Gl.getSnsID());
        if (!mIsOtherPerson) {
            mOtherSnsId = null;
            mOtherUserId = null;
        }
        mDraftManager = SnsDraftSqliteManager.getInstance(this);
    }

    @Override
    protected void initView() {
        // The header is built before the layout, because the photo fragment declared in the
        // layout adds it to its list.
        mRlHeader = LayoutInflater.from(this).inflate(R.layout.personal_homepage_header, null);
        mIvHomepageBkg = (ImageView) mRlHeader.findViewById(R.id.iv_homepage_bkg);
        mBtnTakePhoto = mRlHeader.findViewById(R.id.btn_take_photo);
        mRlAddAttention = (RelativeLayout) mRlHeader.findViewById(R.id.rl_add_attention);
        mIvAttentionBtn = (ImageView) mRlHeader.findViewById(R.id.iv_attention_btn);
        mTvAttentionBtn = (TextView) mRlHeader.findViewById(R.id.tv_attention_btn);
        mTvPersonalLiveViewNum = (TextView) mRlHeader.findViewById(R.id.tv_personal_liveview_num);
        mTvPersonalHotPicNum = (TextView) mRlHeader.findViewById(R.id.tv_personal_hot_pic_num);
        mRlLiveviewAllHot = mRlHeader.findViewById(R.id.rl_liveview_all_hot);
        mLlLiveviewAllHotBtn = (LinearLayout) mRlHeader.findViewById(R.id.ll_liveview_all_hot_btn);
        mTvLiveviewAllHot = (TextView) mRlHeader.findViewById(R.id.tv_liveview_all_hot);
        mRlOtherAirNut = mRlHeader.findViewById(R.id.rl_other_airnut);
        mTvOtherAirNutBtn = (TextView) mRlHeader.findViewById(R.id.tv_other_airnut_btn);

        // Inflating the layout creates the declared photo fragment, which is why it can be found
        // and set up right after.
        setContentView(R.layout.activity_personal_homepage);
        initTitleBar();
        ((PersonalPhotosFragment) getSupportFragmentManager().findFragmentById(R.id.personal_photos_fragment)).initAdapter();
        mPullToRefreshContainer = (PullToFreshContainer) findViewById(R.id.personal_pull_container);
        mDraftList = (ListView) findViewById(R.id.personal_draft_list);
        mDraftAdapter = new DraftAdapter(this);
        mDraftList.setAdapter(mDraftAdapter);
        mRlAddAttention.setVisibility(View.GONE);
        // The camera button is shown only on the own page.
        mBtnTakePhoto.setVisibility(mIsOtherPerson ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initEvent() {
        mPullToRefreshContainer.setOnRefreshListener(new PageRefreshListener(this));
        mDraftList.setOnItemClickListener(new DraftItemClickListener(this));
        mDraftList.setOnItemLongClickListener(new ItemLongClickListener(this));
        mBtnTakePhoto.setOnClickListener(this);
        mRlAddAttention.setOnClickListener(this);
        mIvHomepageBkg.setOnClickListener(this);
        mRlOtherAirNut.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Drafts and the fans count are loaded only for the own page; the station request runs for
        // both, with other-sns-id set to the page's user.
        if (!mIsOtherPerson) {
            new LoadDraftTask().execute();
            new FansCountTask(this).execute();
        }
        MojiRequestParams params = new MojiRequestParams();
        params.put("sns-id", Gl.getSnsID());
        params.put("session-id", Gl.getSessionID());
        params.put("other-sns-id", mIsOtherPerson ? mOtherSnsId : Gl.getSnsID());
        MojiJsonHttpResponseHandler handler = new OtherStationHandler(this, this);
        handler.disableToast();
        AirnutAsynClient.requestMyStations(params, handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // Sent once on destroy, however many draft changes set the flag.
        if (mNeedUpdateDraft) {
            Util.sendBroadcast(this, "com.dradenix.mjweather.sns.change_draft");
        }
    }

    boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** A file of this name in the app's folder (made if missing). */
    static File appFile(String name) {
        // mkdirs is called every time and its result is ignored, so an existing folder is left as
        // it is.
        File dir = new File(Environment.getExternalStorageDirectory(), "mojitencent");
        dir.mkdirs();
        return new File(dir, name);
    }

    /** The camera writes to the file PhotoShareLabelActivity reads for a fresh capture. */
    File createTakePhotoFile() {
        File file = appFile("weather_original.jpg");
        // A stale capture is deleted, so the file exists again only if the camera writes a new
        // one.
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    /** Take a new photo or pick one for posting. */
    void showPhotoDialog() {
        View menu = LayoutInflater.from(this).inflate(R.layout.homepage_background_menu, null);
        mDialog = new Dialog(this, R.style.dialog);
        mDialog.setContentView(menu);
        menu.findViewById(R.id.homepage_menu_camera).setOnClickListener(new TakePhotoClickListener(this));
        menu.findViewById(R.id.homepage_menu_gallery).setOnClickListener(new PickImageClickListener(this));
        menu.findViewById(R.id.homepage_menu_cancel).setOnClickListener(new DismissClickListener(this));
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (!Util.canClick()) {
            return;
        }
        if (v == mBtnTakePhoto) {
            showPhotoDialog();
        } else if (v == mRlAddAttention) {
            // The row stays unclickable until AttentionTask's onPostExecute restores it, which
            // keeps a second request from starting while one runs.
            mRlAddAttention.setClickable(false);
            new AttentionTask("false".equals(mIsAttentionStr) || "".equals(mIsAttentionStr)).execute();
        } else if (v == mIvHomepageBkg && !mIsOtherPerson) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // Request code 104 is matched in onActivityResult to copy and upload the chosen
            // background.
            startActivityForResult(intent, 104);
        } else if (v == mRlOtherAirNut) {
            // Constructing AirNutIntentUtil is the whole action; the instance is not kept.
            new com.dradenix.mjweather.util.airnut.AirNutIntentUtil(this,
                    com.dradenix.mjweather.util.airnut.AirNutIntentUtil.JumpType.FROM_OWNER_LIVEVIEW, mOtherSnsId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick returns here and changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 101) {
            // Request 101 needs no returned data and goes straight to SnsMgr.intent2PhotoShare.
            SnsMgr.getInstance().intent2PhotoShare(this);
        } else if ((requestCode == 100 || requestCode == 103) && data != null && data.getData() != null) {
            // Requests 100 and 103 share one target file, so a new pick overwrites the previous
            // copy.
            File file = copyPicked(this, data.getData(), "personal_pick.jpg");
            if (file != null) {
                Intent intent = new Intent(this, PhotoShareLabelActivity.class);
                // The action is ChoicePhotoActivity's simple name and the copied file's path goes
                // in the "image_path" extra.
                intent.setAction(ChoicePhotoActivity.class.getSimpleName());
                intent.putExtra("image_path", file.getAbsolutePath());
                startActivity(intent);
            }
        } else if (requestCode == 104 && data != null && data.getData() != null) {
            // Backgrounds use their own file name, so they never overwrite a copied photo pick.
            File file = copyPicked(this, data.getData(), "personal_background.jpg");
            if (file != null) {
                new UploadBackgroundTask(file).execute();
            }
        }
    }

    /** Copies a picked gallery image to a file of this name in the app's folder (null, with a toast, on failure). */
    static File copyPicked(Activity activity, Uri uri, String name) {
        try {
            File out = appFile(name);
            // Copies in 8 KB chunks until read returns 0 or -1; any exception, including one from
            // a null stream, ends in the toast and a null result.
            InputStream in = activity.getContentResolver().openInputStream(uri);
            OutputStream os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            os.close();
            in.close();
            return out;
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "copy picked image failed", e);
            Toast.makeText(activity, R.string.no_local_pic_back, Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /** The picture record of a re-sent draft is stored: keep it as a new picture, drop the draft. */
    void onDraftUploaded(JSONObject response, DraftMsg draft) {
        // A null parse or a result without a picture skips the local save and the publish event,
        // but the draft is still deleted.
        UploadPicResult result = (UploadPicResult) JsonUtils.fromJson(response.toString(), UploadPicResult.class);
        if (result != null && result.picture != null) {
            new NewPictureSqliteManager(this).SaveNewPicture(result.picture);
            EventBus.getDefault().post(new PublishPicStatue(3));
        }
        // Both outcomes remove the draft row and its image, then two broadcasts and a
        // DraftChangeEvent announce the change and the list is reloaded.
        mDraftManager.deleteSnsDraft(String.valueOf(draft.getSqlId()));
        deleteSdPic(draft.getImgPath());
        Util.sendBroadcastAction(Gl.Ct(), "com.dradenix.mjweather.sns.upload_success");
        Util.sendBroadcastAction(this, "com.dradenix.mjweather.sns.change_draft");
        EventBus.getDefault().post(new DraftChangeEvent());
        new LoadDraftTask().execute();
    }

    class LoadDraftTask extends MojiAsyncTask<Void, Void, List<DraftMsg>> {

        @Override
        protected List<DraftMsg> doInBackground(Void... params) {
            try {
                // Reads all drafts off the UI thread; any exception is logged and yields null.
                return mDraftManager.getAllDrafts();
            } catch (Exception e) {
                MojiLog.errorWithException(TAG, "load drafts failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<DraftMsg> result) {
            // A null result keeps the previous list instead of clearing it; visibility and the
            // adapter are still refreshed.
            if (result != null) {
                mDraftMsgs.clear();
                mDraftMsgs.addAll(result);
            }
            mDraftList.setVisibility(mDraftMsgs.isEmpty() ? View.GONE : View.VISIBLE);
            mDraftAdapter.notifyDataSetChanged();
        }
    }

    /** Sends a draft again: the image first (unless it is on the server already), then the record. */
    class DraftUploadTask extends MojiAsyncTask<Void, Integer, Boolean> {

        private final DraftMsg draft;

        DraftUploadTask(DraftMsg draft) {
            this.draft = draft;
        }

        /**
         * Widens the protected publishProgress to package access; the upload progress listener is
         * given this task.
         */
        void publishProgress(Integer progress) {
            super.publishProgress(progress);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A draft that already has an image URL skips the upload and goes straight to posting
            // the record.
            if (Util.isNotEmpty(draft.getImageUrl())) {
                return true;
            }
            try {
                CustomMultiPartEntity entity = new CustomMultiPartEntity(new ImageUploadProgressListener(this));
                HttpUtil.RequestResult result = MjServerApiImpl.getInstance().uploadEntityFile(entity,
                        new File(SkinUtil.sUgcDraftBox + draft.getImgPath()));
                // Only status 200 counts, and the response body becomes the draft's image URL used
                // in the record below.
                if (result != null && result.statusCode == 200) {
                    draft.setImageUrl(Util.safeString(result.content));
                    return true;
                }
            } catch (Exception e) {
                MojiLog.errorWithException(TAG, "draft image upload failed", e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // On image failure the draft gets the error text and save type "0", which getView
            // shows as a send action, and is stored before the list reloads.
            if (!ok) {
                draft.setErrorInfo(getString(R.string.sns_upload_image_exception));
                draft.setSaveType("0");
                mDraftManager.updateSnsDraft(draft);
                new LoadDraftTask().execute();
                return;
            }
            try {
                JSONObject json = new JSONObject();
                json.put("city_id", Util.normalizeString(draft.getCityId()));
                json.put("path", Util.normalizeString(draft.getImageUrl()));
                json.put("message", Util.normalizeString(draft.getContent()));
                // lbs_from defaults to 0 when missing; width and height have to parse as integers,
                // otherwise the catch below logs and no record is posted.
                json.put("lbs_from", Integer.parseInt(draft.getLBSFrom() == null ? "0" : draft.getLBSFrom()));
                json.put("take_time", draft.getShootTime());
                json.put("weather_desc", draft.getWeatherDesc());
                json.put("width", Integer.parseInt(draft.getImgWidth()));
                json.put("height", Integer.parseInt(draft.getImgHeight()));
                json.put("type", 2);
                json.put("location", Util.normalizeAddressPart(draft.getLocation()));
                json.put("province", Util.normalizeAddressPart(draft.getProvince()));
                json.put("city", Util.normalizeAddressPart(draft.getCity()));
                json.put("district", Util.normalizeAddressPart(draft.getDistrict()));
                json.put("street", Util.normalizeAddressPart(draft.getStreet()));
                json.put("latitude", draft.getLatitude());
                json.put("longitude", draft.getLongitude());
                json.put("labels", draft.getLabel());
                json.put("is_correct", -1);
                LiveViewAsynClient.newPicture(PersonalHomepageActivity.this, json,
                        new DraftUploadHandler(PersonalHomepageActivity.this, PersonalHomepageActivity.this, draft));
            } catch (Exception e) {
                MojiLog.errorWithException(TAG, "draft record upload failed", e);
            }
        }
    }

    /** Uploads a new page background and records it for the user, as the home page does. */
    class UploadBackgroundTask extends HomePageActivity.UploadAvatarTask {

        UploadBackgroundTask(File file) {
            // The base task gets this activity, the background image view, the base location and
            // the file; only the progress listener is replaced.
            super(PersonalHomepageActivity.this, mIvHomepageBkg, BACKGROUND_URL, file);
        }

        @Override
        CustomMultiPartEntity.ProgressListener progressListener() {
            return new PhotoUploadProgressListener(this);
        }
    }

    /** Follows or unfollows the page's user; the server answers "0" on success. */
    class AttentionTask extends MojiAsyncTask<Void, Void, Boolean> {

        private final boolean follow;

        AttentionTask(boolean follow) {
            this.follow = follow;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs the follow change off the UI thread with the page user's ids.
            return HomePageActivity.changeAttention(follow, mOtherSnsId, mOtherUserId);
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // Re-enables the follow row on both outcomes; on failure the state and the button stay
            // as they were.
            mRlAddAttention.setClickable(true);
            if (!ok) {
                Toast.makeText(PersonalHomepageActivity.this, R.string.network_exception, Toast.LENGTH_SHORT).show();
                return;
            }
            // Success flips the stored text, so the next tap sends the opposite request.
            mIsAttentionStr = follow ? "true" : "false";
            mIvAttentionBtn.setBackgroundResource(follow ? R.drawable.attention_cancel_btn_selector
                    : R.drawable.attention_btn_selector);
            mTvAttentionBtn.setText(follow ? R.string.cancel : R.string.follow);
        }
    }

    class DraftAdapter extends BaseAdapter {

        final PersonalHomepageActivity activity;

        DraftAdapter(PersonalHomepageActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return mDraftMsgs.size();
        }

        @Override
        public Object getItem(int position) {
            return mDraftMsgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.personal_draft_item, parent, false);
            }
            DraftMsg draft = mDraftMsgs.get(position);
            ImageView picture = (ImageView) convertView.findViewById(R.id.iv_draft_picture);
            TextView content = (TextView) convertView.findViewById(R.id.tv_draft_content);
            TextView error = (TextView) convertView.findViewById(R.id.tv_draft_error);
            TextView action = (TextView) convertView.findViewById(R.id.tv_publish);
            // Draft images are loaded through a file URI under the draft box directory, the same
            // place deleteSdPic removes them from.
            loadImage(picture, "file://" + SkinUtil.sUgcDraftBox + draft.getImgPath());
            content.setText(draft.getContent());
            error.setText(draft.getErrorInfo());
            // A long-pressed row offers delete; the others offer send (saved) or edit (failed).
            if (position == mSelectedPos) {
                action.setText(R.string.delete);
            } else if ("0".equals(draft.getSaveType())) {
                action.setText(R.string.send_topic);
            } else {
                action.setText(R.string.edit);
            }
            // A new listener is made on each bind, so a recycled row never keeps an old position.
            action.setOnClickListener(new DraftItemActionListener(this, position));
            return convertView;
        }

        /** Opens the label editor on a copy of the draft (as SnsDraftActivity does). */
        void openDraftForEdit(int position) {
            Intent intent = new Intent(activity, PhotoShareLabelActivity.class);
            // The action is this class's full name, unlike the simple name used for gallery picks,
            // and the draft goes in the "sns_draft" extra.
            intent.setAction(PersonalHomepageActivity.class.getName());
            intent.putExtra("sns_draft", mDraftMsgs.get(position));
            startActivity(intent);
        }
    }
}
