/*
 * Moves a firefly bitmap along one of two closed loops, each made of nine quadratic Bézier
 * segments, while its alpha pulses between dim and bright. setSceneData turns eighteen fixed
 * fractional pairs per loop into points through AnimationUtil.getBgScaledPoint. setDivider sets
 * how many moving frames one lap takes, and setFireflyType picks the loop. Each draw call first
 * sits out an optional initial wait. It then either advances the position through
 * setFireFlyPosition or, once posX leaves the band from -width to screenWidth, waits again and
 * restarts from the setPos coordinates. Finally it draws with the current glow alpha.
 */
package com.dradenix.mjweather.animation.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.dradenix.mjweather.animation.base.Actor;
import com.dradenix.mjweather.animation.util.ActorUtil;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.animation.util.XMLActorData;
import com.dradenix.mjweather.animation.util.XMLSceneData;

import java.util.ArrayList;

public class Firefly extends Actor {

    private int screenWidth, width;
    private float startX, startY;
    private long elapsed;
    private int sceneIndex;
    
    /**
     * fireflyType picks pathOne when true and pathTwo when false. firstNeedWaitByInterval makes
     * draw skip calls before the first movement.
     */
    private boolean fireflyType, firstNeedWaitByInterval;
    
    /**
     * Compared against elapsed, which grows by a fixed 100 per draw call rather than by real time.
     * The default of 2000 therefore skips 20 calls.
     */
    private long waitInterval = 2000;
    private int glowAlpha = 0;
    
    /**
     * Both lists must be filled by setSceneData before the first draw, because setFireFlyPosition
     * reads indexes 0 through 17. A second call appends another 18 points, and only the first 18
     * are ever read.
     */
    private final ArrayList<PointF> pathOne = new ArrayList<PointF>();
    private final ArrayList<PointF> pathTwo = new ArrayList<PointF>();

    /**
     * brightening starts false and glowAlpha starts at 0. The first pulse step therefore subtracts
     * 5, drops below 0x96 and flips to brightening.
     */
    private boolean brightening;
    private float divider = 0, speed2 = 0;

    /**
     * Fraction of one lap completed, advanced by 1/divider on each moving frame.
     */
    private float progress = 0;

    public Firefly(Context context, int screenId, float screenScale, XMLActorData data) {
        super(context, screenId, screenScale, data);
        init();
    }
    
    private void init() {

        screenWidth = AnimationUtil.getScreenWidth(context);
        width = getActorBmp().getWidth();
        paint = new Paint();

    }
    
    /**
     * 设置萤火虫轨迹相对屏幕的坐标
     */
    public void setSceneData(int index, XMLSceneData data){
        sceneIndex = index;
        // sceneIndex is stored first because both builders pass it to getBgScaledPoint.
        buildPathOne(data);
        buildPathTwo(data);
    }

    /**
     * 生成萤火虫轨迹路线1
     * @param data
     */
    private void buildPathOne(XMLSceneData data) {
        float[][] points = {{0.6458f, 0.6922f},
                        {0.6250f, 0.6359f},
                        {0.4167f, 0.7227f},
                        {0.2792f, 0.7531f},
                        {0.4819f, 0.7875f},
                        {0.5708f, 0.7930f},
                        {0.4056f, 0.8766f},
                        {0.2472f, 0.9977f},
                        {0.4917f, 0.9000f},
                        {0.5514f, 0.7992f},
                        {0.6389f, 0.8453f},
                        {0.7042f, 0.8766f},
                        {0.7708f, 0.8500f},
                        {0.8750f, 0.7992f},
                        {0.7458f, 0.8039f},
                        {0.8472f, 0.7664f},
                        {0.7972f, 0.7367f},
                        {0.4583f, 0.8188f}};
        PointF p;
        // Pairs are mapped with sceneIndex and data and added in order, so entry i of the table
        // becomes index i of pathOne.
        for(int i=0; i < 18; i++){
            p = AnimationUtil.getBgScaledPoint(context, sceneIndex, points[i][0], points[i][1], data);
            pathOne.add(p);
        }
    }

