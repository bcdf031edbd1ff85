// Stand-in for the AppLovin MAX SDK (an ad service, not served here as a usable jar).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxInterstitialAd {
    private final MaxAdSlot slot;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        slot = new MaxAdSlot(adUnitId, activity);
    }

    public void setListener(MaxAdListener listener) {
        slot.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        slot.revenueListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        slot.setExtra("extra", key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        slot.setExtra("localExtra", key, value);
    }

    public void loadAd() {
        slot.load(false);
    }

    /**
     * The activity is ignored in this stub. MAX presents the full-screen ad from the activity it
     * is given.
     */
    public void showAd(Activity activity) {
        slot.show();
    }
}
