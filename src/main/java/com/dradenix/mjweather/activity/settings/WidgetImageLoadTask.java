/*
 * Background task that adds one "ORG" skin preview to WidgetConfigureActivity's preview list.
 * onPreExecute prepares the result list and a LoadPreviewTask that is used only for its helpers.
 * The background step decodes a cached preview file or builds a new preview. onPostExecute appends
 * whatever was produced and hides the loading indicator.
 */
package com.dradenix.mjweather.activity.settings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.widget.WidgetConfigImageInfo;

import java.util.ArrayList;
import java.util.List;

class WidgetImageLoadTask extends MojiAsyncTask<Void, Void, Void> {
	final WidgetConfigureActivity activity;
    /**
     * Null until onPreExecute runs; the background step uses both fields, so the task must go
     * through its normal start sequence.
     */
    private List<WidgetConfigImageInfo> widgetImages;
    private WidgetConfigureActivity.LoadPreviewTask previews;

	WidgetImageLoadTask(WidgetConfigureActivity a) {
		activity = a;
	}

	protected Void loadImages(Void... params) {
        try {
            WidgetConfigureActivity.SkinItem skinItem = activity.new SkinItem("ORG", false);
            Bitmap b;
            // A cached preview is decoded from its file; otherwise a new one is built for the
            // activity's widget size.
            if (previews.isPreviewCached(skinItem)) {
                b = BitmapFactory.decodeFile(previews.getPreviewPath(skinItem));
            } else {
                b = previews.buildOrgPreview(activity.widgetSize, skinItem);
            }

            // Only a usable bitmap is kept: a null, recycled or zero-width result adds nothing.
            if (b != null && !b.isRecycled() && b.getWidth() > 0) {
                widgetImages.add(new WidgetConfigImageInfo(b));
            }
        } catch (Exception e) {
            // Any Exception or OutOfMemoryError is logged and swallowed, leaving the list empty;
            // the post step still runs and hides the loading indicator.
            MojiLog.errorObjectThrowable("WidgetConfigureActivity", e);
        } catch (OutOfMemoryError e) {
            MojiLog.errorObjectThrowable("WidgetConfigureActivity", e);
        }
		return null;
	}
	
    @Override
    protected void onPreExecute()
    {
        widgetImages = new ArrayList();
        // Only the preview file and bitmap helpers of the loader are used; it is built here on the
        // UI thread, before the activity starts its own loader.
        previews = activity.new LoadPreviewTask(activity.widgetSize, null);
        super.onPreExecute();
    }
	
    @Override
    protected void onPostExecute(Void param)
    {
        updateWidgetList(param);
    }
    
    protected void updateWidgetList(Void param)
    {
        // Appends rather than replaces, so entries already in previewInfos stay.
        activity.previewInfos.addAll(widgetImages);
        activity.notifyAdapters();
        activity.showLoading(false);
        super.onPostExecute(param);
    }
    
    @Override
	protected Void doInBackground(Void... params)
	{
    	return loadImages(params);
	}
}
