/*
 * Logs which way a forecast swipe went when the finger lifts or the gesture is cancelled. It never
 * consumes the event, so the view still scrolls.
 */
package com.dradenix.mjweather.activity.main;

import android.view.MotionEvent;
import android.view.View;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.UiUtil;

/**
 * 天气预报滑动打点
 */
class ForecastSlideTouchListener implements View.OnTouchListener {

    final WeatherFragment fragment;
    private float downX;
    /**
     * Stored but never read; the direction uses x only.
     */
    private float downY;

    ForecastSlideTouchListener(WeatherFragment fragment) {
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
                // A rightward end logs "1" and a leftward one logs "2"; an unchanged x logs
                // nothing.
                if (motionEvent.getX() - downX > 0) {
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_FORCAST_OUT_SLIDE, "1");
                } else if (motionEvent.getX() - downX < 0) {
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_FORCAST_OUT_SLIDE, "2");
                }
                // After each gesture downX resets to half the screen width, so an UP with no DOWN
                // before it is measured from screen centre. For example, width 1080 gives 540, and
                // an UP at x=700 logs "1".
                downX = UiUtil.getScreenWidth() / 2;
                downY = 0.0f;
                break;
            default:
                break;
        }
        return false;
    }
}
