/*
 * Keeps one weather Scene and draws it onto a SurfaceHolder from the rendering thread.
 * drawAnimationLoop draws frames continuously, drawOneFrame and drawAndPause draw a single frame,
 * and fadeBetweenScenes blends an outgoing scene into a new one. setWeatherScene and
 * setPreviewScene draw the old scene into frontBitmap and the new one into backBitmap through
 * offscreen canvases, and fadeBetweenScenes then crossfades those two bitmaps and recycles them.
 * sceneLock guards the scene, the bitmaps and screenOff between the thread that switches scenes
 * and the thread that draws. init must run before a fade because it creates paint, and every
 * surface method needs the holder given to the three-argument constructor.
 */
package com.dradenix.mjweather.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.view.SurfaceHolder;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.animation.base.Scene;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.animation.util.XMLSceneData;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;

public class AnimationMgr {

    private final static String TAG = AnimationMgr.class.getName();

    /**
     * Size of the offscreen bitmaps, taken from the screen in loadScene and again in ensureBitmaps
     * once context is set.
     */
    private int width;
    private int height;

    /**
     * Crossfade level for frontBitmap; fadeBetweenScenes lowers it on each frame and sets it back
     * to 255 when a fade completes.
     */
    private int alpha = 255;
    private Paint paint;
    private Context context;

    /**
     * When true, drawAnimationLoop skips drawing and zeroes the draw times; written under
     * sceneLock.
     */
    private boolean screenOff;
    private final Object sceneLock = new Object();

    private SceneFactory sceneFactory;
    private SurfaceHolder surfaceHolder;
    private Scene currentScene;
    /**
     * frontBitmap holds the outgoing scene and backBitmap the incoming one; both are recycled and
     * nulled after each fade, and ensureBitmaps recreates them on demand.
     */
    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    private Canvas backCanvas;
    private Canvas frontCanvas;

    /**
     * Makes loadScene build a new scene even when the current one is still usable, and is passed
     * on to the factory.
     */
    private boolean forceReload;

    public AnimationMgr() {
    }

    /**
     * Only the holder and forceReload are stored; the scene is built later by init, which also
     * needs a Context.
     */
    public AnimationMgr(SurfaceHolder surfaceHolder, XMLSceneData sceneData, boolean forceReload) {
        this.surfaceHolder = surfaceHolder;
        this.forceReload = forceReload;
    }

    /**
     * Unlike init, this creates missing bitmaps but not their canvases; ensureCanvases, run from
     * the scene-switching methods, adds those later.
     */
    public void reloadScene(Context context, XMLSceneData sceneData) {
        loadScene(context, sceneData);
        ensureBitmaps();
    }

    /**
     * Stores the context that ensureBitmaps reads the screen size from, builds or reuses the
     * scene, prepares both offscreen bitmaps and canvases, and creates the paint that
     * fadeBetweenScenes needs.
     */
    public void init(Context context, XMLSceneData sceneData) {
        this.context = context;
        loadScene(context, sceneData);
        ensureCanvases();

        paint = new Paint();
        paint.setAlpha(alpha);
    }

    private void loadScene(Context context, XMLSceneData sceneData) {
        // The factory stored here is the one setWeatherScene and setPreviewScene use, so init or
        // reloadScene must run before either of them.
        sceneFactory = SceneFactory.getInstance();
        boolean snowFlakeAnim = Gl.getAnimSwitchState();
        MojiLog.debug("chao", "getCurrentScdene：" + currentScene);
        // The existing scene is reused unless there is none, its background bitmap is null or
        // recycled, or forceReload is set.
        if (currentScene == null || BitmapUtil.isNullOrRecycled(currentScene.bgBitmap) || forceReload) {
            currentScene = sceneFactory.createScene(context, snowFlakeAnim, sceneData, forceReload);
            MojiLog.debug("chao", "getCurrentScdene：" + currentScene);
        }

        width = AnimationUtil.getScreenWidth(context);
        height = AnimationUtil.getScreenHeight(context);
    }

