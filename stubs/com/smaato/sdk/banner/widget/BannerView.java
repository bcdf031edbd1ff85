// Stand-in for the Smaato SDK (an ad service, not served here as a usable jar).
package com.smaato.sdk.banner.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;

import java.util.HashMap;
import java.util.Map;

/**
 * A banner view. Fills come only from fill, given by a test or the example with the time the ad
 * may live; a load without one fails as NO_AD_AVAILABLE. A loaded ad expires after its time to
 * live. Answers come on the main looper; destroy is logged under the tag "Smaato".
 */
public class BannerView extends FrameLayout {
    public interface EventListener {
        void onAdLoaded(BannerView bannerView);

        void onAdFailedToLoad(BannerView bannerView, BannerError error);

        void onAdImpression(BannerView bannerView);

        void onAdClicked(BannerView bannerView);

        void onAdTTLExpired(BannerView bannerView);
    }

    private static final Map<String, Long> fills = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private EventListener listener;
    private int loads = 0;
    private boolean destroyed = false;

    public BannerView(Context context) {
        super(context);
    }

    public static synchronized void fill(String adSpaceId, long timeToLiveMs) {
        fills.put(adSpaceId, timeToLiveMs);
    }

    /**
     * Ignored here, while the SDK would reload the banner at this interval, so ads load only
     * through loadAd.
     */
    public void setAutoReloadInterval(AutoReloadInterval interval) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * The size is ignored here.
     */
    public void loadAd(String adSpaceId, BannerAdSize size) {
        int load = ++loads;
        main.post(() -> {
            Long timeToLive;
            synchronized (BannerView.class) {
                timeToLive = fills.remove(adSpaceId);
            }
            if (destroyed) {
                return;
            }
            if (timeToLive == null) {
                listener.onAdFailedToLoad(this, BannerError.NO_AD_AVAILABLE);
                return;
            }
            // onAdImpression and onAdClicked are never called here, unlike a live banner.
            listener.onAdLoaded(this);
            main.postDelayed(() -> {
                if (!destroyed && load == loads) {
                    listener.onAdTTLExpired(this);
                }
            }, timeToLive);
        });
    }

    public void destroy() {
        destroyed = true;
        Log.i("Smaato", "destroy");
    }
}
