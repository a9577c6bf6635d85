package com.dradenix.mjweather.activity.liveview;

import android.content.Context;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.event.MessageEvent.TYPE;
import com.dradenix.mjweather.data.liveview.UnReadMsg;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.DateShowUtil;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class MessageCountHandler extends MojiJsonHttpResponseHandler
{
    private final OwnerMessageCenterActivity activity;

    MessageCountHandler(OwnerMessageCenterActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    protected void jsonSuccess(JSONObject response)throws Exception
    {
        UnReadMsg msg = (UnReadMsg) JsonUtils.fromJson(response.toString(),UnReadMsg.class);

        if(msg != null && msg.list != null){
            int totalNum = 0;

            for(int i = 0 ; i < msg.list.size() ; i ++){
                UnReadMsg.UnReadMessageItem item = msg.list.get(i);
                if(item.type != null){
                    if(item.type.equals("1")){//livePhoto comment
                        if(Util.isNotEmpty(item.message))
                        {
                            activity.liveViewText.setText(MojiTextUtil.formatText(item.message));
                        }

                        if(Util.isNotEmpty(item.create_time))
                        {
                            activity.liveViewTimeText.setText(DateShowUtil.formatTime(Long.parseLong(item.create_time)));
                        }

                        if(Util.isNotEmpty(item.new_message_num))
                        {
                            try
                            {
                                int num = Integer.parseInt(item.new_message_num);
                                totalNum += num;
                                BadgeUtil.setMessageNum(TYPE.MESSAGE_NUM_LIVEVIEW_COMMENT,num);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                    }else if(item.type.equals("2")){//live new like
                        if(Util.isNotEmpty(item.message))
                        {
                            activity.praiseText.setText(MojiTextUtil.formatText(item.message));
                        }

                        if(Util.isNotEmpty(item.create_time))
                        {
                            activity.praiseTimeText.setText(DateShowUtil.formatTime(Long.parseLong(item.create_time)));
                        }

                        if(Util.isNotEmpty(item.new_message_num))
                        {
                            try
                            {
                                int num = Integer.parseInt(item.new_message_num);
                                totalNum += num;
                                BadgeUtil.setMessageNum(TYPE.MESSAGE_NUM_LIVEVIEW_NEW_LIKE,num);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                    }else if(item.type.equals("5")){//mo new message
                        if(Util.isNotEmpty(item.message))
                        {
                            activity.systemText.setText(MojiTextUtil.formatText(item.message));
                        }

                        if(Util.isNotEmpty(item.create_time))
                        {
                            activity.systemTimeText.setText(DateShowUtil.formatTime(Long.parseLong(item.create_time)));
                        }

                        if(Util.isNotEmpty(item.new_message_num))
                        {
                            try
                            {
                                int num = Integer.parseInt(item.new_message_num);
                                totalNum += num;
                                BadgeUtil.setMessageNum(TYPE.MESSAGE_NUM_MO_NEW_MESSAGE,num);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }else if(item.type.equals("9")){//aqi comment
                        if(Util.isNotEmpty(item.message))
                        {
                            activity.aqiText.setText(MojiTextUtil.formatText(item.message));
                        }

                        if(Util.isNotEmpty(item.create_time))
                        {
                            activity.aqiTimeText.setText(DateShowUtil.formatTime(Long.parseLong(item.create_time)));
                        }

                        if(Util.isNotEmpty(item.new_message_num))
                        {
                            try
                            {
                                int num = Integer.parseInt(item.new_message_num);
                                totalNum += num;
                                BadgeUtil.setMessageNum(TYPE.MESSAGE_NUM_AQI_COMMENT,num);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                    }else if(item.type.equals("50")){//nut new number
                        if(Util.isNotEmpty(item.message))
                        {
                            activity.nutText.setText(MojiTextUtil.formatText(item.message));
                        }

                        if(Util.isNotEmpty(item.create_time))
                        {
                            activity.nutTimeText.setText(DateShowUtil.formatTime(Long.parseLong(item.create_time)));
                        }

                        if(Util.isNotEmpty(item.new_message_num))
                        {
                            try
                            {
                                int num = Integer.parseInt(item.new_message_num);
                                totalNum += num;
                                BadgeUtil.setMessageNum(TYPE.MESSAGE_NUM_AIRNUT_TOTAL,num);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                    }else if(item.type.equals("61")){//forum

                        if(Util.isNotEmpty(item.message))
                        {
                            activity.forumText.setText(MojiTextUtil.formatText(item.message));
                        }

                        if(Util.isNotEmpty(item.create_time))
                        {
                            activity.forumTimeText.setText(DateShowUtil.formatTime(Long.parseLong(item.create_time)));
                        }

                        if(Util.isNotEmpty(item.new_message_num))
                        {
                            try
                            {
                                int num = Integer.parseInt(item.new_message_num);
                                totalNum += num;
                                BadgeUtil.setMessageNum(TYPE.MESSAGE_NUM_FORUM,num);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                    }else if(item.type.equals("72")){//feed

                        if(Util.isNotEmpty(item.message))
                        {
                            activity.feedText.setText(MojiTextUtil.formatText(item.message));
                        }

                        if(Util.isNotEmpty(item.create_time))
                        {
                            activity.feedTimeText.setText(DateShowUtil.formatTime(Long.parseLong(item.create_time)));
                        }

                        if(Util.isNotEmpty(item.new_message_num))
                        {
                            try
                            {
                                int num = Integer.parseInt(item.new_message_num);
                                totalNum += num;
                                BadgeUtil.setMessageNum(TYPE.MESSAGE_NUM_FEED,num);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            int lastTotalNum = Gl.getMessageNumByType(TYPE.MESSAGE_NUM_ENVELOPE);

            if(totalNum >= 0 && lastTotalNum != totalNum ){
                int fansNum = Gl.getMessageNumByType(TYPE.MESSAGE_NUM_NEW_FANS);
                BadgeUtil.setMessageNum(TYPE.MESSAGE_NUM_ENVELOPE, totalNum);
                BadgeUtil.setMessageNum(TYPE.MESSAGE_NUM_MY, fansNum + totalNum);
            }
        }
        activity.dismissLoadDialog();
    }

    @Override
    protected void jsonfailure()
    {
        super.jsonfailure();
        activity.dismissLoadDialog();
    }

    @Override
    public void networkFail()
    {
        super.networkFail();
        activity.dismissLoadDialog();
    }

}
