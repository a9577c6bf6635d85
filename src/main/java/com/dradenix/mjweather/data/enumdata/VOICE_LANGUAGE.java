/*
 * Lists the voice broadcast language choices, each with a description string id; DEFAULT_VOICE is
 * the fallback when a stored name matches none of them.
 */
package com.dradenix.mjweather.data.enumdata;

import com.dradenix.mjweather.R;

/**
 * @Title: VOICE_LANGUAGE.java
 * @Package com.dradenix.mjweather.data.enumdata
 * @Description: 语音播报语言
 */
public enum VOICE_LANGUAGE {
    DEFAULT_VOICE("", R.string.follow_dis), // 跟随手机
    CN("CN", R.string.voice_language_desc_cn), // 普通话
    HK("HK", R.string.voice_language_desc_hk), // 粤语
    TW("TW", R.string.voice_language_desc_tw);

    private int mDescId = 0;

    VOICE_LANGUAGE(String str, int descId) {
        mDescId = descId;
    }

    public int getDescId() {
        return mDescId;
    }

    public static boolean containsName(String str) {
        boolean contains_name = false;
        for (VOICE_LANGUAGE cur : VOICE_LANGUAGE.values()) {
            if (cur.name().equals(str)) {
                contains_name = true;
                break;
            }
        }
        return contains_name;
    }

    /**
     * Returns the constant whose name equals name exactly. Unknown or null names give
     * DEFAULT_VOICE, so use containsName to tell a real match from the fallback.
     */
    public static VOICE_LANGUAGE getVoiceLanguageByName(String name) {
        for (VOICE_LANGUAGE language : VOICE_LANGUAGE.values()) {
            if (language.name().equals(name)) {
                return language;
            }
        }
        return DEFAULT_VOICE;
    }
}
