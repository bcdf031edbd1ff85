// Stand-in for Amazon Publisher Services (an ad service, not served here as a usable jar).
package com.amazon.device.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * A banner rendered from a won bid. It loads on the main looper; destroy is logged under the tag
 * "Amazon".
 */
public class DTBAdView extends FrameLayout {
    private final DTBAdBannerListener listener;
    private boolean destroyed = false;

    public DTBAdView(Context context, DTBAdBannerListener listener) {
        super(context);
        this.listener = listener;
    }

    public void fetchAd(Bundle bidInfo) {
        // Nothing is rendered; the listener hears only whether the bundle names a slot, while
        // Amazon's view draws the ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (bidInfo.getString("slot") == null) {
                listener.onAdFailed(this);
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        Log.i("Amazon", "DTBAdView destroy");
    }
}
