/*
 * Applies one page of a picture's comment-list response to the fragment. A refresh replaces the
 * like strip and the comment list, then re-inserts the ad comment; a later page only appends
 * comments. Both then store pageCursor, decide whether the end of the list has been reached and
 * set the footer's empty or no-more text. commentsLoading is cleared on the empty-response,
 * success and failure paths, so the fragment can load again.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.liveview.Comments;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

// 评论列表回调接口
class CommentsResponseHandler extends MojiJsonHttpResponseHandler {
    /**
     * Fragment whose lists, adapters and footer views are written directly.
     */
    final PictureFragment fragment;
    /**
     * True for a first load or reload; false when appending a further page.
     */
    final boolean refresh;
    /**
     * On refresh, passed on to refreshAdComment and loadCommonAd.
     */
    final boolean hasAd;

    CommentsResponseHandler(PictureFragment fragment, Context context, boolean refresh, boolean hasAd) {
        super(context);
        this.fragment = fragment;
        this.refresh = refresh;
        this.hasAd = hasAd;
    }

    @Override
    protected void jsonSuccess(JSONObject json) throws Exception {

        Comments comments = (Comments) JsonUtils.fromJson(json.toString(), Comments.class);
        // A response that does not parse or has no comment list ends the load without touching the
        // UI.
        if(comments == null || comments.comment_list == null) {
            fragment.commentsLoading = false;
            return;
        }

        fragment.commentCountText = comments.comment_count;
        // An empty or "0" count is not parsed, so likeCount keeps its earlier value.
        if(Util.isNotEmpty(comments.praise_num) && !comments.praise_num.equals("0")) {
            int count = Integer.parseInt(comments.praise_num);
            fragment.likeCount = count;
        }
        if (comments.like_list != null && refresh) {
            fragment.likes = comments.like_list;
            // The strip shows at most praiseColumns cells, and the last becomes an "arrow" marker
            // when there are more likes. Example: with praiseColumns 8 and 12 likes, likes 0 to 6
            // are kept and the arrow is added, giving 8 cells.
            if (fragment.likes.size() > fragment.praiseColumns - 1) {
                fragment.likes = fragment.likes.subList(0, fragment.praiseColumns - 1);
                Comments.Like like = new Comments.Like();
                like.type = "arrow";
                fragment.likes.add(like);
                fragment.praiseLayout.setVisibility(View.VISIBLE);
            } else if (fragment.likes.isEmpty()) {
                fragment.praiseLayout.setVisibility(View.GONE);
            } else {
                fragment.praiseLayout.setVisibility(View.VISIBLE);
            }
            fragment.praiseAdapter.notifyDataSetChanged();
            fragment.praiseCountView.setText(comments.praise_num);
        }
        // The old list is emptied before the field points at the new one, so anything still
        // holding the old reference sees it empty.
        if (refresh) {
            fragment.comments.clear();
            fragment.comments = comments.comment_list;
        } else {
            fragment.comments.addAll(comments.comment_list);
        }

        // Ads are re-inserted only on refresh, since a refresh has just replaced the list that
        // held the ad comment.
        if (refresh) {
            if (hasAd) {
                fragment.refreshAdComment(true);
                fragment.loadCommonAd(true);
            } else {
                fragment.refreshAdComment(false);
                fragment.loadCommonAd(false);
            }

        }

        fragment.commentAdapter.notifyDataSetChanged();
        fragment.pageCursor = comments.page_cursor;
        fragment.loadingFooter.setVisibility(View.VISIBLE);

        // A page with fewer than 15 comments is taken as the last one and the loading text is
        // hidden. Once commentsRequested is true this branch does not run again. Example: a page
        // of 9 comments sets the flag, a page of 15 does not.
        if (!fragment.commentsRequested && comments.comment_list != null && comments.comment_list.size() < 15) {
            MojiLog.debug("chao", "isEnd = true");
            fragment.commentsRequested = true;
            fragment.loadingTextView.setVisibility(View.INVISIBLE);
        }

        if(fragment.comments.size() == 0) {
            fragment.loadingInfoView.setText(R.string.no_comment);
            // Each drawable is loaded once and then cached on the fragment.
            if(fragment.placeholderDrawable == null)
            {
                fragment.placeholderDrawable = ResUtil.getDrawable2(R.drawable.no_comment_face);
            }
            if(fragment.placeholderDrawable != null)
            {
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be
                // set first.
                fragment.placeholderDrawable.setBounds(0, 0, fragment.placeholderDrawable.getMinimumWidth(), fragment.placeholderDrawable.getMinimumHeight());
                fragment.loadingInfoView.setCompoundDrawables(null, null, fragment.placeholderDrawable, null);
            }
        } else {
            fragment.loadingInfoView.setText(R.string.no_more_comment);
            if(fragment.errorDrawable == null)
            {
                fragment.errorDrawable = ResUtil.getDrawable2(R.drawable.no_more_comment_face);
            }
            if(fragment.errorDrawable != null)
            {
                fragment.errorDrawable.setBounds(0, 0, fragment.errorDrawable.getMinimumWidth(), fragment.errorDrawable.getMinimumHeight());
                fragment.loadingInfoView.setCompoundDrawables(null, null, fragment.errorDrawable, null);
            }
        }

        // Cleared last, after the whole response has been applied.
        fragment.commentsLoading = false;
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();

        // On failure the current list stays as it is and only the loading flag is released.
        fragment.commentsLoading = false;
    }
}
