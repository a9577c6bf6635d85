/*
 * Returns the SkinInfo for a widget size. It uses the per-size getter on Gl when that gives a
 * value, and otherwise reads a JSON setting from SkinInfoSqliteManager. A single lazily created
 * instance holds the database manager. If the database has no entry for the current skin
 * directory, getSkinInfo first loads the skin's configured file. It then fetches the setting for
 * that directory, screen type and size, and parses it with Gson.
 */
package com.dradenix.mjweather.widget.imagewidget;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.skin.SkinInfo;
import com.dradenix.mjweather.data.skin.SkinLoader;
import com.dradenix.mjweather.util.db.SkinInfoSqliteManager;
import com.dradenix.mjweather.widget.EWidgetSize;

public class ImageSkinInfo {
    
    private static ImageSkinInfo instance = null;
    
    private SkinInfoSqliteManager skinInfoManager = null;
    
    private ImageSkinInfo() {
        if (skinInfoManager == null) {
            skinInfoManager =SkinInfoSqliteManager.getInstance();
        }
    }
    
    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static ImageSkinInfo getInstance() {
        if (instance == null) {
            instance = new ImageSkinInfo();
        }
        return instance;
    }
    
    public SkinInfo getSkinInfo(Context context, EWidgetSize size) {
        String skinInfoStr = null;
        Gson gson = new Gson();
        String currentSkinDir = Gl.getCurrentSkinDir();
        String scrType = Gl.getScreenTypeString();
        SkinInfo skinInfo = null;
        try {
            // A non-null value here skips the database entirely, so the stored setting is
            // consulted only when the in-memory one is null.
            skinInfo = getCurrentSkin(size);
            if(null == skinInfo)
            {
                // Not cached in memory: load the skin configuration and read it from the database
        	if (!skinInfoManager.existsByWidgetName(currentSkinDir)) {
                    new SkinLoader().loadSkinConfiguredFile(context, currentSkinDir,scrType);
                }
                // The screen type string is part of the lookup, so one skin directory holds
                // separate settings for each screen type and size.
                skinInfoStr = skinInfoManager.getSingleScreenSetting(currentSkinDir, scrType, size);
                // An empty or null setting leaves skinInfo null, and null is what the caller then
                // receives.
                if (!TextUtils.isEmpty(skinInfoStr)) {
                    skinInfo = gson.fromJson(skinInfoStr, new TypeToken<SkinInfo>(){}.getType());
                }
            }
            
        } catch (Exception e) {
            // Any exception is printed and swallowed, including one from loading, parsing or a
            // null size in the switch. The method then returns null.
            e.printStackTrace();
        }
        
        return skinInfo;
    }
    private SkinInfo getCurrentSkin(EWidgetSize size)
    {
	SkinInfo skinInfo = null;
        switch (size) {
        case ST_4x1:
            skinInfo = Gl.getCurrentSkin4x1();
            break;
        case ST_4x2:
            skinInfo = Gl.getCurrentSkin4x2();
            break;
        case ST_5x1:
        	skinInfo = Gl.getCurrentSkin5x1();
            break;
        case ST_5x2:
        	skinInfo = Gl.getCurrentSkin5x2();
            break;
        // Sizes outside the four cases leave the result null, which sends getSkinInfo down the
        // database path.
        default:
            break;
        }
        return skinInfo;
    }
}
