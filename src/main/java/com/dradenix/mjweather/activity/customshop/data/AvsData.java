/*
 * Describes one shop avatar and carries the per-item state machine and download progress that the
 * list rows read. Construction stores its two arguments as type and id and builds the state
 * machine at once, so getStateMachine returns a machine unless setStateMachine replaces it.
 * getAvatarType splits items into official ones (type 0) and all others.
 */
package com.dradenix.mjweather.activity.customshop.data;

import com.dradenix.mjweather.activity.customshop.AvatarShopStateMachine;
import com.dradenix.mjweather.activity.customshop.data.enumdata.AVATAR_DATA_TYPE;

import java.io.Serializable;

public class AvsData implements Serializable {
    public static final int AVATAR_ID_XMM = 2;

    public int id;

    public String key;
    public String name;
    public String faceurl;
    public String details;
    public String cardurl;
    public String durl;
    public String bkurl;
    public int rankDetail;
    public String prefix;
    public int useNum;
    public int type;

    public String strartDate;
    public String endDate;
    public String cardValidTimeDetails;//卡券有效期的描述

    public long updateTime;
    /**
     * 是否是新的头像
     */
    public boolean isNew;

    private int progress;
    private AvatarShopStateMachine stateMachine;

    /**
     * transform becomes type and data becomes id; both are set before setProcessStateMachine,
     * which reads them.
     */
    public AvsData(int transform, int data) {
        this.type = transform;
        this.id = data;
        setProcessStateMachine();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public AvatarShopStateMachine getStateMachine() {
        return stateMachine;
    }

    public void setStateMachine(AvatarShopStateMachine machine) {
        this.stateMachine = machine;
    }

    /**
     * An official item with id AVATAR_ID_XMM starts in DownloadedState, and every other item ends
     * in AvailableState; each call replaces the item's machine with a new one.
     */
    public void setProcessStateMachine() {
        AvatarShopStateMachine stateMachine = new AvatarShopStateMachine(this);
        if (AVATAR_DATA_TYPE.AVATAR_TYPE_AD == getAvatarType())
            stateMachine.setCurrentState(stateMachine.new ConvertibleState(stateMachine));
        // xmm的头像默认下载状态
        if (AVATAR_DATA_TYPE.AVATAR_TYPE_OFFIC == getAvatarType() && this.id == AvsData.AVATAR_ID_XMM) {
            stateMachine.setCurrentState(stateMachine.new DownloadedState(stateMachine));
        } else {
            stateMachine.setCurrentState(stateMachine.new AvailableState(stateMachine));
        }
        setStateMachine(stateMachine);
    }

    /**
     * 判断一下头像的类型
     */
    public AVATAR_DATA_TYPE getAvatarType() {
        // Any nonzero type, such as 1 or -1, counts as AVATAR_TYPE_AD.
        if (type == 0) {
            return AVATAR_DATA_TYPE.AVATAR_TYPE_OFFIC;
        } else {
            return AVATAR_DATA_TYPE.AVATAR_TYPE_AD;
        }
    }
}
