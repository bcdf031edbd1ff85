/*
 * Loads and shows full-screen MAX interstitials for one ad unit and reports each stage to the base
 * adapter's onSdk hooks. init creates the MaxInterstitialAd, sets this object as its ad and
 * revenue listener, and hands it to the Amazon bidding helper. preload reports that loading has
 * started and calls internalBid, which loads once the AppLovin SDK is initialized. show asks MAX
 * to display the loaded ad, and the displayed, hidden and failed callbacks move the base class
 * into the showing or closed state. Each paid impression is passed to Adjust.
 */
package com.facebook.appevents.a.adapter.MAX.pool;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.adapter.amazon.bidding.AdAdapterInterstitialAmazonBid;
import com.cyvebex.tool.Tool;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Interstitial adapter over one MaxInterstitialAd, whose MAX ad unit is the adapterKey.
 */
public class AdAdapterInterstitialMaxPool extends AdAdapter implements MaxAdListener, MaxAdRevenueListener {
    /**
     * This is null before init; show and preload check for null and report a close or a load error
     * instead.
     */
    private MaxInterstitialAd interstitialAd;

    private AdAdapterInterstitialAmazonBid amazonBid;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
        Tool.log_v("【AD】", "MAX Bidding Banner : " + adId + " : init");
        interstitialAd = new MaxInterstitialAd(adapterKey, activity);
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(this);

        AdAdapterInterstitialAmazonBid.setMaxAd(interstitialAd);

        // With MAX's automatic retries disabled, every failure surfaces through onAdLoadFailed.
        interstitialAd.setExtraParameter("disable_auto_retries", "true");
    }

    @Override
    public void show() {
        // Reporting a close here means the caller still gets an end-of-show callback when there is
        // no ad to display.
        if (interstitialAd == null) {
            onSdkAdClosed();
            return;
        }
        interstitialAd.showAd(activity);
    }

    void internalBid(int count) {
        // count starts at 0, and retries are scheduled only while it is below 3. The SDK is
        // checked at 0, 3, 6 and 9 seconds before the error is reported.
        if (AppLovinSdk.getInstance(activity).isInitialized()) {
            interstitialAd.loadAd();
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
        // The start is reported before the null check, so a missing ad shows as a load that
        // started and then failed.
        onSdkAdStartLoading();

        if (interstitialAd == null) {
            onSdkAdLoadError(false, "interstitialAd is null");
            return;
        }

        internalBid(0);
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
        // 插页式广告显示时调用
        onSdkAdShowing();
    }

    @Override
    public void onAdHidden(final MaxAd maxAd) {
        // 插页式广告隐藏时调用
        onSdkAdClosed();
    }

    @Override
    public void onAdClicked(final MaxAd maxAd) {
        // 插页式广告被点击时调用
        onSdkAdClicked();
    }


    /**
     * A MAX load failure passes true as the first flag, while the uninitialized-SDK path passes
     * false.
     */
    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // 插页式广告请求失败时调用
        onSdkAdLoadError(true, error.getMessage());
    }


    /**
     * A failed display ends the show in the same way as a normal hide.
     */
    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
        // 插页式广告显示失败时调用
        onSdkAdClosed();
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
