/*
 * Builds the styled text used by the forum screens and converts between the two forms of an
 * @mention. buildRichText and buildAtText find space-wrapped tokens such as " @nick ", " @snsId "
 * and " #name# " and lay spans over them, and both finish by passing the result through
 * applyEmoticons. extractAtSnsIds, replaceAtSnsIdsWithNicks and removeUnmatchedAts work on plain
 * strings against the same AtInfo list that renderAtBitmap fills. Bitmaps that buildAtText and
 * renderAtBitmap create are stored in AtInfo.bitmap, and cleanBitmap recycles them.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ScaleXSpan;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.forum.AtInfo;
import com.dradenix.mjweather.data.forum.SidItem;
import com.dradenix.mjweather.data.forum.Topic;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.image.BitmapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 社区所需要用到的工具类
 */
public class ForumUtils {

    public static SpannableString buildRichText(Context c, String text, ArrayList<SidItem> sids,
            ArrayList<Topic.TopicLink> topicLinks) {
        // Collapsing "] " to "]" happens before the SpannableString is built, so every span offset
        // below refers to this shortened text.
        String nText = text.replaceAll("\\] ", "]");
        SpannableString msp = new SpannableString(nText);
        if (TextUtils.isEmpty(msp)) {
            return applyEmoticons(msp);
        } else {
            String insertText = new String(nText);
            if (sids != null) {
                for (SidItem sid : sids) {
                    // 查找到@
                    String search = " @" + sid.nick + " ";
                    Pattern pattern = Pattern.compile(Pattern.quote(search));
                    Matcher matcher = pattern.matcher(insertText);

                    // The matcher keeps scanning the unchanged original string, so it only counts
                    // occurrences. Each pass uses indexOf on insertText, where the occurrences
                    // already handled are overwritten, so indexOf finds the next one.
                    while (matcher.find()) {
                        // 查找并显示
                        int start = insertText.indexOf(search);
                        // The token is the nick plus three characters (the leading space, the '@'
                        // and the trailing space). For nick "Ann", " @Ann " at index 4 gives start
                        // 4 and end 10.
                        int end = insertText.indexOf(search) + sid.nick.length() + 3;
                        if (insertText.contains(search)) {
                            msp.setSpan(new UserMentionSpan(sid, c), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            StringBuilder insertStr = new StringBuilder(insertText);
                            // The "_@nick_" placeholder is exactly as long as " @nick ", so
                            // insertText keeps the same offsets as msp while the found occurrence
                            // no longer matches the search.
                            insertStr.delete(start, end).insert(start, "_@" + sid.nick + "_");
                            insertText = insertStr.toString();
                        }
                    }
                }
            }

            // 查找话题链接
            if (topicLinks != null) {
                for (Topic.TopicLink link : topicLinks) {
                    String search = " #" + link.name + "# ";
                    Pattern pattern = Pattern.compile(Pattern.quote(search));
                    Matcher matcher = pattern.matcher(insertText);
                    while (matcher.find()) {
                        // 查找并显示
                        int start = matcher.start();
                        // No placeholder is written for topics, so the matcher's own offsets in
                        // insertText still line up with msp.
                        int end = matcher.end();
                        if (insertText.contains(search)) {
                            // 给整个话题添加链接
                            msp.setSpan(new TopicLinkSpan(link, c), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // 在开头添加图标，并隐藏末尾的两个字符
                            ImageSpan icon = new ImageSpan(c, R.drawable.article, ImageSpan.ALIGN_BASELINE);
                            // For " #rain# " at start 0 and end 8, characters 6..8 (the closing
                            // '#' and the space) become transparent and half width, and the icon
                            // at 1..2 covers the opening '#'.
                            msp.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), end - 2, end,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            msp.setSpan(new ScaleXSpan((float) 0.5), end - 2, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            msp.setSpan(icon, start + 1, start + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }

            return applyEmoticons(msp);
        }
    }

    /**
     * 应用表情
     */
    public static SpannableString applyEmoticons(SpannableString msp) {
        // Null or empty input returns a new empty SpannableString instead of null.
        if (msp == null || TextUtils.isEmpty(msp.toString())) {
            return new SpannableString("");
        }

        // Emoticon spans go on a new SpannableString built from msp, so the caller's msp does not
        // receive these ImageSpans.
        SpannableString tempMsp = new SpannableString(msp);
        // Matches a '[' followed by 2 to 4 characters other than ']' and then a ']'. For example
        // "[ab]" matches, but "[a]" and "[abcde]" do not.
        Pattern pattern = Pattern.compile("\\[[^]]{2,4}\\]");
        Matcher matcher = pattern.matcher(msp);

        while (matcher.find()) {
            String group = matcher.group();
            Bitmap emotionBitmap = SnsMgr.getInstance().getEmotionBitmap(group);
            // A bracketed token with no bitmap from SnsMgr stays as plain text.
            if (emotionBitmap != null) {
                tempMsp.setSpan(
                        new ImageSpan(Gl.Ct(), emotionBitmap),
                        matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return tempMsp;
    }

    /**
     * 构造@对象
     */
    public static SpannableString buildAtText(Context c, String text, ArrayList<AtInfo> atInfos) {
        SpannableString msp = new SpannableString(text);
        // With empty text or no AtInfo entries, only emoticons are applied.
        if (TextUtils.isEmpty(msp) || atInfos == null || atInfos.size() < 1) {
            return applyEmoticons(msp);
        } else {
            String insertText = new String(text);

            for (AtInfo info : atInfos) {
                // 查找到@
                int start = insertText.indexOf(" @" + info.snsId + " ");
                int end = insertText.indexOf(" @" + info.snsId + " ") + info.snsId.length() + 3;
                if (insertText.contains(" @" + info.snsId + " ")) {
                    // 构造图片并显示
                    info.bitmap = renderTextBitmap("@" + info.nick + " ");
                    msp.setSpan(new ImageSpan(c, info.bitmap), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 使用_占位
                    StringBuilder insertStr = new StringBuilder(insertText);
                    insertStr.delete(start, end).insert(start, "_@" + info.snsId + "_");

                    insertText = insertStr.toString();
                }
            }
            return applyEmoticons(msp);
        }
    }

    /**
     * 清理占用的图片
     */
    public static void cleanBitmap(List<AtInfo> atInfos) {
        // Each non-null entry has its bitmap recycled and the field set to null, so a second call
        // does not recycle the same bitmap again.
        if (atInfos != null && atInfos.size() >= 1) {
            for (AtInfo info : atInfos) {
                if (info != null) {
                    BitmapUtil.recycle(info.bitmap);
                    info.bitmap = null;
                }
            }
        }
    }

    /**
     * 从@图片转换为@sid
     */
    public static String extractAtSnsIds(String text, List<AtInfo> atInfos) {
        // Returns null for empty text or an empty list. If there are entries but nothing matches,
        // it returns "".
        String retStr = null;
        if (!TextUtils.isEmpty(text) && atInfos != null && atInfos.size() >= 1) {
            StringBuffer atSnsIds = new StringBuffer();
            // Matches one whitespace character, '@', 1 to 11 digits and one whitespace character.
            // The equals check below also requires both of those characters to be plain spaces.
            Pattern p = Pattern.compile("\\s[@][\\d]{1,11}\\s"); // @sid这样的
            Matcher m = p.matcher(text);
            while (m.find()) {
                // 找到相关的sid
                for (AtInfo info : atInfos) {
                    if (m.group().equals(" @" + info.snsId + " ")) {
                        if (atSnsIds.length() < 1) {
                            atSnsIds.append(info.snsId);
                        } else {
                            atSnsIds.append("," + info.snsId);
                        }
                        // Only the first AtInfo whose snsId matches is used for each token, and a
                        // token with no matching entry adds nothing.
                        break;
                    }
                }
                // 匹配到就替换
                m = p.matcher(m.replaceFirst(""));
            }
            retStr = atSnsIds.toString();
        }

        return retStr;
    }

    public static String replaceAtSnsIdsWithNicks(String text, List<AtInfo> atInfos) {
        String retText = text;
        if (!TextUtils.isEmpty(retText) && atInfos != null && atInfos.size() >= 1) {
            for (AtInfo info : atInfos) {
                retText = retText.replace(" @" + info.snsId + " ", " @" + info.nick + " ");
            }
        }

        return retText;
    }

    /**
     * 移除那些匹配不上的@
     */
    public static void removeUnmatchedAts(String text, List<AtInfo> atInfos) {
        if (atInfos != null && atInfos.size() >= 1) {
            String insertText = text;
            if (text == null) {
                insertText = "";
            }
            insertText = new String(insertText);
            for (int i = 0; i < atInfos.size(); i++) {
                Pattern p = Pattern.compile(" @" + atInfos.get(i).snsId + " ");
                Matcher m = p.matcher(insertText);
                if (m.find()) {
                    // Removing only the first occurrence means two entries with the same snsId
                    // need two separate occurrences in the text for both to stay.
                    insertText = m.replaceFirst(""); // 找到就替换,为了防止多个@sid一样的
                } else {
                    atInfos.remove(i);
                    // After remove(i), the next element moves into index i, so the index steps
                    // back to check it on the next pass.
                    i--;
                }
            }
        }
    }

    /**
     * 生成@的图片
     */
    public static Bitmap renderTextBitmap(String text) {
        // The 16-unit size is multiplied by screen density to give a pixel size for setTextSize.
        final float calcTextSize = 16.0F * ResUtil.getDensity();
        // 获取画笔
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#7ebbfd"));
        paint.setTypeface(Typeface.DEFAULT);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setTextSize(calcTextSize);

        // 获取大小
        int w = (int) measureTextWidth(paint, text);
        // The bitmap is exactly as wide as the measured text and as tall as the font's top to
        // bottom extent, so the string fits with no padding.
        int h = (int) getTextHeight(paint);
        Bitmap image = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(image);
        // 透明背景
        canvas.drawColor(0x00FFFFFF);
        // 绘画文字
        canvas.drawText(text, 0, getTextBaseline(paint), paint);
        return image;
    }

    /**
     * 生成@的图片,加入@列表,并监听系统剪切板的变化
     */
    public static Bitmap renderAtBitmap(Context c, String nick, String snsId, ArrayList<AtInfo> atInfos) {
        final float calcTextSize = 16.0F * ResUtil.getDensity();
        // 获取画笔
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#7ebbfd"));
        paint.setTypeface(Typeface.DEFAULT);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setTextSize(calcTextSize);

        // 获取大小
        int w = (int) measureTextWidth(paint, "@" + nick + " ");
        int h = (int) getTextHeight(paint);
        Bitmap image = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // 透明背景
        canvas.drawColor(0x00FFFFFF);
        // 绘画文字
        canvas.drawText("@" + nick + " ", 0, getTextBaseline(paint), paint);

        // The new entry is appended to the caller's list, which is the same list the clipboard
        // listener below is given.
        AtInfo info = new AtInfo(snsId, nick, image);
        atInfos.add(info);

        // The primary-clip listener API requires API 11 or later, so older devices skip
        // registration. Each call registers its own listener.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager manager = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipboardPrimaryClipListener clipListener = new ClipboardPrimaryClipListener(manager, atInfos);
            manager.addPrimaryClipChangedListener(clipListener);
        }

        return image;
    }

    public static float measureTextWidth(Paint paint, String str) {
        return paint.measureText(str);
    }

    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // fm.top is negative and fm.bottom is positive, so the difference is the full line height
        // in pixels.
        return fm.bottom - fm.top;
    }

    public static float getTextBaseline(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Since fm.top is negative, leading minus top puts the baseline below the top of the
        // bitmap, so the ascent is not clipped.
        return fm.leading - fm.top;
    }

    /**
     * 设置TextView支持点击超链接,以及点击的效果.
     */
    public static void setTextViewMovementMethod(TextView v) {
        // Despite the method name, no MovementMethod is set. Link clicks depend only on
        // ClickableSpanTouchListener handling the touch events.
        ClickableSpanTouchListener clickableSpanTouchListener;
        clickableSpanTouchListener = new ClickableSpanTouchListener();
        v.setOnTouchListener(clickableSpanTouchListener);
    }
}
