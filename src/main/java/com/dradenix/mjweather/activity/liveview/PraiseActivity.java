/*
 * Shows the list of users who praised a live-view picture or a subject. initData picks the request
 * from the LIVEVIEW_PRAISE_FORM extra: one comments request for a picture, or cursor-paged subject
 * requests of 20 items each. Replies go to PraisePageHandler or PraiseCountHandler, both handed
 * this activity, while PraiseAdapter renders whatever the shared likes list holds. The scroll
 * listener is also handed the activity, and subjectPraiseHttp skips sending while isLoading is
 * true.
 */
package com.dradenix.mjweather.activity.liveview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.liveview.Comments;
import com.dradenix.mjweather.data.liveview.Praise;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class PraiseActivity extends BaseFragmentActivity {
    private ListView praiseListView;
    TextView totalCountView;
    private DisplayImageOptions imageOptions;
    private String picId;
    private LayoutInflater inflater;
    PraiseAdapter adapter;
    String praiseForm;
    private String subjectId;
    /**
     * Cursor sent as page_cursor only when a later subject page is requested; the first request
     * leaves it out.
     */
    String pageCursor;
    /**
     * While true, subjectPraiseHttp still builds its request but does not send it.
     */
    boolean isLoading;
    int pageIndex;
    /**
     * Rows shown by PraiseAdapter. getCount and getView read it directly, so the adapter must be
     * notified after it changes.
     */
    List<Comments.Like> likes = new ArrayList<Comments.Like>();

    @Override
    protected void initWindow() {
        setContentView(R.layout.layout_sns_praise_list);
    }

    @Override
    protected void initView() {
        // Options passed to loadImage for every head image, built with the sns_face_default
        // drawable.
        imageOptions = getImageOptionBulider().a(R.drawable.sns_face_default).a();
        totalCountView = (TextView) findViewById(R.id.totalCount);
        praiseListView = (ListView) findViewById(R.id.praiseList);
        // The list's own dividers are removed because each row draws its own item_divider_line.
        praiseListView.setDividerHeight(0);
        praiseListView.setDivider(null);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = new PraiseAdapter();
        praiseListView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        praiseListView.setOnScrollListener(new PraiseListScrollListener(this));
    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(R.string.liveview_has_praised);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            picId = intent.getStringExtra("pic_id");
            praiseForm = intent.getStringExtra("LIVEVIEW_PRAISE_FORM");
            subjectId = intent.getStringExtra("LIVEVIEW_SUBJECT_ID");
        }
        // Dispatch on the caller's simple class name: "PictureFragment" sends one picture request,
        // and "SubjectActivity" sends the first subject page. Any other value, or a missing extra,
        // sends nothing and the list stays empty.
        if (Util.isNotEmpty(praiseForm) && praiseForm.equals(PictureFragment.class.getSimpleName())) {
            liveViewPraiseHttp();
        } else if (Util.isNotEmpty(praiseForm) && praiseForm.equals(SubjectActivity.class.getSimpleName())) {
            subjectPraiseHttp(true);
        }
    }

    class PraiseAdapter extends BaseAdapter {
        final PraiseActivity praiseActivity = PraiseActivity.this;


        @Override
        public int getCount() {
            return likes.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself rather than the Like at that index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered; otherwise the holder stored
            // in its tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.sns_praise_list_item, parent, false);
                holder.headImage = (RemoteImageView) convertView.findViewById(R.id.praiseHead);
                holder.nameText = (TextView) convertView.findViewById(R.id.praiseName);
                holder.dividerLine = (ImageView) convertView.findViewById(R.id.item_divider_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the first row hides its divider, so no line sits above the top entry.
            if (position == 0) {
                holder.dividerLine.setVisibility(View.GONE);
            } else {
                holder.dividerLine.setVisibility(View.VISIBLE);
            }

            try {
                // Bounds check against likes, since the row may be requested for a position the
                // list no longer holds.
                if (position < likes.size()) {
                    holder.headImage.setTag(likes.get(position).face);
                    loadImage(holder.headImage, likes.get(position).face, imageOptions);
                    // A new listener per bind carries this row's position, so a recycled view
                    // never reports the position it had before.
                    holder.headImage.setOnClickListener(new PraiseUserClickListener(this, position));

                    // A null nick throws here; the catch below logs it and the row is still
                    // returned.
                    holder.nameText.setText(likes.get(position).nick.trim());
                    holder.nameText.setTextSize(17);
                    holder.nameText.setTextColor(0xff141619);
                }
            } catch (Exception e) {
                MojiLog.log(this, e.getMessage(), e);
            }
            return convertView;
        }
    }

    public static class ViewHolder {
        public RemoteImageView headImage;
        public TextView nameText;
        public ImageView dividerLine;
    }

    /**
     * Copies nick, face, sns_id, create_time and user_id of each Praise into a new Comments.Like,
     * keeping order: three praises give three likes, and an empty list gives an empty one.
     */
    final ArrayList<Comments.Like> convertPraises(List<Praise> praises) {
        ArrayList<Comments.Like> tempPraises = new ArrayList<Comments.Like>();
        for (int i = 0; i < praises.size(); i++) {
            Praise praise = praises.get(i);
            Comments.Like like = new Comments.Like();
            like.nick = praise.nick;
            like.face = praise.face;
            like.sns_id = praise.sns_id;
            like.create_time = praise.create_time;
            like.user_id = praise.user_id;
            tempPraises.add(like);
        }
        return tempPraises;
    }

    /**
     * Builds one subject page request of 20 items. A first load sends subject_id, page_length "20"
     * and page_past "0"; later loads add page_cursor and set page_past to "1". isFirstLoad is
     * passed on to PraisePageHandler together with the activity.
     */
    public void subjectPraiseHttp(final boolean isFirstLoad) {
        try {
            JSONObject object = new JSONObject();
            object.put("subject_id", subjectId);
            object.put("page_length", "20");
            if (!isFirstLoad) {
                // later pages continue from the last received cursor
                object.put("page_cursor", pageCursor);
                object.put("page_past", "1");
            } else {
                object.put("page_past", "0");
            }
            if (!isLoading) {
                LiveViewAsynClient.getSubjectPraiseList(PraiseActivity.this, object,
                        new PraisePageHandler(PraiseActivity.this, PraiseActivity.this, isFirstLoad));
            }
        } catch (Exception e) {
            // A JSON error is logged and nothing is sent.
            MojiLog.log(PraiseActivity.class, "", e);
        }
    }

    /**
     * Requests the picture's comments with page_past "0" and a fixed position of 2.
     * PraiseCountHandler handles the reply, and this method never asks for a further page.
     */
    public void liveViewPraiseHttp() {
        try {
            JSONObject object = new JSONObject();
            object.put("position", 2);
            object.put("picture_id", picId);
            object.put("page_past", "0");
            LiveViewAsynClient.getLiveViewComments(PraiseActivity.this, object,
                    new PraiseCountHandler(PraiseActivity.this, PraiseActivity.this));
        } catch (Exception e) {
            MojiLog.log(PraiseActivity.class, "", e);
        }
    }
}
