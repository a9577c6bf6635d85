/*
 * Shows the locally saved photo-share drafts with a thumbnail, shoot time, text and send status.
 * onCreate registers a broadcast receiver and starts LoadDraftTask. That task reads every draft
 * through SnsDraftSqliteManager in the background, then in onPostExecute decodes a small thumbnail
 * for each into the shared drafts list that DraftAdapter renders. The change_draft broadcast
 * reruns the same load, so any sender of that action triggers a full reload. Taps and long presses
 * go to listeners handed the activity, and onDestroy unregisters the receiver and recycles every
 * thumbnail.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.liveview.DraftMsg;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.db.SnsDraftSqliteManager;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SnsDraftActivity extends BaseFragmentActivity {

    private ListView listView;

    private DraftAdapter adapter;

    private LayoutInflater inflater;

    private LinearLayout refreshLayout;

    private LinearLayout progressLayout;

    private ImageView refreshImage;

    private ProgressBar emptyProgressBar;

    private TextView notifyText;

    private String draftNum;

    /**
     * Latest delete confirmation; each showDelDialog call replaces it.
     */
    CustomDialog dialog;

    /**
     * Set in onCreate before the first load starts, since LoadDraftTask queries it.
     */
    SnsDraftSqliteManager draftManager;

    /**
     * Null whenever no receiver is registered. addReceiver and removeReceiver use this to register
     * at most once and unregister at most once.
     */
    private DraftReceiver receiver;

    /**
     * Drafts shown by DraftAdapter, each carrying its decoded thumbnail. loadDrafts refills it and
     * recycleBitmaps empties it, so this activity owns those bitmaps.
     */
    final List<DraftMsg> drafts = new ArrayList<DraftMsg>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. draftManager must exist before the task's doInBackground queries it.
        // The task's onPreExecute touches progressLayout, emptyProgressBar and refreshLayout, so
        // those views must already be bound when execute is called.
        draftManager = SnsDraftSqliteManager.getInstance(this);
        addReceiver();
        new LoadDraftTask().execute();
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.layout_sns_draft);
        Intent intent = getIntent();
        if (intent != null) {
            draftNum = intent.getStringExtra("SnsDraftNum");
        }
    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(R.string.Setting_sns_draftbox);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered first, so a later broadcast cannot start a load; then the
        // thumbnails are recycled and the list is emptied.
        removeReceiver();
        recycleBitmaps();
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
    protected void initView() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        refreshImage = (ImageView) findViewById(R.id.draft_imageView_refresh);
        refreshLayout = (LinearLayout) findViewById(R.id.layout_draft_msg_refresh);
        initListView();
    }

    private void initListView() {
        emptyProgressBar = (ProgressBar) findViewById(R.id.draft_emptyProgressBar);
        progressLayout = (LinearLayout) findViewById(R.id.layout_draft_progressbar);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new DraftAdapter();
        notifyText = (TextView) findViewById(R.id.draft_textView_notify_content);
        listView.setAdapter(adapter);

        listView.setCacheColorHint(0);
        listView.setFastScrollEnabled(false);
        listView.setSelector(R.color.transparent);
        listView.setDivider(null);
    }

    @Override
    protected void initEvent() {
        listView.setOnItemClickListener(new SnsDraftItemClickListener(this));
        listView.setOnItemLongClickListener(new SnsDraftItemLongClickListener(this));
    }

    @Override
    protected void initData() {
    }

    /**
     * Builds a confirmation dialog with the given message. OK hands the row position to
     * DraftDeleteConfirmListener, and Cancel goes to DraftDialogDismissListener.
     */
    public void showDelDialog(final int position, final int resId) {
        dialog = new CustomDialog.Builder(this).setMessage(resId)
                .setPositiveButton(R.string.ok, new DraftDeleteConfirmListener(this, position))
                .setNegativeButton(R.string.cancel, new DraftDialogDismissListener(this)).create();
        dialog.show();
    }

    private static class DraftViewHolder {
        public RemoteImageView pictureView;
        public TextView shootTimeText;
        public TextView contentText;
        public TextView errorText;
        public TextView hintText;
    }

    private class DraftAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return drafts.size();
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
            DraftViewHolder holder;
            if (convertView == null) {
                // A row is inflated only when no recycled view is offered; otherwise the holder in
                // its tag is reused.
                RelativeLayout cv = (RelativeLayout) inflater.inflate(R.layout.layout_sns_draft_msg_item, parent, false);
                holder = new DraftViewHolder();
                holder.pictureView = (RemoteImageView) cv.findViewById(R.id.picture);
                holder.pictureView.setBorder(true);
                holder.shootTimeText = (TextView) cv.findViewById(R.id.shootTime);
                holder.contentText = (TextView) cv.findViewById(R.id.content);
                holder.errorText = (TextView) cv.findViewById(R.id.error);
                holder.hintText = (TextView) cv.findViewById(R.id.showText);
                cv.setTag(holder);
                convertView = cv;
            } else {
                holder = (DraftViewHolder) convertView.getTag();
            }
            DraftMsg draft = drafts.get(position);
            // A draft whose thumbnail failed to decode has a null bitmap, which clears the image
            // view.
            holder.pictureView.setImageBitmap(draft.getBitmap());
            // Shoot time is stored as a millisecond timestamp string.
            holder.shootTimeText.setText(formatTime(draft.getShootTime()));
            // Weather data is appended directly after the content, with no separator.
            holder.contentText.setText(draft.getContent() + Util.nullToEmpty(draft.getWeatherData()));
            bindStatus(holder, draft);
            return convertView;
        }
    }

    /**
     * Sets the status line by saveType. "0" is a failed send, shown in light red with the stored
     * error info as the hint. "1" is a manual save, shown in green with an empty hint. Any other
     * value leaves both views as they were.
     */
    private void bindStatus(DraftViewHolder holder, DraftMsg draft) {
        String saveType = draft.getSaveType();
        if ("0".equals(saveType)) {
            holder.errorText.setTextColor(Color.rgb(255, 153, 153));
            holder.errorText.setText(R.string.sns_draft_error);
            holder.hintText.setText(Util.nullToEmpty(draft.getErrorInfo()));
        } else if ("1".equals(saveType)) {
            holder.errorText.setTextColor(Color.rgb(34, 172, 56));
            holder.errorText.setText(R.string.sns_draft_manual_save);
            holder.hintText.setText("");
        }
    }

    class LoadDraftTask extends MojiAsyncTask<Void, Void, List<DraftMsg>> {

        /**
         * Runs off the main thread; a failing query is logged and yields null.
         */
        protected List<DraftMsg> doInBackground(Void... params) {
            MojiLog.log(this, "LoadDraftTask doInBackground()");
            List<DraftMsg> errorList = null;
            try {
                errorList = draftManager.getAllDrafts();
            } catch (Exception e) {
                MojiLog.log(this, "", e);
            }
            return errorList;
        }

        @Override
        protected void onPreExecute() {
            MojiLog.log(this, "LoadDraftTask onPreExecute()");
            super.onPreExecute();
            // Shows the progress area and hides the empty/refresh area while the query runs.
            progressLayout.setVisibility(View.VISIBLE);
            emptyProgressBar.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(List<DraftMsg> result) {
            MojiLog.log(this, "LoadDraftTask onPostExecute()");
            super.onPostExecute(result);
            // A null result, meaning a failed query, leaves the current drafts untouched.
            // Otherwise they are replaced, and every thumbnail is decoded at this point.
            if (result != null) {
                loadDrafts(result);
            }

            if (drafts != null) {
                progressLayout.setVisibility(View.GONE);
                // The empty view appears only when no draft remains after the load.
                if (drafts.size() == 0) {
                    showEmptyView();
                }
            } else {
                showEmptyView();
            }
            // Notified in every case, so the list reflects the replaced drafts even when the empty
            // view is shown.
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Replaces the progress area with the refresh area, showing the no-drafts message and the
     * cloud image.
     */
    private void showEmptyView() {
        notifyText.setText(getResources().getString(R.string.sns_draft_null));
        refreshImage.setImageResource(R.drawable.moji_cloud);
        progressLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens PhotoShareLabelActivity with a copy of the draft at position, using this class's name
     * as the action. The copy gets every listed field except the decoded bitmap, so the extra
     * carries the image path rather than pixel data.
     */
    void openLabelEditor(int position) {
        Intent intent = new Intent(SnsDraftActivity.this, PhotoShareLabelActivity.class);
        intent.setAction(SnsDraftActivity.class.getName());
        DraftMsg error = new DraftMsg();
        error.setSqlId(drafts.get(position).getSqlId());
        error.setCityId(drafts.get(position).getCityId());
        error.setImgPath(drafts.get(position).getImgPath());
        error.setImgWidth(drafts.get(position).getImgWidth());
        error.setImgHeight(drafts.get(position).getImgHeight());
        error.setWeatherDesc(drafts.get(position).getWeatherDesc());
        error.setContent(drafts.get(position).getContent());
        error.setWeatherData(drafts.get(position).getWeatherData());
        error.setShootTime(drafts.get(position).getShootTime());
        error.setSendTime(drafts.get(position).getSendTime());
        error.setLocation(drafts.get(position).getLocation());
        error.setLatitude(drafts.get(position).getLatitude());
        error.setLongitude(drafts.get(position).getLongitude());
        error.setErrorInfo(drafts.get(position).getErrorInfo());
        error.setImageUrl(drafts.get(position).getImageUrl());
        error.setProvince(drafts.get(position).getProvince());
        error.setCity(drafts.get(position).getCity());
        error.setDistrict(drafts.get(position).getDistrict());
        error.setStreet(drafts.get(position).getStreet());
        error.setLBSFrom(drafts.get(position).getLBSFrom());
        error.setLabel(drafts.get(position).getLabel());
        intent.putExtra("sns_draft", error);
        startActivity(intent);
    }

    /**
     * Clears first, so each reload replaces the list rather than appending; a null or empty result
     * leaves it empty. Each image path is resolved under SkinUtil.sUgcDraftBox. A draft whose file
     * cannot be decoded is still listed, with a null bitmap.
     */
    private void loadDrafts(List<DraftMsg> errorList) {
        drafts.clear();
        if (errorList == null || errorList.size() == 0) {
            return;
        }
        Bitmap bmp = null;
        for (DraftMsg error : errorList) {
            bmp = loadScaledBitmap(null, SkinUtil.sUgcDraftBox + error.getImgPath());
            if (bmp == null) {
                error.setBitmap(null);
            } else {
                error.setBitmap(bmp);
            }
            drafts.add(error);
        }
    }

    /**
     * Decodes at inSampleSize 20, which the decoder rounds down to the power of two 16: a 4000 x
     * 3000 photo becomes about 250 x 188. A missing file is logged and the bmp argument is
     * returned unchanged, which is null from loadDrafts. An undecodable file yields null.
     */
    private Bitmap loadScaledBitmap(Bitmap bmp, String imgPath) {
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(imgPath));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 20;
            bmp = BitmapFactory.decodeStream(fileInputStream, null, options);
        } catch (Exception e) {
            MojiLog.log(this, "dealPic", e);
        }
        return bmp;
    }

    /**
     * Recycles every thumbnail, then clears the list so no row can show a recycled bitmap.
     */
    private void recycleBitmaps() {
        for (DraftMsg draft : drafts) {
            BitmapUtil.recycle(draft.getBitmap());
        }
        drafts.clear();
    }

    /**
     * Reports whether the row's thumbnail is missing or unusable, as judged by
     * BitmapUtil.isInvalid. Null is the value loadDrafts stores when decoding fails.
     */
    public boolean isLosePic(int position) {
        Bitmap temp = drafts.get(position).getBitmap();
        return BitmapUtil.isInvalid(temp);
    }

    /**
     * Parses the stored millisecond timestamp; a non-numeric value throws NumberFormatException
     * out of getView. The pattern gives a two-digit month/day and a 24-hour time.
     */
    private String formatTime(String timestamp) {
        return MojiDateUtil.format(new Date(Long.parseLong(timestamp)), "MM/dd HH:mm");
    }

    /**
     * 删除草稿箱图片
     *
     * @param fileName 草稿的路径，不包含sdcard的路径
     */
    public static void deleteSdPic(String fileName) {
        // fileName is resolved under SkinUtil.sUgcDraftBox. A failed delete, including one for a
        // missing file, is only logged.
        File fd = new File(SkinUtil.sUgcDraftBox + fileName);
        if (fd != null) {
            boolean flag = fd.delete();
            if (flag == false) {
                MojiLog.d("SnsDraftactivity", "File delete failed");
            }
        }
    }

    public void addReceiver() {
        // The null check stops a second call from registering a second receiver.
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dradenix.mjweather.sns.change_draft");
            receiver = new DraftReceiver();
            registerReceiver(receiver, filter);
        }
    }

    public void removeReceiver() {
        if (receiver != null) {
            // Cleared after unregistering, so a repeated call does not unregister twice.
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    class DraftReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any change_draft broadcast starts a fresh LoadDraftTask, which shows the progress
            // area again and replaces the whole list.
            if ("com.dradenix.mjweather.sns.change_draft".equals(intent.getAction())) {
                new LoadDraftTask().execute();
            }
        }
    }
}
