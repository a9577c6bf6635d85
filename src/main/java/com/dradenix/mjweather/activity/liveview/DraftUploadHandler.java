package com.dradenix.mjweather.activity.liveview;

import android.content.Context;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.liveview.DraftMsg;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class DraftUploadHandler extends MojiJsonHttpResponseHandler
{
    private final PersonalHomepageActivity activity;
    private final DraftMsg draft;

    DraftUploadHandler(PersonalHomepageActivity activity, Context context, DraftMsg draft)
    {
        super(context);
        this.activity = activity;
        this.draft = draft;
    }

    protected void jsonSuccess(JSONObject response)throws Exception
    {
        activity.onDraftUploaded(response, draft);
    }

    @Override
    protected void jsonfailure()
    {
        super.jsonfailure();
        draft.setErrorInfo(activity.getString(R.string.sns_upload_imageinfo_failed_exception));
    }

}
