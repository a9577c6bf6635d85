package com.dradenix.mjweather.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.dradenix.mjweather.util.log.MojiLog;

/**
 * Resident service. The system sends TIME_TICK, SCREEN_ON and SCREEN_OFF only to receivers
 * registered at run time, so this service listens for them and passes each one on to the app's
 * MojiReceiver under the app's own actions: the minute tick redraws the widget clocks, the screen
 * events check whether the weather needs updating.
 */
public class ScreenService extends Service {
    private static final String TAG = ScreenService.class.getSimpleName();

    private final BroadcastReceiver systemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String relay = null;
            if (Intent.ACTION_TIME_TICK.equals(action)) {
                relay = "com.dradenix.phone.tencent.time_tick";
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                relay = "com.dradenix.phone.tencent.screen_on";
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // MojiReceiver listens for this spelling.
                relay = "com.dradenix.pbone.tencent.screen_off";
            }
            if (relay != null) {
                Intent msg = new Intent(relay);
                msg.setPackage(context.getPackageName());
                context.sendBroadcast(msg);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MojiLog.debug(TAG, "onCreate");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(systemReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarted by the system if killed, so the relays keep running.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(systemReceiver);
    }
}
