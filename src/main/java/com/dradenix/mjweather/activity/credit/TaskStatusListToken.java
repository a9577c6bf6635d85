/*
 * Gson TypeToken subclass that captures List<TaskStatus>, used by TaskListResponseHandler to parse
 * newer_list.
 */
package com.dradenix.mjweather.activity.credit;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class TaskStatusListToken extends TypeToken<List<TaskStatus>> {
    final TaskListResponseHandler handler;

    TaskStatusListToken(TaskListResponseHandler handler) {
        this.handler = handler;
    }
}
