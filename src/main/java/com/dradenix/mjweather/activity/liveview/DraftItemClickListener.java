package com.dradenix.mjweather.activity.liveview;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dradenix.mjweather.data.liveview.DraftMsg;

class DraftItemClickListener implements AdapterView.OnItemClickListener
{
    private final PersonalHomepageActivity activity;

    DraftItemClickListener(PersonalHomepageActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        String saveType = ((DraftMsg) activity.mDraftMsgs.get(position)).getSaveType();
        TextView tvDraftUpload = (TextView) view.findViewById(com.dradenix.mjweather.R.id.tv_publish);
        View rlRoot =view.findViewById(com.dradenix.mjweather.R.id.rl_root);
        rlRoot.setBackgroundResource(com.dradenix.mjweather.R.color.white);

        if(saveType != null && saveType.equals("0")){

            tvDraftUpload.setText(com.dradenix.mjweather.R.string.send_topic);
            tvDraftUpload.setBackgroundResource(com.dradenix.mjweather.R.drawable.backgroud_release_icon);
        }
        else
        {

            tvDraftUpload.setText(com.dradenix.mjweather.R.string.edit);
            tvDraftUpload.setBackgroundResource(com.dradenix.mjweather.R.drawable.background_edit_icon);

        }

    }
}
