/*
 * Gson TypeToken that captures List<TaskStatus> as a runtime type for deserialising; the owner
 * handler is only stored.
 */
package com.dradenix.mjweather.activity.credit;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class OtherTaskStatusListToken extends TypeToken<List<TaskStatus>> {
	OtherTaskStatusListToken(TaskListResponseHandler taskListResponseHandler) {
		owner = taskListResponseHandler;
	}

	final TaskListResponseHandler owner;
}
