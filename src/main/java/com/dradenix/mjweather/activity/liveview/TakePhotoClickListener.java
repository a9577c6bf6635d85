package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

class TakePhotoClickListener implements View.OnClickListener
{
    private final PersonalHomepageActivity activity;

    TakePhotoClickListener(PersonalHomepageActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        if (Util.canClick())
        {
            try
            {
                Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (activity.isSdCardMounted())
                {
                    photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.createTakePhotoFile()));
                }
                activity.startActivityForResult(photoIntent, 101);
                activity.mDialog.dismiss();
            }
            catch (Exception e)
            {
                MojiLog.errorWithException(PersonalHomepageActivity.TAG, e.toString(), e);
            }
        }
    }

}
