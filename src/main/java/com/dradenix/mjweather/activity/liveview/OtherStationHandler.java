package com.dradenix.mjweather.activity.liveview;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.airnut.OtherStationList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class OtherStationHandler extends MojiJsonHttpResponseHandler
{
    private final PersonalHomepageActivity activity;

    OtherStationHandler(PersonalHomepageActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    protected void jsonSuccess(JSONObject response)throws Exception
    {
        MojiLog.info("HomePageOther", response.toString());
        activity.mStationOrds.clear();
        activity.mStationList = (OtherStationList) JsonUtils.fromJson(response.toString(), OtherStationList.class);
        activity.mStationOrds.addAll(activity.mStationList.sl);
        java.util.Collections.sort(activity.mStationOrds);
        Gl.saveOtherStationList(activity.mStationOrds);
        if (activity.mStationList != null && activity.mStationOrds.size() > 0 && !Util.isAirnutDisabled())
        {
            activity.mRlOtherAirNut.setVisibility(View.VISIBLE);
            if (activity.mIsOtherPerson)
            {
                activity.mTvOtherAirNutBtn.setText(com.dradenix.mjweather.R.string.airnut);
            }
            else
            {
                activity.mTvOtherAirNutBtn.setText(com.dradenix.mjweather.R.string.airnut);
            }
        }
        else
        {
            activity.mRlOtherAirNut.setVisibility(View.GONE);
        }
    }

    @Override
    protected void jsonfailure()
    {
        super.jsonfailure();
    }

    @Override
    public void networkFail()
    {
        super.networkFail();
    }
}
