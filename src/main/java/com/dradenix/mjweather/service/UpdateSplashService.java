package com.dradenix.mjweather.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.ad.network.splash.AdSplashRequest;

/**
 * Fetches the splash ads again when an AD_SPLASH push arrives.
 */
public class UpdateSplashService extends IntentService {

    public UpdateSplashService() {
        super("UpdateSplashService");
    }

    public static void startSplashUpdate() {
        Context context = Gl.Ct();
        context.startService(new Intent(context, UpdateSplashService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The push flavour of the request, which marks the ads it stores as pushed.
        new AdSplashRequest(true);
    }
}
