package com.dradenix.mjweather.data.account;

/**
 * 查询结果的具体每一条
 * 
 * 
 */
public class SearchUserResultItem {

    // 账户id
    public Long sns_id;
    // 用户id
    public Long user_id;
    // 用户创建时间
    public Long create_time;
    // 用户头像地址
    public String face_url;
    // 用户昵称
    public String nick;

}
