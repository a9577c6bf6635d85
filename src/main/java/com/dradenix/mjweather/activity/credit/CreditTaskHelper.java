/*
 * Records and submits daily credit tasks. A caller passes a task type to executeTaskWithText. That
 * first starts ServiceTaskValidator to refresh the task table from the server when needed. It then
 * either submits the task through TaskDoneTask for a signed-in user, or queues it in pendingTasks
 * through AnonymousTask. handlePendingTask later submits queued types silently. The task table in
 * creditSqlite is created lazily by ensureDbInitialized and shared by all background work;
 * checkTaskValid and the validator put or offer into the one-entry runningSlot queue around their
 * table reads and poll it afterwards. A task counts as done for the day when its stored last-done
 * time is at or after local midnight.
 */
package com.dradenix.mjweather.activity.credit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.event.CreditEvent;
import com.dradenix.mjweather.data.forum.CreditTaskType;
import com.dradenix.mjweather.library.Digest;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.db.CreditSqlite;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.credit.CreditToast;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 *		积分任务工具类
 */
public class CreditTaskHelper {


    /**
     * 数据库初始化锁
     */
    private static final Object LOCK = new Object();
    /**
     *		任务等待队列
     */
    private static ConcurrentLinkedQueue<CreditTaskType> pendingTasks = new ConcurrentLinkedQueue<CreditTaskType>();
    /**
     *		任务锁：同时只会有一个任务运行
     */
    private static LinkedBlockingQueue<Integer> runningSlot = new LinkedBlockingQueue<Integer>(1);

    /**
     * 积分任务数据库
     */
    private static CreditSqlite creditSqlite = null;

    /**
     * 运行积分任务，失败时不提示
     *
     * @param type 任务类型
     * @param listener 添加到现实view的监听器
     */
    public static void executeTask(CreditTaskType type, ToastUtil.AddViewListener listener) {
        executeTaskWithText(type, listener, false, null);
    }

    /**
     * 运行积分任务
     *
     * @param type				任务类型
     * @param listener			添加到现实view的监听器
     * @param withInfo			是否以Toast的形式显示信息
     */
    public static void executeTaskQuiet(CreditTaskType type, ToastUtil.AddViewListener listener, boolean withInfo) {
        // withInfo is passed straight through, so a true value still shows the failure toast on
        // the signed-in path.
        executeTaskWithText(type, listener, withInfo, null);
    }

