// Stand-in for the AppLovin MAX SDK (an ad service, not served here as a usable jar).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

/**
 * A banner view; it loads only when asked (auto refresh is not modelled).
 */
public class MaxAdView extends FrameLayout {
    private final MaxAdSlot slot;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        slot = new MaxAdSlot(adUnitId, activity);
    }

    public void setListener(MaxAdViewAdListener listener) {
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

    /**
     * Does nothing in this stub. In MAX, it stops the banner from reloading itself on a timer.
     */
    public void stopAutoRefresh() {
    }

    public void loadAd() {
        slot.load(true);
    }
}
