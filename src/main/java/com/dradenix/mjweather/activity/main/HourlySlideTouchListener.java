/*
 * Logs WEATHER_24HOUR_SLIDE with value "2" when a gesture ends mostly sideways. It returns false,
 * so touch handling continues in the view.
 */
package com.dradenix.mjweather.activity.main;

import android.view.MotionEvent;
import android.view.View;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

class HourlySlideTouchListener implements View.OnTouchListener {

    final WeatherFragment fragment;
    private float downX;
    private float downY;

    HourlySlideTouchListener(WeatherFragment fragment) {
        this.fragment = fragment;
        this.downX = 0.0f;
        this.downY = 0.0f;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // For example, down at (100,200) and up at (160,230) gives 60 > 30, so it logs; a
                // tie doesn't. The down point isn't reset, so an UP with no DOWN uses the previous
                // gesture's origin.
                if (Math.abs(motionEvent.getX() - downX) > Math.abs(motionEvent.getY() - downY)) {
                    // 横向滑动，上报统计
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_24HOUR_SLIDE, "2");
                }
                break;
            default:
                break;
        }
        return false;
    }
}
