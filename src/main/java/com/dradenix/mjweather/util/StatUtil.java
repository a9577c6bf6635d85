/*
 * Sends analytics events to MobclickAgent and push-receipt feedback to PushManager. Every
 * MobclickAgent event id gets a "5_" prefix. The STAT_TAG paths also call sendServerEvent, whose
 * body is empty. The alias methods all forward either to eventBothWithValue or to
 * eventUmengWithValue. getPageName and eventPageStay turn an activity class into a tag name, and
 * the two feedbackGeTui methods record the event and then send PushManager a receipt code built
 * from the tag and value.
 */
package com.dradenix.mjweather.util;

import com.igexin.sdk.PushManager;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.enumdata.PUSH_TYPE;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.log.MojiLog;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类StatUtil的作用：友盟统计工具类
 */
public class StatUtil {

    private final static String TAG = StatUtil.class.getSimpleName();

    // /////////////////////////////////////////////////////////////事件统计//////////////////////////////////////////////////////////////////////

    /**
     * 统计事件 友盟统计服务器
     * 
     * @param eventId 事件标识
     */
    public static void eventUmeng(String eventId) {
        eventUmengWithValue(eventId, "");
    }
    
    /**
     * 统计事件 友盟统计服务器
     * 
     * @param eventId 事件标识
     * @param value 附加值
     */
    public static void eventUmengWithValue(String eventId, String value) {
        // An empty id is only logged. An empty value sends the event with no attribute. Exceptions
        // from MobclickAgent are caught and logged.
        if (Util.isEmpty(eventId)) {
            MojiLog.error("eventUmeng", "Param: tag is NULL!");
        } else {
            try {
                if (Util.isEmpty(value)) {
                    MobclickAgent.onEvent(Gl.Ct(), "5_" + eventId);
                } else {
                    MobclickAgent.onEvent(Gl.Ct(), "5_" + eventId, value);
                }
            } catch (Exception e) {
                MojiLog.errorWithException(TAG, "", e);
            }
        }
    }

    /**
     * 统计事件 友盟统计服务器和魔技统计服务器
     */
    public static void eventBoth(STAT_TAG sataPt) {
        eventBothWithValue(sataPt, "");
    }
    
    /**
     * 统计事件 友盟统计服务器和魔技统计服务器
     */
    public static void eventBothWithValue(STAT_TAG sataPt, String value) {
        if (sataPt == null) {
            MojiLog.error("eventBoth", "Param: sataPt is NULL!");
        } else {
            // The enum constant's name becomes the event id, so renaming a STAT_TAG constant
            // changes the reported id.
            eventUmengWithValue(sataPt.name(), value);
            sendServerEvent(sataPt, value);
        }
    }

 // 友盟统计事件值
    public static void eventUmengValue(STAT_TAG sataPt,Map<String, String> value, int num) {
        if (sataPt == null) {
            MojiLog.error("eventBoth", "Param: sataPt is NULL!");
        } else {
            if (Util.isEmpty(sataPt.name())) {
                MojiLog.error("eventUmeng", "Param: tag is NULL!");
            } else {
                // Sends a numeric value with an attribute map under the same "5_" prefix.
                MobclickAgent.onEventValue(Gl.Ct(), "5_" + sataPt.name(), value, num);
            }
        }
    }
    
    // The same events under the names other callers use.

    public static void eventWithValue(STAT_TAG statPt, String value) {
        eventBothWithValue(statPt, value);
    }

    public static void logEvent(STAT_TAG statPt, String value) {
        eventBothWithValue(statPt, value);
    }

    public static void a(STAT_TAG statPt, String value) {
        eventBothWithValue(statPt, value);
    }

    public static void eventLocalWithValue(STAT_TAG statPt, String value) {
        eventBothWithValue(statPt, value);
    }

    public static void logEvent(String eventId, String value) {
        eventUmengWithValue(eventId, value);
    }

    public static void onEvent(String eventId, String value) {
        eventUmengWithValue(eventId, value);
    }

    /**
     * 统计事件 魔技统计服务器
     */
    public static void eventServer(STAT_TAG statPt) {
        sendServerEvent(statPt, "");
    }
    
    public static void sendServerEvent(STAT_TAG statPt, String value) {
        // 服务器统计暂不上报
    }
    
