/*
 * Accepts any file whose name contains "avatar" anywhere, case-sensitively: "my_avatar12" passes
 * and "Avatar12" does not.
 */
package com.dradenix.mjweather.activity.customshop;

import java.io.File;
import java.io.FileFilter;

class AvatarFileFilter implements FileFilter{
    final CustomShopSettingListActivity.LocalAvatarLoadTask listener;

    AvatarFileFilter(CustomShopSettingListActivity.LocalAvatarLoadTask listener) {
        this.listener = listener;
    }

    @Override
    public boolean accept(File f) {
        String fileName = f.getName();
        return fileName.contains("avatar");
    }
}
