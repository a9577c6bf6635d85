/*
 * Enumerates credit tasks, each tying a string resource to a numeric task type and a point value.
 * getCreditTaskType maps a type number back to its constant and falls back to ERROR. The type
 * numbers 0 to 12 are distinct, so at most one branch matches.
 */
package com.dradenix.mjweather.data.forum;

import com.dradenix.mjweather.R;

/*
 * 类描述： 任务类型
 */
public enum CreditTaskType {
    /*
     * 全部完成
     */
    DAY_ALL_DONE(R.string.credit_task_day_all_done, 0, 0),

    /*
     * 注册登陆
     */
    REGISTER_LOGIN(R.string.credit_task_register_login, 1, 2),

    /*
     * 上传头像或改昵称
     */
    UPLOAD_FACE_CHANGE_NICK(R.string.credit_task_upload_face_change_nick, 2, 2),

    /*
     * 完善个人资料
     */
    COMPLETE_PERSONAL_INFO(R.string.credit_task_complete_personal_info, 3, 2),

    /*
     * 上传新的帖子
     */
    UPLOAD_NEW_MOQUAN_TOPIC(R.string.credit_task_upload_moquan_topic, 4, 2),

    /*
     * 参与帖子
     */
    PARTICIPATE_MOQUAN_TOPIC(R.string.credit_task_participate_moquan_topic, 5, 2),

    /*
     * 评论他人的帖子
     */
    MAKE_COMMENT(R.string.credit_task_make_comment, 6, 2),

    /*
     * 上传生活体验
     */
    UPLOAD_LIVE_VIEW(R.string.credit_task_upload_live_view, 7, 2),

    /*
     * 分享天气
     */
    SHARE_WEATHER(R.string.credit_task_share_weather, 8, 2),

    /*
     * 浏览全部内容
     */
    WATCH_ALL_FEEDS(R.string.credit_task_watch_all_feeds, 9, 2),

    /*
     * 签到
     */
    SIGN_IN(R.string.credit_task_sign_in, 10, 2),

    /*
     * 收藏精华帖子
     */
    TOPIC_SET_ESSENCE(R.string.credit_task_topic_set_essence, 11, 2),

    /**
     * Also the fallback of getCreditTaskType; its type 12 is never tested there, but the default
     * already yields ERROR.
     */
    ERROR(R.string.short_time_invite_unknown_error, 12, 0);

    public int taskNameRes;
    public int taskPoint;
    public int taskType;

    /**
     * 构造方法
     * @param resString string的中文
     * @param type 任务类型
     * @param point 任务积分（或者没有积分）
     */
    private CreditTaskType(int resString, int type, int point) {
        // Arguments arrive as resource, type, point, so in REGISTER_LOGIN(..., 1, 2) the 1 is the
        // type and the 2 the points.
        taskNameRes = resString;
        taskType = type;
        taskPoint = point;
    }

    /**
     * Changes the shared enum constant itself, so the new value is seen by every user of that
     * constant for the rest of the process.
     */
    public void setTaskPoint(int taskPoint) {
        this.taskPoint = taskPoint;
    }

    public static CreditTaskType getCreditTaskType(int type) {
        // Starts from ERROR so any unmatched number, such as 99, returns ERROR.
        CreditTaskType taskType = CreditTaskType.ERROR;
        if (CreditTaskType.DAY_ALL_DONE.taskType == type) {
            taskType = CreditTaskType.DAY_ALL_DONE;
        } else if (CreditTaskType.REGISTER_LOGIN.taskType == type) {
            taskType = CreditTaskType.REGISTER_LOGIN;
        } else if (CreditTaskType.UPLOAD_FACE_CHANGE_NICK.taskType == type) {
            taskType = CreditTaskType.UPLOAD_FACE_CHANGE_NICK;
        }
        // The first three checks are chained with else-if and the rest are separate ifs. Every
        // type number is unique, so the result is the same either way; for example, 5 matches only
        // PARTICIPATE_MOQUAN_TOPIC.
        if (CreditTaskType.COMPLETE_PERSONAL_INFO.taskType == type) {
            taskType = CreditTaskType.COMPLETE_PERSONAL_INFO;
        }
        if (CreditTaskType.UPLOAD_NEW_MOQUAN_TOPIC.taskType == type) {
            taskType = CreditTaskType.UPLOAD_NEW_MOQUAN_TOPIC;
        }
        if (CreditTaskType.PARTICIPATE_MOQUAN_TOPIC.taskType == type) {
            taskType = CreditTaskType.PARTICIPATE_MOQUAN_TOPIC;
        }
        if (CreditTaskType.MAKE_COMMENT.taskType == type) {
            taskType = CreditTaskType.MAKE_COMMENT;
        }
        if (CreditTaskType.UPLOAD_LIVE_VIEW.taskType == type) {
            taskType = CreditTaskType.UPLOAD_LIVE_VIEW;
        }
        if (CreditTaskType.SHARE_WEATHER.taskType == type) {
            taskType = CreditTaskType.SHARE_WEATHER;
        }
        if (CreditTaskType.WATCH_ALL_FEEDS.taskType == type) {
            taskType = CreditTaskType.WATCH_ALL_FEEDS;
        }
        if (CreditTaskType.SIGN_IN.taskType == type) {
            taskType = CreditTaskType.SIGN_IN;
        }
        if (CreditTaskType.TOPIC_SET_ESSENCE.taskType == type) {
            taskType = CreditTaskType.TOPIC_SET_ESSENCE;
        }
        return taskType;
    }
}
