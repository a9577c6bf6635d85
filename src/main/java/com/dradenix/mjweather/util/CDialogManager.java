/*
 * Builds and shows the app's dialogs through one manager that holds at most one open dialog. Every
 * public method builds a dialog, mostly an AlertDialog titled with the app name, and passes it to
 * show(). show() first dismisses the previous dialog and only displays the new one if the context
 * is not a finishing Activity. Button and cancel actions go to listener objects that get this
 * manager, and sometimes the dialog, the update map, the alarm data or a switch. goMarket,
 * downloadFromSites and openUrl open external addresses and fall back to an error message dialog.
 */
package com.dradenix.mjweather.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.CityManageActivity;
import com.dradenix.mjweather.util.alarm.AlarmData;
import com.dradenix.mjweather.data.weather.VersionData;

import java.util.Map;

/**
 * The app's common dialogs: messages, rating, new versions, login, city setting and the voice
 * download. The listeners beside this class do what the buttons do.
 */
public class CDialogManager {

    /**
     * Also used to start activities and read strings. Intents started from it add
     * FLAG_ACTIVITY_NEW_TASK where the context may not be an Activity.
     */
    public Context context;
    /**
     * The dialog last passed to show(). It is kept even when it could not be shown, and it is
     * cleared only by dismissDialog.
     */
    private Dialog mDialog;

    public CDialogManager(Context context) {
        this.context = context;
    }

