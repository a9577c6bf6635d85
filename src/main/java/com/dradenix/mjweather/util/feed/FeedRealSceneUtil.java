/*
 * Drives the real-scene feed card and the photo-source dialog. showPhotoDialog builds a dialog
 * whose local-photo, take-photo and cancel buttons each get a listener from this package holding
 * this object, and each of those listeners calls dismissPhotoDialog when clicked.
 * bindRealSceneHolder attaches a FeedRealSceneClickListener to cards that carry an activityId.
 * openFeedItem starts an event, subject or picture screen depending on which id the item carries,
 * and staticRealSceneImpress logs the matching show tag using the same order of checks. The dialog
 * is kept in a field, so dismissal acts on the most recently built one.
 */
package com.dradenix.mjweather.util.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.feed.WeatherAndFeedsAdapter;
import com.dradenix.mjweather.activity.liveview.EventIntroduceActivity;
import com.dradenix.mjweather.activity.liveview.PictureActivity;
import com.dradenix.mjweather.activity.liveview.SubjectActivity;
import com.dradenix.mjweather.data.feed.FeedCooperateItem;
import com.dradenix.mjweather.data.liveview.Banner;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;

public class FeedRealSceneUtil {

    public static FeedRealSceneUtil instance;

    //pop
    private Dialog photoDialog;
    private TextView localPhotoButton;
    private TextView takePhotoButton;
    private TextView cancelButton;

    public FeedRealSceneUtil() {
    }

    /**
     * Lazily creates one shared instance under the class lock; the constructor and the instance
     * field are public, so separate instances can also exist, each with its own dialog field.
     */
    public static synchronized FeedRealSceneUtil getInstance() {
        if (instance == null) {
            instance = new FeedRealSceneUtil();
        }
        return instance;
    }

    /**
     * Each call inflates a new view and builds a new dialog, overwriting photoDialog and the three
     * button fields, so dismissPhotoDialog reaches only the latest dialog.
     */
    public void showPhotoDialog(Activity activity){
        LayoutInflater inflater = activity.getLayoutInflater();
        View photoOptionsView  = inflater.inflate(R.layout.dialog_take_photo, null);
        localPhotoButton = (TextView)photoOptionsView.findViewById(R.id.btn_local_photo);
        takePhotoButton = (TextView)photoOptionsView.findViewById(R.id.btn_take_photo);
        cancelButton = (TextView)photoOptionsView.findViewById(R.id.btn_cancle);

        // 点击本地照片
        localPhotoButton.setOnClickListener(new LocalPhotoClickListener(this, activity));

        // 点击拍摄
        takePhotoButton.setOnClickListener(new TakePhotoClickListener(this, activity));

        // 点击取消
        cancelButton.setOnClickListener(new CancelClickListener(this));

        // The dialog is built after the listeners are attached; they hold this object rather than
        // the dialog and read photoDialog only when clicked, so they close whichever dialog is
        // current.
        photoDialog = new Dialog(activity, R.style.Common_dialog_windows);
        photoDialog.setContentView(photoOptionsView);
        // Touching outside closes the dialog without calling any of the three listeners.
        photoDialog.setCanceledOnTouchOutside(true);

        int screenWidth = UiUtil.getScreenWidth();
        // Dialog width is a fixed fraction of the screen width, truncated by the int cast; a 1000
        // px screen gives 736 px.
        float photoDialogW = screenWidth * 0.7361111f;
        photoDialog.getWindow().getAttributes().width = (int) photoDialogW;
        photoDialog.show();

    }

    /**
     * Only items with an activityId get the overlay text and a click target; for other items this
     * method leaves the holder's extraText visibility and click listener unchanged.
     */
    public void bindRealSceneHolder(FeedCooperateItem item, WeatherAndFeedsAdapter.FeedRealSceneViewHolder holder,final Activity activity) {
        // 跳转内容
        if (item.feedExpand.activityId != null) {
            //图片上文字
            holder.extraText.setVisibility(View.VISIBLE);

            holder.imageContainer.setOnClickListener(new FeedRealSceneClickListener(this, item, activity));
        }
    }

    /**
     * Checks activityId, then subjectId, then pictureId, and acts on the first present one; an
     * item with none starts nothing and logs nothing. Each branch starts its screen with request
     * code 188 and logs a click tag carrying the id as text.
     */
    public void openFeedItem(FeedCooperateItem item, Activity activity) {
        // 活动
        if (item.feedExpand.activityId != null) {
            // The feed item's fields are copied into a BannerParams, with numeric fields turned
            // into strings, and passed as the serializable extra "activity_banner_info".
            Banner.BannerParams params = new Banner.BannerParams();
            Banner.BannerContent bannerContent = new Banner.BannerContent();
            bannerContent.photho_describe = item.feedExpand.photho_describe;
            bannerContent.id = String.valueOf(item.feedExpand.activityId);
            bannerContent.water_mark = item.feedExpand.water_mark;
            bannerContent.wap_url = item.feedExpand.wap_url;
            bannerContent.remain_day = String.valueOf(item.feedExpand.remain_day);
            bannerContent.activity_describe = item.feedExpand.activity_describe;
            bannerContent.people_num = String.valueOf(item.feedExpand.people_num);
            bannerContent.start_time = String.valueOf(item.feedExpand.start_time);
            params.banner_url = item.feedExpand.activity_banner;
            params.banner_content = bannerContent;
            Intent it = new Intent(activity, EventIntroduceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("activity_banner_info", params);
            it.putExtras(bundle);
            activity.startActivityForResult(it, 188);
            EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_REALSCENE_EVENT_CLICK, bannerContent.id);
        } else if (item.feedExpand.subjectId != null) {
            String subjectId = String.valueOf(item.feedExpand.subjectId);
            Intent it = new Intent(activity, SubjectActivity.class);
            it.putExtra("SubjectId", subjectId);
            activity.startActivityForResult(it, 188);
            EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_REALSCENE_SUBJECT_CLICK, subjectId);
        } else if (item.feedExpand.pictureId != null) {
            String picId = String.valueOf(item.feedExpand.pictureId);
            Intent intent = new Intent();
            // The calling activity's simple class name is sent as picFrom, along with the item's
            // praise state and the picture id.
            intent.putExtra("picFrom", activity.getClass().getSimpleName());
            intent.putExtra("picPraised", item.feedExpand.is_praised);
            intent.putExtra("picID", picId);
            intent.setClass(activity, PictureActivity.class);
            activity.startActivityForResult(intent, 188);
            EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_REALSCENE_PICTURE_CLICK, picId);
        }
    }

    /**
     * Uses the same activityId, subjectId, pictureId precedence as openFeedItem, so show and click
     * events for one item are logged under the same kind of id.
     */
    public void staticRealSceneImpress(FeedCooperateItem item) {
        if (item.feedExpand.activityId != null) {
            EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_REALSCENE_EVENT_SHOW, String.valueOf(item.feedExpand.activityId));
        } else if (item.feedExpand.subjectId != null) {
            String subjectId = String.valueOf(item.feedExpand.subjectId);
            EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_REALSCENE_SUBJECT_SHOW, subjectId);
        } else if (item.feedExpand.pictureId != null) {
            String picId = String.valueOf(item.feedExpand.pictureId);
            EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_REALSCENE_PICTURE_SHOW, picId);
        }
    }

    /**
     * 关闭pop
     */
    final void dismissPhotoDialog() {
        // Does nothing before the first showPhotoDialog, once the dialog is already closed, or
        // while Util.isUiReady() is false.
        if(Util.isUiReady() && photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }
}
