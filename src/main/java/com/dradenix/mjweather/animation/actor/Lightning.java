/*
 * Flashes a lightning bitmap on a repeating timer. Each time the interval is reached, reset
 * restores full alpha, and the flash then fades by 15 per frame until the duration passes. The
 * timed path runs when Gl.getAnimSwitchState() is true or the bitmap is missing. Otherwise the
 * bitmap is drawn still at posX, posY.
 */
package com.dradenix.mjweather.animation.actor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.animation.base.Actor;
import com.dradenix.mjweather.animation.util.ActorUtil;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.animation.util.XMLActorData;

public class Lightning extends Actor {

      private int flashAlpha = 0xff;
      private long intervalTime = 4000;
      private long duration = 15000;
      private long currentInterval;
      private boolean visible;
      private int phase = 0;
      private long elapsed = 0;
      private int height, width, pauseInterval = 0;
      private boolean started;
      private boolean needDrawFirstFrame = true ,enabled = true;
      
      public Lightning(Context context, int screenId, float screenScale, XMLActorData data) {
            super(context, screenId, screenScale, data);
            init();
      }
      
      /**
       * 开始动画之前是否需要绘制一帧动画，true，right now；反之等待间隔时间
       * @param needDrawFirstFrame
       */
      public void setNeedDrawFirstFrame(boolean needDrawFirstFrame){
          this.needDrawFirstFrame = needDrawFirstFrame;
      }
      
      private void init(){
              paint = new Paint();
              width = getActorBmp().getWidth();
              height = getActorBmp().getHeight();
              
      }
      
      /**
       * Also sets the current cycle length, which stays 0 until this or reset runs.
       */
      public void setIntervalTime(long intervalTime){
              this.intervalTime = intervalTime;
              this.currentInterval = this.intervalTime;
      }
      
      public void setDuration(long duration){
              this.duration = duration;
      }
      
      public void setPauseInterval(int pauseInterval) {
              this.pauseInterval = pauseInterval;
      }
      
      @Override
      public void draw(Canvas canvas) {
          if(Gl.getAnimSwitchState() || (actorBmp == null || actorBmp.isRecycled())){
              // When needDrawFirstFrame is false, the start waits by adding pauseInterval per call
              // until currentInterval is reached. A pauseInterval of 0 with a positive interval
              // keeps this wait going on every call.
              if(!needDrawFirstFrame){
                  elapsed = elapsed + pauseInterval;
                  if(elapsed < currentInterval){
                      return;
                  }else{
                      needDrawFirstFrame = true;
                      elapsed = 0;
                  }
              }
              
                // Real elapsed time grows by the gap since the last draw. A draw clock of 0 means
                // timing has not begun, so nothing is drawn.
                elapsed =  AnimationUtil.getCurrentDrawTime() - lastDrawTime + elapsed;
                lastDrawTime =  AnimationUtil.getCurrentDrawTime();

                if (lastDrawTime == 0){
                      return;
                }
                
                // Example with interval 4000 and duration 300: the flash shows for the first 300
                // ms after each reset, falling from 255 by 15 per frame to 0 after 17 frames. It
                // is then hidden until 4000 ms, when it resets. With the default duration of
                // 15000, which is longer than the interval, it never hides.
                if (elapsed >= currentInterval) {
                      reset();
                }else if(elapsed < duration){ 
                      visible = true;
                      flashAlpha -= 15;
                }else{
                      visible = false;
                }
                
                if (visible && (actorBmp != null && !actorBmp.isRecycled())){
                      flashAlpha = ActorUtil.clampColor(flashAlpha);
                      paint.setAlpha(flashAlpha);
                      canvas.drawBitmap(actorBmp, posX, posY, paint);
                }
          } else {
              // Reached only when the bitmap exists, because a missing bitmap takes the timed
              // branch.
              canvas.drawBitmap(actorBmp, posX, posY, paint);
          }
      }
      
      /** 重置闪电间隔时间 */
      private void reset(){
              this.currentInterval = intervalTime;
              this.elapsed = 0;
              this.flashAlpha = 0xff;
              this.phase = 0;
              this.visible = true;
              started = true;
      }

}
