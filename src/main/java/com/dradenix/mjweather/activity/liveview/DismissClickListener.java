package com.dradenix.mjweather.activity.liveview;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
    private final PersonalHomepageActivity activity;

    DismissClickListener(PersonalHomepageActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.mDialog.dismiss();
    }
}
