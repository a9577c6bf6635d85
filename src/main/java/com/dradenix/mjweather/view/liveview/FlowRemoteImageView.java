/*
 * Draws one tile of a picture feed and lets the user praise it. After the superclass paints the
 * image, onDraw adds optional layers chosen by boolean flags: a praise count with a heart, a
 * one-line location label cut off with an ellipsis, a date, a city name, a "hot" badge, and a
 * small clock badge whose hands follow setTime. Icon bitmaps are decoded in init, and their
 * placement depends on layoutWidth and density, which onLayoutSizeChanged reads. A tap on the
 * corner area goes through network and login checks, logs analytics events tagged by the from-*
 * source flags, and sends a like request; presses elsewhere dim the drawable.
 */
package com.dradenix.mjweather.view.liveview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.data.liveview.OnePicture;
import com.dradenix.mjweather.data.liveview.Picture;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * 瀑布流图片显示
 */
public class FlowRemoteImageView extends RemoteImageView {

    /**
     * Static, so every tile shares one decoded copy; init decodes again only when the bitmap is
     * null or recycled.
     */
    private static Bitmap praiseCountFrameBitmap;
    private static Bitmap praiseHeartBitmap;
    private static Bitmap hotPraiseHeartBitmap;
    private static Bitmap hotPraiseHeartRedBitmap;
    private static Bitmap subjectCommentBitmap;
    /**
     * Per-instance bitmaps: every new view decodes and scales its own copies in init.
     */
    private Bitmap newTimeBitmap;
    private Bitmap hotFireBitmap;
    private Bitmap nearNowBgBitmap, hourHandBitmap, minuteHandBitmap;
    private Bitmap hotTimeBitmap;
    /**
     * hotText and newText are loaded only inside the init branches that decode hotFireBitmap and
     * nearNowBgBitmap.
     */
    private String hotText;
    private String newText;
    private Paint textPaint;
    protected Paint praisePaint;
    /**
     * X of the right-aligned praise icon, set in onLayoutSizeChanged from the heart or frame
     * bitmap width.
     */
    private float praiseIconX;
    private String praiseText;
    /**
     * Measured width of the drawn praise count plus 2dp, written by drawPraise and read by
     * splitLocationText in hot mode. drawPraise runs before drawFrame in onDraw, so each frame
     * wraps the location using the count width measured in that same frame.
     */
    private float praiseTextWidth;
    /**
     * Zero means no explicit count has been set; drawPraise then copies pictureInfo.praiseCount
     * into it.
     */
    private int praiseCount;
    private String location = "";
    private boolean drawLocationFlag = true, drawHotPicIcon, drawTimeIcon;
    private boolean drawPraise = true;
    private boolean touchPraiseEnabled = false;
    /**
     * The location wrapped into lines that fit the tile width; only the first line is ever drawn,
     * with "…" added when more lines exist.
     */
    private final ArrayList<String> textLines = new ArrayList<String>();
    private String dateText;
    private boolean clearState = true;
    private boolean showDate, showCity;
    private boolean fromHot, fromWorldNow, fromNearNow, fromXiaoMoRecommend, fromFriend, fromActivity;
    private String praiseSrc;
    int hideHeight = 0;
    private boolean isLocalDataFlag = false;


    public FlowRemoteImageView(final Context context) {
        super(context);
    }

    public FlowRemoteImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHideHeight(final int height) {
        hideHeight = height;
    }

    public boolean isClearState() {
        return clearState;
    }

    public void setClearState(final boolean clear) {
        clearState = clear;
    }

    public void setPraiseSrc(final String src) {
        praiseSrc = src;
    }

    @Override
    public void setBorder(final boolean border) {
        this.border = border;
    }

    public void setLocation(final String location) {
        this.location = location;
    }

    public void setNeedDrawHotPicIcon(final boolean need) {
        drawHotPicIcon = need;
    }

    public void setNeedDrawTimeIcon(final boolean need) {
        drawTimeIcon = need;
    }

