/*
 * Background thread that removes a downloaded avatar's folder and then its database record. The
 * record is deleted only when FileUtil.deleteFolder reports success, so a failed folder removal
 * leaves the database entry in place.
 */
package com.dradenix.mjweather.activity.customshop;

import com.dradenix.mjweather.activity.customshop.data.AvsData;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.db.AvatarDBManager;

class AvatarDeleteThread extends Thread{
    final AvatarShopStateMachine.DeletableState state;
    final String path;
    final AvsData avatarData;
    
    AvatarDeleteThread(AvatarShopStateMachine.DeletableState state, String path, AvsData avatarData) {
        super();
        this.state = state;
        this.path = path;
        this.avatarData = avatarData;
    }

    @Override
    public void run() {
        if (FileUtil.deleteFolder(path)) {
            new AvatarDBManager().deleteAvatar(avatarData.id);
        }
        super.run();
    }

}
