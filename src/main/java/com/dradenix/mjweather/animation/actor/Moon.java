/*
 * Draws a moon bitmap whose image is chosen from the lunar calendar day, and can instead draw it
 * faintly through a matrix. getImageName expects 15 names and maps each pair of lunar days to one
 * of them. draw places the chosen bitmap at posX, posY.
 */
package com.dradenix.mjweather.animation.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.dradenix.mjweather.animation.base.Actor;
import com.dradenix.mjweather.animation.util.XMLActorData;
import com.dradenix.mjweather.util.NongliUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.Calendar;

public class Moon extends Actor {
    public Paint invertedPaint;
    public Matrix matrix;
    /**
     * Public field, set through isInverted, that switches draw to the faint matrix path.
     */
    public boolean inverted =  false;


    public Moon(Context context, int screenId, float screenScale, XMLActorData data){
        super(context, screenId, screenScale, data);
        init();
        }
    public void isInverted(boolean inverted){
        this.inverted = inverted;

        }

        public void init(){
            invertedPaint = new Paint();
            matrix = new Matrix();
        }

    @Override
    public void draw(Canvas canvas) {

        Bitmap bitmap = getActorBmp();
        if(bitmap != null && !bitmap.isRecycled()){
            // When inverted, the bitmap is drawn through matrix with invertedPaint at alpha 25 out
            // of 255.
            if(inverted){
                invertedPaint.setAlpha(25);
                matrix.setScale(1.0f, -1.0f);
                matrix.setTranslate(posX, posY);
                canvas.drawBitmap(bitmap, matrix, invertedPaint);
            }else{
                // A null paint draws the bitmap at full opacity.
                canvas.drawBitmap(bitmap, posX, posY, null);
            }
        }

    }
    
    /** 按农历日期选择月相图片 */
    @Override
    public String getImageName(){
        // The lunar day is taken from NongliUtil for the device's current date each time a name is
        // requested.
        Calendar cal = Calendar.getInstance();
        NongliUtil nongliUtil = new NongliUtil(cal);
        int day = nongliUtil.getLunarDay();

        String name = null;
        // With exactly 15 names, days 1 and 2 take index 0 and each later pair of days takes the
        // next index, up to days 29 and 30 at index 14. That is, index = (day − 1) / 2, so day 17
        // gives index 8. Any other day value falls back to index 7.
        if(actorData != null && actorData.getNameList().size() == 15) {
            switch (day) {
                case 3:
                case 4:
                    name = actorData.getNameList().get(1);
                    break;
                case 5:
                case 6:
                    name = actorData.getNameList().get(2);
                    break;
                case 7:
                case 8:
                    name = actorData.getNameList().get(3);
                    break;
                case 9:
                case 10:
                    name = actorData.getNameList().get(4);
                    break;
                case 11:
                case 12:
                    name = actorData.getNameList().get(5);
                    break;
                case 13:
                case 14:
                    name = actorData.getNameList().get(6);
                    break;
                case 15:
                case 16:
                    name = actorData.getNameList().get(7);
                    break;
                case 17:
                case 18:
                    name = actorData.getNameList().get(8);
                    break;
                case 19:
                case 20:
                    name = actorData.getNameList().get(9);
                    break;
                case 21:
                case 22:
                    name = actorData.getNameList().get(10);
                    break;
                case 23:
                case 24:
                    name = actorData.getNameList().get(11);
                    break;
                case 25:
                case 26:
                    name = actorData.getNameList().get(12);
                    break;
                case 27:
                case 28:
                    name = actorData.getNameList().get(13);
                    break;
                case 1:
                case 2:
                    name = actorData.getNameList().get(0);
                    break;
                case 29:
                case 30:
                    name = actorData.getNameList().get(14);
                    break;
                default:
                    name = actorData.getNameList().get(7);
                    break;
            }
        }else{
            // Lists of any other size also use index 7, which needs at least eight names.
            MojiLog.debug("jdoe","noo54j:");
            name = actorData.getNameList().get(7);
        }

        return name;
    }


}
