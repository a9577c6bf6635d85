/*
 * Animates one bitmap dot over a canvas: each draw call either steps the dot along its direction
 * at a fixed speed or, once it has left the bounded area, respawns it at a random point chosen by
 * its angle. The spawn helpers set posX and posY from screen size and margins, and for slanted
 * angles also from a horizontal reach computed from the angle's tangent.
 */
package com.dradenix.mjweather.util.airnut.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dradenix.mjweather.animation.util.AnimationUtil;

public class ActorDot {
    private static final String logTag = ActorDot.class.getSimpleName();
    /** speed variables */
    private float speed;
    private double dirX;
    private double dirY;

    private Paint paint;
    private Bitmap bitmap;
    private Context context;
    
    private int angle;
    
    /** dot position */
    private float posX;
    private float posY;

    /** scope */
    private float rightBound;
    private float leftBound;
    private float bottomBound;

    /** screen & layer size, needed for compute */
    private static int screenWidth, screenHeight;

    /** margins outside the visible area */
    private int marginTop, marginSide;

    public void draw(Canvas canvas) {

        speed = computeSpeed();

        // The dot moves only while it is within the left and right bounds and between marginTop
        // above the top and bottomBound; otherwise it is respawned and drawn at the new spot in
        // the same frame.
        if (posX >= leftBound && posX <= rightBound && posY >= -marginTop && posY <= bottomBound) {
            // The step is speed times direction; with speed 0.5 and direction (0.6, 0.8), the dot
            // moves 0.3 right and 0.4 down.
            float moveOffsetX =(float)( speed * dirX );
            float moveOffsetY =(float)( speed * dirY );
            posX += moveOffsetX;
            posY += moveOffsetY;
        } else {
            placeByAngle();
        }
        canvas.drawBitmap(bitmap, posX, posY, paint);
    }

    private float computeSpeed() {
        return 0.5f;
    }

    /**
     * Angles outside 0 to 180 match no branch and leave the position unchanged.
     */
    private void placeByAngle() {
        if (angle == 90) {
            placeVertical();
        } else if (angle > 0 && angle < 90) {
            placeLowerLeft();
        } else if (angle > 90 && angle < 180) {
            placeLowerRight();
        } else if (angle == 0) {
            placeAtZero();
        } else if (angle == 180) {
            placeAt180();
        }
    }
    /**
     * The reach is the screen height divided by the tangent of the angle folded into 0 to 90; 135
     * folds to 45, whose tangent is 1, so reach equals the height.
     */
    private float computeHorizontalReach() {
        int tempAngle = angle;
        if(angle > 90){
            tempAngle = 180 - angle;
        }
        double tanAngle = Math.abs(Math.tan(Math.toRadians(tempAngle)));
        float xBoundsDelta = (float)(AnimationUtil.getScreenHeight(context) / tanAngle);
        return xBoundsDelta;
    }

    private void placeVertical() {
        posX = AnimationUtil.randomInt(screenWidth) -AnimationUtil.randomInt(marginSide);
        posY = -AnimationUtil.randomInt(marginTop * 2);
    }

    private void placeLowerLeft() {
        float xBoundsDelta = computeHorizontalReach();
        posX = -(float) AnimationUtil.randomInt((int)xBoundsDelta + marginSide * 2) + AnimationUtil.randomInt(screenWidth);
        posY = -AnimationUtil.randomInt(marginTop * 2);
    }

    private void placeLowerRight() {
        float xBoundsDelta = computeHorizontalReach();
        posX = (float) AnimationUtil.randomInt((int)(xBoundsDelta + marginSide * 2 +screenWidth)) -AnimationUtil.randomInt(marginSide);
        posY = -AnimationUtil.randomInt(marginTop * 2);
    }

    private void placeAtZero() {
        posX = -marginSide;
        posY = (float) AnimationUtil.randomInt(screenHeight + marginTop);
    }

    private void placeAt180() {
        posX = screenWidth + marginSide ;
        posY = (float) AnimationUtil.randomInt(screenHeight + marginTop);
    }
}