    private void ensureBitmaps() {
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        // Below Honeycomb RGB_565 uses 2 bytes per pixel instead of 4; on a 1080 by 1920 screen
        // that is about 4.1 MB instead of 8.3 MB per bitmap, and two are held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            config = Bitmap.Config.RGB_565;
        }

        // Before init sets context, the size computed in loadScene is used.
        if (context != null) {
            width = AnimationUtil.getScreenWidth(context);
            height = AnimationUtil.getScreenHeight(context);
        }

        // Bitmaps are created only when missing or recycled, so repeated calls keep the existing
        // images; an out-of-memory failure leaves frontBitmap null.
        if (frontBitmap == null || frontBitmap.isRecycled()) {
            try {
                frontBitmap = Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError e) {
            }
        }
        // The back bitmap gets one retry after an out-of-memory error, and a second failure is
        // logged and leaves it null.
        if (backBitmap == null || backBitmap.isRecycled()) {
            try {
                backBitmap = Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError e) {
                try {
                    backBitmap = Bitmap.createBitmap(width, height, config);
                } catch (OutOfMemoryError e1) {
                    MojiLog.errorWithException(TAG, "", e1);
                }
            }
        }
    }


    /**
     * A canvas is created only when its field is null and its bitmap is usable; because
     * fadeBetweenScenes nulls both canvases, the next call wraps the newly created bitmaps.
     */
    private void ensureCanvases() {
        ensureBitmaps();

        if (frontCanvas == null && !BitmapUtil.isNullOrRecycled(frontBitmap)) {
            frontCanvas = new Canvas(frontBitmap);
        }
        if (backCanvas == null && !BitmapUtil.isNullOrRecycled(backBitmap)) {
            backCanvas = new Canvas(backBitmap);
        }
    }

    public void setScreenOff(boolean off, boolean clearScene) {

        synchronized (sceneLock) {
            // drawAnimationLoop reads this flag on every pass of its loop.
            screenOff = off;
        }
    }

    /**
     * 刷新当前天气场景时间，不重新创建场景
     */
    public void markDrawTime() {

        // Needs a current scene, as does startScene; RenderThread.refreshWeatherAnimation picks
        // one of the two.
        currentScene.setLastDrawTime(System.currentTimeMillis());
    }

    public void startScene() {
        currentScene.resetDrawTime();
    }

    public void setWeatherScene(Context context, boolean snowFlakeAnim, int id, XMLSceneData sceneData) {
        // 切换中，停止绘制动画
        Gl.setDrawingAnim(false);

        SceneFactory factory;
        // Under the lock the outgoing scene is drawn once into frontCanvas and released, and the
        // new scene is drawn into backCanvas, giving fadeBetweenScenes its two images while the
        // drawing thread cannot read a half-swapped scene.
        synchronized (sceneLock) {
            ensureCanvases();
            if (currentScene != null) {
                currentScene.drawScene(frontCanvas);
                currentScene.release();
            }

            factory = sceneFactory;
            // The three-argument createScene always passes forceReload as false.
            currentScene = factory.createScene(context, snowFlakeAnim, sceneData);
            currentScene.drawScene(backCanvas);

            MojiLog.debug("chao", "sceneId:" + id);

            currentScene.resetDrawTime();
        }
    }

    public void setPreviewScene(Context context, boolean snowFlakeAnim, int id) {
        // 切换中，停止绘制动画
        Gl.setDrawingAnim(false);

        SceneFactory factory;
        synchronized (sceneLock) {
            ensureCanvases();
            if (currentScene != null) {
                currentScene.drawScene(frontCanvas);
                currentScene.release();
            }

            factory = sceneFactory;
            // Scene data is looked up by id instead of supplied by the caller, and the stored
            // forceReload is passed on.
            XMLSceneData sceneData = AnimationUtil.getSceneData(context, id);
            currentScene = factory.createScene(context, snowFlakeAnim, sceneData, forceReload);
            currentScene.drawScene(backCanvas);

            MojiLog.debug("chao", "sceneId:" + id);
            currentScene.resetDrawTime();
        }
    }

    /**
     * Locks the surface, draws the current scene under sceneLock and posts the canvas in the
     * finally block, so an exception while drawing still releases it; errors are logged, not
     * thrown.
     */
    public void drawOneFrame() {
        Canvas canvas = null;
        try {
            canvas = surfaceHolder.lockCanvas();
            if (canvas != null && currentScene != null) {
                synchronized (sceneLock) {
                    currentScene.drawScene(canvas);
                }
            }
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "drawOneFrame", e);
        }  finally {
            if (canvas != null) {
                try {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            if (canvas != null && surfaceHolder != null
                    && surfaceHolder.getSurface() != null
                    && surfaceHolder.getSurface().isValid()) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        } catch (Exception e) {
            // ignore
        }
    }
    /**
     * Draws one frame, then resets the scene's draw time under the lock so its timing restarts
     * from this frame.
     */
    public void drawAndPause() {
        drawOneFrame();
        synchronized (sceneLock) {
            if (currentScene != null) {
                currentScene.resetDrawTime();
            }
        }
    }

    /**
     * Loops until getSwitchingScene returns false, drawing frontBitmap at alpha and backBitmap
     * over it at 255 minus alpha; passes where the surface is invalid draw nothing.
     */
    public void fadeBetweenScenes() {

        // 交替前台后台动画
        Canvas canvas = null;
        // 设置切换开关
        Gl.setSwitchingScene(true);
        while (Gl.getSwitchingScene()) {
            if ((surfaceHolder.getSurface() != null) && (surfaceHolder.getSurface().isValid())) {
                try {
                    canvas = surfaceHolder.lockCanvas();
                    if (canvas != null) {
                        paint.setAlpha(alpha);
                        synchronized (sceneLock) {
                            if (frontBitmap != null && !frontBitmap.isRecycled()) {
                                canvas.drawBitmap(frontBitmap, 0, 0, paint);
                            }
                        }
                        paint.setAlpha(255 - alpha);
                        synchronized (sceneLock) {
                            if (backBitmap != null && !backBitmap.isRecycled()) {
                                canvas.drawBitmap(backBitmap, 0, 0, paint);
                            }
                        }
                        // Alpha runs 255, 225, and so on down to 15, and the next step to -15 ends
                        // the fade, so nine frames are drawn and the last shows the new scene at
                        // 240 over the old at 15.
                        alpha -= 30;
                        if (alpha < 0) {
                            alpha = 255;
                            Gl.setSwitchingScene(false);
                        }
                    }
                } catch (Exception e) {
                    MojiLog.errorWithException(TAG, "drawStaticWeather", e);
                    // After an error the canvas is posted here and nulled so the finally block
                    // does not post it a second time.
                    if (canvas != null) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                        canvas = null;
                    }
                } finally {

                    if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid() && canvas != null) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                        canvas = null;
                    }

                }
            }
        }
        try {
            if (canvas != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        } catch (Exception e) {
            // ignore
        }
        // Both bitmaps are recycled and the canvases dropped after every fade; the next scene
        // switch rebuilds them through ensureCanvases.
        synchronized (sceneLock) {
            BitmapUtil.recycle(frontBitmap);
            BitmapUtil.recycle(backBitmap);
            frontBitmap = null;
            backBitmap = null;
            frontCanvas = null;
            backCanvas = null;
        }
        // Cleared here as well when the loop ended because another caller already cleared the
        // flag.
        Gl.setSwitchingScene(false);
    }

    /**
     * Runs on the calling thread until getDrawingAnim returns false, drawing only while the screen
     * is on, getIsTabWeather returns true and the surface is valid.
     */
    public void drawAnimationLoop() {
        long startTime = 0;
        long cost = 0;
        AnimationUtil.setStartDrawTime(System.currentTimeMillis());
        AnimationUtil.setStartDrawTimeForFps(System.currentTimeMillis());
        Canvas canvas = null;

        int i = 0;
        // 绘制动画
        Gl.setDrawingAnim(true);
        MojiLog.debug(TAG, "weatherTab:" + Gl.getIsTabWeather() + " isDrawAnimation:" + Gl.getDrawingAnim() + "----screenIsOff:" + screenOff);

        while (Gl.getDrawingAnim()) {
            if (!screenOff) {
                if (Gl.getIsTabWeather()) {
                    if ((surfaceHolder.getSurface() != null) && (surfaceHolder.getSurface().isValid())) {
                        try {
                            startTime = System.currentTimeMillis();
                            AnimationUtil.setCurrentDrawTime(System.currentTimeMillis());
                            AnimationUtil.setCurrentDrawTimeForFps(System.currentTimeMillis());
                            canvas = surfaceHolder.lockCanvas();
                            if (canvas != null) {
                                synchronized (sceneLock) {
                                    // 绘制前台场景
                                    if (currentScene != null) {
                                        currentScene.drawScene(canvas);
                                    }
                                }
                                // 计算绘制图片总耗时
                                cost = System.currentTimeMillis() - startTime;
                                // 每隔1s重新计算fps
                                if (AnimationUtil.getCurrentDrawTimeForFps() - AnimationUtil.getStartDrawTimeForFps() < 1 * 1000) {
                                    // i counts the frames drawn in the current one-second window;
                                    // once the window has passed, that count is handed to the
                                    // scene as its fps and a new window starts.
                                    i++;
                                } else {
                                    AnimationUtil.setStartDrawTimeForFps(System.currentTimeMillis());
                                    if (currentScene != null) {
                                        currentScene.setFps(i);
                                    }
                                    i = 0;
                                }

                                if (cost > 0) {
                                    // Frames are paced to about 30 ms: a 12 ms draw gives 12 - 30
                                    // = -18 and an 18 ms sleep, a 45 ms draw gives 15 and no
                                    // sleep, and a cost of 0 skips pacing altogether.
                                    cost = cost - 30;
                                    // 控制间隔，减少CPU消耗
                                    // 绘制时间小于30ms，保证帧率
                                    // 绘制时间大于30ms，不需要挂起线程
                                    if (cost < 0) {
                                        Thread.sleep(-cost);
                                    }
                                }
                            } else {
                                // When lockCanvas returns null the thread yields instead of
                                // drawing.
                                Thread.yield();
                            }
                        } catch (Exception e) {
                            MojiLog.errorWithException(TAG, "drawAnimationWeather error", e);
                        } finally {
                            try {
                                if (canvas != null
                                        && surfaceHolder.getSurface() != null
                                        && surfaceHolder.getSurface().isValid()) {
                                    surfaceHolder.unlockCanvasAndPost(canvas);
                                    // A further 2 ms pause follows each posted frame.
                                    Thread.sleep(2);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                // 将时间归零
                AnimationUtil.setCurrentDrawTime(0);
                // While the screen is off both draw times are held at zero.
                AnimationUtil.setStartDrawTime(0);
            }
        }
        try {
            if (canvas != null && surfaceHolder != null
                    && surfaceHolder.getSurface() != null
                    && surfaceHolder.getSurface().isValid()) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Recycles both bitmaps and releases the scene; the bitmap fields keep the recycled objects,
     * which ensureBitmaps replaces because it checks isRecycled.
     */
    public void release() {
        BitmapUtil.recycle(frontBitmap);
        BitmapUtil.recycle(backBitmap);
        frontCanvas = null;
        backCanvas = null;
        if (currentScene != null) {
            currentScene.release();
            currentScene = null;
        }
        AnimationUtil.clearAll();
    }
}
