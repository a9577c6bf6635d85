package com.dradenix.mjweather.util.alarm;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.log.MojiLog;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * The Alarm object used in the ContentProvider. It handles all the alarm settings and behavior.
 */
public final class AlarmData implements Parcelable {
    private final static String logTag = AlarmData.class.getSimpleName();
    public int alarmId;          // alarm id from AlarmsProvider
    public boolean enabled;     // flag to indicate if the alarm is set or not
    public int hour;            // hour for the alarm time
    public int minute;          // minutes for the alarm time
    public DaysOfWeek
            daysOfWeek;   // bit mask for which days this alarm should repeat on
    public long alarmTime;      // stored time of this alarm
    public boolean vibrate;     // whether the alarm should vibrate or not
    public String label;        // label displayed when alarm goes off
 
    /**
     * Pull data from a cursor. This is a hidden method the contentprovider uses to get an Alarm object.
     * @param c from contentprovider
     */
    public AlarmData(Cursor c) {
        alarmId = c.getInt(Columns.ALARM_ID_INDEX);
        // Booleans are stored as the integers 1 and 0. Any other value reads as false.
        enabled = c.getInt(Columns.ALARM_ENABLED_INDEX) == 1;
        
        hour = c.getInt(Columns.ALARM_HOUR_INDEX);
        minute = c.getInt(Columns.ALARM_MINUTES_INDEX);
        
        // Columns indexes must follow the PROJECTION order, or fields are read from the wrong
        // column.
        daysOfWeek = new DaysOfWeek(c.getInt(Columns.ALARM_DAYS_OF_WEEK_INDEX));
        alarmTime = c.getLong(Columns.ALARM_TIME_INDEX);
        vibrate = c.getInt(Columns.ALARM_VIBRATE_INDEX) == 1;
        label = c.getString(Columns.ALARM_MESSAGE_INDEX);
    }

    /**
     * Public constructor. Defaults to the current time, no vibration, and weekend repetition on a weekend day,
     * working day repetition otherwise.
     */
    public AlarmData() {
        alarmId = -1;
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis());
        hour = current.get(Calendar.HOUR_OF_DAY);
        minute = current.get(Calendar.MINUTE);
        
        /** default vibrate off */
        vibrate = false;

