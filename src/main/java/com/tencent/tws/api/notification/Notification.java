/*
 * Models a notification that can be parceled, copied and described as text, together with nested
 * helpers for its actions and extras. writeToParcel and the Parcel constructor move every field in
 * one fixed order, with a version int first and a presence int ahead of each optional object, so
 * the two must change together. copyTo gives the copy its own vibration pattern, extras bundle and
 * actions. Builder and Style link to each other and write their content into an extras Bundle
 * under "android." keys. WearableExtender and Action.WearableExtender read options from a bundle
 * nested under "android.wearable.EXTENSIONS".
 */
package com.tencent.tws.api.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class Notification implements Parcelable{
    public long when;
    public int icon;
    public int contentType;
    /**
     * -1 is the default count, and Builder starts from the same value.
     */
    public int number = -1;
    public int defaults;
    public int priority = 0;
    public CharSequence tickerText;
    public Bitmap largeIcon;
    public PendingIntent contentIntent;
    public PendingIntent deleteIntent;
    public PendingIntent fullScreenIntent;
    private String sortKey;
    private String groupKey;
    private int orderBy;
    public Uri sound;
    public long[] vibratePattern;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
    public Action[] actions;
    public int iconLevel;
    public String category;
    public int cardType;
    public int actionShowType;

    /**
     * Starts as an empty bundle, but the Parcel constructor and copyTo can replace it with null.
     */
    public Bundle extras = new Bundle();
    private static final String TAG = "Notification";

    /**
     * Declared after extras; writeToParcel has a parameter with the same name, which is why it
     * writes this.flags.
     */
    public int flags;
    
    /**
     * INotificationSideChannel.Stub uses this to rebuild a Notification sent with
     * enqueueNotificationWithContent.
     */
    public static final Parcelable.Creator<Notification> CREATOR
        = new NotificationCreator();
    
    /**
     * Constructs a Notification object with default values.
     * You might want to consider using {@link Builder} instead.
     */
    public Notification() {
        // Stamps the creation time; copy() later overwrites it with the source's value.
        this.when = System.currentTimeMillis();
        this.priority = 0;
    }

    /**
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns copy() rather than calling Object.clone, so the class needs no Cloneable and the
        // clone includes its own large icon.
        return copy();
    }

    /** Object type parcelable */
    @SuppressWarnings("unchecked")
    public Notification(Parcel parcel){
        // parcel version
        parcel.readInt();
        
        // With the leading version int already discarded, every read here must match
        // writeToParcel's writes in order and type. Reading one field too many or too few shifts
        // every later field.
        when = parcel.readLong();
        icon = parcel.readInt();
        contentType = parcel.readInt();
        cardType = parcel.readInt();
        actionShowType = parcel.readInt();
        
        // Each optional object is preceded by a presence int: nonzero means its parcel form
        // follows, and zero leaves the field null.
        if(parcel.readInt() != 0){
            contentIntent = PendingIntent.CREATOR.createFromParcel(parcel);
        }
        
        if(parcel.readInt() != 0){
            deleteIntent = PendingIntent.CREATOR.createFromParcel(parcel);
        }
        
        if(parcel.readInt() != 0){
            tickerText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        }
        
        if(parcel.readInt() != 0){
            largeIcon = Bitmap.CREATOR.createFromParcel(parcel);
        }
        
        defaults = parcel.readInt();
        flags = parcel.readInt();
        
        if(parcel.readInt() != 0){
            sound = Uri.CREATOR.createFromParcel(parcel);
        }
        
        number = parcel.readInt();
        // A null pattern written by writeLongArray comes back here as null.
        vibratePattern = parcel.createLongArray();
        ledARGB = parcel.readInt();
        ledOnMs = parcel.readInt();
        ledOffMs = parcel.readInt();
        iconLevel = parcel.readInt();
        
        if(parcel.readInt() != 0){
            fullScreenIntent = PendingIntent.CREATOR.createFromParcel(parcel);
        }
        
        priority = parcel.readInt();
        category = parcel.readString();
        groupKey = parcel.readString();
        sortKey = parcel.readString();
        orderBy = parcel.readInt();
        // Replaces the default empty bundle, and is null when the sender's extras was null.
        extras = parcel.readBundle();
        
        // Reads the Action array written by writeTypedArray, building each element through
        // Action.CREATOR; a null array stays null.
        actions = parcel.createTypedArray(Action.CREATOR);
    }
    
    /**
     * Make a copy of the notification. Clone mutable
     * inner data structures that might be modified afterwards.
     */
    public Notification copy() {
        // Starts from a fresh object, so a field that copyTo skips because it is null here keeps
        // the constructor's default.
        Notification newObj = new Notification();
        this.copyTo(newObj, true);
        return newObj;
    }
    
    /**
     * Copies every field into other. PendingIntents, the sound Uri and the strings are shared,
     * while the vibration pattern, extras and actions get new containers. When copyLargeIcon is
     * false, the large icon is not copied and is stripped from other at the end. When tickerText,
     * largeIcon, vibratePattern, extras or actions is null here, other keeps whatever it already
     * held.
     */
    public void copyTo(Notification other, boolean copyLargeIcon) {
        other.when = this.when;
        other.icon = this.icon;
        other.contentType = this.contentType;
        other.cardType = this.cardType;
        other.actionShowType = this.actionShowType;
        other.contentIntent = this.contentIntent;
        other.deleteIntent = this.deleteIntent;
        other.fullScreenIntent = this.fullScreenIntent;
        if (this.tickerText != null) {
            // Stores the plain String form, so any styling spans on the ticker text are not
            // carried into the copy.
            other.tickerText = this.tickerText.toString();
        }
        if (copyLargeIcon && this.largeIcon != null) {
            other.largeIcon = Bitmap.createBitmap(this.largeIcon);
        }
        other.iconLevel = this.iconLevel;

        other.sound = this.sound; // android.net.Uri is immutable
        other.number = this.number;

        if (this.vibratePattern != null) {
            final int N = this.vibratePattern.length;
            // A fresh array keeps later edits to one pattern from showing up in the other.
            other.vibratePattern = new long[N];
            System.arraycopy(this.vibratePattern, 0, other.vibratePattern, 0, N);
        }
        other.ledARGB = this.ledARGB;
        other.ledOnMs = this.ledOnMs;
        other.ledOffMs = this.ledOffMs;
        other.defaults = this.defaults;
        other.flags = this.flags;
        other.priority = this.priority;
        other.category = this.category;
        other.groupKey = this.groupKey;
        other.sortKey = this.sortKey;
        other.orderBy = this.orderBy;
        if (this.extras != null) {
            try {
                // The new Bundle holds the same mappings in a separate map, so adding or removing
                // keys in the copy leaves the source unchanged.
                other.extras = new Bundle(this.extras);
                // forces the copied extras to unparcel now
                other.extras.size();
            } catch (BadParcelableException e) {
                Log.e(TAG, "could not unparcel extras from notification: " + this, e);
                // If the extras cannot be unpacked, the copy gets null extras instead, and the
                // error is logged with this notification's toString.
                other.extras = null;
            }
        }
        if (this.actions != null) {
            other.actions = new Action[this.actions.length];
            for(int i = 0; i < this.actions.length; i++) {
                // Action.copy gives each action its own extras bundle; a null element in the array
                // would throw here.
                other.actions[i] = this.actions[i].copy();
            }
        }

        if (!copyLargeIcon) {
            // Runs last, so it also removes large icons brought in through the copied extras.
            other.stripLargeIcons();
        }
    }
    
    public final void stripLargeIcons() {
        // A large icon can be added three ways, so we strip all of them unconditionally.
        largeIcon = null;
        // The first key is the one Builder.populateExtras writes when a large icon is set.
        if (extras != null) {
            extras.remove("android.largeIcon");
            extras.remove("android.largeIcon.big");
            extras.remove("android.picture");
        }
    }
    
    /**
     * Converts a CharSequence that is also Parcelable into its String form and logs a warning, so
     * only plain text is kept. Other values, including null, are returned unchanged.
     */
    public static CharSequence sanitizeCharSequence(CharSequence charSequence) {
        if (charSequence instanceof Parcelable) {
            Log.e(TAG, "warning: " +
                    charSequence.getClass().getCanonicalName() +
                    " instance is a custom Parcelable and not allowed in Notification");
            return charSequence.toString();
        }
        return charSequence;
    }
    
    /**
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel outParcel, int flags) {
        // Version marker that the Parcel constructor reads and discards.
        outParcel.writeInt(1);
        
        outParcel.writeLong(when);
        outParcel.writeInt(icon);
        outParcel.writeInt(contentType);
        outParcel.writeInt(cardType);
        outParcel.writeInt(actionShowType);
        
        // Same presence-int scheme the Parcel constructor reads: 1 followed by the object, or 0
        // alone.
        if(contentIntent != null){
            outParcel.writeInt(1);
            contentIntent.writeToParcel(outParcel, 0);
        }else{
            outParcel.writeInt(0);
        }
        
        if(deleteIntent != null){
            outParcel.writeInt(1);
            deleteIntent.writeToParcel(outParcel, 0);
        }else{
            outParcel.writeInt(0);
        }
        
        if(tickerText != null){
            outParcel.writeInt(1);
            // Only the ticker text passes the caller's flags through; the other nested objects are
            // written with 0.
            TextUtils.writeToParcel(tickerText, outParcel, flags);
        }else{
            outParcel.writeInt(0);
        }
        
        if(largeIcon != null){
            outParcel.writeInt(1);
            largeIcon.writeToParcel(outParcel, 0);
        }else{
            outParcel.writeInt(0);
        }
        
        outParcel.writeInt(defaults);
        // this. is needed because the flags parameter shadows the field.
        outParcel.writeInt(this.flags);
        
        if(sound != null){
            outParcel.writeInt(1);
            sound.writeToParcel(outParcel, 0);
        }else{
            outParcel.writeInt(0);
        }
        
        outParcel.writeInt(number);
        // writeLongArray accepts null, and createLongArray turns it back into null.
        outParcel.writeLongArray(vibratePattern);
        outParcel.writeInt(ledARGB);
        outParcel.writeInt(ledOnMs);
        outParcel.writeInt(ledOffMs);
        outParcel.writeInt(iconLevel);
        
        if(fullScreenIntent != null){
            outParcel.writeInt(1);
            fullScreenIntent.writeToParcel(outParcel, 0);
        }else{
            outParcel.writeInt(0);
        }
        
        outParcel.writeInt(priority);
        outParcel.writeString(category);
        outParcel.writeString(groupKey);
        outParcel.writeString(sortKey);
        outParcel.writeInt(orderBy);
        outParcel.writeBundle(extras);
        // Written last, matching createTypedArray(Action.CREATOR) at the end of the Parcel
        // constructor.
        outParcel.writeTypedArray(actions, 0);
    }
    
    @Override
    public String toString() {
        // Builds a one-line summary. For example, defaults 2 with everything else unset gives
        // "Notification(pri=0 vibrate=default sound=null cardType=0 actionShowType=0 defaults=0x2
        // flags=0x0 orderBy=0)".
        StringBuilder sb = new StringBuilder();
        sb.append("Notification(pri=");
        sb.append(priority);
        sb.append(" vibrate=");
        // bit 2 of defaults: default vibration
        if ((this.defaults & 2) != 0) {
            sb.append("default");
        } else if (this.vibratePattern != null) {
            // Index of the last element. The loop prints every element except the last with a
            // trailing comma, then prints the last one alone, so {0,250,250} gives "[0,250,250]".
            // For an empty array the index is -1 and the result is "[]".
            int N = this.vibratePattern.length-1;
            sb.append("[");
            for (int i=0; i<N; i++) {
                sb.append(this.vibratePattern[i]);
                sb.append(',');
            }
            if (N != -1) {
                sb.append(this.vibratePattern[N]);
            }
            sb.append("]");
        } else {
            sb.append("null");
        }
        sb.append(" sound=");
        // bit 1 of defaults: default sound
        if ((this.defaults & 1) != 0) {
            sb.append("default");
        } else if (this.sound != null) {
            sb.append(this.sound.toString());
        } else {
            sb.append("null");
        }
        
        sb.append(" cardType=" + this.cardType);
        sb.append(" actionShowType=" + this.actionShowType);
        sb.append(" defaults=0x");
        // Integer.toHexString prints lower-case hex without leading zeros, so defaults 3 gives
        // "0x3".
        sb.append(Integer.toHexString(this.defaults));
        sb.append(" flags=0x");
        sb.append(Integer.toHexString(this.flags));
        
        if (this.category != null) {
            sb.append(" category=");
            sb.append(this.category);
        }
        
        if (this.groupKey != null) {
            sb.append(" groupKey=");
            sb.append(this.groupKey);
        }
        
        if (this.sortKey != null) {
            sb.append(" sortKey=");
            sb.append(this.sortKey);
        }

        sb.append(" orderBy=");
        sb.append(this.orderBy);

        if (actions != null) {
            sb.append(" ");
            sb.append(actions.length);
            sb.append(" action");
            // Adds the plural s only above one, so one action reads "1 action" and an empty array
            // reads "0 action".
            if (actions.length > 1) sb.append("s");
        }
        sb.append(")");
        return sb.toString();
    }
    
    /**
     * Returns the array stored under key as a Notification[]. If the array already has that type,
     * or is absent, it is returned as is. Otherwise its elements are copied into a Notification[],
     * which is put back under the same key so the next lookup skips the copy. Arrays.copyOf throws
     * ArrayStoreException if any element is not a Notification.
     */
    private static Notification[] getNotificationArray(Bundle bundle, String key) {
        Parcelable[] array = bundle.getParcelableArray(key);
        if (array instanceof Notification[] || array == null) {
            return (Notification[]) array;
        }
        Notification[] typedArray = Arrays.copyOf(array, array.length,
                Notification[].class);
        bundle.putParcelableArray(key, typedArray);
        return typedArray;
    }
    /**
     * Key of the bundle nested in Notification.extras that holds the wearable options read by
     * WearableExtender.
     */
    private static final String EXTRA_WEARABLE_EXTENSIONS = "android.wearable.EXTENSIONS";
    /**
     * Holds wearable display options for a notification: extra actions, pages, images, gravities
     * and flags. The Notification constructor fills them from the nested extras bundle, and any
     * value missing there keeps the field's default.
     */
    public static final class WearableExtender implements Extender {

        private static final String EXTRA_BACKGROUND = "background";

        /**
         * Defaults to FLAG_CONTENT_INTENT_AVAILABLE_OFFLINE, 0x1.
         */
        private int flags = DEFAULT_FLAGS;
        /**
         * The icon or image set for the content area of the Card
         */
        private Bitmap contentIcon;
        /**
         * The picture set for the content area of the Card
         */
        private Bitmap contentPicture;
        /**
         * Gravity of the content icon
         */
        private int contentIconGravity = Gravity.END;
        /**
         * Index of the content action
         */
        private int contentActionIndex = -1;
        /**
         * The bitmap background set for the Card on the user's Watch
         */
        private Bitmap background;
        /**
         * Intent used to display the Card
         */
        private PendingIntent displayIntent;
        /**
         * Additional pages of the Card
         */
        private ArrayList<Notification> pages = new ArrayList<Notification>();
        /**
         * Stays 0 when the nested bundle stores no preset.
         */
        private int customSizePreset = 0;
        /**
         * Left at 0 when absent, since it is read with getInt and no default.
         */
        private int customContentHeight;

        /**
         * Bottom gravity unless the nested bundle supplies another value.
         */
        private int gravity = Gravity.BOTTOM;

        // Flags bitwise-ored into flags
        private static final int FLAG_CONTENT_INTENT_AVAILABLE_OFFLINE = 0x1;

        // Default Flags when building the Extender
        private static final int DEFAULT_FLAGS = FLAG_CONTENT_INTENT_AVAILABLE_OFFLINE;
        private static final String KEY_CUSTOM_CONTENT_HEIGHT = "customContentHeight";
        private static final String KEY_CUSTOM_SIZE_PRESET = "customSizePreset";
        private static final String KEY_CONTENT_ACTION_INDEX = "contentActionIndex";
        private static final String KEY_CONTENT_ICON_GRAVITY = "contentIconGravity";
        private static final String EXTRA_CONTENT_ICON = "contentIcon";
        private static final String EXTRA_CONTENT_PICTURE = "contentPicture";
        private static final String KEY_PAGES = "pages";
        private static final String KEY_DISPLAY_INTENT = "displayIntent";
        private static final String KEY_FLAGS = "flags";
        private static final String KEY_ACTIONS = "actions";
        private static final java.lang.String KEY_GRAVITY = "gravity";
        /**
         * Actions read from the nested bundle are appended here, and copy() gives the copy its own
         * list.
         */
        private ArrayList<Action> actions = new ArrayList<Action>();
        
        public WearableExtender() {
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return copy();
        }

        /**
         * Create a {@link WearableExtender} by reading wearable options present in an existing
         * notification object.
         *
         * @param notification
         *            A notification to read {@link WearableExtender} options from.
         */
        public WearableExtender(Notification notification) {
            // getBundle yields null when the key is absent, and then every field keeps its
            // default.
            Bundle extras = notification.extras.getBundle(EXTRA_WEARABLE_EXTENSIONS);
            if (extras != null) {
                ArrayList<Action> actions = extras.getParcelableArrayList(KEY_ACTIONS);
                if (actions != null) {
                    // addAll appends to the empty list that the field initializer created, so the
                    // extender holds exactly the stored actions.
                    this.actions.addAll(actions);
                }

                flags = extras.getInt(KEY_FLAGS, DEFAULT_FLAGS);
                displayIntent = extras.getParcelable(KEY_DISPLAY_INTENT);
                // Goes through getNotificationArray because the stored pages array can come back
                // typed as Parcelable[] rather than Notification[].
                Notification[] pages = getNotificationArray(extras, KEY_PAGES);
                if (pages != null) {
                    Collections.addAll(this.pages, pages);
                }
                background = extras.getParcelable(EXTRA_BACKGROUND);
                contentIcon = extras.getParcelable(EXTRA_CONTENT_ICON);
                contentPicture = extras.getParcelable(EXTRA_CONTENT_PICTURE);
                contentIconGravity = extras.getInt(KEY_CONTENT_ICON_GRAVITY, Gravity.END);
                contentActionIndex = extras.getInt(KEY_CONTENT_ACTION_INDEX, -1);
                customSizePreset = extras.getInt(KEY_CUSTOM_SIZE_PRESET, 0);
                // No default is passed, so a missing height reads as 0.
                customContentHeight = extras.getInt(KEY_CUSTOM_CONTENT_HEIGHT);
                gravity = extras.getInt(KEY_GRAVITY, Gravity.BOTTOM);
            }
        }

        /**
         * Create a copy of this object
         * 
         * @return A copy of an existing object
         */
        public WearableExtender copy() {
            // The lists are new, but they hold the same Action and Notification objects, and the
            // bitmaps and PendingIntent are shared. Changing an element therefore changes it in
            // both extenders.
            WearableExtender wearableExtender = new WearableExtender();
            wearableExtender.actions = new ArrayList<Action>(actions);
            wearableExtender.flags = flags;
            wearableExtender.displayIntent = displayIntent;
            wearableExtender.pages = new ArrayList<Notification>(pages);
            wearableExtender.background = background;
            wearableExtender.contentIcon = contentIcon;
            wearableExtender.contentPicture = contentPicture;
            wearableExtender.contentIconGravity = contentIconGravity;
            wearableExtender.contentActionIndex = contentActionIndex;
            wearableExtender.customSizePreset = customSizePreset;
            wearableExtender.customContentHeight = customContentHeight;
            wearableExtender.gravity = gravity;
            return wearableExtender;
        }
    }
    private static final String EXTRA_TEXT = "android.text";

    private static final String EXTRA_TITLE = "android.title";

    /**
     * Base for notification styles. It keeps a two-way link to a Builder and writes its summary
     * text and title into an extras Bundle.
     */
    public static abstract class Style {
        private CharSequence summaryText = null;
        protected Builder builder;
        private boolean hasSummary = false;
        private CharSequence title;

        /**
         * Linking from either side settles after one round. style.setBuilder(b) stores b and calls
         * b.setStyle(style), which stores style and calls style.setBuilder(b) again; that call
         * finds the same builder and stops. Passing null clears only this side.
         */
        public void setBuilder(Builder builder) {
            if (this.builder != builder) {
                this.builder = builder;
                if (this.builder != null) {
                    this.builder.setStyle(this);
                }
            }
        }

        /**
         * Writes the summary text under "android.summaryText" only when hasSummary is true, and
         * the title under "android.title.big" only when it is non-null.
         */
        public void addExtras(Bundle extras) {
            if (hasSummary) {
                extras.putCharSequence(EXTRA_SUMMARY_TEXT, summaryText);
            }
            
            if (title != null) {
                extras.putCharSequence("android.title.big", title);
            }
        }

        private static final String EXTRA_SUMMARY_TEXT = "android.summaryText";
    }
    
    /**
     * Collects notification content and writes it into an extras Bundle through populateExtras.
     * setStyle links a Style that points back at this builder.
     */
    public static class Builder {
        private Context context;
        private ArrayList<Action> actions = new ArrayList<Action>(3);
        private boolean showWhen = true;
        private long when;
        private CharSequence title;
        private CharSequence text;
        private Style style;
        private int icon;
        private CharSequence subText;
        private int progressMax;
        private int progress;
        private boolean progressIndeterminate;
        private boolean showChronometer;
        private CharSequence infoText;
        private Bitmap largeIcon;
        private int priority;
        private int number;
        
        public Builder(Context context) {
            this.context = context;
            
            // Set defaults to match Notification constructor defaults
            this.when = System.currentTimeMillis();
            this.number = -1;
            this.priority = 0;
        }
        
        /**
         * Add an action to this notification.
         *
         * @param icon Resource ID of a drawable that represents the action.
         * @param title Text describing the action.
         * @param intent PendingIntent to be fired when the action is invoked.
         */
        public Builder addAction(int icon, CharSequence title, PendingIntent intent) {
            // The title is sanitized, so a Parcelable CharSequence is stored as a String.
            actions.add(new Action(icon, sanitizeCharSequence(title), intent));
            return this;
        }
        
        /**
         * Add a rich notification action.
         */
        public Builder addAction(Action action) {
            // Adds the action as given, without sanitizing its title.
            actions.add(action);
            return this;
        }
        
        /**
         * Add a style to the notification.
         */
        public Builder setStyle(Style style) {
            // The identity check stops setStyle and Style.setBuilder from calling each other
            // endlessly.
            if (this.style != style) {
                this.style = style;
                if (this.style != null) {
                    this.style.setBuilder(this);
                }
            }
            return this;
        }
        
        /**
         * Title, text, sub text and info text are stored even when null, so those keys exist after
         * this call. The large icon goes in only when set, under the key that stripLargeIcons
         * removes.
         */
        public void populateExtras(Bundle extras) {
            // Store original information used in the construction of this object
            extras.putCharSequence(EXTRA_TITLE, title);
            extras.putCharSequence(EXTRA_TEXT, text);
            extras.putCharSequence(EXTRA_SUB_TEXT, subText);
            extras.putCharSequence(EXTRA_INFO_TEXT, infoText);
            extras.putInt("android.icon", icon);
            extras.putInt("android.progress", progress);
            extras.putInt("android.progressMax", progressMax);
            extras.putBoolean("android.progressIndeterminate", progressIndeterminate);
            extras.putBoolean("android.showChronometer", showChronometer);
            extras.putBoolean("android.showWhen", showWhen);
            if (largeIcon != null) {
                extras.putParcelable("android.largeIcon", largeIcon);
            }
        }
        
        private static final String EXTRA_SUB_TEXT = "android.subText";
        private static final String EXTRA_INFO_TEXT = "android.infoText";
    }
    
    public interface Extender {
    }
    
    /**
     * An action to be taken when the user selects this notification.
     */
    public static class Action implements Parcelable {
        public int    icon; 
        public CharSequence title;
        public PendingIntent actionIntent;
        /**
         * The private constructor replaces a null bundle with an empty one, so actions built in
         * code always have extras.
         */
        private final Bundle extras;
        
        @Override
        public Object clone() throws CloneNotSupportedException {
            // Returns copy(), which gives the clone its own extras bundle.
            return copy();
        }
        
        /**
         * Reads the icon, the title, a presence int and the extras bundle, in the same order
         * writeToParcel writes them.
         */
        Action(Parcel in) {
            this.icon = in.readInt();
            this.title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            // Only the value 1 counts as present, which is what writeToParcel writes when an
            // intent exists.
            if (in.readInt() == 1) {
                this.actionIntent = PendingIntent.CREATOR.createFromParcel(in);
            }    
            this.extras = in.readBundle();
        }

        public Action(int icon, CharSequence title, PendingIntent intent) {
            this(icon, title, intent, new Bundle());
        }

        private Action(int icon, CharSequence title, PendingIntent intent,
                Bundle extras) {
            this.icon = icon;
            this.title = title;
            this.actionIntent = intent;
            this.extras = extras != null ? extras : new Bundle();
        }
       
        /**
         * Get additional metadata carried around with this Action.
         */
        public Bundle getExtras() {
            return extras;
        }
        
        /**
         * Icon, title and intent are shared and only the extras map is new, so extras edits on the
         * copy leave this action alone.
         */
        public Action copy() {
            return new Action(icon, title, actionIntent, new Bundle(extras));
        }
        
        /**
         * Reads an action's wearable flags from the bundle nested under
         * "android.wearable.EXTENSIONS" in the action's extras. When that bundle is missing, flags
         * stay at FLAG_SHOW_LIGHTS, 0x1.
         */
        public final static class WearableExtender implements Extender {
            private static final int FLAG_SHOW_LIGHTS = 0x00000001;

            /*
             * Default Flags when building the Extender
             */
            private static final int DEFAULT_FLAGS = FLAG_SHOW_LIGHTS;

            private static final String EXTRA_WEARABLE_EXTENSIONS = "android.wearable.EXTENSIONS";

            private int flags = DEFAULT_FLAGS;

            public WearableExtender() {

            }

            /*
             * Create a WearableExtender by reading wearable options present in an existing Action object.
             */
            public WearableExtender(Action action) {
                Bundle extras = action.getExtras()
                        .getBundle(EXTRA_WEARABLE_EXTENSIONS);
                if (extras != null) {
                    // A missing "flags" entry also falls back to the default.
                    flags = extras.getInt(KEY_FLAGS, DEFAULT_FLAGS);
                }
            }
            
            @Override
            public Object clone() throws CloneNotSupportedException {
                return copy();
            }
            
            /**
             * Copies the flags, the extender's only state.
             */
            public WearableExtender copy() {
                WearableExtender wearableExtender = new WearableExtender();
                wearableExtender.flags = flags;
                return wearableExtender;
            }
            
            private static final String KEY_FLAGS = "flags";
        }

        public interface Extender {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(icon);
            TextUtils.writeToParcel(this.title, dest, flags);
            if (this.actionIntent != null) {
                dest.writeInt(1);
                // Unlike Notification.writeToParcel, this writes the intent with the caller's
                // flags rather than 0.
                this.actionIntent.writeToParcel(dest, flags);
            } else {
                dest.writeInt(0);
            }
            dest.writeBundle(extras);
        }
        
        /**
         * Notification's Parcel constructor rebuilds its action array through this creator.
         */
        public static final Parcelable.Creator<Action> CREATOR = new ActionCreator();
        
        /**
         * Gathers an action's icon, title, intent and extras, and produces an Action with build().
         */
        public static final class Builder {
            private final int icon;
            private final CharSequence title;
            private final PendingIntent actionIntent;
            private final Bundle extras;
                       
            /**
             * Construct a new builder for {@link Action} object.
             * @param icon icon to show for this action
             * @param title the title of the action
             * @param intent the {@link android.app.PendingIntent} to fire when users trigger this action
             */
            public Builder(int icon, CharSequence title, PendingIntent intent) {
                this(icon, title, intent, new Bundle());
            }

            /**
             * Construct a new builder for {@link Action} object using the builder params
             */
            public Builder(Action action) {
                // Extras are copied into a new Bundle, so extras added in the builder leave the
                // source action's bundle untouched.
                this(action.icon, action.title, action.actionIntent, new Bundle(action.extras));
            }
                        
            private Builder(int icon, CharSequence title, PendingIntent intent,
                    Bundle extras) {
                this.icon = icon;
                this.title = title;
                this.actionIntent = intent;
                this.extras = extras;
            }
            
            /**
             * Add an extras bundle to the action
             */
            public Builder addExtras2(Bundle extras) {
                // A null bundle is ignored, and keys already present are overwritten by the
                // incoming values.
                if (extras != null) {
                    this.extras.putAll(extras);
                }
                return this;
            }
            
            /**
             * Combines all of the options that have been set and returns a new {@link Action} object.
             */
            public Action build() {
                // The Action receives this builder's own bundle, not a copy. Extras added
                // afterwards through addExtras2 therefore also appear in that Action, and two
                // builds share one bundle.
                return new Action(icon, title, actionIntent, extras);
            }
        }
    }
}
