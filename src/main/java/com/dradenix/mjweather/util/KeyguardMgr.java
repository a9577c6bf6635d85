/*
 * A lazily created single instance holds a keyguard lock and a wake lock, both built from the
 * context's system services. acquireWakeLock wakes the screen dimly and recreates the wake lock if
 * releaseWakeLock has cleared it. The two keyguard methods pass straight through to the keyguard
 * lock, which is never cleared.
 */
package com.dradenix.mjweather.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

public class KeyguardMgr {
    private static final String TAG = KeyguardMgr.class.getSimpleName();

    private KeyguardManager keyguardManager;
    private KeyguardManager.KeyguardLock keyguardLock;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    private final Context context;

    private static KeyguardMgr instance;

    /**
     * The context of the first call is kept in the static instance, and contexts passed to later
     * calls are ignored.
     */
    public static KeyguardMgr getInstance(final Context context){
        if(instance == null){
            instance = new KeyguardMgr(context);
        }
        return instance;
    }

     private KeyguardMgr(final Context context){
        this.context = context;
        initServices();
    }

    private void initServices() {
        keyguardManager = (KeyguardManager)this.context.getSystemService(
                Context.KEYGUARD_SERVICE);
        keyguardLock = keyguardManager.newKeyguardLock(TAG);
        powerManager = (PowerManager)this.context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, rather than only
        // keeping it from turning off.
        wakeLock =  powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
    }

    public void acquireWakeLock(){
        if(wakeLock == null){
            wakeLock =  powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
        }
        if(wakeLock != null){
            wakeLock.acquire();
        }
    }

    public void releaseWakeLock(){
        if(wakeLock != null){
            wakeLock.release();
            // Dropping the reference makes the next acquireWakeLock build a fresh lock.
            wakeLock = null;
        }
    }

    public void reenableKeyguard(){
        if(keyguardLock != null){
            keyguardLock.reenableKeyguard();
        }
    }

    public void disableKeyguard(){
        if(keyguardLock != null){
            keyguardLock.disableKeyguard();
        }
    }
}