        int week = current.get(Calendar.DAY_OF_WEEK);
        MojiLog.debug(logTag, "week =" + week);
        // Weekend days default to mask 96, which is bits 5 and 6 (Saturday and Sunday). Other days
        // default to 31, which is bits 0 to 4 (Monday to Friday).
        if(week == Calendar.SUNDAY || week == Calendar.SATURDAY) {
            daysOfWeek = new DaysOfWeek(96);
        } else {
            daysOfWeek = new DaysOfWeek(31);
        }
        label = "";
    }

    /**
     * Reads an alarm from a parcel.
     * @param p parcel written by {@link #writeToParcel(Parcel, int)}
     */
    public AlarmData(Parcel p) {
        // Fields must be read in exactly the order writeToParcel writes them.
        alarmId = p.readInt();
        enabled = p.readInt() == 1 ? true : false;
        hour = p.readInt();
        minute = p.readInt();
        
        daysOfWeek = new DaysOfWeek(p.readInt());
        
        alarmTime = p.readLong();
        vibrate = p.readInt() == 1;
        label = p.readString();
    }
    
    /**
     * A convenience method to distinguish alarm in UI
     * 
     * @return String the label, or the default label if it is empty
     */
    public String getLabel(Context mContext) {
        return TextUtils.isEmpty(label) ? mContext.getString(R.string.default_label) : label;
    }

    @Override
    public String toString() {
        return "label=" + label + "--id=" + alarmId + "--enabled =" + enabled + "--hour =" + hour + "--minute=" + minute + "--time =" + alarmTime;
    }
    
    /**
     * An alarm can be set to repeat on any arbitrary set of days. The days are encoded as an 7bit integer with
     * Monday as the least significant bit. For convenience, there are also predefined values for 'never' and 'every
     * day'.
     */
    public final static class DaysOfWeek {
        private int daysMask;
        private final static int[] weekdayOrder = { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };
    
             public DaysOfWeek( int daysofweek ) {
           daysMask = daysofweek;
        }

        /**
         * Returns "" for an empty mask unless includeNever is set. Masks 0x7f, 31 and 96 get fixed
         * words. Any other mask lists its days, Monday first.
         */
        public String describe(Context c, boolean includeNever) {
            
            StringBuilder ret = new StringBuilder();
            String text = "";
            // no days
            if (daysMask == 0) {
                if( includeNever ) {
                    text = c.getText(R.string.never).toString();
                } else {
                    return "";
                }
            }
            // every day
            else if (daysMask == 0x7f) {
                text = c.getText(R.string.every_day).toString();
            }
            // every work day
            else if (daysMask == 31) {
                text = c.getText(R.string.working_day).toString();
            }
            // every week end
            else if (daysMask == 96) {
                text = c.getText(R.string.weekend).toString();
            }
            // count selected days
            else {
                // Counts the set bits. A single day uses its long weekday name, and two or more
                // days use short names.
                int dayCount = 0, days = daysMask;
                while (days > 0) {
                    if ((days & 1) == 1)
                        dayCount++;
                        days >>= 1;
                    }

                    // short or long form?
                    DateFormatSymbols dfs = new DateFormatSymbols();
                    String[] dayList = (dayCount > 1) ? dfs.getShortWeekdays() : dfs.getWeekdays();

                    // selected days
                    for (int i = 0; i < 7; i++) {
                        if ((daysMask & (1 << i)) != 0) {
                            // weekdayOrder maps bit i (Monday first) to the Calendar constant that
                            // indexes the DateFormatSymbols arrays.
                            ret.append(dayList[weekdayOrder[i]]);
                            dayCount--;
                            if (dayCount > 0) {
                                ret.append(c.getText(R.string.day_concat));
                            }
                        }
                    }
                    text = ret.toString();
                    text = text.replace(c.getString(R.string.week), c.getString(R.string.week_zhou));
                }
                return text;
            }

        /**
         * Returns boolean to indicate if alarm is set to go off on the given day (0 is Monday, 6 is Sunday).
         * 
         * @param day to check
         * @return true if the alarm will go off on day
         */
        private boolean isSet(int day) {
            return ((daysMask & (1 << day)) > 0);
        }

        /**
         * Sets whether this alarm should go off on the given day (0 is Monday, 6 is Sunday).
         * 
         * @param day The day.
         * @param set True if the alarm should go off; false otherwise.
         */
        public void setDay(int day, boolean set) {
            if (set) {
                // There is no range check on day. Only 0 to 6 map to weekdays.
                daysMask |= (1 << day);
            } else {
                daysMask &= ~(1 << day);
            }
        }

        /**
         * Sets the days of the week of these DaysOfWeek to the same days of the week as the specified DaysOfWeek. The
         * specified DaysOfWeek is not modified.
         * 
         * @param other the specified DaysOfWeek to set these days of the week to.
         */
        public void set(DaysOfWeek other) {
            daysMask = other.daysMask;
        }

        public int getBits() {
            return daysMask;
        }

        /**
         * Returns, for each day from Monday to Sunday, whether the alarm is set on it.
         * 
         * @return array of booleans describing the times that are enabled
         */
        public boolean[] toBooleanArray() {
            boolean[] ret = new boolean[7];
            for (int i = 0; i < 7; i++) {
                ret[i] = isSet(i);
            }
            return ret;
        }

        /**
         * Returns whether no days of the week are set.
         * 
         * @return true if no days are set.
         */
        public boolean isNoDaysSet() {
            return daysMask == 0;
        }

        /**
         * Returns number of days from today until next alarm
         * 
         * @param c Calendar object containing the current date
         * @return number of days until next alarm, or -1 if no day is set
         */
        public int findNextDay(Calendar c) {
            if (daysMask == 0) {
                return -1;
            }
            // Converts a Calendar day (Sunday=1 to Saturday=7) to a mask index with Monday=0.
            // Sunday gives (1+5)%7=6, and Monday gives (2+5)%7=0.
            int today = (c.get(Calendar.DAY_OF_WEEK) + 5) %7;
            int day = 0;
            // Returns 0 when today is set. If only bits above 6 are set, the loop ends at 7.
            while (day < 7 && !isSet((today + day) % 7))
                day++;
            return day;
        }
    }

    // Writable Parcelable stuff
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flag) {
        p.writeInt(alarmId);
        p.writeInt( enabled ? 1 : 0 );
        p.writeInt(hour);
        p.writeInt(minute);
        // Only the bit mask is written. The parcel constructor rebuilds DaysOfWeek from it.
        p.writeInt(daysOfWeek.getBits());
        p.writeLong(alarmTime);
        p.writeInt( vibrate ? 1 : 0 );
        p.writeString(label);
    }   // writeToParcel

    public static final Parcelable.Creator<AlarmData> CREATOR = new Parcelable.Creator<AlarmData>() {
               public AlarmData createFromParcel(Parcel p) {
                    return new AlarmData(p);
                }

                public AlarmData[] newArray(int size) {
                    return new AlarmData[size];
                }
    };
    
    /**
     * Defines all the columns of the {@link AlarmData}'s table in the SQLite database. Implements BaseColumns to
     * provide the "_id" identifier for the table.
     */
    public static class Columns implements BaseColumns {

        /**
         * The authority must match the one registered in the UriMatcher of AlarmProvider.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.dradenix.phone.tencent/alarm");

        /**
         * Defines the "_id" column in the SQLite database - which will be of type INTEGER (int) and PRIMARY KEY
         */
        final static String ALARM_ID = "_id";
        /** The hour at which the alarm should be set */
        final static String ALARM_HOUR = "hour";

        /** The minute at which the alarm should be set */
        final static String ALARM_MINUTES = "minutes";

        /**
         * A bit field that describes during which days of the week the alarm should be set.
         */
        final static String ALARM_DAYS_OF_WEEK = "daysofweek";

        /**
         * The time the alarm is set.
         */
        final static String ALARM_TIME = "alarmtime";

        /** Whether or not the alarm is enabled */
        final static String ALARM_ENABLED = "enabled";

        /** True if the device should vibrate when the alarm goes off */
        final static String ALARM_VIBRATE = "vibrate";

        /** The message that should be displayed with the alarm is set off */
        final static String ALARM_MESSAGE = "message";

        /** Column ids to compete with AlarmData(Cursor) constructor*/
        final static String[] PROJECTION = { ALARM_ID, ALARM_HOUR, ALARM_MINUTES, ALARM_DAYS_OF_WEEK, ALARM_TIME, ALARM_ENABLED,
                ALARM_VIBRATE, ALARM_MESSAGE } ;

        /** Used when querying the database for all the columns of an alarm */
        final static int ALARM_ID_INDEX = 0;
        /**
         * Each index is the position of its column in PROJECTION. Keep both in the same order for
         * AlarmData(Cursor).
         */
        final static int ALARM_HOUR_INDEX = 1;
        final static int ALARM_MINUTES_INDEX = 2;
        final static int ALARM_DAYS_OF_WEEK_INDEX = 3;
        final static int ALARM_TIME_INDEX = 4;
        final static int ALARM_ENABLED_INDEX = 5;
        final static int ALARM_VIBRATE_INDEX = 6;
        final static int ALARM_MESSAGE_INDEX = 7;        
    }

}
