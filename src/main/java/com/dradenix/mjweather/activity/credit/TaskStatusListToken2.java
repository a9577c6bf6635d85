package com.dradenix.mjweather.activity.credit;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclassing TypeToken lets Gson read the generic List<TaskStatus> type at runtime.
 */
class TaskStatusListToken2 extends TypeToken<List<TaskStatus>> {
	TaskStatusListToken2(TaskListResponseHandler taskListResponseHandler) {
		owner = taskListResponseHandler;
	}

	final TaskListResponseHandler owner;
}
