// Stand-in for the AppLovin MAX SDK (an ad service, not served here as a usable jar).
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * What the three MAX ad kinds share: one unit, its listeners, and the ad loaded into it. Every
 * answer comes on the main looper.
 */
class MaxAdSlot {
    private final String adUnitId;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    private MaxAd loaded;

    MaxAdSlot(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    void setExtra(String kind, String key, Object value) {
        Log.i("MAX", adUnitId + " " + kind + " " + key + "=" + value);
    }

    /**
     * A banner counts its impression, and so its revenue, as soon as it is loaded.
     */
    void load(boolean banner) {
        Log.i("MAX", adUnitId + " loadAd");
        main.post(() -> {
            MaxAd ad = MaxAdNetwork.of(context).take(adUnitId);
            if (ad == null) {
                listener.onAdLoadFailed(adUnitId, new MaxError("No Fill"));
                return;
            }
            loaded = ad;
            listener.onAdLoaded(ad);
            if (banner && revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    /**
     * Displayed, then the reward when the user earns it, the revenue, and hidden.
     */
    void show() {
        main.post(() -> {
            MaxAd ad = loaded;
            loaded = null;
            if (ad == null) {
                listener.onAdDisplayFailed(null, new MaxError("No ad is ready to show"));
                return;
            }
            listener.onAdDisplayed(ad);
            if (ad.rewardsUser() && listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward());
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            listener.onAdHidden(ad);
        });
    }
}
