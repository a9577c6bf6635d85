/*
 * Shows the results of credit tasks in three forms: plain message toasts, a text-only pop toast,
 * and a touchable banner whose button opens SnsLoginActivity by default. showCreditToast,
 * showToastWithListener and showToastWithOptions pick the pop toast when noLoginText is true and
 * the banner otherwise. Every public entry returns at once for CreditTaskType.ERROR. The static
 * toast field is shared by the pop path, the Toast-based banner path and TaskClickListener, which
 * cancels it. bannerHolder caches the banner's views so that a later banner call can rewrite the
 * Toast already built instead of making another.
 */
package com.dradenix.mjweather.view.credit;

import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.data.forum.CreditTaskType;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;

public class CreditToast {
    /**
     * Views of the last banner toast built. Later banner calls reuse them while toast is non-null
     * and still holds that banner; a pop toast clears this holder.
     */
    private static BannerHolder bannerHolder;

    private static class BannerHolder {
        /**
         * Only ever set to 2, by the Toast-based banner; the reuse check in showBannerToast
         * compares against that value.
         */
        public int mode;
        public TextView actionText;
        public TextView statsText;
    }

    /**
     * Package-visible so TaskClickListener can cancel it. It holds the last pop or Toast-based
     * banner built and stays null until the first of them.
     */
    static Toast toast;

    /**
     * Passes a null listener, so unless noLoginText is set the banner's button falls back to
     * LoginClickListener.
     */
    public static void showCreditToast(CreditTaskType type, boolean noLoginText) {
        if (type == CreditTaskType.ERROR) {
            return;
        }
        showToastWithListener(type, noLoginText, null);
    }

