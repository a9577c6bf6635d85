/*
 * Loads one page of consumption records for MOBCenterConsumQueryActivity in the background and
 * appends it to that activity's list. onPreExecute marks a load as running and can swap the cloud
 * layout for the progress layout. doInBackground fetches and parses the page, and onPostExecute
 * passes the result to showConsumRecords, which updates the list, paging state and notice text,
 * then restores the layouts. The task reads and writes the activity's page, records, isEnd and
 * isLoading fields directly.
 */
package com.dradenix.mjweather.activity.skinshop.charge;

import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.skin.SkinConsumRecords;
import com.dradenix.mjweather.data.skin.SkinPullParser;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.log.MojiLog;

class ConsumRecordsTask extends MojiAsyncTask {
    final MOBCenterConsumQueryActivity activity;
    final boolean showProgress;

    ConsumRecordsTask(MOBCenterConsumQueryActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchConsumRecords(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        showConsumRecords((SkinConsumRecords) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // isEnd stays true until showConsumRecords clears it as its last step, after a success or
        // a failure.
        activity.isEnd = true;
        if (showProgress) {
            activity.progressLayout.setVisibility(View.VISIBLE);
            activity.cloudLayout.setVisibility(View.GONE);
        }

    }

    protected SkinConsumRecords fetchConsumRecords(Object... params) {
        SkinConsumRecords consumRecords = null;
        try {
            String response = MjServerApiImpl.getInstance().fetchStringByIntsC(activity.page, 6);
            consumRecords = SkinPullParser.getInstance().parseConsumList(response);
        } catch (Exception e) {
            MojiLog.errorWithException(MOBCenterConsumQueryActivity.TAG, "", e);
        }
        return consumRecords;
    }

    protected void showConsumRecords(SkinConsumRecords consumRecords) {
        super.onPostExecute(consumRecords);
        if (null != consumRecords) {
            // The page number advances only after a successful load, so a failed page is requested
            // again next time.
            activity.page++;
            activity.records.addAll(consumRecords.skinConsumRecords);
            activity.adapter.notifyDataSetChanged();
            if (consumRecords.totalCount == 0) {
                activity.notifyText.setText("您没有记录");
            }
            // Once every record is loaded, the footer is removed and isLoading is set. For
            // example, 14 held records against a totalCount of 14 pass this test, and so does an
            // empty result with totalCount 0.
            if (activity.records.size() >= consumRecords.totalCount) {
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
        activity.isEnd = false;
    }

}