    /**
     * 生成萤火虫轨迹路线2
     * @param data
     */
    private void buildPathTwo(XMLSceneData data) {
        float[][] pathTwo = {{0.2958f, 0.6547f},
                        {0.0403f, 0.8828f},
                        {0.2681f, 0.8336f},
                        {0.5667f, 0.7648f},
                        {0.5014f, 0.8477f},
                        {0.4306f, 0.9977f},
                        {0.6431f, 0.9133f},
                        {0.8458f, 0.7609f},
                        {0.8236f, 0.8836f},
                        {0.8833f, 0.9961f},
                        {0.9222f, 0.7820f},
                        {0.9931f, 0.5609f},
                        {0.7264f, 0.7516f},
                        {0.5333f, 0.8352f},
                        {0.6583f, 0.6477f},
                        {0.6889f, 0.5117f},
                        {0.4472f, 0.7344f},
                        {0.3972f, 0.5281f}};
        PointF p;
        for(int i=0; i < 18; i++){
            p = AnimationUtil.getBgScaledPoint(context, sceneIndex, pathTwo[i][0], pathTwo[i][1], data);
            this.pathTwo.add(p);
        }
    }
    
    public void setFirstNeedWaitByInterval(boolean firstNeedWaitByInterval) {
        this.firstNeedWaitByInterval = firstNeedWaitByInterval;
    }

    public void setWaitInterval(long waitInterval) {
        this.waitInterval = waitInterval;
    }

    @Override
    public void setTrackAngle(int angle){
        super.setTrackAngle(angle);
    }

    @Override
    public void setPos(float x, float y){
        super.setPos(x, y);
        // Remembered so draw can put the firefly back here after it leaves the screen band.
        this.startX = x;
        this.startY = y;
    }
    
    public void setFireflyType(boolean fireflyType) {
        this.fireflyType = fireflyType;
    }
    
    public void setDivider(float divider) {
        // divider is the number of moving frames per lap. It must be positive before drawing,
        // because setFireFlyPosition adds 1/divider each frame.
        this.divider = divider;
        speed2 = (0xff - glowAlpha) * 20.0f / this.divider;
    }

    @Override
    public void draw(Canvas canvas) {
        
        // The wait counts calls. With waitInterval 2000, calls 1 to 20 reach elapsed 100 to 2000
        // and return without drawing. Call 21 reaches 2100, clears elapsed and goes on.
        if(firstNeedWaitByInterval){
            elapsed =  elapsed + 100;
            if(elapsed <= waitInterval){
                return;
            } else {
                elapsed = 0;
                firstNeedWaitByInterval = false;
            }
        }
        
        // Inside the band the path sets posX and posY. Outside it the same call-counting wait
        // runs, and then the position is restored to the setPos start.
        if (posX >= -width && posX <= screenWidth) {
            setFireFlyPosition(fireflyType);
        }else{
            elapsed =  elapsed + 100;
            if(elapsed <= waitInterval){
                return;
            } else {
                elapsed = 0;
                posX = startX;
                posY = startY;
            }
        }

        // After a reset frame the glow from the last moving frame is reused, since
        // setFireFlyPosition was not called.
        paint.setAlpha(glowAlpha);
        
        Bitmap tempBitmap = getActorBmp();
        if(tempBitmap != null && !tempBitmap.isRecycled()){
            canvas.drawBitmap(tempBitmap, posX, posY, paint);
        }
    }

