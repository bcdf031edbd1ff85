// Stand-in for the AppLovin MAX SDK (an ad service, not served here as a usable jar).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared rewarded ad per unit.
 */
public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();
    private final MaxAdSlot slot;
    private final Activity activity;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        this.activity = activity;
        slot = new MaxAdSlot(adUnitId, activity);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null || ad.activity != activity) {
            ad = new MaxRewardedAd(adUnitId, activity);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        slot.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        slot.revenueListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        slot.setExtra("extra", key, value);
    }

    public void loadAd() {
        slot.load(false);
    }

    /**
     * The activity is ignored in this stub. MAX shows the rewarded ad from the activity passed
     * here.
     */
    public void showAd(Activity activity) {
        slot.show();
    }
}