    public void setTextSize(final int size) {
        paint.setTextSize(size * density);
    }

    public void setPraiseTextSize(final int size) {
        praisePaint.setTextSize(size * density);
    }

    @Override
    protected void onLayoutSizeChanged() {
        this.splitLocationText();
        super.onLayoutSizeChanged();
        // Hot mode right-aligns the heart 5dp from the edge. For example, layoutWidth 300, density
        // 2 and a 30px heart give 300 - 10 - 30 = 260.
        if (fromHot) {
            praiseIconX = layoutWidth - 5 * density - hotPraiseHeartBitmap.getWidth();
            praisePaint.setTextSize(13 * density);
        } else {
            praisePaint.setTextSize(9 * density);
            praiseIconX = layoutWidth - 4 * density - praiseCountFrameBitmap.getWidth();
        }
    }

    protected void splitLocationText() {
        // On a null or empty location nothing happens, so textLines keeps the lines from the
        // previous location.
        if (location != null && !"".equals(location)) {
            textLines.clear();
            String temp = "";
            // getTextWidths yields one advance width per character, so widthArr[k] matches
            // location.charAt(k).
            final float[] widthArr = new float[location.length()];
            paint.getTextWidths(location, widthArr);
            {
                // Width of the ellipsis glyph; hot mode reserves it so that the "…" appended in
                // drawFrame still fits.
                final float[] arrWidth = new float["\u2026".length()];
                paint.getTextWidths("\u2026", arrWidth);
                float totalWidth = 0;
                for (final float width : arrWidth) {
                    totalWidth += width;
                }
                float width = 0;
                int k = 0;
                // k advances when a character fits or starts an empty line. Otherwise the current
                // line is closed, width is reset, and the same character is tried again on a new line.
                do {
                    width += widthArr[k];
                    if (fromHot) {
                        // Hot-mode limit: layoutWidth minus the count width, 10dp and the heart
                        // width, with the ellipsis width added to the running total. With
                        // layoutWidth 300, praiseTextWidth 40, density 2 and a 30px heart, the
                        // limit is 300 - 40 - 20 - 30 = 210. The temp.length() == 0 test puts at
                        // least one character on each line, so a character wider than the limit
                        // cannot loop forever.
                        if (temp.length() == 0 || width + totalWidth < layoutWidth - praiseTextWidth - 10 * density - hotPraiseHeartBitmap.getWidth()) {
                            temp += location.toCharArray()[k];
                            k++;
                        } else {
                            textLines.add(temp);
                            temp = "";
                            width = 0;
                        }
                    } else {
                        // Non-hot limit is layoutWidth minus 12dp with no ellipsis reserve; for
                        // example, 200 - 24 = 176 at density 2.
                        if (temp.length() == 0 || width < layoutWidth - 12 * density) {
                            temp += location.toCharArray()[k];
                            k++;
                        } else {
                            textLines.add(temp);
                            temp = "";
                            width = 0;
                        }
                    }

                    // The final partial line is added only once all characters are consumed, just
                    // before the loop exits.
                    if (k == location.length()) {
                        textLines.add(temp);
                    }
                } while (k != location.length());
            }
        }
    }

    @Override
    protected void init() {
        super.init();
        praisePaint = new Paint();
        praisePaint.setAntiAlias(true);
        praisePaint.setColor(Color.WHITE);
        praisePaint.setTextSize(12 * density);


        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(9 * density);


        // The decoded resource is rescaled to fixed dp sizes; at density 2 the frame becomes 56 x
        // 31 px (15.5 * 2 = 31, rounded).
        if (praiseCountFrameBitmap == null || praiseCountFrameBitmap.isRecycled()) {
            praiseCountFrameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sns_praise_frame);
            praiseCountFrameBitmap =
                    Bitmap.createScaledBitmap(praiseCountFrameBitmap, Math.round(28 * density), Math.round(15.5f * density), true);
        }

