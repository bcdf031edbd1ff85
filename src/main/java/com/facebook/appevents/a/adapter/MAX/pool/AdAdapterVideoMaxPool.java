/*
 * Loads and shows MAX rewarded ads for one ad unit and tells the base adapter whether the user
 * earned the reward. Loading follows the same path as the other adapters: internalBid checks that
 * the SDK is initialized and retries on a timer. The reward is decided across two callbacks:
 * onUserRewarded sets isAdRewardGot, and onAdHidden then reports either a reward or a plain close.
 * show clears the flag, so each display starts unrewarded. Paid revenue goes to Adjust.
 */
package com.facebook.appevents.a.adapter.MAX.pool;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.cyvebex.tool.Tool;

import java.util.Timer;
import java.util.TimerTask;

public class AdAdapterVideoMaxPool extends AdAdapter implements MaxRewardedAdListener, MaxAdRevenueListener {
    private MaxRewardedAd rewardedAd;
    /**
     * Set by onUserRewarded, read by onAdHidden and cleared at each show, so it only has meaning
     * between a show and its hide.
     */
    private boolean isAdRewardGot = false;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
        Tool.log_v("【AD】", "MAX Bidding Banner : " + adId + " : init");

        // getInstance returns the rewarded ad that MAX keeps for this ad unit rather than building
        // a new object.
        rewardedAd = MaxRewardedAd.getInstance(adapterKey, activity);
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);

        rewardedAd.setExtraParameter("disable_auto_retries", "true");
    }

    @Override
    public void show() {
        // The flag is cleared before the null check, so no reward from an earlier display can
        // carry into this one.
        isAdRewardGot = false;
        if (rewardedAd == null) {
            onSdkAdClosed();
            return;
        }

        rewardedAd.showAd(activity);
    }

    void internalBid(int count) {
        // Starting from count 0, the SDK is checked at 0, 3, 6 and 9 seconds, and the error is
        // reported on the fourth miss.
        if (AppLovinSdk.getInstance(activity).isInitialized()) {
            rewardedAd.loadAd();
        } else {
            // 重试三次
            if (count < 3) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel(); // its thread ends after this one task
                        // The retry runs on the Timer's own thread, not on the thread that called
                        // preload.
                        internalBid(count + 1);
                    }
                }, 3 * 1000);
            } else {
                onSdkAdLoadError(false, "AppLovinSdk isn't initialized");
            }
        }
    }

    @Override
    public void preload() {
        // A null ad reports an error without any start; otherwise the start is reported after
        // internalBid returns.
        if (rewardedAd == null) {
            onSdkAdLoadError(false, "interstitialAd is null");
            return;
        }

        internalBid(0);
        onSdkAdStartLoading();
    }

    @Override
    public void onAdLoaded(final MaxAd maxAd) {
        // 广告请求成功时调用
        OnGotRealEcpm((float) maxAd.getRevenue() * 1000);
        // The eCPM reported just above is revenue times 1000, so 0.0025 gives 2.5.
        OnGotNetworkInfo(maxAd.getNetworkName() + " " + maxAd.getNetworkPlacement());

        onSdkAdLoaded();
    }


    @Override
    public void onAdDisplayed(final MaxAd maxAd) {
        // 激励广告显示时调用
        onSdkAdShowing();
    }

    /**
     * The reward is judged when the ad is hidden. If onUserRewarded fired during this display, the
     * reward hook runs instead of the close hook.
     */
    @Override
    public void onAdHidden(final MaxAd maxAd) {
        // 激励广告隐藏时调用
        if (isAdRewardGot) {
            onSdkVideoAdRewardGot();
        } else {
            onSdkAdClosed();
        }
    }

    @Override
    public void onAdClicked(final MaxAd maxAd) {
        // 激励广告被点击时调用
        onSdkAdClicked();
    }


    /**
     * This adapter passes false as the first flag on a MAX load failure.
     */
    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // 激励广告请求失败时调用
        onSdkAdLoadError(false, error.getMessage());
    }


    /**
     * No reward can be reported here, because show already cleared the flag.
     */
    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
        // 激励广告显示失败时调用
        onSdkAdClosed();
    }


    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        isAdRewardGot = true;
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Forwards the impression's USD revenue, network, ad unit and placement to Adjust under
        // the label applovin_max_sdk.
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adjustAdRevenue.setRevenue(ad.getRevenue(), "USD");
        adjustAdRevenue.setAdRevenueNetwork(ad.getNetworkName());
        adjustAdRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adjustAdRevenue.setAdRevenuePlacement(ad.getPlacement());
        Adjust.trackAdRevenue(adjustAdRevenue);
    }
}
