/*
 * Holds one user's profile and relationship fields, all as Strings including counts and dates, and
 * is serializable.
 */
package com.dradenix.mjweather.data.account;

import java.io.Serializable;

/**
 * 用户 朋友 粉丝 关注 屏蔽 的管理对象
 * 
 * 
 */
public class PersonalInfo implements Serializable {

    /**
     * Fixed at 1 so older serialized copies still load after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    // sns_id 平台id
    public String sns_id;
    // 用户id
    public String user_id;
    // 用户名称
    public String sns_name;
    // 用户类型
    public String type;
    /**
     * Follow status as raw text; no parsing is done here.
     */
    public String status; // 关注状态
    // 用户创建时间
    public String create_time;
    // 用户头像
    public String face;
    // 用户昵称
    public String nick;
    // 朋友圈背景图
    public String background_url;
    // 用户邮箱
    public String email;
    // 用户手机
    public String mobile;
    // 用户性别
    public String sex;
    // 用户生日
    public String birth;
    // 用户所属城市
    public String city;
    // 用户签名
    public String sign;
    // 用户关注人数
    public String following_count;
    // 用户粉丝数量
    public String followed_count;

    @Override
    public String toString() {
        // Lists fields through birth only; city, sign and both follow counts are left out of the
        // text.
        return "PersonalInfo [sns_id=" + sns_id + ", user_id=" + user_id + ", sns_name=" + sns_name + ", type=" + type
                + ", status=" + status + ", create_time=" + create_time + ", face=" + face + ", nick=" + nick
                + ", background_url=" + background_url + ", email=" + email + ", mobile=" + mobile + ", sex=" + sex
                + ", birth=" + birth + "]";
    }

}
