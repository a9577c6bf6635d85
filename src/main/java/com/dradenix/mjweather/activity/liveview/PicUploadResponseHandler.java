/*
 * Handles the result of the picture-info upload. On success the JSON goes to the upload task's
 * onPictureSaved. On failure it stores an error message in the draft, saves the draft locally with
 * the task's saveType, and posts PublishPicStatue(1) on the default EventBus.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.event.PublishPicStatue;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

// 上传图片结果的回调接口
class PicUploadResponseHandler extends MojiJsonHttpResponseHandler {
    final PhotoShareEditActivity.PictureUploadTask uploadTask;

    PicUploadResponseHandler(PhotoShareEditActivity.PictureUploadTask uploadTask, Context context) {
        super(context);
        this.uploadTask = uploadTask;
    }

    @Override
    protected void jsonSuccess(JSONObject json) throws Exception {
        uploadTask.onPictureSaved(json);
    }


    @Override
    protected void jsonfailure() {
        super.jsonfailure();

        // The message is set on the draft before it is saved, so the saved draft carries it.
        uploadTask.activity.draftMsg.setErrorInfo(uploadTask.activity.getString(
                R.string.sns_upload_imageinfo_failed_exception));
        uploadTask.saveDraftLocally(uploadTask.saveType);

        EventBus.getDefault().post(new PublishPicStatue(1));
    }
}