        if (praiseHeartBitmap == null || praiseCountFrameBitmap.isRecycled()) {
            praiseHeartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sns_praise_heart);
            praiseHeartBitmap = Bitmap.createScaledBitmap(praiseHeartBitmap, Math.round(8.6f * density), Math.round(7.7f * density), true);
        }

        if (hotPraiseHeartBitmap == null || hotPraiseHeartBitmap.isRecycled()) {
            // Both hot hearts keep the size they have when decoded from the resource; unlike the
            // other icons they are not rescaled.
            hotPraiseHeartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hot_praise_heart);
        }
        if (hotPraiseHeartRedBitmap == null || hotPraiseHeartRedBitmap.isRecycled()) {
            hotPraiseHeartRedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hot_praise_heart_red);
        }

        if (hotFireBitmap == null || hotFireBitmap.isRecycled()) {
            hotFireBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.liveview_hot_fire);
            hotText = ResUtil.getString2(R.string.liveview_onepic_hot);
            hotFireBitmap = Bitmap.createScaledBitmap(hotFireBitmap, Math.round(8.5f * density), Math.round(10 * density), true);
        }

        if (hotTimeBitmap == null || hotTimeBitmap.isRecycled()) {
            hotTimeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.liveview_hot_timeview);
            hotTimeBitmap = Bitmap.createScaledBitmap(hotTimeBitmap, Math.round(32 * density), Math.round(20 * density), true);
        }
        if (newTimeBitmap == null || newTimeBitmap.isRecycled()) {
            newTimeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.liveview_new_timeview);
            newTimeBitmap = Bitmap.createScaledBitmap(newTimeBitmap, Math.round(32 * density), Math.round(20 * density), true);
        }
        if (nearNowBgBitmap == null) {
            nearNowBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.liveview_near_now_time_bg);
            nearNowBgBitmap = Bitmap.createScaledBitmap(nearNowBgBitmap, Math.round(10 * density), Math.round(10 * density), true);
            newText = ResUtil.getString2(R.string.liveview_onepic_new);
        }
        if (hourHandBitmap == null || hourHandBitmap.isRecycled()) {
            hourHandBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.liveview_near_now_time_hour);
            hourHandBitmap = Bitmap.createScaledBitmap(hourHandBitmap, Math.round(2 * density), Math.round(10 * density), true);
        }
        if (minuteHandBitmap == null || minuteHandBitmap.isRecycled()) {
            minuteHandBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.liveview_near_now_time_minite);
            minuteHandBitmap = Bitmap.createScaledBitmap(minuteHandBitmap, Math.round(2 * density), Math.round(10 * density), true);
        }

        // The decode treats the resource as 280 dpi and scales it to the screen's densityDpi; on a
        // 480-dpi screen that is a factor of about 1.71.
        if (subjectCommentBitmap == null || subjectCommentBitmap.isRecycled()) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = true;
            options.inDensity = 280;
            options.inTargetDensity = Gl.Ct().getResources().getDisplayMetrics().densityDpi;
            subjectCommentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hot_picture_subject_commet, options);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Layers are painted in this order, so later ones cover earlier ones.
        if (drawPraise) {
            drawPraise(canvas);
        }
        if (drawLocationFlag) {
            drawFrame(canvas);
        }
        if (showDate) {
            drawDate(canvas);
        }
        if (showCity) {
            drawCity(canvas);
        }
        if (drawHotPicIcon) {
            drawCircleImage(canvas);
        }
        if (drawTimeIcon) {
            drawCorner(canvas);
        }
    }

    private void drawCircleImage(final Canvas canvas) {
        praisePaint.measureText(hotText);
        // The badge is right-aligned 5dp from the edge and 5dp from the top; the label starts 8dp
        // plus the fire icon width into the badge.
        final float hotTimeBitmapX = layoutWidth - hotTimeBitmap.getWidth() - 5 * density;
        canvas.drawBitmap(hotTimeBitmap, hotTimeBitmapX, 5 * density, null);
        canvas.drawText(hotText, hotTimeBitmapX + 8 * density + hotFireBitmap.getWidth(), 19 * density, textPaint);
        canvas.drawBitmap(hotFireBitmap, hotTimeBitmapX + 5 * density, 10 * density, null);
    }

    @Override
    public String getTime() {
        return time;
    }

    @Override
    public void setTime(final String time) {
        // A null time, as judged by Util.isNull, is ignored. time is read as epoch milliseconds;
        // if it does not parse, the calendar keeps the current time and the hands show now.
        if (!Util.isNull(time)) {
            try {
                this.time = time;
                final Calendar calendar = Calendar.getInstance();
                if (!TextUtils.isEmpty(this.time)) {
                    try {
                        calendar.setTimeInMillis(Long.parseLong(time));
                    } catch (final Exception e) {
                    }
                }
                // The minute hand turns 6° per minute, and the hour hand 30° per hour plus 0.5°
                // per minute, using 12-hour HOUR and integer division. At 3:20 the minute hand is
                // at 20 * 6 = 120° and the hour hand at 90 + 20 * 30 / 60 = 100°.
                minuteAngle = calendar.get(Calendar.MINUTE) * 6;
                hourAngle = calendar.get(Calendar.HOUR) * 30 + calendar.get(Calendar.MINUTE) * 30 / 60;
                MojiLog.debug("tl", "invalidate timeview");
                invalidate();
            } catch (final Exception e) {
                MojiLog.errorWithObjectException(this, "", e);
            }

        }
    }

    /**
     * Hand angles in degrees, written by setTime and read by drawCorner.
     */
    private int minuteAngle, hourAngle;
    private final Matrix matrix = new Matrix();
    /**
     * Turns on anti-aliasing and bitmap filtering so the rotated hands are drawn smoothly;
     * drawCorner installs it on the canvas.
     */
    private final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private void drawCorner(final Canvas canvas) {
        praisePaint.measureText(newText);
        final float newTimeBitmapX = layoutWidth - hotTimeBitmap.getWidth() - 5 * density;
        canvas.drawBitmap(newTimeBitmap, newTimeBitmapX, 5 * density, null);
        canvas.drawText(newText, newTimeBitmapX + 8 * density + hotFireBitmap.getWidth(), 19 * density, textPaint);
        canvas.drawBitmap(nearNowBgBitmap, newTimeBitmapX + 5 * density, 10 * density, null);
        final int hourHandOrgin = hourHandBitmap.getHeight() / 2;

        canvas.setDrawFilter(drawFilter);

        // Each hand is first moved so its top-left corner sits 9dp into the badge. It is then
        // turned by its angle around a pivot 10dp in and 10dp plus half the hand height down.
        matrix.setTranslate(newTimeBitmapX + 9 * density, 15 * density - minuteHandBitmap.getHeight() / 2);
        matrix.postRotate(minuteAngle, newTimeBitmapX + 10 * density, 10 * density + minuteHandBitmap.getHeight() / 2);
        canvas.drawBitmap(minuteHandBitmap, matrix, textPaint);
        matrix.reset();
        matrix.setTranslate(newTimeBitmapX + 9 * density, 15 * density - hourHandBitmap.getHeight() / 2);
        matrix.postRotate(hourAngle, newTimeBitmapX + 10 * density, 10 * density + hourHandBitmap.getHeight() / 2);
        canvas.drawBitmap(hourHandBitmap, matrix, textPaint);

    }

    private void drawFrame(final Canvas canvas) {
        if (location != null && !"".equals(location)) {
            // Splits again on every draw, so the label follows the current location and the
            // current praiseTextWidth.
            this.splitLocationText();
            if (fromHot) {
                if (textLines.size() == 1) {
                    canvas.drawText(textLines.get(0), 5 * density, textY, paint);
                } else if (textLines.size() > 1) {
                    canvas.drawText(textLines.get(0) + "\u2026", 5 * density, textY, paint);
                }
            } else {
                if (textLines.size() == 1) {
                    canvas.drawText(textLines.get(0), 5 * density, textY, paint);
                } else if (textLines.size() > 1) {
                    canvas.drawText(textLines.get(0) + "\u2026", 5 * density, textY, paint);
                }
            }
        }
    }

    private void drawDate(final Canvas canvas) {
        // Prefers the picture's dt over time. If formatDate fails or gets an empty string,
        // dateText keeps its last value.
        if (pictureInfo != null) {
            formatDate(pictureInfo.dt);
        } else {
            formatDate(time);
        }

        // Right-aligned 5dp from the edge, on the same baseline as the location text.
        canvas.drawText(dateText, layoutWidth - paint.measureText(dateText) - 5 * density, textY, paint);
    }

    private void formatDate(final String dt) {
        if (dt != null && !"".equals(dt)) {
            try {
                final Date nowDate = new Date();
                // Parses "yyyy/MM/dd HH:mm". When the picture's month and day match today's, the
                // text becomes "今天 HH:mm"; otherwise it is just the month and day.
                final Date picDate = MojiDateUtil.parseDate(dt, "yyyy/MM/dd HH:mm");
                final String nPicDate = MojiDateUtil.formatDate(picDate, "MM月dd日");
                final String nNowDate = MojiDateUtil.formatDate(nowDate, "MM月dd日");
                if (nNowDate.equals(nPicDate)) {
                    dateText = MojiDateUtil.formatDate(picDate, "今天 HH:mm");
                } else {
                    dateText = MojiDateUtil.formatDate(picDate, "MM月dd日");
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void drawCity(final Canvas canvas) {
        // pictureInfo is dereferenced without a null check, so showCity needs picture info to be
        // set. With no city name, the location label is drawn through drawFrame instead.
        if (pictureInfo.cityName == null || "".equals(pictureInfo.cityName)) {
            if (textLines.size() > 0) {
                if (textLines.get(0).length() > 10) {
                    textLines.set(0, textLines.get(0).substring(0, 10) + "\u2026");
                }
            }
            this.drawFrame(canvas);
        } else {
            // Names shorter than 10 characters are drawn whole. A name of exactly 10 characters is
            // still cut to 10 and gets "…".
            if (pictureInfo.cityName.length() < 10) {
                canvas.drawText(pictureInfo.cityName, 5 * density, textY, paint);
            } else {
                canvas.drawText(pictureInfo.cityName.substring(0, 10) + "\u2026", 5 * density, textY, paint);
            }
        }
    }

    private void drawPraise(final Canvas canvas) {
        try {
            // When no count has been set, the picture's count is copied in. After that,
            // setPraiseCount is the only way to change it.
            if (praiseCount == 0 && pictureInfo != null) {
                praiseCount = pictureInfo.praiseCount;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // Only hot mode draws here. A non-zero count is drawn right-aligned 4dp from the edge,
        // with a red or plain heart just to its left depending on praised. A zero count draws only
        // the plain heart at praiseIconX and clears praiseTextWidth.
        if (praiseCount != 0) {
            praiseText = String.valueOf(praiseCount);
            if (fromHot) {
                formatPraiseCount();
                final float textWidth = praisePaint.measureText(praiseText);
                final float newX = layoutWidth - textWidth - 4 * density;
                canvas.drawText(praiseText, newX, textY, praisePaint);
                praiseTextWidth = textWidth + 2 * density;
                if (praised) {
                    canvas.drawBitmap(hotPraiseHeartRedBitmap, praiseIconX - textWidth - 2 * density,
                            getHeight() - hotPraiseHeartRedBitmap.getHeight() - 10 * density + 2.5f * density, null);
                } else {
                    canvas.drawBitmap(hotPraiseHeartBitmap, praiseIconX - textWidth - 2 * density,
                            getHeight() - hotPraiseHeartBitmap.getHeight() - 10 * density + 2.5f * density, null);
                }
            }
        } else {
            praiseTextWidth = 0;
            if (fromHot) {
                canvas.drawBitmap(hotPraiseHeartBitmap, praiseIconX, getHeight() - hotPraiseHeartBitmap.getHeight() - 10 * density + 2.5f
                        * density, null);
            }
        }
    }

    private void formatPraiseCount() {
        // Counts of 1000 and above are cut down to whole thousands: 2500 shows "2千" and 10000 or
        // more shows "1万". Counts below 1000 keep their digits from drawPraise.
        if (praiseCount > 999 && praiseCount <= 1999) {
            praiseText = "1千";
        } else if (praiseCount > 1999 && praiseCount <= 2999) {
            praiseText = "2千";
        } else if (praiseCount > 2999 && praiseCount <= 3999) {
            praiseText = "3千";
        } else if (praiseCount > 3999 && praiseCount <= 4999) {
            praiseText = "4千";
        } else if (praiseCount > 4999 && praiseCount <= 5999) {
            praiseText = "5千";
        } else if (praiseCount > 5999 && praiseCount <= 6999) {
            praiseText = "6千";
        } else if (praiseCount > 6999 && praiseCount <= 7999) {
            praiseText = "7千";
        } else if (praiseCount > 7999 && praiseCount <= 8999) {
            praiseText = "8千";
        } else if (praiseCount > 8999 && praiseCount <= 9999) {
            praiseText = "9千";
        } else if (praiseCount > 9999) {
            praiseText = "1万";
        }
    }

    public void setNeedDrawLocation(final boolean need) {
        drawLocationFlag = need;
    }

    public void setNeedDrawPraise(final boolean need) {
        drawPraise = need;
    }

    public boolean isNeedDrawPraise() {
        return drawPraise;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(final boolean praised) {
        this.praised = praised;
    }

    public void setPraiseCount(final int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setIsLoacalData(final boolean isLocalData) {
        isLocalDataFlag = isLocalData;
    }

    public void setNeedTouchPraise(final boolean touchPraise) {
        touchPraiseEnabled = touchPraise;
    }

    @Override
    public void setPictureInfo(final Picture pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    @Override
    public Picture getPictureInfo() {
        return pictureInfo;
    }

    @Override
    public void setNeedDrawCorner(final boolean needDrawCorner) {
        this.needDrawCorner = needDrawCorner;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean result = true;
        // The praise path runs on ACTION_UP inside the corner, when touch praise is enabled and
        // the data is not local. It returns true without calling super, so a normal click is not
        // delivered for that tap. Without a network it shows a toast; without an SNS login it
        // opens the login screen instead of praising.
        if (touchPraiseEnabled && event.getAction() == MotionEvent.ACTION_UP && inCornerArea(event) && !isLocalDataFlag) {
            if (getDrawable() != null) {
                getDrawable().setAlpha(255);
            }
            if (Util.isNetworkAvailable(getContext())) {
                // 点赞之前应该判断用户是否登录
                if (Gl.isSnsLogin()) {
                    if (Util.canClick()) {
                        sendPraise();
                    }
                } else {
                    final Intent snsIntent = new Intent(getContext(), SnsLoginActivity.class);
                    getContext().startActivity(snsIntent);
                }
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
            }
        } else {
            // 不在点赞区域时，按下图片变暗
            if (!inCornerArea(event) && isClickable()) {
                // Outside the corner on a clickable view, ACTION_DOWN dims the drawable to alpha
                // 100, and ACTION_UP or ACTION_CANCEL restores 255. The event is then passed to
                // super.
                if (getDrawable() != null) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        getDrawable().setAlpha(255);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        getDrawable().setAlpha(100);
                    }
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        getDrawable().setAlpha(255);
                    }
                }
            }
            result = super.onTouchEvent(event);
        }
        return result;
    }

    public void sendPraise() {
        // If building the JSON fails, json stays null and the events below are still logged with
        // it.
        JSONObject json = null;
        try {
            json = new JSONObject().put("pic_id", pictureId).put("type", "1");
        } catch (final JSONException e1) {
            e1.printStackTrace();
        }
        // Each source flag that is set logs its own click event, so a tile with several flags set
        // logs several events.
        if (fromFriend) {
            EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.NEW_LIVEVIEW_PRAISE_CLICK, "4", json);
        }
        if (fromXiaoMoRecommend) {
            EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.NEW_LIVEVIEW_PRAISE_CLICK, "3", json);
        }
        if (fromNearNow) {
            EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.NEW_LIVEVIEW_PRAISE_CLICK, "1", json);
        }
        if (fromWorldNow) {
            EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.NEW_LIVEVIEW_PRAISE_CLICK, "2", json);
        }
        if (fromActivity) {
            EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.NEW_LIVEVIEW_PRAISE_CLICK, "5", json);
        }

        EventManager.getInstance().logEventWithObjectJson(EVENT_TAG.LIVEVIEW_PRAISE,
                new EventParams().setParams(EVENT_RECEIVER.UMENG, "hot").setParams(EVENT_RECEIVER.SERVER, fromFriend ? "1" : "2"), json);

        // The handler gets message 0 at once and message 1 after 800 ms, whether or not the
        // picture was already praised.
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessageDelayed(1, 800);
        // A like request is sent only when the picture is not yet praised. The context must be an
        // Activity; otherwise the cast throws inside the try and the failure is logged as
        // LIVEVIEW_PRAISE_FAIL.
        if (!praised) {
            try {
                final JSONObject likeParams = new JSONObject();
                likeParams.put("source_id", pictureId);
                likeParams.put("type", "1");

                LiveViewAsynClient.newLike(getContext(), likeParams, new PraiseResponseCallback(FlowRemoteImageView.this, (Activity) getContext()));
            } catch (final Exception e) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.LIVEVIEW_PRAISE_FAIL, "hot");
            }
        }
    }

    /**
     * Created with this view, so it can act on the tile when the praise messages arrive.
     */
    private final Handler handler = new PraiseMessageHandler(this);

    public void setFromHot(final boolean fromHot) {
        this.fromHot = fromHot;
    }

    public void setFromXiaoMoRecommend(final boolean fromXiaoMoRecommend) {
        this.fromXiaoMoRecommend = fromXiaoMoRecommend;
    }

    public void setFromNearNow(final boolean fromNearNow) {
        this.fromNearNow = fromNearNow;
    }

    public void setFromWorldNow(final boolean fromWorldNow) {
        this.fromWorldNow = fromWorldNow;
    }

    public void setFromActivity(final boolean fromActivity) {
        this.fromActivity = fromActivity;
    }

    public void setFromFriend(final boolean fromFriend) {
        this.fromFriend = fromFriend;
    }

    OnePicture onePicture;
    PopupWindow popupWindow;
    private boolean praised;

    /**
     * Overload that builds a fresh Picture from the OnePicture's fields, replacing any pictureInfo
     * set before; praiseCount, cityName and dt for drawing come from here.
     */
    public void setPictureInfo(final OnePicture onePicture) {
        this.onePicture = onePicture;
        pictureInfo = new Picture();
        pictureInfo.id = onePicture.id;
        pictureInfo.dt = onePicture.create_time;
        pictureInfo.url = onePicture.path;
        pictureInfo.location = onePicture.location;
        pictureInfo.shortLocation = onePicture.location;
        pictureInfo.width = onePicture.width;
        pictureInfo.height = onePicture.height;
        pictureInfo.nick = onePicture.nick;
        pictureInfo.userID = onePicture.user_id;
        pictureInfo.snsID = onePicture.sns_id;
        pictureInfo.message = onePicture.sns_id;
        pictureInfo.face = onePicture.sns_id;
        pictureInfo.cityid = onePicture.sns_id;
        pictureInfo.clickCount = onePicture.browse_num;
        pictureInfo.praiseCount = onePicture.praise_num;
        pictureInfo.commentcount = onePicture.comment_num;
        pictureInfo.cityName = onePicture.city_name;
        pictureInfo.isPraised = onePicture.is_praise;
        this.onePicture.isLocal = onePicture.isLocal;
    }

}