    private boolean canShow() {
        // Any non-Activity context passes. A finishing Activity cannot host a new window, so
        // showing there is skipped.
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    private void show(Dialog dialog) {
        // Closing the old dialog first keeps only one dialog from this manager on screen.
        dismissDialog();
        mDialog = dialog;
        if (canShow()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            // Dismissing after the Activity's window is gone can throw, so the error is ignored
            // and the reference is still cleared.
            try {
                mDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
        mDialog = null;
    }

    private AlertDialog.Builder builder() {
        return new AlertDialog.Builder(context).setTitle(R.string.app_name);
    }

    public void ShowMsgOKDialogFromString(String message) {
        show(builder().setMessage(message)
                .setPositiveButton(android.R.string.ok, new DismissOnClickListener(this))
                .setOnCancelListener(new DismissCancelListener(this)).create());
    }

    public void ShowMsgOKDialog(int messageId) {
        ShowMsgOKDialogFromString(context.getString(messageId));
    }

    /** A message; with an update map the positive button leads to the update. */
    public void showMessageDialog(int messageId, Map<String, String> updateInfo) {
        AlertDialog.Builder b = builder().setMessage(messageId);
        // With an update map the dialog offers update or cancel. Without one it offers only an OK
        // button.
        if (updateInfo != null) {
            b.setPositiveButton(R.string.update, new UpgradePushClickListener(this, updateInfo))
                    .setNegativeButton(R.string.cancel, new DismissOnClickListener(this));
        } else {
            b.setPositiveButton(android.R.string.ok, new DismissClickListener(this));
        }
        show(b.create());
    }

    /** A new version is out: its description, and a button to get it. */
    public void showNewVersionDialog(String info, int buttonTextId, Map<String, String> updateInfo) {
        // The cancel button only runs a no-op listener. Backing out of the dialog goes to
        // UpdateCancelListener instead.
        show(builder().setMessage(info)
                .setPositiveButton(buttonTextId, new UpgradePushClickListener(this, updateInfo))
                .setNegativeButton(R.string.cancel, new NoOpClickListener(this))
                .setOnCancelListener(new UpdateCancelListener(this)).create());
    }

    /** Market or direct download of the new version. */
    public void showDirectUpdate(Map updateInfo) {
        CharSequence[] items = {context.getString(R.string.update), context.getString(R.string.download)};
        // Both items go to one listener, which gets the tapped index: 0 for update, 1 for
        // download.
        show(builder().setItems(items, new MarketFallbackClickListener(this, updateInfo))
                .setOnCancelListener(new UpdateCancelListener(this)).create());
    }

    /** Downloads the package from the first address the update info gives. */
    public void downloadFromSites(Map updateInfo) {
        // Keys are tried in this order and the first non-empty value wins. For example, a map with
        // "url" set to a and "url3" set to b opens b. The raw Map may hold any value type, so it
        // is read through toString.
        String[] keys = {"url2", "url3", "url", "url1"};
        for (String key : keys) {
            Object url = updateInfo == null ? null : updateInfo.get(key);
            if (url != null && Util.isNotEmpty(url.toString())) {
                openUrl(url.toString());
                return;
            }
        }
        // Reached when the map is null or none of the four keys has a non-empty value.
        ShowMsgOKDialog(R.string.network_exception);
    }

    /** Opens this app in the market, or the address when there is no market. */
    public void goMarket(String url) {
        try {
            // The market link names this app's own package. If no app can open it, the exception
            // leads to the fallback address.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            openUrl(url);
        }
    }

    private void openUrl(String url) {
        // An empty address does nothing, without a message.
        if (Util.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ShowMsgOKDialog(R.string.network_exception);
        }
    }

    /** Asks the user to rate the app: in the market, next time, or not at all. */
    public void showPushDialog() {
        Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The 16 dp padding is converted to pixels. At a density of 2.0 this gives 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setText(R.string.gave_score);
        layout.addView(text);
        Button market = new Button(context);
        market.setText(R.string.gave_score);
        // Each button gets the dialog so that its listener can close it after acting.
        market.setOnClickListener(new RateMarketClickListener(this, dialog));
        layout.addView(market, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button next = new Button(context);
        next.setText(android.R.string.cancel);
        next.setOnClickListener(new RateNextClickListener(this, dialog));
        layout.addView(next, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button no = new Button(context);
        no.setText(android.R.string.no);
        no.setOnClickListener(new RateNoClickListener(this, dialog));
        layout.addView(no, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setTitle(R.string.app_name);
        dialog.setContentView(layout);
        dialog.setOnCancelListener(new RateCancelListener(this));
        show(dialog);
    }

    /** The version the server pushes: update now, or later (then it is not asked again). */
    public void showSmartPushDialog(VersionData versionData) {
        AlertDialog.Builder b = builder()
                .setTitle(Util.isNotEmpty(versionData.title) ? versionData.title : context.getString(R.string.update))
                .setMessage(versionData.description)
                .setPositiveButton(R.string.update, new UpdateClickListener(this, versionData));
        // A forced update (forceUpdate 1) has no cancel button and cannot be dismissed with back,
        // so updating is the only way out.
        if (versionData.forceUpdate != 1) {
            b.setNegativeButton(R.string.cancel, new UpdateLaterClickListener(this, versionData))
                    .setOnCancelListener(new UpdateCancelListener(this));
        } else {
            b.setCancelable(false);
        }
        show(b.create());
    }

    /** No city yet: leads to the city list. */
    public void showSetCityDialog() {
        show(builder().setMessage(R.string.dialog_no_cityinfo)
                .setPositiveButton(R.string.add_city, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, CityManageActivity.class);
                        // Starting an activity from a non-Activity context needs a new task; an
                        // Activity context keeps its own task.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, new DismissOnClickListener(this))
                .setOnCancelListener(new DismissCancelListener(this)).create());
    }

    public void showDialog() {
        showSetCityDialog();
    }

    /** The voice files are missing: download them now (the alarm stays off otherwise). */
    public void showDialog(int messageId, AlarmData alarmData) {
        // Both cancel paths pass the alarm data to their listeners. Only the download button goes
        // to VoiceDownloadConfirmListener.
        show(builder().setMessage(messageId)
                .setPositiveButton(R.string.download, new VoiceDownloadConfirmListener(this))
                .setNegativeButton(R.string.cancel, new AlarmSetDialogListener(this, alarmData))
                .setOnCancelListener(new AlarmCancelListener(this, alarmData)).create());
    }

    public void showDownLoadWithClockVoice(int messageId) {
        show(builder().setMessage(messageId)
                .setPositiveButton(R.string.download, new VoiceDownloadClockListener(this))
                .setNegativeButton(R.string.cancel, new DismissClickListener(this))
                .setOnCancelListener(new DismissCancelListener(this)).create());
    }

    public void showHelpDialog() {
        show(builder().setMessage(R.string.download_hint)
                .setPositiveButton(android.R.string.ok, new DismissOnClickListener(this)).create());
    }

    public void showLoginDialog() {
        show(builder().setMessage(R.string.login)
                .setPositiveButton(R.string.login, new LoginClickListener(this))
                .setNegativeButton(R.string.cancel, new DismissOnClickListener(this)).create());
    }

    /** Confirms turning a switch on; cancelling puts the switch back off. */
    public void showSwitchConfirmDialog(int messageId, boolean on, CompoundButton button, String key) {
        // OK passes the preference key and the new state to the switch listener. Cancel and back
        // both pass the switch itself to the checkbox listeners.
        show(builder().setMessage(messageId)
                .setPositiveButton(android.R.string.ok, new AnimSwitchClickListener(this, key, on))
                .setNegativeButton(R.string.cancel, new CheckboxClickListener(this, button))
                .setOnCancelListener(new CheckboxCancelListener(this, button)).create());
    }
}
