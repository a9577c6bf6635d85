/*
 * Loads one page of recharge records for MOBCenterRechargeQueryActivity in the background and
 * appends it to that activity's list. onPreExecute sets isEnd and can show the progress layout in
 * place of the cloud layout. doInBackground fetches and parses the page, and onPostExecute passes
 * the result to showRechargeRecords. That method updates the records, page, footer and notice text
 * on the activity, then restores the layouts.
 */
package com.dradenix.mjweather.activity.skinshop.charge;

import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.skin.SkinPullParser;
import com.dradenix.mjweather.data.skin.SkinRechargeRecords;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.log.MojiLog;

class RechargeRecordsTask extends MojiAsyncTask {
    final MOBCenterRechargeQueryActivity activity;
    final boolean showProgress;

    RechargeRecordsTask(MOBCenterRechargeQueryActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchRechargeRecords(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        showRechargeRecords((SkinRechargeRecords) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // isEnd is set here and cleared at the start of showRechargeRecords, before the result is
        // examined.
        activity.isEnd = true;
        if (showProgress) {
            activity.progressLayout.setVisibility(View.VISIBLE);
            activity.cloudLayout.setVisibility(View.GONE);
        }

    }

    protected SkinRechargeRecords fetchRechargeRecords(Object... params) {
        SkinRechargeRecords rechargeRecords = null;
        try {
            String response = MjServerApiImpl.getInstance().fetchStringByIntsB(activity.page, 6);
            rechargeRecords = SkinPullParser.getInstance().parseRechargeList(response);
        } catch (Exception e) {
            MojiLog.errorWithException(MOBCenterRechargeQueryActivity.TAG, "", e);
        }
        return rechargeRecords;
    }

    protected void showRechargeRecords(SkinRechargeRecords rechargeRecords) {
        // Calling the base onPostExecute here keeps MojiAsyncTask's own post-execute step, because
        // onPostExecute above is overridden to route here.
        super.onPostExecute(rechargeRecords);
        activity.isEnd = false;
        if (null != rechargeRecords) {
            // The page advances only on success, so the same page is requested again after a
            // failure.
            activity.page++;
            activity.records.addAll(rechargeRecords.skinRechargeRecords);
            activity.adapter.notifyDataSetChanged();
            if (rechargeRecords.totalCount == 0) {
                activity.notifyText.setText("您没有记录");
            }
            // The footer is removed and isLoading set once all records are held. For example, 20
            // records with totalCount 20 meet the test, and an empty list with totalCount 0 also
            // meets it.
            if (activity.records.size() >= rechargeRecords.totalCount) {
                if (activity.footerView != null) {
                    activity.isLoading = true;
                    activity.listView.removeFooterView(activity.footerView);
                }
            }
        } else {
            Toast.makeText(activity, R.string.network_exception, Toast.LENGTH_SHORT).show();
            activity.notifyText.setText(R.string.sns_notify_refresh);
        }

        activity.progressLayout.setVisibility(View.GONE);
        activity.cloudLayout.setVisibility(View.VISIBLE);
    }

}