    /**
     * These toasts never go into the shared toast field, so TaskClickListener cannot cancel them
     * and bannerHolder is left as it is. message is read only for UPLOAD_LIVE_VIEW, which falls
     * back to a fixed text when it fails Util.isNotEmpty, and for SHARE_WEATHER, which then shows
     * nothing. Types not listed, such as SIGN_IN, show nothing here.
     */
    public static void showMessageToast(CreditTaskType type, String message) {
        if (type == CreditTaskType.ERROR) {
            return;
        }
        switch (type) {
        case UPLOAD_FACE_CHANGE_NICK:
            Toast.makeText(Gl.Ct(), R.string.save_success, Toast.LENGTH_SHORT).show();
            break;
        case COMPLETE_PERSONAL_INFO:
            Toast.makeText(Gl.Ct(), R.string.save_success, Toast.LENGTH_SHORT).show();
            break;
        case REGISTER_LOGIN:
            Toast.makeText(Gl.Ct(), R.string.login_success, Toast.LENGTH_LONG).show();
            break;
        case UPLOAD_NEW_MOQUAN_TOPIC:
            Toast.makeText(Gl.Ct(), R.string.sns_upload_image_success, Toast.LENGTH_SHORT).show();
            break;
        case PARTICIPATE_MOQUAN_TOPIC:
            Toast.makeText(Gl.Ct(), R.string.sns_upload_image_success, Toast.LENGTH_SHORT).show();
            break;
        case MAKE_COMMENT:
            Toast.makeText(Gl.Ct(), R.string.comment_success, Toast.LENGTH_LONG).show();
            break;
        case UPLOAD_LIVE_VIEW:
            if (Util.isNotEmpty(message)) {
                Toast.makeText(Gl.Ct(), message, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(Gl.Ct(), R.string.sns_upload_image_success, Toast.LENGTH_LONG).show();
            }
            break;
        case SHARE_WEATHER:
            if (Util.isNotEmpty(message)) {
                Toast.makeText(Gl.Ct(), message, Toast.LENGTH_LONG).show();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Default banner action. Gl.Ct() is the context, and starting an Activity from a context that
     * is not an Activity requires FLAG_ACTIVITY_NEW_TASK. SINGLE_TOP reuses a SnsLoginActivity
     * already at the top instead of pushing another.
     */
    private static class LoginClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Gl.Ct(), SnsLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Gl.Ct().startActivity(intent);
        }
    }

    public static void showToastWithListener(CreditTaskType type, boolean noLoginText, View.OnClickListener listener) {
        showToastWithOptions(type, noLoginText, listener, null);
    }

    public static void showToastWithOptions(CreditTaskType type, boolean noLoginText, View.OnClickListener listener,
            ToastUtil.AddViewListener vl) {
        if (type == CreditTaskType.ERROR) {
            return;
        }
        // Example: SIGN_IN with noLoginText true gives a pop toast built from
        // credit_sign_task_done_toast; with false and a null listener it gives a banner wired to
        // LoginClickListener.
        if (noLoginText) {
            showPopToast(type);
        } else {
            if (listener == null) {
                showBannerToast(type, new LoginClickListener(), vl);
            } else {
                showBannerToast(type, listener, vl);
            }
        }
    }

    /**
     * Synchronized on the CreditToast class, like showBannerView and showPopToast, so that
     * building toast and bannerHolder does not interleave across threads.
     */
    public static synchronized void showBannerToast(CreditTaskType type, View.OnClickListener listener,
            ToastUtil.AddViewListener vl) {
        if (type == CreditTaskType.ERROR) {
            return;
        }
        // On API 18 and lower the banner is added as a view through the listener instead of a Toast
        if (Build.VERSION.SDK_INT <= 18 && vl != null) {
            showBannerView(type, listener, vl);
            return;
        }
        // On the reuse path the two texts are replaced and the button gets a TaskClickListener
        // built with the current type and listener. With vl null, API 18 and lower
        // also take this Toast path.
        if (bannerHolder != null && toast != null && bannerHolder.mode == 2) {
            // Only the two texts and the button's listener change here; the view, duration and top
            // gravity stay as they were set when this Toast was built.
            bannerHolder.actionText.setText(type.taskNameRes);
            // credit_task_done_need_login is a format string filled with taskPoint; for a task
            // worth 5 points, 5 goes into its placeholder.
            bannerHolder.statsText.setText(String.format(ResUtil.getString(R.string.credit_task_done_need_login),
                    type.taskPoint));
            toast.getView().findViewById(R.id.toast_btn).setOnClickListener(new TaskClickListener(type, listener));
        } else {
            // Builds a fresh Toast and inflates a new layout. The new bannerHolder records these
            // views for the reuse check on the next banner call.
            toast = new Toast(Gl.Ct());
            View view = LayoutInflater.from(Gl.Ct()).inflate(R.layout.layout_credit_banner_toast, null);
            bannerHolder = new BannerHolder();
            bannerHolder.mode = 2;
            bannerHolder.actionText = (TextView) view.findViewById(R.id.toast_action);
            bannerHolder.statsText = (TextView) view.findViewById(R.id.toast_credit_stats);

            bannerHolder.actionText.setText(type.taskNameRes);
            bannerHolder.statsText.setText(String.format(ResUtil.getString(R.string.credit_task_done_need_login),
                    type.taskPoint));
            Button b = (Button) view.findViewById(R.id.toast_btn);
            b.setOnClickListener(new TaskClickListener(type, listener));
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_LONG);
            // Pins the banner across the top edge at full width, with no offset.
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        }
        // Set touchable on both paths because the banner carries a clickable button; the pop toast
        // is set not touchable.
        ToastUtil.setToastTouchable(toast, true);
        toast.show();
    }

    /**
     * Shows the credit banner as a view added through the given listener instead of a system Toast.
     */
    public static synchronized void showBannerView(CreditTaskType type, View.OnClickListener listener,
            ToastUtil.AddViewListener vl) {
        // Unlike showBannerToast, this path never reads or writes toast or bannerHolder, and it
        // inflates a new view on every call. With vl null it shows nothing.
        if (type == CreditTaskType.ERROR || vl == null) {
            return;
        }
        View view = LayoutInflater.from(Gl.Ct()).inflate(R.layout.layout_credit_banner_toast, null);
        TextView actionText = (TextView) view.findViewById(R.id.toast_action);
        TextView statsText = (TextView) view.findViewById(R.id.toast_credit_stats);
        actionText.setText(type.taskNameRes);
        statsText.setText(String.format(ResUtil.getString(R.string.credit_task_done_need_login), type.taskPoint));
        Button b = (Button) view.findViewById(R.id.toast_btn);
        // BannerDismissListener removes this exact view, since there is no Toast to cancel. It
        // also skips the wrapped listener while Gl.isSnsLogin() is true.
        b.setOnClickListener(new BannerDismissListener(type, listener, view));
        ToastUtil.showBanner(view, vl);
    }

    public static synchronized void showPopToast(CreditTaskType type) {
        if (type == CreditTaskType.ERROR) {
            return;
        }
        // Each listed type formats its own string with taskPoint. TOPIC_SET_ESSENCE shows nothing
        // and leaves toast and bannerHolder as they were.
        switch (type) {
        case REGISTER_LOGIN:
            toast = Toast.makeText(Gl.Ct(),
                    String.format(ResUtil.getString(R.string.credit_login_task_done_toast), type.taskPoint),
                    Toast.LENGTH_LONG);
            break;
        case UPLOAD_FACE_CHANGE_NICK:
            toast = Toast.makeText(Gl.Ct(),
                    String.format(ResUtil.getString(R.string.credit_face_nick_task_done_toast), type.taskPoint),
                    Toast.LENGTH_LONG);
            break;
        case COMPLETE_PERSONAL_INFO:
            toast = Toast.makeText(Gl.Ct(),
                    String.format(ResUtil.getString(R.string.credit_all_info_task_done_toast), type.taskPoint),
                    Toast.LENGTH_LONG);
            break;
        case UPLOAD_NEW_MOQUAN_TOPIC:
            toast = Toast.makeText(Gl.Ct(),
                    String.format(ResUtil.getString(R.string.credit_new_topic_task_done_toast), type.taskPoint),
                    Toast.LENGTH_LONG);
            break;
        case PARTICIPATE_MOQUAN_TOPIC:
            toast = Toast.makeText(Gl.Ct(),
                    String.format(ResUtil.getString(R.string.credit_join_topic_task_done_toast), type.taskPoint),
                    Toast.LENGTH_LONG);
            break;
        case TOPIC_SET_ESSENCE:
            return;
        case MAKE_COMMENT:
            toast = Toast.makeText(Gl.Ct(),
                    String.format(ResUtil.getString(R.string.credit_comment_task_done_toast), type.taskPoint),
                    Toast.LENGTH_LONG);
            break;
        case UPLOAD_LIVE_VIEW:
            toast = Toast.makeText(Gl.Ct(),
                    String.format(ResUtil.getString(R.string.credit_live_view_task_done_toast), type.taskPoint),
                    Toast.LENGTH_LONG);
            break;
        case SHARE_WEATHER:
            toast = Toast.makeText(Gl.Ct(),
                    String.format(ResUtil.getString(R.string.credit_share_weather_task_done_toast), type.taskPoint),
                    Toast.LENGTH_LONG);
            break;
        case WATCH_ALL_FEEDS:
            toast = Toast.makeText(Gl.Ct(),
                    String.format(ResUtil.getString(R.string.credit_watch_feeds_task_done_toast), type.taskPoint),
                    Toast.LENGTH_LONG);
            break;
        case SIGN_IN:
            toast = Toast.makeText(Gl.Ct(),
                    String.format(ResUtil.getString(R.string.credit_sign_task_done_toast), type.taskPoint),
                    Toast.LENGTH_LONG);
            break;
        case DAY_ALL_DONE:
            toast = Toast.makeText(Gl.Ct(),
                    String.format(ResUtil.getString(R.string.credit_task_day_all_done_toast), type.taskPoint),
                    Toast.LENGTH_LONG);
            break;
        // Other types put the task's name resource in front of credit_task_done_toast formatted
        // with taskPoint.
        default:
            toast = Toast.makeText(Gl.Ct(),
                    ResUtil.getString(type.taskNameRes)
                            + String.format(ResUtil.getString(R.string.credit_task_done_toast), type.taskPoint),
                    Toast.LENGTH_LONG);
            break;
        }
        // Cleared because toast now holds a pop toast, so the next banner call builds a new banner
        // instead of writing into views that are no longer shown.
        bannerHolder = null;
        // Not touchable, since the pop toast has no button.
        ToastUtil.setToastTouchable(toast, false);
        toast.show();
    }
}
