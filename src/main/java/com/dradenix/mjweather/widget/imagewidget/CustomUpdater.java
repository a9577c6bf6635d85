/*
 * Base for skin-driven widget updaters. It loads skin images from the current skin directory under
 * the app files dir, falling back to the clear drawable. It also draws the skin's custom text
 * entries whose user text holds time placeholders, filling them with the selected city's local
 * time. Each entry is drawn as an optional blurred shadow and then the main text, either
 * horizontally, rotated about its anchor, or stacked vertically through a narrow StaticLayout.
 * reset drops the cached canvas bitmap and the skin so both are rebuilt.
 */
package com.dradenix.mjweather.widget.imagewidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.skin.SkinDrawTextInfo;
import com.dradenix.mjweather.data.skin.SkinInfo;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public abstract class CustomUpdater extends ImageAppWidgetUpdater {
    /**
     * Drops the skin and its canvas, so the next init or updateForSize loads the skin afresh and
     * sizes a new canvas for it.
     */
    public synchronized void reset() {
        recycleCachedBitmap();
        skinInfo = null;
    }

    /**
     * With loadOrg set, the bitmap comes from the given drawable resource and bitmapResName is
     * ignored. Otherwise it is read from the current skin directory, and a missing or already
     * recycled file bitmap is replaced by the clear drawable.
     */
    protected Bitmap loadSkinBitmap(Context context, int bitmapResId, boolean loadOrg, String bitmapResName) {
        Bitmap bitmap;
        if (loadOrg) {
            bitmap = loadDrawableBitmap(context, bitmapResId);
        } else {
            bitmap = loadFileBitmap(context.getFilesDir() + "/" + Gl.getCurrentSkinDir() + "/" + bitmapResName);
            if (null == bitmap) {
                bitmap = loadDrawableBitmap(context, R.drawable.clear);
            } else if (bitmap.isRecycled()) {
                bitmap = loadDrawableBitmap(context, R.drawable.clear);
            }
        }
        return bitmap;
    }

    /**
     * Draws the text at its anchor moved by the shadow offset, which is how the shadow pass of
     * vertical text uses it. The layout width is the width of one "1", so each line holds about
     * one character and the text stacks downward.
     */
    protected void drawCenteredText(Canvas canvas, Paint paint, SkinDrawTextInfo skinDrawTextInfo) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Init alignment.
        Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
        // Maps the paint alignment onto the layout: LEFT to normal, RIGHT to opposite, CENTER to
        // center; a null align keeps normal.
        if (Paint.Align.LEFT == skinDrawTextInfo.align) {
            align = Layout.Alignment.ALIGN_NORMAL;
        } else if (Paint.Align.RIGHT == skinDrawTextInfo.align) {
            align = Layout.Alignment.ALIGN_OPPOSITE;
        } else if (Paint.Align.CENTER == skinDrawTextInfo.align) {
            align = Layout.Alignment.ALIGN_CENTER;
        }

        StaticLayout staticLayout = new StaticLayout(skinDrawTextInfo.realShowText, textPaint, UiUtil.getTextWidth(textPaint, "1"),
                align, 1.0F, 0.0F, true);
        // The layout draws at the canvas origin, so the canvas is moved to the anchor first and
        // moved back afterwards. Without the reverse translate, every later draw on this canvas
        // would be shifted.
        canvas.translate(skinDrawTextInfo.x + skinDrawTextInfo.shadowOffsetX,
                skinDrawTextInfo.y + skinDrawTextInfo.shadowOffsetY);
        staticLayout.draw(canvas);
        canvas.translate(-(skinDrawTextInfo.x + skinDrawTextInfo.shadowOffsetX),
                -(skinDrawTextInfo.y + skinDrawTextInfo.shadowOffsetY));
    }

    /**
     * Uses the same vertical layout as drawCenteredText, but at the anchor itself and with the
     * entry's own paint alignment; this is the main text pass.
     */
    protected void drawAlignedText(Canvas canvas, Paint paint, SkinDrawTextInfo skinDrawTextInfo) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextAlign(skinDrawTextInfo.align);

        // Init alignment.
        Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
        if (Paint.Align.LEFT == skinDrawTextInfo.align) {
            align = Layout.Alignment.ALIGN_NORMAL;
        } else if (Paint.Align.RIGHT == skinDrawTextInfo.align) {
            align = Layout.Alignment.ALIGN_OPPOSITE;
        } else if (Paint.Align.CENTER == skinDrawTextInfo.align) {
            align = Layout.Alignment.ALIGN_CENTER;
        }

        StaticLayout staticLayout = new StaticLayout(skinDrawTextInfo.realShowText, textPaint, UiUtil.getTextWidth(textPaint, "1"),
                align, 1.0F, 0.0F, true);
        canvas.translate(skinDrawTextInfo.x, skinDrawTextInfo.y);
        staticLayout.draw(canvas);
        canvas.translate(-skinDrawTextInfo.x, -skinDrawTextInfo.y);
    }

    /**
     * Like the file path of loadSkinBitmap, but it falls back to the clear drawable only when the
     * file bitmap is null, not when it is recycled.
     */
    protected Bitmap loadSkinBitmapOrDefault(Context context, String bitmapResName) {
        Bitmap bitmap = loadFileBitmap(context.getFilesDir() + "/" + Gl.getCurrentSkinDir() + "/" + bitmapResName);
        if (null == bitmap) {
            bitmap = loadDrawableBitmap(context, R.drawable.clear);
        }
        return bitmap;
    }

    /**
     * Picks the skin's PM or AM image by the flag, with no fallback, so the caller gets whatever
     * loadFileBitmap returns for a missing file.
     */
    protected Bitmap loadAmPmBitmap(Context context, boolean isPmFlag) {
        return isPmFlag ? loadFileBitmap(context.getFilesDir() + "/" + Gl.getCurrentSkinDir() + "/w_pmw.png") :
                loadFileBitmap(context.getFilesDir() + "/" + Gl.getCurrentSkinDir() + "/w_amw.png");
    }

    /**
     * All drawing runs inside one try, so an exception on any entry is reported to the crash
     * reporter and the remaining entries are skipped.
     */
    public void drawCustomText(Context context, Canvas canvas) {
        try {
            CityWeatherInfo selectCity = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            // Requires skinInfo to be set. Both paints are shared by every entry, which is why
            // each pass resets typeface, skew, bold and underline before applying the entry's own
            // style.
            List<SkinDrawTextInfo> needDrawTextArrayList = skinInfo.needDrawTextList;
            Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            Typeface def_tf = paint.getTypeface();

            Paint shadowPaint = new Paint();
            Typeface def_shadow_tf = shadowPaint.getTypeface();
            for (SkinDrawTextInfo skinDrawTextInfo : needDrawTextArrayList) {
                // Only custom-content entries whose user text holds a time placeholder are drawn
                // here; every other entry is skipped.
                if (skinDrawTextInfo.contentType == SkinInfo.TextContentType.CT_CUSTOM
                        && null != skinDrawTextInfo && containsTimeType(skinDrawTextInfo.userSettingText)) {
                    String customShowText = skinDrawTextInfo.userSettingText;
                    // Calendar.getTime yields the same instant whatever the zone. The city's time
                    // zone therefore takes effect only through the initDateFormat calls made
                    // before each formatDate.
                    TimeZone timeZone = TimeZone.getTimeZone(selectCity.mWeatherMainInfo.mTimezone);

                    Calendar c = Calendar.getInstance();
                    c.setTimeZone(timeZone);
                    Date date = c.getTime();

                    // Calculate it once.
                    String hourStr = (Util.is24HourFormat(Gl.Ct())) ? "HH" : "hh";

                    // Pattern for $time_type1: hours, the localized hour word, minutes, then the
                    // localized minute word. Hours use HH in 24-hour mode and hh otherwise.
                    String hourTypeReq1 = hourStr + context.getResources().getString(R.string.voice_hour)
                            + "mm" + context.getResources().getString(R.string.voice_minute);

                    MojiDateUtil.initDateFormat(timeZone, hourTypeReq1);

                    // Replace customShowText.
                    customShowText = customShowText.replaceFirst("\\$time_type1", MojiDateUtil.formatDate(date, hourTypeReq1));

                    MojiDateUtil.initDateFormat(timeZone, hourStr + ":mm");

                    // Each replaceFirst swaps only the first occurrence of its placeholder. At
                    // 14:05 city time, "Now $time_type2" becomes "Now 14:05" in 24-hour mode and
                    // "Now 02:05" in 12-hour mode.
                    customShowText = customShowText.replaceFirst("\\$time_type2",
                            MojiDateUtil.formatDate(date, hourStr + ":mm"));

                    MojiDateUtil.initDateFormat(timeZone, hourStr);

                    customShowText = customShowText.replaceFirst("\\$time_hour_type1",
                            MojiDateUtil.formatDate(date, hourStr));

                    MojiDateUtil.initDateFormat(timeZone, "mm");
                    customShowText = customShowText.replaceFirst("\\$time_minute_type1",
                            MojiDateUtil.formatDate(date, "mm"));
                    // The filled text is stored on the entry, where the vertical drawing helpers
                    // read it as realShowText.
                    skinDrawTextInfo.realShowText = customShowText;

                    // Draw custom content.
                    // Init shadowPaint.
                    shadowPaint.setTypeface(def_shadow_tf);
                    shadowPaint.setTextSkewX(0.0F);
                    shadowPaint.setFakeBoldText(false);
                    // An entry whose text is empty after substitution draws nothing, neither
                    // shadow nor main text.
                    if (customShowText.length() > 0) {
                        // The shadow is drawn first so that the main text lands on top of it.
                        if (skinDrawTextInfo.useShadow) {
                            // Draw shadow.
                            shadowPaint.setColor(Color.argb(255, Color.red(skinDrawTextInfo.shadowColor),
                                    Color.green(skinDrawTextInfo.shadowColor), Color.blue(skinDrawTextInfo.shadowColor)));

                            shadowPaint.setTextSize(skinDrawTextInfo.size);

                            // Init alignment.
                            shadowPaint.setTextAlign(skinDrawTextInfo.align);

                            // The shadow colour keeps only the entry's RGB with alpha forced to
                            // 255; its softness comes from the blur radius shadowBlurSize.
                            shadowPaint.setMaskFilter(new BlurMaskFilter(skinDrawTextInfo.shadowBlurSize,
                                    BlurMaskFilter.Blur.NORMAL));

                            // Direction "Vertical" takes precedence over rotate, so rotation
                            // applies only to horizontal text.
                            if ("Vertical".equals(skinDrawTextInfo.direction)) {
                                drawCenteredText(canvas, shadowPaint, skinDrawTextInfo);
                            } else if (Util.isNotEmpty(skinDrawTextInfo.rotate)) {
                                int rotateI = 0;
                                // A rotate value that does not parse as an integer falls back to
                                // 0: "30" turns the text 30 degrees about its anchor, while "abc"
                                // leaves it unrotated.
                                try {
                                    rotateI = Integer.parseInt(skinDrawTextInfo.rotate);
                                } catch (Exception e) {
                                    rotateI = 0;
                                }
                                // Rotating about the anchor and then back by the same angle leaves
                                // the canvas unrotated for later entries.
                                canvas.rotate(rotateI, skinDrawTextInfo.x, skinDrawTextInfo.y);

                                canvas.drawText(customShowText, skinDrawTextInfo.x + skinDrawTextInfo.shadowOffsetX,
                                        skinDrawTextInfo.y + skinDrawTextInfo.shadowOffsetY, shadowPaint);

                                canvas.rotate(-rotateI, skinDrawTextInfo.x, skinDrawTextInfo.y);
                            } else {
                                canvas.drawText(customShowText, skinDrawTextInfo.x + skinDrawTextInfo.shadowOffsetX,
                                        skinDrawTextInfo.y + skinDrawTextInfo.shadowOffsetY, shadowPaint);
                            }
                        }

                        // Init paint.
                        paint.setTypeface(def_tf);
                        paint.setFakeBoldText(false);
                        paint.setUnderlineText(false);
                        paint.setTextSkewX(0.0F);
                        paint.setTextSize(skinDrawTextInfo.size);
                        // Init alignment.
                        paint.setTextAlign(skinDrawTextInfo.align);
                        // Bold is faked, italic is a -0.25 skew and underline is a paint flag. All
                        // three were cleared just above, so one entry's style never carries over
                        // to the next.
                        if (skinDrawTextInfo.bold) {
                            paint.setFakeBoldText(true);
                        }

                        if (skinDrawTextInfo.italic) {
                            paint.setTextSkewX(-0.25F);
                        }

                        if (skinDrawTextInfo.underline) {
                            paint.setUnderlineText(true);
                        }

                        paint.setColor(Color.argb(255, Color.red(skinDrawTextInfo.color),
                                Color.green(skinDrawTextInfo.color), Color.blue(skinDrawTextInfo.color)));

                        // Draw.
                        if ("Vertical".equals(skinDrawTextInfo.direction)) {
                            drawAlignedText(canvas, paint, skinDrawTextInfo);
                        } else if (Util.isNotEmpty(skinDrawTextInfo.rotate)) {
                            int rotateI = 0;
                            try {
                                rotateI = Integer.parseInt(skinDrawTextInfo.rotate);
                            } catch (Exception e) {
                                rotateI = 0;
                            }
                            canvas.rotate(rotateI, skinDrawTextInfo.x, skinDrawTextInfo.y);

                            canvas.drawText(customShowText, skinDrawTextInfo.x, skinDrawTextInfo.y, paint);

                            canvas.rotate(-rotateI, skinDrawTextInfo.x, skinDrawTextInfo.y);
                        } else {
                            canvas.drawText(customShowText, skinDrawTextInfo.x, skinDrawTextInfo.y, paint);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }
}
