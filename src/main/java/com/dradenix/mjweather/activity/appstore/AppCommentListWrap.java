/*
 * Binds a list of CommentInfo records to a ListView: the constructor builds a CommentsAdapter and
 * attaches it, and the adapter reads the shared comments list whenever the list asks for a count
 * or a row. Each row shows the poster's icon, a name-plus-content line, a time reduced to
 * hour:minute for today or month-day otherwise, and a star rating hidden at zero. The count text
 * from setCount appears only on the first row. A selected ImageView and its position are tracked
 * in public fields that clearSelection resets.
 */
package com.dradenix.mjweather.activity.appstore;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.appstore.CommentInfo;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

import java.util.ArrayList;

public class AppCommentListWrap {
    /**
     * Backing list handed out by getComments; the adapter indexes it directly, so callers change
     * the shown rows by editing this list and then refreshing the adapter.
     */
    final ArrayList<CommentInfo> comments = new ArrayList<CommentInfo>();

    private final ListView listView;

    final Activity activity;

    public final CommentsAdapter adapter;

    private CommentListener commentListener;

    public ImageView selectedView = null;

    /**
     * -1 means nothing is selected; it is reset together with selectedView.
     */
    public int selectedPosition = -1;

    /**
     * Shown only on row 0; a null value is rendered as the text "null" because of the string
     * concatenation in getView.
     */
    public String count;

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups; position is
     * rewritten on every bind.
     */
    public static class ViewHolder {

        public int position;

        public RemoteImageView iconView;

        public TextView nameView;

        public RelativeLayout contentLayout;

        public TextView timeView;

        public RatingBar ratingBar;

        public TextView countView;

    }

    /**
     * The adapter is created before setAdapter so the list has rows to ask for at once; cache hint
     * 0 is transparent and the selector is the transparent colour resource drawn on top.
     */
    public AppCommentListWrap(ListView listView, Activity act) {
        this.listView = listView;
        this.activity = act;
        this.adapter = new CommentsAdapter(activity);
        this.listView.setAdapter(adapter);
        this.listView.setCacheColorHint(0);
        this.listView.setSelector(R.color.transparent);
        this.listView.setDrawSelectorOnTop(true);
    }

    /**
     * Only month and day are compared: when the comment's month-day string equals today's, the
     * time of day is shown (a comment from this morning at 9:05 becomes "09:05"), otherwise the
     * month-day string itself.
     */
    private String formatTime(long time) {
        String currentDayStr = MojiDateUtil.formatDate(System.currentTimeMillis(),
                "M月d日");
        String commentDayStr = MojiDateUtil.formatDate(time,
                "M月d日");
        if (currentDayStr.equals(commentDayStr)) {
            return MojiDateUtil.formatDate(time, "HH:mm");
        }
        return commentDayStr;
    }

    /**
     * If the stored text does not match "yyyy-MM-dd HH:mm", the exception is caught and the raw
     * stored string is displayed unchanged.
     */
    private void bindTime(int position, ViewHolder holder) {
        String dateStr = comments.get(position).getTime();
        try {
            dateStr = formatTime(MojiDateUtil.parseDate(dateStr, "yyyy-MM-dd HH:mm").getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.timeView.setText(dateStr);
    }

    /**
     * A new CommentClickListener carrying this row's position is set on every bind, so a recycled
     * icon view never keeps the position of the row it showed before; sns_face_default is the
     * fallback image.
     */
    private void bindIcon(int position, ViewHolder holder) {
        holder.iconView.setTag(comments.get(position).getIcon());
        ImageLoaderUtil.displayImage(holder.iconView, comments.get(position).getIcon(),
                R.drawable.sns_face_default);
        holder.iconView.setOnClickListener(new CommentClickListener(this, position));
    }

    public CommentsAdapter getAdapter() {
        return adapter;
    }

    public ArrayList<CommentInfo> getComments() {
        return comments;
    }

    /**
     * Does nothing when no view is selected; otherwise restores the sns_recomment_sel background
     * and clears both selection fields.
     */
    public void clearSelection() {
        if (selectedView != null) {
            selectedView.setBackgroundResource(R.drawable.sns_recomment_sel);
            selectedView = null;
            selectedPosition = -1;
        }
    }

    public class CommentsAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        public CommentsAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return comments != null ? comments.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position boxed as an Integer, not the CommentInfo; callers that want the
            // record must index getComments() themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates with attachToRoot false so the ListView attaches the row itself; recycled
            // rows reuse the ViewHolder stored in the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_appstore_comment_piclist, parent,
                        false);
                holder.iconView = (RemoteImageView) convertView.findViewById(R.id.iv_passerby);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_listName);
                holder.contentLayout = ((RelativeLayout) convertView.findViewById(R.id.comment_content));
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_listTime);
                holder.ratingBar = (RatingBar) convertView.findViewById(R.id.skin_comment_item_rating);
                holder.countView = (TextView) convertView.findViewById(R.id.commentCount);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.position = position;
            final CommentInfo comment = comments.get(position);
            // Visibility is set in both branches because a recycled view that last showed row 0
            // would otherwise carry the count onto another row.
            if (position == 0) {
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText(count + "");
            } else {
                holder.countView.setVisibility(View.GONE);
            }

            // An icon of exactly "/120" after trimming is rewritten to an empty string in the
            // model itself, so later binds of this row see the empty value.
            if (comment.getIcon() != null) {
                if (comment.getIcon().trim().equals("/120")) {
                    comment.setIcon("");
                }
            }

            bindIcon(position, holder);
            // Only a non-blank time is bound; otherwise timeView keeps whatever text the view
            // already had.
            if (!Util.isBlank(comment.getTime())) {
                bindTime(position, holder);
            }
            holder.nameView.setText(MojiTextUtil.formatText(comment.getNickName() + "： " + comment.getContent()));
            bindRating(holder, comment);

            return convertView;
        }

        /**
         * Parses the stars text as a float: "4.5" shows 4.5 stars, "0" hides the bar. A parse
         * failure, including a null stars value, is caught and leaves the bar's previous rating in
         * place, so visibility then follows whatever rating the view already held.
         */
        private void bindRating(ViewHolder holder, CommentInfo comment) {
            if (comment != null) {
                try {
                    float rating = Float.parseFloat(comment.getStars());
                    holder.ratingBar.setRating(rating);
                } catch (Exception e) {
                    MojiLog.e("e", "");
                }

                if (holder != null) {
                    if (holder.ratingBar.getRating() != 0) {
                        holder.ratingBar.setVisibility(View.VISIBLE);
                    } else holder.ratingBar.setVisibility(View.GONE);
                }

            } else {
                holder.ratingBar.setVisibility(View.GONE);
            }
        }
    }

    public void setCommentListener(CommentListener listener) {
        this.commentListener = listener;
    }

    /**
     * Callbacks that each receive the CommentInfo a row action applies to; the listener is stored
     * through setCommentListener.
     */
    public interface CommentListener {
        public void replayClick(CommentInfo commentInfo);

        public void report(CommentInfo commentInfo);

        public void delete(CommentInfo commentInfo);
    }

    public void setCount(String count) {
        this.count = count;
    }
}
