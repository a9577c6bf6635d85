package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

class PickImageClickListener implements View.OnClickListener
{
    private final PersonalHomepageActivity activity;

    PickImageClickListener(PersonalHomepageActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        if (Util.canClick())
        {
            try
            {
                Intent imageIntent = new Intent();
                imageIntent.setType("image/*");
                imageIntent.setAction(Intent.ACTION_GET_CONTENT);
                if (Build.VERSION.SDK_INT >= 19)
                {
                    activity.startActivityForResult(imageIntent, 103);
                }
                else
                {
                    activity.startActivityForResult(imageIntent, 100);
                }
                activity.mDialog.dismiss();
            }
            catch (Exception e)
            {
                Toast.makeText(activity, R.string.no_local_pic_back, Toast.LENGTH_SHORT).show();
                MojiLog.errorWithException(PersonalHomepageActivity.TAG, e.toString(), e);
            }
        }
    }
}
