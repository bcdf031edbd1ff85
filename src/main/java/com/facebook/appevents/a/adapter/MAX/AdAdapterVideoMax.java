/*
 * Runs one AppLovin MAX rewarded video as a bidding ad source. bidQueryPrice loads it once the SDK
 * is initialized, onAdLoaded reports the price, preload marks it ready and show displays it.
 * isAdRewardGot is cleared on each show, set by onUserRewarded and read in onAdHidden, so a hidden
 * ad ends either as a reward or as a plain close, never both. destructCallback drops the ad, after
 * which bids end with a price error.
 */
package com.facebook.appevents.a.adapter.MAX;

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
import com.facebook.appevents.a.bidding.IAdBidding;
import com.cyvebex.tool.Tool;

import java.util.Timer;
import java.util.TimerTask;

public class AdAdapterVideoMax extends AdAdapter implements IAdBidding, MaxRewardedAdListener, MaxAdRevenueListener
{
    private MaxRewardedAd rewardedAd;
    /**
     * True once the SDK reports a reward during the current showing; read only when the ad is
     * hidden.
     */
    private boolean isAdRewardGot = false;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId,  adType);
        Tool.log_v("【AD】", "MAX Bidding Banner : " + adId + " : init" );
        // The rewarded ad comes from MaxRewardedAd.getInstance for this ad unit key rather than
        // from a constructor.
        rewardedAd = MaxRewardedAd.getInstance(adapterKey, activity);
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener( this );
    }

    @Override
    public void show() {
        // The flag is cleared before the null check so a reward from an earlier showing never
        // carries over.
        isAdRewardGot = false; //reset
        if (rewardedAd == null) {
            onSdkAdClosed();
            return;
        }
        rewardedAd.showAd(activity);
    }

    @Override
    public void destructCallback() {
        if(rewardedAd != null){
            rewardedAd = null;
        }
    }

    @Override
    public void bidQueryPrice() {
        if (rewardedAd == null) {
            OnSdkPriceError("interstitialAd is null");
            return;
        }
        internalBid(0);
    }

    // Waits for the AppLovin SDK to finish initializing, retrying up to 3 times every 3 seconds
    void internalBid(final int nRetryTimes) {
        // While the SDK is not initialized, each pass schedules the next on a new Timer 3 seconds
        // out; nRetryTimes 0 to 3 gives four checks over about 9 seconds before the price error.
        if (AppLovinSdk.getInstance(activity).isInitialized()) {
            // A destructCallback while a retry waited gives the price error bidQueryPrice gives.
            if (rewardedAd == null) {
                OnSdkPriceError("interstitialAd is null");
                return;
            }
            rewardedAd.loadAd();
        } else {
            if (nRetryTimes < 3) {
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel(); // its thread ends after this one task
                        internalBid(nRetryTimes + 1);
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

    //***************************************
    //start preload cache callback
    @Override
    public void onAdLoaded(MaxAd ad) {
        // Revenue per impression is multiplied by 1000 for the bid price, so 0.01 becomes 10.0.
        OnSdkPriceReady((float) ad.getRevenue() * 1000.0F);
        OnGotNetworkInfo(ad.getNetworkName() + " " + ad.getNetworkPlacement());
    }

    @Override
    public void preload() {
        // No load is made here; the ad loaded while bidding, so start and finish are reported
        // together.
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
        // If onUserRewarded fired before the hide, the reward callback replaces the close
        // callback.
        if (isAdRewardGot) {
            onSdkVideoAdRewardGot();
        }else{
            onSdkAdClosed();
        }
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
        onSdkAdClosed();
    }

    //***************************************
    //video reward
    @Override
    public void onUserRewarded(MaxAd ad, MaxReward maxReward) {
        isAdRewardGot = true;
    }

    //*****************************************
    //Adjust.trackAdRevenue
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Adjust receives the unscaled revenue in USD with this impression's network, unit and
        // placement.
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adjustAdRevenue.setRevenue(ad.getRevenue(), "USD");
        adjustAdRevenue.setAdRevenueNetwork(ad.getNetworkName());
        adjustAdRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adjustAdRevenue.setAdRevenuePlacement(ad.getPlacement());
        Adjust.trackAdRevenue(adjustAdRevenue);
    }
}
