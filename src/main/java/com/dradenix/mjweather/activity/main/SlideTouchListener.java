/*
 * Logs WEATHER_24HOUR_SLIDE with value "1" when a gesture ends mostly sideways. It returns false,
 * so the view keeps its own touch handling.
 */
package com.dradenix.mjweather.activity.main;

import android.view.MotionEvent;
import android.view.View;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

class SlideTouchListener implements View.OnTouchListener {


    final WeatherFragment fragment;
    private float downX;
    private float downY;

    SlideTouchListener(WeatherFragment fragment) {
        this.fragment = fragment;
        this.downX = 0.0f;
        this.downY = 0.0f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // For example, down at (50,50) and up at (10,60) gives 40 > 10, so it logs; a tie
                // doesn't. The down point is never reset between gestures.
                if (Math.abs(motionEvent.getX() - downX) > Math.abs(motionEvent.getY() - downY)) {
                    // 横向滑动，上报统计
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_24HOUR_SLIDE, "1");
                }
                break;
            default:
                break;
        }
        return false;
    }
}
