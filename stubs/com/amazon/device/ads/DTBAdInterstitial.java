// Stand-in for Amazon Publisher Services (an ad service, not served here as a usable jar).
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * An interstitial rendered from a won bid: it loads, then shows as opened, seen and closed, on
 * the main looper.
 */
public class DTBAdInterstitial {
    private final DTBAdInterstitialListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DTBAdInterstitial(Activity activity, DTBAdInterstitialListener listener) {
        this.listener = listener;
    }

    public void fetchAd(Bundle bidInfo) {
        main.post(() -> {
            if (bidInfo.getString("slot") == null) {
                listener.onAdFailed(null);
            } else {
                listener.onAdLoaded(null);
            }
        });
    }

    public void show() {
        // All three callbacks fire at once and nothing is shown; a real interstitial closes only
        // when the user dismisses it.
        main.post(() -> {
            listener.onAdOpen(null);
            listener.onImpressionFired(null);
            listener.onAdClosed(null);
        });
    }
}
