package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

class BigFaceCameraClickListener implements View.OnClickListener
{
    private final BigFaceActivity activity;

    BigFaceCameraClickListener(BigFaceActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        if (Util.canClick())
        {
            try
            {
                StatUtil.eventBothWithValue(STAT_TAG.forum_info_favicon_click,"1");

                Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Util.isSdCardAvailable())
                {
                    photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.getTempImageUri());
                }
                activity.startActivityForResult(photoIntent, 101);
                activity.dialog.dismiss();
            }
            catch (Exception e)
            {
                MojiLog.errorWithObjectException(activity, e.toString(), e);

            }
        }
    }

}
