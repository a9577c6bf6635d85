/*
 * Remote views for image widgets: each update method shows a PNG from the app's files directory,
 * at a path the subclass supplies, in one of three image layers. Each update first calls
 * isDataReady, which reads the current city's weather info. When that info is missing, not set or
 * still locating, isDataReady switches the widget to a placeholder with a message and a click
 * target instead of loading the image. Because every update method repeats the check, a full
 * refresh runs it once per layer.
 */
package com.dradenix.mjweather.widget.imagewidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.skinshop.SkinSelectorActivity;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.widget.MJRemoteViews;

public abstract class ImageRemoteViews extends MJRemoteViews {

    public ImageRemoteViews(Context context, int layoutId) {
        super(context, layoutId);
    }
    
    public void updateTimeLayer(Context context) {
        if (isDataReady(context)) {
            Uri imageUri = Uri.parse(context.getFilesDir() + "/" + getTimePath());
            // Clearing the resource first also clears the view's stored URI, so setting the same
            // path again reloads the rewritten file instead of being skipped.
            setImageViewResource(R.id.widgetTimeLayer, 0);
            setImageViewUri(R.id.widgetTimeLayer, imageUri);
        }
    }

    public void updateBackgroundLayer(Context context) {
        if (isDataReady(context)) {
            Uri imageUri = Uri.parse(context.getFilesDir() + "/" + getBackgroundPath());
            // Lets the background view adjust its bounds to the image's aspect ratio.
            setBoolean(R.id.widgetBkgLayer, "setAdjustViewBounds", true);
            setImageViewResource(R.id.widgetBkgLayer, 0);
            setImageViewUri(R.id.widgetBkgLayer, imageUri);

        }
    }
    
    /**
     * Shows or hides the background layer and the layer that updateWeatherLayer fills, together.
     */
    public void visibleBackground(final int visibility){
    	setViewVisibility(R.id.widgetBkgLayer, visibility);
    	setViewVisibility(R.id.widgetCustomLayer, visibility);
    }
    
    public void updateWeatherLayer(Context context) {
        if (isDataReady(context)) {
            Uri imageUri = Uri.parse(context.getFilesDir() + "/" + getWeatherPath());
            setImageViewResource(R.id.widgetCustomLayer, 0);
            setImageViewUri(R.id.widgetCustomLayer, imageUri);
        }
    }

    /**
     * Checks in order for null info, an unset city and locating; the first match draws its
     * placeholder and returns false. Only the ready case clears the message text, so a placeholder
     * message stays until data is ready.
     */
    protected boolean isDataReady(Context context) {
        boolean isDataReady = true;

        CityWeatherInfo info = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
        if (null == info) {
            showNoData(context);
            MojiLog.debug("checkData", "showNoData");
            isDataReady = false;
        } else if (CityWeatherInfo.ShowType.ST_NOSET == info.mShowType) {
            showNoSetCity(context);
            MojiLog.debug("checkData", "showNoSetCity");
            isDataReady = false;
        } else if(info.mShowType == CityWeatherInfo.ShowType.ST_LOCATIONING){
            showLoadingInFirstTime(context);
            MojiLog.debug("checkData", "showLoadingInFirstTime");
            isDataReady = false;
        } else {
            setTextViewText(R.id.TextViewMessage, "");
            MojiLog.debug("checkData", "normal");
        }

        return isDataReady;
    }

    /**
     * Placeholder for missing data: blanks the other, time and weather layers, shows the loading
     * background, hides the four number views and points a click on the other layer to
     * SkinSelectorActivity. Unlike the other placeholders, it does not force the background layers
     * visible.
     */
    public void showNoData(Context context) {
    	setImageViewResource(R.id.widgetOtherLayer, 0);
        setImageViewResource(R.id.widgetTimeLayer, 0);
        setImageViewResource(R.id.widgetBkgLayer, R.drawable.loading_bg2);
        setImageViewResource(R.id.widgetCustomLayer, 0);

        setViewVisibility(R.id.widget_hour, View.GONE);
        setViewVisibility(R.id.widget_minute, View.GONE);
        setViewVisibility(R.id.topoldnum_h, View.GONE);
        setViewVisibility(R.id.bottomnewnum_h, View.GONE);

        String errorTxt = Gl.Ct().getResources().getString(R.string.widget_data_error);
        setTextViewText(R.id.TextViewMessage, errorTxt);
        Intent clickIntent = new Intent(context, SkinSelectorActivity.class);
        clickIntent.setAction("com.dradenix.mjweather.widget.UsageMessageActivity.ACTION_WIDGET_CONFIGURE");
        // Request code 0 and flags 0 mean an equal intent reuses an existing PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, clickIntent, 0);
        setOnClickPendingIntent(R.id.widgetOtherLayer, pendingIntent);

    }

