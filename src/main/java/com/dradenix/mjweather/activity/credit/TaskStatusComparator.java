/*
 * Comparator that orders TaskStatus entries so that done tasks come before tasks that are not
 * done. Two done tasks, or two not-done tasks, compare as equal, so a stable sort keeps their
 * incoming order.
 */
package com.dradenix.mjweather.activity.credit;

import java.util.Comparator;

class TaskStatusComparator implements Comparator {
    final TaskListResponseHandler handler;

    TaskStatusComparator(TaskListResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public int compare(Object o, Object o2) {
        return compareStatus((TaskStatus) o, (TaskStatus) o2);
    }

    // 排序方法， 完成的任务排在前面
    public int compareStatus(TaskStatus a, TaskStatus b) {
        int v;
        if (a.is_done && b.is_done) {
            v = 0;
        } else if (a.is_done) {
            v = -1;
        } else if (b.is_done) {
            v = 1;
        } else {
            v = 0;
        }
        return v;
    }
}