    /**
     * 运行积分任务
     *
     * @param type				任务类型
     * @param withInfo			是否以Toast的形式显示信息
     * @param toastInfo			如果要自定义Toast内容，在此填写
     */
    public static void executeTaskWithText(CreditTaskType type, ToastUtil.AddViewListener listener, boolean withInfo, String toastInfo) {
        // A null or ERROR type returns before any validation thread or task is started.
        if (type == null || type == CreditTaskType.ERROR) {
            return;
        }

        // 本地每天的日期都会发生相应变化，所以可以处理一下
        initTaskValidList(type);

        // initTaskValidList only starts a thread and returns, so the task below may read the table
        // before that refresh has written it. withInfo and toastInfo only matter on this signed-in
        // path; listener is only used on the anonymous one.
        if (Gl.isSnsLogin()) {
            TaskDoneTask task = new TaskDoneTask(type, withInfo, toastInfo, false);
            task.executeOnExecutor(MojiAsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            MojiLog.info("CreditTaskHelper", "AnonymousTask type:" + ResUtil.getString2(type.taskNameRes));
            // Anonymous completions are not sent to the server; AnonymousTask only queues the type
            // and shows a toast through listener.
            AnonymousTask task = new AnonymousTask(type, listener);
            task.executeOnExecutor(MojiAsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 任务加入延后执行队列
     *
     * @param type 任务的类型
     */
    public static void offerPendingTask(CreditTaskType type) {
        // Duplicates are dropped, so each type sits in the queue at most once, and ERROR is never
        // queued.
        if (type == CreditTaskType.ERROR || pendingTasks.contains(type)) {
            return;
        }
        // 本地每天的日期都会发生相应变化，所以可以处理一下
        initTaskValidList(type);
        // 限制队列中的任务数量
        if (pendingTasks.size() > 3) {
            // Dropping the oldest entry when more than three are queued keeps at most four: with
            // four queued one is polled and the new type makes four again; with three nothing is
            // dropped and the new one makes four.
            pendingTasks.poll();
        }
        pendingTasks.offer(type);
    }

    /**
     * 执行并清空延后执行队列
     */
    public static void handlePendingTask() {
        MojiLog.info("CreditTaskHelper", "handlePendingTask");
        CreditTaskType type;
        int i = 0;
        // Starts at most four submissions, one per poll, each repeating the day check in
        // checkTaskValid; it returns early once the queue is empty.
        do {
            type = pendingTasks.poll();

            if (type == null) {
                return;
            }
            // 本地每天的日期都会发生相应变化，所以可以处理一下
            initTaskValidList(type);
            // 静默执行，不显示提示
            TaskDoneTask task = new TaskDoneTask(type, false, null, true);
            task.executeOnExecutor(MojiAsyncTask.THREAD_POOL_EXECUTOR);
            i++;
        } while (i <= 3);

        // Reached only after four tasks were started; anything still queued is discarded rather
        // than run.
        pendingTasks.clear();
    }

    /**
     * 重置积分任务
     */
    public static void resetTaskStatus() {
        // The reset runs in the background through execute() while the queue is cleared at once,
        // so queued types are gone before the table's times are reset.
        new ResetTaskTask().execute();
        pendingTasks.clear();
    }

    /**
     * 重置可用的积分任务列表
     *
     * @param type
     *            任务类型
     */
    public static void initTaskValidList(CreditTaskType type) {
        if (type == null || type == CreditTaskType.ERROR) {
            return;
        }

        // Without a network the table is left as is; with one, the validator thread decides itself
        // whether a refresh is due.
        if (Util.isNetworkAvailable()) {
            // 是否需要与服务器认证更新
            new ServiceTaskValidator().start();
        }
    }

    /**
     * 初始化DB工具
     *
     * @return 是否是第一次初始化
     */
    private static boolean ensureDbInitialized() {
        // Double-checked creation: only the caller that finds creditSqlite still null inside LOCK
        // builds it and returns true; every later call returns false.
        boolean isNewCreated = false;
        if (creditSqlite == null) {
            synchronized (LOCK) {
                if (creditSqlite == null) {
                    creditSqlite = new CreditSqlite();
                    isNewCreated = true;
                }
            }
        }
        return isNewCreated;
    }

    /**
     * 判断任务今天是否还可以完成,以任务数据库为准
     * @param type
     * @return
     */
    public static boolean isTaskAvailable(CreditTaskType type){
        // False is the default, so a missing table row or any exception reports the task as
        // unavailable.
        boolean isAvailable = false;

        try {

            ensureDbInitialized();

            TaskStatus status = creditSqlite.getTask(type.taskType);
            if (status != null) {
                // Available means the stored last-done time is before today's local midnight.
                isAvailable = !CreditTaskHelper.isDoneToday(status.lastDone);
            } else {
                MojiLog.info("CreditTaskHelper", "Task not exist type:" + ResUtil.getString2(type.taskNameRes));
            }

        } catch (Exception e) {
            MojiLog.errorObjectThrowable("CreditTaskHelper", e);
        }



        return isAvailable;
    }

    /**
     * 检查任务合法性
     *
     * @param type				要检查的任务类型
     * @param checkNewDay		是否考虑新的一天的任务更新
     */
    private static boolean checkTaskValid(CreditTaskType type, boolean checkNewDay) {

        boolean isNewDayTask = true;
        // runningSlot holds one entry, so put blocks while another holder's entry is still in it;
        // the finally block polls it out on every return path.
        try {

            // 占用任务锁，不能并行执行多个任务
            runningSlot.put(1);

            // 初始化 task 工具
            ensureDbInitialized();

            // 查找占用请求类型的task
            TaskStatus status = creditSqlite.getTask(type.taskType);
            if (status != null) {
                // Copies the stored point value onto type, so the type carries the table's points
                // for the rest of the flow.
                type.setTaskPoint(status.points);

                if (checkNewDay) {
                    // A negative last-done time rejects the task whenever the day check is on.
                    if (status.lastDone < 0) {
                        MojiLog.info("CreditTaskHelper", "Task last done time invalid :"
                                + ResUtil.getString2(type.taskNameRes));
                        return false;
                    }

                    // Example: last done at 09:00 today makes isDoneToday true and the task is
                    // refused; last done at 23:59 yesterday makes it false and the task is
                    // accepted.
                    isNewDayTask = !isDoneToday(status.lastDone);
                    MojiLog.info("CreditTaskHelper", "isNewDayTask:" + isNewDayTask + " type:"
                            + ResUtil.getString2(type.taskNameRes));
                    return isNewDayTask;
                } else {
                    // Without the day check a row existing is enough, which is how AnonymousTask
                    // can queue a type already done today.
                    return true;
                }
            } else {
                MojiLog.info("CreditTaskHelper", "Task not exist type:" + ResUtil.getString2(type.taskNameRes));
                // A type with no row in the table is always rejected.
                return false;
            }

        } catch (Exception e) {
            // Exceptions, including an interrupted put, end as false.
            MojiLog.errorObjectThrowable("CreditTaskHelper", e);
            return false;
        } finally {
            // 释放任务锁
            runningSlot.poll();
        }
    }

    /**
     * 任务置已完成状态
     *
     * @param type		要设置的任务类型
     */
    private static void markTaskDone(CreditTaskType type) {
        ensureDbInitialized();

        // Stores the current wall-clock time as last-done; the day check then refuses the type
        // until local midnight passes.
        creditSqlite.updateLastTime(type.taskType, System.currentTimeMillis());
    }

    /**
     * 检查任务的最后完成时间，确定是否是今天已经执行过的
     *
     * @param lastDone		参考时间
     * @return					是否是今天完成的
     */
    private static boolean isDoneToday(long lastDone) throws Exception {

        // 寻找当天开始时间
        Calendar curCal = Calendar.getInstance();
        // Truncates the current local time to midnight; at 15:30 this becomes 00:00:00.000 of
        // today.
        curCal.set(Calendar.HOUR_OF_DAY, 0);
        curCal.set(Calendar.MINUTE, 0);
        curCal.set(Calendar.SECOND, 0);
        curCal.set(Calendar.MILLISECOND, 0);

        // The boundary is inclusive, so a task done exactly at midnight counts as today.
        return (lastDone >= curCal.getTimeInMillis());
    }

    /**
     * 对参数加密
     *
     * @param param 参数
     * @return 返回加密参数
     */
    public static String encodeParams(String param) {
        try {
            // Delegates to Digest with the application context; Errors as well as exceptions are
            // logged and become the empty string, so callers must handle an empty result.
            return Digest.nativeEncodeParams(Gl.Ct().getApplicationContext(), param);
        } catch(Exception e) {
            MojiLog.errorWithException("CreditTaskHelper", "native encode credit param failed", e);
        } catch(Error e) {
            MojiLog.errorWithException("CreditTaskHelper", "native encode credit param failed", e);
        }
        return "";
    }

    /**
     * 未登录时的任务处理：加入延后执行队列
     */
    private static class AnonymousTask extends MojiAsyncTask<Void, Integer, Boolean> {

        private CreditTaskType taskType;
        private ToastUtil.AddViewListener listener;

        public AnonymousTask(CreditTaskType type, ToastUtil.AddViewListener listener) {
            taskType = type;
            this.listener  = listener;
        }

        protected void showResult(Boolean result) {
            // Only a newly queued type shows a toast.
            if (result) {
                CreditToast.showToastWithOptions(taskType, false, null, listener);
            }

            // 为了防止内存泄露，这里要把 listen 干掉
            listener = null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            showResult(result);

            super.onPostExecute(result);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // 不检查每日任务状态
            boolean taskValid = CreditTaskHelper.checkTaskValid(taskType, false);
            // This checks only that the row exists; a type already in the queue returns false so
            // no second toast appears, and offerPendingTask still applies its own duplicate and
            // ERROR checks.
            if (taskValid) {
                if (pendingTasks.contains(taskType)) {
                    return false;
                }
                CreditTaskHelper.offerPendingTask(taskType);
            }
            return taskValid;
        }
    }

    /**
     * 向服务端提交完成的任务
     */
    private static class TaskDoneTask extends MojiAsyncTask<Void, Integer, Boolean> {

        private CreditTaskType taskType = null;
        private boolean showToast = false;
        private String toastText = null;
        /**
         * When set, all toasts and the refresh flag are suppressed; handlePendingTask creates its
         * tasks this way.
         */
        private boolean silent    = false;
        /**
         * -1 means no bonus; requestTaskPoints sets it from the server's exc_points, and a
         * positive value adds a second toast.
         */
        private int extraPoints   = -1;

        public TaskDoneTask(CreditTaskType type, boolean withInfo, String info, boolean silent) {
            this.taskType = type;
            this.showToast = withInfo;
            this.toastText = info;
            this.silent    = silent;
            this.extraPoints = -1;
        }

        protected void showResult(Boolean result) {
            // With silent set nothing is shown, on success or failure.
            if (!silent) {
                if (result) {
                    // 标示服务器刷新积分
                    MyCreditActivity.mNeedRefreshCredit = true;
                    CreditToast.showCreditToast(taskType, true);
                    // A positive bonus triggers a second toast that reuses DAY_ALL_DONE with its
                    // point value set to the bonus.
                    if (extraPoints > 0) {
                        CreditTaskType taskTypeExtra = CreditTaskType.DAY_ALL_DONE;
                        taskTypeExtra.setTaskPoint(extraPoints);
                        CreditToast.showCreditToast(taskTypeExtra, true);
                    }
                } else {
                    // 显示错误消息
                    if (showToast) {
                        // Failure shows a message only when the caller asked for it through
                        // withInfo.
                        CreditToast.showMessageToast(taskType, toastText);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            showResult(result);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            boolean isPointAdded = false;
            // Day-checked, so a type already done today is neither sent nor marked.
            boolean taskValid    = CreditTaskHelper.checkTaskValid(taskType, true);

            MojiLog.info("CreditTaskHelper", "taskValid:" + taskValid + " type:"
                    + ResUtil.getString2(taskType.taskNameRes));

            // 第一次完成才做修改
            if (taskValid) {
                //完善资料，此任务为两个子任务组成
                if (taskType == CreditTaskType.COMPLETE_PERSONAL_INFO) {
                    //上传头像更改昵称
                    int  points1 = requestTaskPoints(CreditTaskType.UPLOAD_FACE_CHANGE_NICK);
                    //完善资料
                    int points2 = requestTaskPoints(CreditTaskType.COMPLETE_PERSONAL_INFO);
                    // Both requests are sent regardless of the first result. Example: the sub-task
                    // returns 10 and the main task -1, so pointAll is 10, only
                    // UPLOAD_FACE_CHANGE_NICK is marked done and the toast shows 10.
                    int pointAll = 0;
                    if(points1 > 0){
                        pointAll += points1;
                        CreditTaskHelper.markTaskDone(CreditTaskType.UPLOAD_FACE_CHANGE_NICK);
                    }
                    if(points2 > 0){
                        pointAll += points2;
                        CreditTaskHelper.markTaskDone(CreditTaskType.COMPLETE_PERSONAL_INFO);
                    }
                    // When neither request returns points, nothing is marked and the task reports
                    // failure.
                    if(pointAll > 0){
                        taskType.setTaskPoint(pointAll);
                        isPointAdded = true;
                    }
                } else {
                    // Only a positive result marks the type done; a failed request leaves it
                    // available for another try today.
                    int points = requestTaskPoints(taskType);
                    if (points > 0) {
                        taskType.setTaskPoint(points);
                        CreditTaskHelper.markTaskDone(taskType);
                        isPointAdded = true;
                        // For these types the EarnCreditActivity flag is set and a CreditEvent is
                        // posted on the default EventBus.
                        if (taskType == CreditTaskType.COMPLETE_PERSONAL_INFO || taskType == CreditTaskType.UPLOAD_FACE_CHANGE_NICK
                                || taskType == CreditTaskType.REGISTER_LOGIN) {
                            EarnCreditActivity.needUpdate = true;
                            EventBus.getDefault().post(new CreditEvent(12));
                        }
                    }

                }


            }
            return isPointAdded;
        }

        /**
         * 按type请求积分
         *
         * @param type
         * @return
         */
        private int requestTaskPoints(CreditTaskType type) {
            // -1 is the failure value on every path; callers test for points > 0.
            int points = -1;

            try {
                JSONObject jUpdate = new JSONObject();
                // The request body is a JSON object holding only the type's taskType code.
                jUpdate.put("type", type.taskType);

                HttpUtil.RequestResult res = ForumAsyncClient.submitPoint(jUpdate);
                // A null result or any status other than 200 fails without reading the body.
                if (res == null || res.statusCode != HttpURLConnection.HTTP_OK) {
                    MojiLog.errorWithObject("CreditTaskHelper", ResUtil.getString2(type.taskNameRes)
                            + " LoginDoneTask failed :" + ( (res == null)?"null":res.statusCode));
                    return points;
                }

                String responseStr = Util.readResponse(res.body);

                if (Util.isEmpty(responseStr)) {
                    MojiLog.errorWithObject("CreditTaskHelper", ResUtil.getString2(type.taskNameRes)
                            + " LoginDoneTask failed : responseStr null");
                    return points;
                }

                JSONObject jResponse = new JSONObject(responseStr);

                JSONObject rc = jResponse.optJSONObject("rc");

                // optInt returns 0 when "c" is absent, so an rc object without a code counts as
                // success; a missing rc or a nonzero code fails, logging rc's "p" text when rc
                // exists.
                if (rc != null && rc.optInt("c") == 0) {
                    points = jResponse.optInt("points");
                    // Zero or negative points count as failure and become -1. extraPoints is
                    // written only here, so with two requests it keeps the bonus from the last one
                    // that returned points, and a missing exc_points gives 0, meaning no bonus
                    // toast.
                    if (points > 0) {
                        extraPoints = jResponse.optInt("exc_points"); //获得额外积分
                    } else {
                        MojiLog.errorWithObject("CreditTaskHelper", ResUtil.getString2(type.taskNameRes)
                                + " taskDone post failed: no point added from server");
                        points = -1;
                    }
                } else {
                    MojiLog.errorWithObject("CreditTaskHelper", ResUtil.getString2(type.taskNameRes)
                            + " taskDone post failed:" + ( (rc != null)?rc.optString("p"):"rc null"));
                }

            } catch (Exception e) {
                MojiLog.errorObjectThrowable("CreditTaskHelper", e);
                // Parse and network exceptions also yield -1.
                points = -1;
            }
            return points;
        }
    }

    /**
     * 重置任务。把任务表中所有任务的完成时间重置
     */
    private static class ResetTaskTask extends MojiAsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Every task's last-done time is reset, making each one pass the day check again.
            CreditTaskHelper.ensureDbInitialized();
            creditSqlite.resetLastTimes();
            return null;
        }

    }

    /**
     * 与服务器重新校验积分任务列表
     */
    static class ServiceTaskValidator extends Thread {

        /**
         * Private, so only CreditTaskHelper itself can create a validator, as initTaskValidList
         * does.
         */
        private ServiceTaskValidator() {
        }

        @Override
        public void run() {

            // The slot is taken with offer, which returns at once instead of waiting like put in
            // checkTaskValid; the finally block polls an entry out on every exit path.
            try {

                // 尝试占用任务锁
                runningSlot.offer(1);

                // 初始化 task 工具
                CreditTaskHelper.ensureDbInitialized();

                // 只有以下两种情况满足一种则需要重新验证
                // 1 列表为空
                // 2 既定间隔期已经到达
                boolean needServiceValid = (creditSqlite.countTasks() < 1);
                // The refresh is skipped only when the table already has rows and Util reports no
                // refresh due for the "Credit_Task" key.
                needServiceValid = (needServiceValid || Util.needRefresh("Credit_Task"));

                if (!needServiceValid) {
                    return;
                }

                MojiLog.info("CreditTaskHelper", "ServiceTaskValidity start checking task lists");

                HttpUtil.RequestResult res = ForumAsyncClient.getPointTaskListSync(null);

                // Every failure returns before the table is touched, so existing rows stay as they
                // were.
                if (res == null || res.statusCode != HttpURLConnection.HTTP_OK) {
                    MojiLog.errorWithObject("CreditTaskHelper", "ServiceTaskValidity failed result:" +
                            ((res == null)?"null":res.statusCode));
                    return;
                }

                String responseStr = Util.readResponse(res.body);

                if (Util.isEmpty(responseStr)) {
                    MojiLog.errorWithObject("CreditTaskHelper", "ServiceTaskValidity failed : responseStr null");
                    return;
                }

                JSONObject jResponse = new JSONObject(responseStr);

                JSONObject rc = jResponse.optJSONObject("rc");

                // Here a missing rc is a failure; an rc without "c" still reads as 0 and passes.
                if (rc == null || rc.optInt("c") != 0) {
                    MojiLog.errorWithObject("CreditTaskHelper", "ServiceTaskValidity failed :" +
                            ( (rc != null)?rc.optString("p"):"rc null"));
                    return;
                }

                // optString yields an empty string for a missing key, which the isNotEmpty checks
                // below skip.
                String newListStr = jResponse.optString("newer_list");

                String oldListStr = jResponse.optString("other_list");

                List<TaskStatus> newInTimeTasks = new ArrayList<TaskStatus>();

                // One Gson parses both arrays into TaskStatus; the anonymous TypeToken subclass
                // keeps the List element type.
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                List<TaskStatus> oneTimeTasks = null;

                if (Util.isNotEmpty(newListStr)) {
                    oneTimeTasks = gson.fromJson(newListStr, new TypeToken<List<TaskStatus>>() {
                    }.getType());
                    if (oneTimeTasks != null && !oneTimeTasks.isEmpty()) {
                        // newer_list entries come first in the combined list, followed by
                        // other_list entries.
                        newInTimeTasks.addAll(oneTimeTasks);
                    }
                }

                if (Util.isNotEmpty(oldListStr)) {
                    oneTimeTasks = gson.fromJson(oldListStr, new TypeToken<List<TaskStatus>>() {
                    }.getType());
                    if (oneTimeTasks != null && !oneTimeTasks.isEmpty()) {
                        newInTimeTasks.addAll(oneTimeTasks);
                    }
                }

                // Even when both lists are empty, the empty list is still passed to
                // ReInsertNewTasks.
                creditSqlite.ReInsertNewTasks(newInTimeTasks);

                MojiLog.info("CreditTaskHelper", "ServiceTaskValidity inserted new tasks num :" +
                        newInTimeTasks.size());

            } catch (Exception e) {
                MojiLog.errorObjectThrowable("CreditTaskHelper", e);
            } finally {
                // 释放任务锁
                runningSlot.poll();
            }


            super.run();
        }

    }
}
