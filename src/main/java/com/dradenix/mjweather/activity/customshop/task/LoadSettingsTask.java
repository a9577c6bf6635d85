/*
 * Background task that gathers three display strings: the name of the avatar in use, the name of
 * the voice in use, and a description of the first alarm's days. Each one falls back to a default
 * name or an empty label when its source gives nothing.
 */
package com.dradenix.mjweather.activity.customshop.task;

import android.database.Cursor;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.customshop.data.AvsData;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.VoiceDataManager;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.alarm.AlarmData;
import com.dradenix.mjweather.util.alarm.AlarmsData;
import com.dradenix.mjweather.util.db.AvatarDBManager;
import com.dradenix.mjweather.util.log.MojiLog;

public class LoadSettingsTask extends MojiAsyncTask<Void, Void, String[]> {
    private static final String TAG = MojiAsyncTask.class.getSimpleName();

    @Override
    protected String[] doInBackground(Void... params) {
        return loadSettings(params);
    }

    protected String[] loadSettings(Void... params) {
        String voiceName = new VoiceDataManager().getUsingVoiceName();
        // A null voice name falls back to the default name string.
        if(voiceName == null)//存储的声音包为空（找不到存储的声音） 则使用默认的声音包
        {
            voiceName = Gl.Ct().getString(R.string.avatar_default_name);
        }
        //获取数据库中的数据
        AvsData data = new AvatarDBManager().getAvatarById(Gl.getUsingAvatarID());
      
        String s = "";
        // With no database record for the avatar in use, the same default name is used.
        if(data == null)
        {
            s = Gl.Ct().getString(R.string.avatar_default_name);
        }
        else
        {
            s = data.name;
        }

        String alarmLabel = "";
        Cursor c = AlarmsData.queryAlarms(Gl.Ct().getContentResolver());
        try {
            // Only the first alarm row is read; column index 3 is taken as its days-of-week value.
            if (c != null && c.moveToNext()) {
                // get days of week
                int  d = c.getInt(3);
                alarmLabel = new AlarmData.DaysOfWeek(d).describe(Gl.Ct(), true);
                c.close();
            }
        } catch (Exception e) {
            // On an exception the alarm label stays empty.
            MojiLog.errorObjectThrowable(TAG, e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Fixed order: avatar name, voice name, alarm label. The label is empty when no alarm row
        // exists.
        return new String[]{
                s,
                voiceName,
                alarmLabel
        };
    }


}
