package com.dradenix.mjweather.data.liveview;

import com.dradenix.mjweather.util.Util;

/**
 * sns 数据解析
 */
public class SnsUserInfo {

    public int sqlId; //插入或更新数据库时，记录更新数据库的snsInfo中的id列的值
    public String snsId; // Sns用户id
    public String nickName; // 首页显示昵称
    public String account; // 账号
    public String password; // 密码
    public String loginType;
    public String faceImageUrl;

    public String sex; // 性别：0 保密 1 女 2 男
    public String birth; // 出生日期 eg:19880704
    public String sign; // 日志标题

    public boolean isTypeExist = false;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setTypeExist(boolean flag) {
        this.isTypeExist = flag;
    }

    public String getSnsUserSnsId() {
        return Util.normalizeString(snsId);
    }

    public void setSnsUserNickName(final String snsUserNickName) {
        nickName = snsUserNickName;
    }

    public String getSnsUserNickName() {
        return nickName;
    }

    public void setSnsUserAccount(final String snsUserAccount) {
        account = snsUserAccount;
    }

    public String getSnsUserAccount() {
        return account;
    }

    public void setSnsUserPw(final String snsUserPw) {
        this.password = snsUserPw;
    }

    public String getSnsUserPw() {
        return password;
    }

    public void setSnsUserFaceImgUrl(final String url) {
        faceImageUrl = url;
    }

    public String getSnsUserFaceImgUrl() {
        return faceImageUrl;
    }

    public void clear() {
        snsId = "";
        nickName = "";
        account = "";
        password = "";
        loginType = "";
        faceImageUrl = "";
    }
}
