package com.dradenix.mjweather.activity.liveview;

import android.content.Context;

import com.dradenix.mjweather.data.liveview.OnePicture;
import com.dradenix.mjweather.data.liveview.PictureActivityDate;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

import java.util.Date;

/**
 * Fills a photo page from the picture's details, then loads its likes and comments.
 */
class PictureDetailResponseHandler extends MojiJsonHttpResponseHandler {

    final PictureFragment fragment;
    final Context context;

    PictureDetailResponseHandler(PictureFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        PictureActivityDate data = (PictureActivityDate) JsonUtils.fromJson(response.toString(), PictureActivityDate.class);
        OnePicture picture = data == null ? null : data.picture;
        if (picture == null || fragment.getActivity() == null || fragment.destroyed) {
            return;
        }
        // The details give the path on the server; save, share and the temp copy key the cached
        // image by the full address the page loaded it from.
        if (Util.isNotEmpty(fragment.picUrl)) {
            picture.path = fragment.picUrl;
        }
        fragment.pictureInfo = picture;
        fragment.snsId = picture.sns_id;
        fragment.userId = picture.user_id;
        fragment.faceUrl = picture.face;
        fragment.nickName = picture.nick;
        fragment.likeCount = picture.praise_num;
        fragment.setPraised(picture.is_praise);

        if (Util.isNotEmpty(picture.create_time)) {
            fragment.timeView.setText(MojiDateUtil.format(new Date(Long.parseLong(picture.create_time)), "yyyy-MM-dd HH:mm"));
        }
        fragment.addressView.setText(picture.location);
        fragment.authorCommentView.setText(picture.message);
        fragment.clickCountView.setText(picture.browse_num);
        fragment.praiseCountView.setText(String.valueOf(picture.praise_num));
        fragment.showLabels(picture.label_list);
        fragment.updateUserPic(picture.face, picture.nick, fragment.listPosition);

        // The bar under the pager shows the face and praise state of the visible page only.
        PictureActivity activity = (PictureActivity) fragment.getActivity();
        activity.setFaceAndNick(picture.face, fragment.listPosition);
        if (activity.mCurrentPos == fragment.listPosition) {
            activity.setPraised(picture.is_praise);
        }
        fragment.loadComments(true, 1, true);
    }
}
