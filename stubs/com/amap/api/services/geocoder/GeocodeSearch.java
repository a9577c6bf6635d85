// Replaces the AMap search SDK's GeocodeSearch: reverse geocoding through android.location.Geocoder on a worker
// thread, answered on the main thread with AMap's result codes (0 = found, 21 = I/O error).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
        mContext = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread("GeocodeSearch") {
            public void run() {
                RegeocodeResult result = null;
                int code = 0;
                try {
                    // This stub uses only the query's point; the radius and coordinate type given
                    // to RegeocodeQuery have no effect here.
                    List<Address> list = new Geocoder(mContext).getFromLocation(query.getPoint().getLatitude(),
                            query.getPoint().getLongitude(), 1);
                    result = new RegeocodeResult(query, new RegeocodeAddress(list == null || list.isEmpty() ? null : list.get(0)));
                } catch (Exception e) {
                    code = 21;
                }
                final RegeocodeResult r = result;
                final int c = code;
                mHandler.post(new Runnable() {
                    public void run() {
                        if (mListener != null) {
                            mListener.onRegeocodeSearched(r, c);
                        }
                    }
                });
            }
        }.start();
    }
}
