/*
 * Lazily created shared factory that builds every scene as a CommonWeatherScene with id 0, storing
 * the latest scene data on the instance before each build.
 */
package com.dradenix.mjweather.animation;

import android.content.Context;

import com.dradenix.mjweather.animation.base.Scene;
import com.dradenix.mjweather.animation.scene.CommonWeatherScene;
import com.dradenix.mjweather.animation.util.XMLSceneData;

/**
 * 场景工厂，用来创建场景
 *
 */
public class SceneFactory {

    private final static String TAG = SceneFactory.class.getName();

    private static SceneFactory instance;

    /**
     * Overwritten by each createScene call and read by createCommonScene.
     */
    private XMLSceneData sceneData;

    public static SceneFactory getInstance() {

        if (instance == null) {

            instance = new SceneFactory();
        }

        return instance;
    }

    private SceneFactory() {
    }

    /**
     * Same as the four-argument form with forceReload set to false.
     */
    public Scene createScene(Context context, boolean snowFlakeAnim, XMLSceneData sceneData) {

        this.sceneData = sceneData;
        return createCommonScene(context, snowFlakeAnim, false);
    }

    public Scene createScene(Context context, boolean snowFlakeAnim, XMLSceneData sceneData, boolean forceReload) {
        this.sceneData = sceneData;
        return createCommonScene(context, snowFlakeAnim, forceReload);
    }

    private Scene createCommonScene(Context context, boolean snowFlakeAnim, boolean forceReload) {
        return new CommonWeatherScene(context, snowFlakeAnim, 0, sceneData, forceReload);
    }

}
