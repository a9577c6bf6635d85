package com.dradenix.mjweather.util;

import android.view.View;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.enumdata.ALIGN_TYPE;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.view.BadgeLayout;
import com.dradenix.mjweather.view.BadgeView;

import de.greenrobot.event.EventBus;

/**
 * The red badges of new messages. The count of each message type is kept by Gl; setting it posts
 * a MessageEvent, and each screen's badge of that type shows the stored count: the number (99+
 * above 99), a plain dot for DOT or DOT_CENTER, nothing for 0.
 */
public class BadgeUtil {

    /** A dot without a number, at the badge's own place. */
    public static final int DOT = -65535;
    /** A dot without a number, placed beside a description. */
    public static final int DOT_CENTER = -65534;

    // ---------------------------------------------------------------- counts

    /** Stores the count of the type and tells every badge. */
    public static void setMessageNum(MessageEvent.TYPE type, int num) {
        Gl.saveMessageNumByType(type, num);
        EventBus.getDefault().post(new MessageEvent(type));
    }

    public static void setBadgeNum(MessageEvent.TYPE type, int num) { setMessageNum(type, num); }

    public static void setBadgeCount(MessageEvent.TYPE type, int num) { setMessageNum(type, num); }

    public static void updateBadge(MessageEvent.TYPE type, int num) { setMessageNum(type, num); }

    /** Clears every count (on sign-out). */
    public static void resetBadges() {
        for (MessageEvent.TYPE type : MessageEvent.TYPE.values()) {
            if (Gl.getMessageNumByType(type) != 0) {
                Gl.saveMessageNumByType(type, 0);
            }
        }
        EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE.MESSAGE_UPDATE_ALL));
    }

    /** The text a badge shows for the count; null when it shows nothing. */
    static String badgeText(int num) {
        if (num == DOT || num == DOT_CENTER) {
            return "";
        }
        if (num <= 0) {
            return null;
        }
        return num > 99 ? "99+" : String.valueOf(num);
    }

    // ---------------------------------------------------------------- views

    private static MessageEvent.TYPE typeOf(View view) {
        if (view instanceof BadgeLayout) {
            return ((BadgeLayout) view).getMessageType();
        } else if (view instanceof BadgeView) {
            return ((BadgeView) view).getMessageType();
        }
        return null;
    }

    /** Shows the stored count of the view's type on the view. */
    private static void show(View view, MessageEvent.TYPE type) {
        if (view == null || type == null) {
            return;
        }
        String text = Gl.isMessageTypeDisabled(type) ? null : badgeText(Gl.getMessageNumByType(type));
        if (view instanceof BadgeLayout) {
            BadgeLayout layout = (BadgeLayout) view;
            if (text == null) {
                layout.clearBadge();
            } else {
                layout.setBadgeTextAndShow(text);
            }
        } else if (view instanceof BadgeView) {
            BadgeView badge = (BadgeView) view;
            if (text == null) {
                badge.hideNow();
            } else {
                badge.setText(text, TextView.BufferType.NORMAL);
                badge.showNow();
            }
        }
    }

    /** Gives the view its message type and place, and shows the count. */
    public static void bindBadge(View view, MessageEvent.TYPE type, ALIGN_TYPE align) {
        if (view instanceof BadgeLayout) {
            BadgeLayout layout = (BadgeLayout) view;
            layout.setMessageType(type);
            if (align != null) {
                layout.setBadgeAlign(align);
            }
        } else if (view instanceof BadgeView) {
            ((BadgeView) view).setMessageType(type);
        }
        show(view, type);
    }

    public static void bindBadge(View view, MessageEvent.TYPE type) { bindBadge(view, type, null); }

    public static void bindBadgeLayout(View view, MessageEvent.TYPE type, ALIGN_TYPE align) { bindBadge(view, type, align); }

    public static void setupBadge(View view, MessageEvent.TYPE type, ALIGN_TYPE align) { bindBadge(view, type, align); }

    public static void showBadge(View view, MessageEvent.TYPE type, ALIGN_TYPE align) { bindBadge(view, type, align); }

    public static void bindBadgeView(View view, MessageEvent.TYPE type) { bindBadge(view, type, null); }

    public static void initBadge(View view, MessageEvent.TYPE type) { bindBadge(view, type, null); }

    public static void showBadgeByType(View view, MessageEvent.TYPE type) { bindBadge(view, type, null); }

    /** On a MessageEvent: the view shows its count again when the event is of its type (or all). */
    public static void updateBadge(View view, MessageEvent event) {
        MessageEvent.TYPE type = typeOf(view);
        if (event == null || type == null) {
            return;
        }
        if (event.getType() == type || event.getType() == MessageEvent.TYPE.MESSAGE_UPDATE_ALL) {
            show(view, type);
        }
    }

    public static void refreshBadge(View view, MessageEvent event) { updateBadge(view, event); }

    public static void showBadge(View view, MessageEvent event) { updateBadge(view, event); }

    public static void updateBadgeByEvent(View view, MessageEvent event) { updateBadge(view, event); }
}
