/*
 * Prepares a picked picture for sharing off the main thread and shows the result in the
 * manual-share screen. onPreExecute shows a loading dialog, doInBackground hands the bitmap array
 * to processImage, and onPostExecute passes the result to displayResult, which sets the preview
 * and dismisses the dialog. processImage chooses its cropping from the activity's shareActType and
 * reads the sizes of the activity's preview image views.
 */
package com.dradenix.mjweather.activity.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;

class ShareImageTask extends MojiAsyncTask {
    final ManualShareActivity activity;

    ShareImageTask(ManualShareActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    protected Object doInBackground(Object[] params) {
        // The array must really be a Bitmap[]; any other array type fails this cast with
        // ClassCastException, outside processImage's catch.
        return processImage((Bitmap[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        displayResult((Bitmap) result);
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadDialogWithMsg(R.string.picture_prepareing);
    }

    /**
     * 处理天气截图
     */
    protected Bitmap processImage(Bitmap... photoBm) {
        // bp stays null when shareActType matches no branch, or when the last branch finds
        // sharePicImage null, so nothing is displayed.
        Bitmap photo = null;
        Bitmap bp = null;
        try {
            photo = photoBm[0];
            if (activity.shareActType == ShareMicroBlogUtil.ShareActivityType.WeatherMainAct
                    .ordinal()) {

                // The output keeps the photo's full size; a new ARGB_8888 bitmap starts
                // transparent, so whatever the clip leaves out stays transparent.
                bp = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bp);

                // Trims the photo to the preview's height/width ratio, either from top and bottom
                // or from both sides. For a preview 300 wide and 200 high (rate 0.667) and a
                // 1080x1920 photo, crop_rate 1.778 is larger, so croprate_h = (1920 - 720) / 2 =
                // 600, leaving 1080x720.
                int croprate_h = 0, crop_w = 0;
                float rate = (float) activity.weatherPicImage.getHeight()
                        / (float) activity.weatherPicImage.getWidth();
                float crop_rate = (float) (photo.getHeight())
                        / (float) photo.getWidth();
                if (crop_rate > rate) {
                    croprate_h = (int) (photo.getHeight() - rate
                            * photo.getWidth()) / 2;
                } else {
                    // For a 1920x1080 photo and a square preview (rate 1), crop_w = (1920 - 1080)
                    // / 2 = 420.
                    crop_w = (int) (photo.getWidth() - photo.getHeight()
                            / rate) / 2;
                }
                int len_side_px = photo.getWidth() > photo.getHeight() ? photo
                        .getHeight() : photo.getWidth();
                // Corner radius scales with the shorter side: 1080 / 150 = 7 in int division,
                // times the density, e.g. 14 px at density 2.
                int round_len_px = len_side_px / 150;

                // When Build.DEVICE is mx2, ignoring case, the corners come from
                // activity.drawRoundBorder with the given border colour instead of a clip path.
                if (!"mx2".equalsIgnoreCase(Build.DEVICE)) {
                    Path path = new Path();
                    path.reset();
                    path.addRoundRect(new RectF(crop_w, croprate_h,
                                    photo.getWidth() - crop_w, photo.getHeight() - croprate_h),
                            round_len_px * ResUtil.getDensity(),
                            round_len_px * ResUtil.getDensity(), Path.Direction.CW);
                    canvas.clipPath(path);
                    // The whole photo is drawn at the origin and the clip keeps only the rounded
                    // crop rectangle, so the trimmed margins stay transparent.
                    canvas.drawBitmap(photo, 0, 0, null);
                } else {
                    activity.drawRoundBorder(canvas, photo,
                            crop_w, croprate_h, round_len_px, 0xFFD8DCE4);
                }


            } else if (activity.shareActType == ShareMicroBlogUtil.ShareActivityType.UnusualWeather
                    .ordinal()
                    || activity.shareActType == ShareMicroBlogUtil.ShareActivityType.ShortTime
                    .ordinal()
                    || activity.shareActType == ShareMicroBlogUtil.ShareActivityType.Summary
                    .ordinal()) {

                // Same crop and rounding as the main-screen branch, but the target ratio comes
                // from sharePicImage instead of weatherPicImage.
                bp = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bp);

                int croprate_h = 0, crop_w = 0;
                float rate = (float) activity.sharePicImage.getHeight()
                        / (float) activity.sharePicImage.getWidth();
                float crop_rate = (float) (photo.getHeight())
                        / (float) photo.getWidth();
                if (crop_rate > rate) {
                    croprate_h = (int) (photo.getHeight() - rate
                            * photo.getWidth()) / 2;
                } else {
                    crop_w = (int) (photo.getWidth() - photo.getHeight()
                            / rate) / 2;
                }
                int len_side_px = photo.getWidth() > photo.getHeight() ? photo
                        .getHeight() : photo.getWidth();
                int round_len_px = len_side_px / 150;

                if (!"mx2".equalsIgnoreCase(Build.DEVICE)) {
                    Path path = new Path();
                    path.reset();
                    path.addRoundRect(new RectF(crop_w, croprate_h,
                                    photo.getWidth() - crop_w, photo.getHeight() - croprate_h),
                            round_len_px * ResUtil.getDensity(),
                            round_len_px * ResUtil.getDensity(), Path.Direction.CW);
                    canvas.clipPath(path);
                    canvas.drawBitmap(photo, 0, 0, null);
                } else {
                    activity.drawRoundBorder(canvas, photo,
                            crop_w, croprate_h, round_len_px, 0xFFD8DCE4);
                }

            } else if ((activity.sharePicImage != null && activity.shareActType != ShareMicroBlogUtil.ShareActivityType.WeatherMainAct
                    .ordinal())) {

                if (activity.shareActType == ShareMicroBlogUtil.ShareActivityType.WeatherAlertAct
                        .ordinal()) {
                    // Alert shares pass fixed offsets of 0 and 45 dp to cropRoundSquare instead of
                    // centred ones.
                    bp = activity.cropRoundSquare(photo, 0,
                            (int) (45 * ResUtil.getDensity()));
                } else {
                    // Centres a square on the shorter side. For 1920x1080, offsetX = 420 and offsetY = 0.
                    // The division is done in int before widening to float.
                    float offsetX = photo.getWidth() > photo.getHeight() ?
                            (photo.getWidth() - photo.getHeight()) / 2 : 0;
                    float offsetY = photo.getWidth() > photo.getHeight() ?
                            0 : (photo.getHeight() - photo.getWidth()) / 2;
                    bp = activity.cropRoundSquare(photo, (int) offsetX,
                            (int) offsetY);
                }
                // Only this branch recycles the input photo after cropping; the first two branches
                // draw it into a new bitmap and keep it.
                BitmapUtil.recycleBitmap(photo);
            }
        } catch (Exception e) {
            // 出错则直接返回null(不适用传入的bitmap参数)
            e.printStackTrace();
            MojiLog.d(ManualShareActivity.TAG, e.getMessage(), e);
            // An empty array, a null photo or a failure while drawing all end here with null.
            return null;
        }
        return bp;
    }

    protected void displayResult(Bitmap bitmap) {
        // A null bitmap updates no view; the loading dialog is still dismissed below.
        if (bitmap != null) {
            if (activity.shareActType == ShareMicroBlogUtil.ShareActivityType.WeatherMainAct
                    .ordinal()) {
                activity.weatherPicImage.setImageBitmap(bitmap);
                // The delete button's icon changes only if it is already visible; its visibility
                // is not touched.
                if (activity.weatherPicDelButton.getVisibility() == View.VISIBLE)
                    activity.weatherPicDelButton
                            .setImageResource(R.drawable.city_manager_delet_button);
                activity.shareAddShotLayout.setBackgroundResource(0);
            } else {
                // Non-main share types update sharePicImage only when shareDelPicButton exists.
                if (activity.shareDelPicButton != null) {
                    activity.sharePicImage.setImageBitmap(bitmap);
                    if (activity.shareDelPicButton != null && activity.shareDelPicButton.getVisibility() == View.VISIBLE)
                        activity.shareDelPicButton
                                .setImageResource(R.drawable.city_manager_delet_button);
                }
            }
        }
        activity.dismissLoadDialog();

    }
}
