/*
 * Handles the server reply to a like request for one comment. Success does nothing here. On
 * failure it lowers the comment's like count by one, marks it liked when the code is "31" and not
 * liked for any other code, and refreshes the adapter. When there is a hot section, entries are
 * matched by comment id, so more than one copy can be changed.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;

import com.dradenix.mjweather.data.PictureData;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

class LikeResponseHandler extends MojiJsonHttpResponseHandler {
    final CommentListviewWrap wrap;
    final ArrayList list;
    final PictureData.PicCommentsInfo info;

    LikeResponseHandler(CommentListviewWrap wrap, Context context, ArrayList list, PictureData.PicCommentsInfo info) {
        super(context);
        this.wrap = wrap;
        this.list = list;
        this.info = info;
    }

    /**
     * Nothing is done on success, so the list keeps its current like state.
     */
    @Override
    protected void jsonSuccess(JSONObject json) throws Exception {
    }

    @Override
    protected void jsonfailure(String code) {
        super.jsonfailure(code);
        // Code "31" takes one off the count but leaves the comment marked liked; every other code,
        // including null, marks it not liked.
        if (Util.isNotEmpty(code) && code.equals("31")) {
            // With a null list or info no counts change, but the adapter is still refreshed.
            if (list != null && info != null) {
                if (this.wrap.hotCommentsNum > 0) {
                    for (int i = 0; i < list.size(); ++i) {
                        if (((PictureData.PicCommentsInfo) list.get(i)).commentId.equals(info.commentId)) {
                            --((PictureData.PicCommentsInfo) list.get(i)).commentLikeNum;
                            ((PictureData.PicCommentsInfo) list.get(i)).commentIsLike = "true";
                            // A match inside the first hotCommentsNum entries does not stop the
                            // loop, and the first match at or past that index ends it. Example:
                            // with hotCommentsNum 3 and the id at indexes 1 and 5, both are
                            // updated and the loop stops at 5.
                            if (i >= this.wrap.hotCommentsNum) {
                                break;
                            }
                        }
                    }
                } else {
                    // Without a hot section only the passed info object is changed, and the list
                    // is not searched.
                    --this.info.commentLikeNum;
                    this.info.commentIsLike = "true";
                }
            }
            this.wrap.adapter.notifyDataSetChanged();
        } else {
            if (list != null && info != null) {
                if (this.wrap.hotCommentsNum > 0) {
                    for (int j = 0; j < list.size(); ++j) {
                        if (((PictureData.PicCommentsInfo) list.get(j)).commentId.equals(info.commentId)) {
                            --((PictureData.PicCommentsInfo) list.get(j)).commentLikeNum;
                            ((PictureData.PicCommentsInfo) list.get(j)).commentIsLike = "false";
                            // This branch uses the same stopping rule as the code-31 loop: matches
                            // in the hot section are all updated, and the first match past it ends
                            // the loop.
                            if (j >= this.wrap.hotCommentsNum) {
                                break;
                            }
                        }
                    }
                } else {
                    --this.info.commentLikeNum;
                    this.info.commentIsLike = "false";
                }
            }
            this.wrap.adapter.notifyDataSetChanged();
        }
    }
}
