/*
 * Handles one page of the special-subject list. On success it clears the loading flag, hides the
 * footer and stores the next cursor. When the page is shorter than pageLength, it sets hasMore,
 * which stops SpecialSubjectScrollListener from requesting more, and removes the footer. Any
 * returned subjects are then appended. On failure it clears loading and shows the progress layout
 * if nothing is listed yet. Both paths hide the refresh layout.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.data.liveview.SubjectList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

/**
* 专题列表
 */
class SpecialSubjectListHandler extends MojiJsonHttpResponseHandler {
    final SpecialSubjectListActivity activity;

    SpecialSubjectListHandler(SpecialSubjectListActivity activity,
                               Context context) {
        super(context);
        this.activity = activity;
        }

        @Override
        protected void jsonSuccess(JSONObject json) throws Exception {
            // Clearing loading first lets the scroll listener ask for the next page after this
            // one.
            activity.loading = false;

            if (activity.loadingFooter != null) {
                activity.loadingFooter.setVisibility(View.GONE);
            }

            SubjectList subjects = (SubjectList) JsonUtils
                    .fromJson(json.toString(), SubjectList.class);
        activity.pageCursor = subjects.page_cursor;

            // pageLength is held as a numeric string. For example, with "10", a page of 7 subjects
            // sets hasMore and drops the loading footer.
            if (subjects.subject_list.size() < Integer.parseInt(activity.pageLength)) {
            activity.hasMore = true;
                if (activity.subjectListView != null && activity.loadingFooter != null) {
                activity.subjectListView.removeFooterView(activity.loadingFooter);
            }
        }

        if (subjects.subject_list.size() != 0) {
            activity.subjects.addAll(subjects.subject_list);
            activity.progressLayout.setVisibility(View.GONE);
            activity.adapter.notifyDataSetChanged();
            // After any non-empty page, pageLength is 10 for later requests and for this
            // comparison.
            activity.pageLength = "10";
        }
        activity.refreshLayout.setVisibility(View.GONE);
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        activity.loading = false;
        // The progress layout appears on failure only while the list is empty, so a failed later
        // page keeps the loaded subjects visible.
        if (activity.subjects.size() == 0) {
            activity.progressLayout.setVisibility(View.VISIBLE);
            activity.adapter.notifyDataSetChanged();
        }
        activity.refreshLayout.setVisibility(View.GONE);
    }
}
