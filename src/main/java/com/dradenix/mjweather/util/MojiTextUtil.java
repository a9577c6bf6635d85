package com.dradenix.mjweather.util;

import android.text.SpannableString;

import com.dradenix.mjweather.activity.forum.ForumUtils;
import com.dradenix.mjweather.activity.liveview.EventMgr;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Texts the users write: emoticons ("[smile]") shown as pictures, lengths counted in characters,
 * and the reply prefix of comments.
 */
public class MojiTextUtil {

    /** "回复@nick:" (or with a full-width colon) at the start of a comment. */
    private static final Pattern RECOMMENT = Pattern.compile("^\\s*(回复@[^:：]*[:：])");

    // ---------------------------------------------------------------- emoticons

    /** The text with its emoticon tokens shown as their pictures. */
    public static SpannableString formatText(String text) {
        return ForumUtils.applyEmoticons(new SpannableString(text == null ? "" : text));
    }

    public static SpannableString toDisplayText(String text) { return formatText(text); }
    public static SpannableString parseEmoticon(String text) { return formatText(text); }
    public static SpannableString parseEmotionText(String text) { return formatText(text); }
    public static SpannableString formatComment(String text) { return formatText(text); }
    public static SpannableString formatContent(String text) { return formatText(text); }
    public static SpannableString toEmotionText(String text) { return formatText(text); }

    // ---------------------------------------------------------------- cleaning

    /** Trimmed, with line breaks turned into spaces. */
    public static String normalize(String text) {
        return text == null ? "" : text.replace("\r", "").replace('\n', ' ').trim();
    }

    public static String normalizeText(String text) { return normalize(text); }

    public static String cleanText(String text) { return normalize(text); }

    /** Without any blank characters. */
    public static String filterText(String text) {
        return text == null ? "" : text.replaceAll("\\s+", "");
    }

    /** Characters outside the Basic Multilingual Plane (emoji) are in the text. */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.isSurrogate(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The reply prefix of a comment, or "" when it has none. */
    public static String extractRecomment(String comment) {
        if (comment == null) {
            return "";
        }
        Matcher m = RECOMMENT.matcher(comment);
        return m.find() ? m.group(1) : "";
    }

    /** The comment without its reply prefix. */
    public static String removeRecomment(String comment) {
        if (comment == null) {
            return "";
        }
        Matcher m = RECOMMENT.matcher(comment);
        return m.find() ? comment.substring(m.end()).trim() : comment;
    }

    /** The text of a photo shared for the running event, tagged "#event#". */
    public static String formatEventContent(String content) {
        String title = EventMgr.getInstance().getEventTitle();
        if (Util.isEmpty(title)) {
            return content;
        }
        String tag = "#" + title + "#";
        return content != null && content.startsWith(tag) ? content : tag + (content == null ? "" : content);
    }

    // ---------------------------------------------------------------- lengths (in characters)

    public static int getTextLength(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length());
    }

    /** The first length characters. */
    public static String subString(String text, int length) {
        if (text == null || length <= 0) {
            return "";
        }
        if (getTextLength(text) <= length) {
            return text;
        }
        return text.substring(0, text.offsetByCodePoints(0, length));
    }

    public static boolean exceedsLength(String text, int max) { return getTextLength(text) > max; }
    public static boolean isOverLength(String text, int max) { return exceedsLength(text, max); }
    public static boolean isLengthOver(String text, int max) { return exceedsLength(text, max); }
    public static boolean isTooLong(String text, int max) { return exceedsLength(text, max); }
    public static boolean isLongerThan(String text, int max) { return exceedsLength(text, max); }

    public static boolean isShorterThan(String text, int min) { return getTextLength(text) < min; }
    public static boolean isTooShort(String text, int min) { return isShorterThan(text, min); }
    public static boolean isLengthUnder(String text, int min) { return isShorterThan(text, min); }
    public static boolean hasMinLength(String text, int min) { return !isShorterThan(text, min); }

    /** The length (as counted) reaches the minimum. */
    public static boolean checkLength(int length, int min) { return length >= min; }
}
