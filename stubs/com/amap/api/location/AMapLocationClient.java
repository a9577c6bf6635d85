// Replaces the AMap location SDK's AMapLocationClient with android.location: the freshest last known fix of the
// mode's providers, else the first update LocationManager delivers; the address comes from android.location.Geocoder.
// AMap error codes: 12 no location permission, 13 no enabled provider / no fix before the time-out, 15 mock fix.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private LocationManager mManager;
    private final LocationListener mUpdates = new LocationListener() {
        public void onLocationChanged(Location location) {
            if (mOption.onceLocation) {
                stopLocation();
            }
            located(location);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };
    private final Runnable mTimeout = new Runnable() {
        public void run() {
            stopLocation();
            deliver(new AMapLocation(13, "no location fix"));
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        if (mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            deliver(new AMapLocation(12, "missing location permission"));
            return;
        }
        mManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<String>();
        if (mOption.mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (mOption.mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        providers.retainAll(mManager.getProviders(true));
        // With neither GPS nor the platform's network provider enabled, this stub fails at once.
        // The AMap SDK instead locates from Wi-Fi and cell scans through its own servers, so it
        // does not depend on these providers.
        if (providers.isEmpty()) {
            deliver(new AMapLocation(13, "no enabled location provider"));
            return;
        }
        Location best = null;
        for (String provider : providers) {
            Location last = mManager.getLastKnownLocation(provider);
            if (last != null && (best == null || last.getTime() > best.getTime())) {
                best = last;
            }
        }
        if (best != null && mOption.onceLocation) {
            located(best);
            return;
        }
        for (String provider : providers) {
            mManager.requestLocationUpdates(provider, 2000, 0, mUpdates, Looper.getMainLooper());
        }
        if (mOption.onceLocation) {
            // In this stub, httpTimeOut bounds the whole wait for a single fix, which then ends in
            // error 13; in the AMap SDK it is the time-out of the SDK's own network request.
            mHandler.postDelayed(mTimeout, mOption.httpTimeOut);
        }
        if (best != null) {
            located(best);
        }
    }

    public void stopLocation() {
        mHandler.removeCallbacks(mTimeout);
        if (mManager != null) {
            mManager.removeUpdates(mUpdates);
        }
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void located(final Location location) {
        if (location.isMock() && !mOption.mockEnable) {
            deliver(new AMapLocation(15, "mock location"));
            return;
        }
        final AMapLocation result = new AMapLocation(location);
        if (!mOption.needAddress || !Geocoder.isPresent()) {
            deliver(result);
            return;
        }
        new Thread("AMapLocationClient") {
            public void run() {
                try {
                    List<Address> list = new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        result.setAddress(list.get(0));
                    }
                } catch (Exception e) {
                    result.errorInfo = "address: " + e;
                }
                deliver(result);
            }
        }.start();
    }

    private void deliver(final AMapLocation location) {
        mHandler.post(new Runnable() {
            public void run() {
                AMapLocationListener listener = mListener;
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
