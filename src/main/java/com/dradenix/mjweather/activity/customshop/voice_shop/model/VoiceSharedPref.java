/*
 * Keeps the in-use voice id and a sex value in the private "voice_shop" SharedPreferences file.
 * The getters fall back to id 1 and sex 0 when nothing is stored, and the setters persist with
 * apply, which writes to disk asynchronously.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.model;

import android.content.Context;
import android.content.SharedPreferences;

public class VoiceSharedPref {
    private static final String PREF_NAME = "voice_shop";
    private SharedPreferences mSharedPref;
    private static final String VOICE_USING_ID = "voice_using_id";
    private static final String VOICE_USING_SEX = "voice_using_sex";

    public VoiceSharedPref(Context context) {
        mSharedPref = context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public int getUsingId() {
        // The default of 1 matches the id that VoiceDbHelper.getLocalVoiceIdList keeps even
        // without a voice.zip.
        return mSharedPref.getInt(VOICE_USING_ID, 1);
    }

    public void setUsingId(final int id) {
        mSharedPref.edit().putInt(VOICE_USING_ID, id).apply();
    }

    public int getUsingSex() {
        return mSharedPref.getInt(VOICE_USING_SEX, 0);
    }

    public void setUsingSex(final int sex) {
        mSharedPref.edit().putInt(VOICE_USING_SEX, sex).apply();
    }
}
