/*
 * Runs one AppLovin MAX interstitial as a bidding ad source. bidQueryPrice starts a load once the
 * SDK is initialized, onAdLoaded turns the loaded ad's revenue into the bid price, preload then
 * only marks the ad ready, and show displays it. SDK display, hide, click and failure events map
 * onto the base adapter callbacks, and paid revenue is forwarded to Adjust.
 */
package com.facebook.appevents.a.adapter.MAX;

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
import com.facebook.appevents.a.bidding.IAdBidding;
import com.cyvebex.tool.Tool;

import java.util.Timer;
import java.util.TimerTask;

public class AdAdapterInterstitialMax extends AdAdapter implements IAdBidding, MaxAdListener, MaxAdRevenueListener
{
    private MaxInterstitialAd interstitialAd;
    private AdAdapterInterstitialAmazonBid amazonBid;


    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId,  adType);
        Tool.log_v("【AD】", "MAX Bidding Banner : " + adId + " : init" );
        interstitialAd = new MaxInterstitialAd(adapterKey, activity);
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener( this );

        // The Amazon bid class receives this interstitial through a static setter, the same way
        // the banner adapter hands over its view.
        AdAdapterInterstitialAmazonBid.setMaxAd(interstitialAd);
    }

    @Override
    public void show() {
        // Without an ad object there is nothing to display, so the show ends with a close callback
        // instead of being left pending.
        if (interstitialAd == null) {
            onSdkAdClosed();
            return;
        }
        interstitialAd.showAd(activity);
    }

    @Override
    public void bidQueryPrice() {
        if (interstitialAd == null) {
            OnSdkPriceError("interstitialAd is null");
            return;
        }
        internalBid(0);
    }

    // Waits for the AppLovin SDK to finish initializing, retrying up to 3 times every 3 seconds
    void internalBid(final int retry) {
        // Only an initialized SDK gets a load; otherwise a new Timer re-runs this check on its
        // background thread 3 seconds later. Checks happen with retry 0 through 3, about 9 seconds
        // in all, and a failed check at retry 3 reports the price error.
        if (AppLovinSdk.getInstance(activity).isInitialized()) {
            interstitialAd.loadAd();
        } else {
            if (retry < 3) {
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel(); // its thread ends after this one task
                        internalBid(retry + 1);
                    }
                }, 3000);
            } else {
                OnSdkPriceError("AppLovinSdk isn't initialized");
            }
        }
    }

    @Override
    public void notifyWin(float price) {
        //do nothing
    }

    @Override
    public void notifyLoss(float price) {
        //do nothing
    }

    @Override
    public void destructCallback() {
        //do nothing
    }


    //***************************************
    //start preload cache callback

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Per-impression revenue times 1000 gives the bid price, so 0.004 becomes 4.0; network
        // name and placement are joined with a space.
        OnSdkPriceReady((float) ad.getRevenue() * 1000.0F);
        OnGotNetworkInfo(ad.getNetworkName() + " " + ad.getNetworkPlacement());
    }

    @Override
    public void preload() {
        // The load already happened during bidding, so this reports start and finish back to back
        // without touching the SDK.
        onSdkAdStartLoading();
        onSdkAdLoaded();
    }

    //***************************************
    //start ad show callback
    @Override
    public void onAdDisplayed(MaxAd ad) {
        onSdkAdShowing();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        onSdkAdClosed();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        onSdkAdClicked();
    }

    //***************************************
    //start loading fail callback
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        onSdkAdLoadError(false, maxError.getMessage());
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
        // A display failure ends the ad with the same close callback as onAdHidden.
        onSdkAdClosed();
    }

    //*****************************************
    //Adjust.trackAdRevenue
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Adjust gets the raw per-impression revenue in USD, not the scaled bid price.
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adjustAdRevenue.setRevenue(ad.getRevenue(), "USD");
        adjustAdRevenue.setAdRevenueNetwork(ad.getNetworkName());
        adjustAdRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adjustAdRevenue.setAdRevenuePlacement(ad.getPlacement());
        Adjust.trackAdRevenue(adjustAdRevenue);
    }
}