    /**
     * 获取简洁命如page_main命名
     */
    public static String getPageName(Class<?> pageClass) {
        // Returns "" for a null class or any exception.
        String tag = "";
        if (pageClass == null) {
            return tag;
        }
        
        try {
            StringBuffer buffer = new StringBuffer();
            String tagName = pageClass.getSimpleName();
            // Only a trailing "Activity" is removed.
            if (tagName.endsWith("Activity")) {
                tagName = tagName.substring(0, tagName.lastIndexOf("Activity"));
            }
            
            // Each capital becomes "_" plus its lower case: MainActivity gives "Main", then
            // "_main", then "page_main". WeatherDetailActivity gives "page_weather_detail".
            Matcher matcher = Pattern.compile("[A-Z]").matcher(tagName);
            while (matcher.find()) {
                matcher.appendReplacement(buffer, "_" + matcher.group(0).toLowerCase());
            }
            matcher.appendTail(buffer);
            tag = "page" + buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return tag;
        
    }
    
    /**
     * 页面停留统计
     */
    public static void eventPageStay(Class<? extends BaseFragmentActivity> pageClass, long resideTime) {
        if (pageClass == null) {
            return;
        }
        
        // Accepts zero, positive times and -1; any other negative time is dropped.
        if (!(resideTime >= 0 || resideTime == -1)) {
            return;
        }
        
        // The tag is looked up by the derived page name; the time in milliseconds is sent as a
        // string.
        eventBothWithValue(STAT_TAG.getStatTagByName(getPageName(pageClass)), resideTime + "");
    }
    
    // /////////////////////////////////////////////////////////////个推统计//////////////////////////////////////////////////////////////////////
    
    /**
     * 统计个推消息动作信息并回执到个推
     * @param statPt 产生行为的Enum名
     * @param value 附加值
     * @param taskId 个推消息唯一标示
     * @param actionId 个推消息产生的行为
     * @return true 成功；false 失败
     */
    public static boolean feedbackGeTui(STAT_TAG statPt, String value, String taskId, String actionId) {
        if (statPt == null) {
            MojiLog.debug(TAG, "eventGeTui()参数STAT_TAG为空！");
            return false;
        }
        
        // The event is recorded before taskId and actionId are checked, so it counts even when no
        // receipt is sent.
        eventBothWithValue(statPt, value);
        
        if (Util.isEmpty(taskId) || Util.isEmpty(actionId)) {
            MojiLog.debug(TAG, "eventGeTui()参数taskId 或 messageId 为空！");
            return false;
        }
        
        int type = -1;
        boolean success = false;
        // Only these four tags produce a receipt; any other tag returns false after the event was
        // already recorded.
        switch (statPt) {
            case push_ignor:
                type = 0;
                break;
            case push_got:
                EventManager.getInstance().logEvent(EVENT_TAG.PUSH_ARRIVED);
                type = 40;
                break;
            case push_notify:
                type = 80;
                break;
            case push_open:
                type = 120;
                break;
            default:
                MojiLog.debug(TAG, "eventGeTui()参数STAT_TAG无效！");
                return false;
        }
        // Example: push_notify with an empty value gives 90001 + 80 + 39 = 90120; push_open with
        // an unknown push type gives 90001 + 120 + 39 = 90160.
        type = 90001 + type + getPushTypeOrdinal(value);
        
        success = PushManager.getInstance().sendFeedbackMessage(Gl.Ct(), taskId, actionId, type);
        MojiLog.debug(TAG, "第三方回执接口调用" + (success ? "成功" : "失败"));
        return success;
    }
    
    /**
     * 统计个推消息动作信息并可选择是否 将事件上报到个推
     * @param statPt 产生行为的Enum名
     * @param value 附加值
     * @param taskId 个推消息唯一标示
     * @param actionId 个推消息产生的行为
     * @param needReportEvt 是否需要将事件统计上报统计 true 是；false 否
     * @return true 成功；false 失败
     */
    public static boolean feedbackGeTuiWithFlag(STAT_TAG statPt, String value, String taskId, String actionId, boolean needReportEvt) {
        // Same steps as feedbackGeTui, except that recording the event depends on needReportEvt.
        if (statPt == null) {
            MojiLog.debug(TAG, "eventGeTui()参数STAT_TAG为空！");
            return false;
        }
        
        if (needReportEvt) {
            eventBothWithValue(statPt, value);
        }
        
        if (Util.isEmpty(taskId) || Util.isEmpty(actionId)) {
            MojiLog.debug(TAG, "eventGeTui()参数taskId 或 messageId 为空！");
            return false;
        }
        
        int type = -1;
        boolean success = false;
        switch (statPt) {
            case push_ignor:
                type = 0;
                break;
            case push_got:
                EventManager.getInstance().logEvent(EVENT_TAG.PUSH_ARRIVED);
                type = 40;
                break;
            case push_notify:
                type = 80;
                break;
            case push_open:
                type = 120;
                break;
            default:
                MojiLog.debug(TAG, "eventGeTui()参数STAT_TAG无效！");
                return false;
        }
        type = 90001 + type + getPushTypeOrdinal(value);
        
        success = PushManager.getInstance().sendFeedbackMessage(Gl.Ct(), taskId, actionId, type);
        MojiLog.debug(TAG, "第三方回执接口调用" + (success ? "成功" : "失败"));
        return success;
    }
    
    //获取个推消息的类型信息
    private static int getPushTypeOrdinal(String value) {
        // Matches only the part of value before the first '&'. An empty value or an unknown tag
        // gives 39; otherwise the PUSH_TYPE ordinal is used.
        if (Util.isEmpty(value)) {
            return 39;
        }
        PUSH_TYPE type = PUSH_TYPE.getPushTypeByTag(value.contains("&") ? value.substring(0, value.indexOf("&")) : value);
        if (type != null)
            return type.ordinal();
        else {
            return 39;
        }
    }
    
}
