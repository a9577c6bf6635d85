/*
 * Parses the earn-points task list response for EarnCreditActivity. On HTTP 200 with rc.c equal to
 * 0, it fills gridTasks from newer_list and listTasks from other_list. It sorts each list so that
 * done tasks come first, saves both to CreditSqlite, marks "Credit_Task" updated and calls
 * onTasksLoaded(true). Every other outcome calls onTasksLoaded(false). The two failure callbacks
 * also replace both lists with empty ones, while a non-zero rc leaves them as they were.
 */
package com.dradenix.mjweather.activity.credit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.db.CreditSqlite;
import com.dradenix.mjweather.util.log.MojiLog;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

class TaskListResponseHandler extends JsonHttpResponseHandler {
    final EarnCreditActivity activity;

    TaskListResponseHandler(EarnCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject arrayData) {
        // 赚取积分列表
        if (arrayData != null && statusCode == 200) {
            JSONObject rJsonObject = arrayData.optJSONObject("rc");
            if (rJsonObject != null && rJsonObject.optInt("c") == 0) {

                // optString returns "" for a missing key and otherwise returns the value's text,
                // so each array is read as JSON text for Gson to parse below.
                String newerTasksJson = arrayData.optString("newer_list");
                String otherTaskJson = arrayData.optString("other_list");
                // When both keys are missing or empty, the result still counts as success, but
                // nothing is saved and Credit_Task is not marked updated.
                if (Util.isEmpty(newerTasksJson) && Util.isEmpty(otherTaskJson)) {
                    activity.gridTasks = new ArrayList<>();
                    activity.listTasks = new ArrayList<>();
                    activity.onTasksLoaded(true);
                } else {
                    List<TaskStatus> temp = new ArrayList<>();
                    TaskStatusComparator comparator = new TaskStatusComparator(this);

                    Gson gson = new GsonBuilder().create();
                    Type newType = new TaskStatusListToken(this).getType(); // 类型转换
                    // Only one of the two lists may be present, and Gson returns null for empty
                    // text, hence the empty-list fallback below.
                    activity.gridTasks = gson.fromJson(newerTasksJson, newType);
                    if (activity.gridTasks == null) {
                        activity.gridTasks = new ArrayList<>();
                    }
                    // Collections.sort is stable, so tasks keep the server's order within the done
                    // group and within the not-done group.
                    Collections.sort(activity.gridTasks, comparator);
                    temp.addAll(activity.gridTasks);

                    Type otherType = new OtherTaskStatusListToken(this).getType(); // 类型转换
                    activity.listTasks = gson.fromJson(otherTaskJson, otherType);
                    if (activity.listTasks == null) {
                        activity.listTasks = new ArrayList<>();
                    }
                    Collections.sort(activity.listTasks, comparator);
                    temp.addAll(activity.listTasks);
                    // temp holds the grid tasks followed by the list tasks, each already sorted;
                    // ReInsertNewTasks receives that combined list.
                    CreditSqlite creditSqlite = new CreditSqlite();
                    creditSqlite.ReInsertNewTasks(temp);// 保存积分任务状态

                    Util.markUpdated("Credit_Task");
                    activity.onTasksLoaded(true);
                    super.onSuccess(statusCode, headers, arrayData);
                }

            } else {
                // Logs rc.p when rc is present, otherwise "rc null".
                MojiLog.warn("EarnCreditActivity",
                        "get credit task list failed:" + (rJsonObject == null ? "rc null" : rJsonObject.optString("p")));
                activity.onTasksLoaded(false);
            }
        } else {
            activity.onTasksLoaded(false);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        MojiLog.debug("EarnCreditActivity",
                "Failure StatusCode:" + statusCode + " responseString:"
                        + responseString
                        + " throwable:" + throwable);
        activity.gridTasks = new ArrayList<>();
        activity.listTasks = new ArrayList<>();
        activity.onTasksLoaded(false);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        MojiLog.debug("EarnCreditActivity",
                "Failure StatusCode:" + statusCode + " throwable:" + throwable);
        activity.gridTasks = new ArrayList<>();
        activity.listTasks = new ArrayList<>();
        activity.onTasksLoaded(false);
    }
}
