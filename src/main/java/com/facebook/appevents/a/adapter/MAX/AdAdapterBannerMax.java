/*
 * Wraps one AppLovin MAX banner view as a bidding ad source for the base banner adapter. init
 * builds the view with auto-refresh stopped, so a load happens only when bidQueryPrice calls
 * internalBid, which waits for the SDK to be initialized. onAdLoaded reports the price and
 * network, preloadCacheAd then marks the ad ready without another load, and showCurrentAd puts the
 * same view into the visible layout. The view's load, click and close events feed the base class
 * callbacks, and paid revenue goes to Adjust.
 */
package com.facebook.appevents.a.adapter.MAX;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.appevents.a.adapter.AdAdapterBanner;
import com.facebook.appevents.a.adapter.amazon.bidding.AdAdapterBannerAmazonBid;
import com.facebook.appevents.a.bidding.IAdBidding;
import com.facebook.appevents.a.cfg.AdBannerCfg;
import com.cyvebex.tool.Tool;

import java.util.Timer;
import java.util.TimerTask;

public class AdAdapterBannerMax extends AdAdapterBanner implements IAdBidding, MaxAdViewAdListener, MaxAdRevenueListener
{

    private MaxAdView adView;
    private AdAdapterBannerAmazonBid amazonBid;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId,  adType);
        Tool.log_v("【AD】", "MAX Bidding Banner : " + adId + " : init" );
        adView = createAdView();
        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        // Auto-refresh is stopped right after creation so the view loads only when bidQueryPrice
        // asks for a price.
        adView.stopAutoRefresh();
        AdAdapterBannerAmazonBid.setMaxAd(adView);
        hideBanner();
    }
    
    private MaxAdView createAdView()
    {
        // Both scale axes use the same configured factor, so the banner keeps its aspect ratio;
        // the transparent background lets the layout behind it show through.
        final MaxAdView adView = new MaxAdView(adapterKey, activity);
        adView.setListener(this);
        adView.setScaleX(AdBannerCfg.getBannerScale());
        adView.setScaleY(AdBannerCfg.getBannerScale());
        adView.setRevenueListener(this);
        adView.setBackgroundColor(Color.TRANSPARENT);

        return adView;
    }

    @Override
    protected void showCurrentAd()
    {
        // Clearing the container before adding keeps adView from being added to it a second time
        // when the banner is shown again.
        removeView();
        addView();
        adLayout.setVisibility(View.VISIBLE);
        onSdkAdShowing();
    }
    protected void removeView() {
        // Only the container that isBannerWithBackgroundImage selects is cleared, the same one
        // addView picks.
        if(!isBannerWithBackgroundImage())
            adViewLayout.removeAllViews();
        else
            adViewBgLayout.removeAllViews();
    }

    protected void addView() {
        (isBannerWithBackgroundImage() ? adViewBgLayout : adViewLayout).addView(adView);
    }
    
    @Override
    protected void swap() {
        //do nothing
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
    public void bidQueryPrice() {
        if (adView == null) {
            OnSdkPriceError("interstitialAd is null");
            return;
        }
        internalBid(0);
    }

    // Waits for the AppLovin SDK to finish initializing, retrying up to 3 times every 3 seconds
    private void internalBid(final int retry) {
        // A load is issued only once the SDK reports itself initialized; until then each pass
        // schedules the next on a new Timer, so later passes run on that timer's background
        // thread. With retry starting at 0 the SDK is checked four times, at about 0, 3, 6 and 9
        // seconds, before the price error is sent.
        if (AppLovinSdk.getInstance(activity).isInitialized()) {
            adView.loadAd();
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
    public void destructCallback() {
        //do nothing
    }


    //***************************************
    //start preload cache callback

    @Override
    protected void preloadCacheAd() {
        // No SDK call is made here: the view was already loaded during bidding, so the ad is
        // reported as started and finished loading at once.
        onSdkAdStartLoading();
        onSdkAdLoaded();
    }

    //***************************************
    //start ad show callback
    @Override
    public void onAdLoaded(MaxAd ad) {
        // Per-impression revenue is scaled by 1000 to a per-thousand price, so 0.0025 becomes 2.5.
        OnSdkPriceReady((float) ad.getRevenue() * 1000.0F);
        OnGotNetworkInfo(ad.getNetworkName() + " " + ad.getNetworkPlacement());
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
        // A failed display is reported the same way as a closed banner.
        onSdkAdClosed();
    }
    @Override
    public void onAdDisplayed(MaxAd ad) {
        //do nothing
    }

    //*****************************************
    //unused callback
    @Override
    public void onAdCollapsed(MaxAd ad) {
        //do nothing
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        //do nothing
    }

    //*****************************************
    //Adjust.trackAdRevenue
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Revenue goes to Adjust unscaled, in USD, tagged with the MAX source name plus this
        // impression's network, ad unit and placement.
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adjustAdRevenue.setRevenue(ad.getRevenue(), "USD");
        adjustAdRevenue.setAdRevenueNetwork(ad.getNetworkName());
        adjustAdRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adjustAdRevenue.setAdRevenuePlacement(ad.getPlacement());
        Adjust.trackAdRevenue(adjustAdRevenue);
    }
}