    /**
     * Same placeholder as showNoData but with the no-skin message, and with both background layers
     * made visible first.
     */
    public void showErrorInfo(Context context) {

        setImageViewResource(R.id.widgetOtherLayer, 0);
        setImageViewResource(R.id.widgetTimeLayer, 0);
        visibleBackground(View.VISIBLE);
        setImageViewResource(R.id.widgetBkgLayer, R.drawable.loading_bg2);
        setImageViewResource(R.id.widgetCustomLayer, 0);
        setViewVisibility(R.id.widget_hour, View.GONE);
        setViewVisibility(R.id.widget_minute, View.GONE);
        setViewVisibility(R.id.topoldnum_h, View.GONE);
        setViewVisibility(R.id.bottomnewnum_h, View.GONE);
        String errorTxt = Gl.Ct().getResources().getString(R.string.no_skin);
        setTextViewText(R.id.TextViewMessage, errorTxt);
        Intent clickIntent = new Intent(context, SkinSelectorActivity.class);
        clickIntent.setAction("com.dradenix.mjweather.widget.UsageMessageActivity.ACTION_WIDGET_CONFIGURE");

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, clickIntent, 0);
        setOnClickPendingIntent(R.id.widgetOtherLayer, pendingIntent);

    }

    /**
     * Placeholder for an unset city: a click opens the main activity with isNeedCheckNotify set to
     * false. NEW_TASK is required because the start does not come from an activity.
     * setHotAreaAction runs last.
     */
    public void showNoSetCity(Context context) {


        setViewVisibility(R.id.widget_hour, View.GONE);
        setViewVisibility(R.id.widget_minute, View.GONE);
        setViewVisibility(R.id.topoldnum_h, View.GONE);
        setViewVisibility(R.id.bottomnewnum_h, View.GONE);

        String errorTxt = Gl.Ct().getResources().getString(R.string.click_to_select_city);
        setTextViewText(R.id.TextViewMessage, errorTxt);

        setImageViewResource(R.id.widgetOtherLayer, 0);
        setImageViewResource(R.id.widgetTimeLayer, 0);
        visibleBackground(View.VISIBLE);
        setImageViewResource(R.id.widgetBkgLayer, R.drawable.loading_bg2);
        setImageViewResource(R.id.widgetCustomLayer, 0);

        Intent i = new Intent(context, Gl.getMainActivityClass());
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        i.setAction("com.dradenix.mjweather.widget.UsageMessageActivity.ACTION_WIDGET_CONFIGURE");
        i.putExtra("isNeedCheckNotify", false);
        PendingIntent pi = PendingIntent.getActivity(context, 0, i, 0);
        setOnClickPendingIntent(R.id.widgetOtherLayer, pi);

        setHotAreaAction(context);
    }
    
    /**
     * Same steps as showNoSetCity except for the message, which is read through the given context
     * rather than Gl.Ct().
     */
    public void showLoadingInFirstTime(Context context) {
    	 setViewVisibility(R.id.widget_hour, View.GONE);
         setViewVisibility(R.id.widget_minute, View.GONE);
         setViewVisibility(R.id.topoldnum_h, View.GONE);
         setViewVisibility(R.id.bottomnewnum_h, View.GONE);

         String errorTxt = context.getResources().getString(R.string.loading_skin_firsttime);
         setTextViewText(R.id.TextViewMessage, errorTxt);

         setImageViewResource(R.id.widgetOtherLayer, 0);
         setImageViewResource(R.id.widgetTimeLayer, 0);
         visibleBackground(View.VISIBLE);
         setImageViewResource(R.id.widgetBkgLayer, R.drawable.loading_bg2);
         setImageViewResource(R.id.widgetCustomLayer, 0);

         Intent i = new Intent(context, Gl.getMainActivityClass());
         i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
         i.setAction("com.dradenix.mjweather.widget.UsageMessageActivity.ACTION_WIDGET_CONFIGURE");
         i.putExtra("isNeedCheckNotify", false);
         PendingIntent pi = PendingIntent.getActivity(context, 0, i, 0);
         setOnClickPendingIntent(R.id.widgetOtherLayer, pi);

         setHotAreaAction(context);
    }
    
    
    /**
     * The paths are relative to the app's files directory and are appended after a slash.
     */
    public abstract String getBackgroundPath();
    public abstract String getTimePath();
    public abstract String getWeatherPath();

}
