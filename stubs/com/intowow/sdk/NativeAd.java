// Stands in for the Intowow native video ad (an ad service): loadAd answers "no ad" (onError, NO_FILL),
// so the MediaView never gets an ad to show.
package com.intowow.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/**
 * loadAd posts onError with NO_FILL to the main looper, reaching only a listener set before that
 * post runs; the title and body getters give null.
 */
public class NativeAd implements Ad {
    public static class MediaView extends FrameLayout {
        public MediaView(Context context) {
            super(context);
        }

        public void setNativeAd(NativeAd ad) {
        }

        public void setTouchEffect(int color) {
        }

        public void setAutoplay(boolean autoplay) {
        }

        public void play() {
        }

        public void stop() {
        }
    }

    private AdListener listener;

    public NativeAd(Context context, String placement) {
    }

    public void setIsAutoControllVolume(boolean auto) {
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public void registerViewForInteraction(View view) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onError(NativeAd.this, new AdError(AdError.NO_FILL, "no ad"));
                }
            }
        });
    }
}
