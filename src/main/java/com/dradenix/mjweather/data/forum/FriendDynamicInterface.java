/*
 * Common read-only view over friend activity entries, implemented by FriendDynamic.DynamicBean and
 * FriendDynamicTopic.DynamicTopic; getType tells the two apart.
 */
package com.dradenix.mjweather.data.forum;

import java.util.List;

public interface FriendDynamicInterface
{
    public enum FRIEND_DYNAMIC_TYPE{LIVEVIEW , TOPIC};
    public FRIEND_DYNAMIC_TYPE getType();
    
    public long getTime();//创建时间
    
    public String getTitle();//标题
    
    public String getContent();//内容

    public List<String> getImgList();//图片路径
    
    public String getAddress();//创建地址
    
    public String getName();//用户昵称
    
    /**
     * Counts are returned as strings, as the implementations store them.
     */
    public String getPraiseCount();//赞数目

    public String getCommentCount();//回复书目

    public String getSnsID();//snsid
    
    public long getId();//动态id
    
    public String getFace();//获取头像
    
    public boolean isPraised();//是否赞过
    
    public int getSex();//性别
}
