/*
 * Click handler that closes the report dialog and sends a report request for a user through
 * LiveViewAsynClient.reportUser, with a ReportResponseHandler to take the reply.
 */
package com.dradenix.mjweather.activity.liveview;

import android.app.Dialog;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.network.LiveViewAsynClient;

import org.json.JSONObject;

class ReportClickListener implements View.OnClickListener {
    final HomePageActivity activity;
    final Dialog dialog;
    ReportClickListener(HomePageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        try {
            JSONObject json = new JSONObject();
            // The reported id is the viewed person's id when isOtherPerson is set, otherwise the
            // value from Gl.getSnsID().
            if (activity.isOtherPerson) {
                json.put("to_sns_id", activity.mOtherSnsId);
            } else {
                json.put("to_sns_id", Gl.getSnsID());
            }
            LiveViewAsynClient.reportUser(activity, json, new ReportResponseHandler(this, activity));
        } catch (Exception e) {
        }
    }
}