    /**
     * 按类型选择轨迹并更新萤火虫位置与透明度
     * @param type
     */
    public void setFireFlyPosition(boolean type) {
        
        // Once the sum passes 1 it restarts at 1/divider rather than 0. With divider 90, the lap
        // restarts one step in. A progress of exactly 1 matches no segment below, so the position
        // holds for that frame.
        progress += 1.0f / divider;
        if (progress > 1){
            progress = 1.0f / divider;
        }
        
        // The glow bounces, rising by 5 until it passes 0xff and falling by 5 until it goes below
        // 0x96. It is then passed through ActorUtil.boundedValue with those same two limits.
        if(brightening){
            glowAlpha += 0x05;
            
            if(glowAlpha > 0xff){
                brightening = false;
            }
        }else{
            glowAlpha -= 0x05;
            if(glowAlpha < 0x96){
                brightening = true;
            }
        }
        
        glowAlpha = ActorUtil.boundedValue(glowAlpha, 0xff, 0x96);

        // Each ninth of progress is one segment. Segment k runs from point 2k to point 2k+2, with
        // point 2k+1 as its control, and t = 9 × (progress − k/9) runs from 0 to 1 inside it.
        ArrayList<PointF> pathList = type ? pathOne : pathTwo;


        // 轨迹由9段二次贝塞尔曲线组成
        if (progress < 1.0f / 9) {
            float t = 9 * (progress - 0);
            quadBezier(pathList.get(0), pathList.get(1), pathList.get(2), t);
        } else if (progress < 2.0f / 9) {
            float t = 9 * (progress - 1.0f / 9);
            quadBezier(pathList.get(2), pathList.get(3), pathList.get(4), t);
        } else if (progress < 3.0f / 9) {
            float t = 9 * (progress - 2.0f / 9);
            quadBezier(pathList.get(4), pathList.get(5), pathList.get(6), t);
        } else if (progress < 4.0f / 9) {
            float t = 9 * (progress - 3.0f / 9);
            quadBezier(pathList.get(6), pathList.get(7), pathList.get(8), t);
        } else if (progress < 5.0f / 9) {
            float t = 9 * (progress - 4.0f / 9);
            // Example: progress 0.5 lies between 4/9 and 5/9. So t = 9 × (0.5 − 0.444) ≈ 0.5,
            // which places the firefly at the middle of the curve from point 8 to point 10.
            quadBezier(pathList.get(8), pathList.get(9), pathList.get(10), t);
        } else if (progress < 6.0f / 9) {
            float t = 9 * (progress - 5.0f / 9);
            quadBezier(pathList.get(10), pathList.get(11), pathList.get(12), t);
        } else if (progress < 7.0f / 9) {
            float t = 9 * (progress - 6.0f / 9);
            quadBezier(pathList.get(12), pathList.get(13), pathList.get(14), t);
        } else if (progress < 8.0f / 9) {
            float t = 9 * (progress - 7.0f / 9);
            quadBezier(pathList.get(14), pathList.get(15), pathList.get(16), t);
        } else if (progress < 1) { 
            float t = 9 * (progress - 8.0f / 9);
            // The last segment ends at point 0, which closes the loop so the next lap starts where
            // this one ended.
            quadBezier(pathList.get(16), pathList.get(17), pathList.get(0), t);
        } 
    }

    /**
     * 计算2次贝塞尔曲线
     * 
     * @param p0
     *            起点位置
     * @param p1
     *            控制点位置
     * @param p2
     *            终点位置
     * @param t
     *            移动百分比
     */
    public void quadBezier(PointF p0, PointF p1, PointF p2, float t){
        // The weights (1−t)², 2t(1−t) and t² always sum to 1. At t = 0.5 the result is 0.25·p0 +
        // 0.5·p1 + 0.25·p2, and it is written straight into posX and posY.
        posX = (float) (Math.pow(1 - t, 2) * p0.x + 2 * t * (1 - t) * p1.x + Math.pow(t, 2) * p2.x);
        posY = (float) (Math.pow(1 - t, 2) * p0.y + 2 * t * (1 - t) * p1.y + Math.pow(t, 2) * p2.y);
    }
}
