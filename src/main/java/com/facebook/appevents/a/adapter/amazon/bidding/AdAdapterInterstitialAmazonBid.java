/*
 * Interstitial counterpart. bidQueryPriceWithPlatformAdapter requests an interstitial bid for
 * adId, stores the response and reports its price point or the failure to the given platform
 * adapter. When a static MaxInterstitialAd is set, it also passes the price or error to that ad
 * and starts its load. preload(price) then builds a DTBAdInterstitial from the stored response's
 * rendering bundle, and show displays it or reports a close when none exists. isHangUp is reset on
 * each preload and set by destructCallback, and it mutes load results from an abandoned
 * interstitial.
 */
package com.facebook.appevents.a.adapter.amazon.bidding;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitial;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.SDKUtilities;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.facebook.appevents.a.bidding.IAdBidding;
import com.cyvebex.tool.Tool;

public class AdAdapterInterstitialAmazonBid extends AdAdapter implements IAdBidding {

    /**
     * Set by a successful bid and nulled by a failed one; preload(price) reports a load error
     * while it is null.
     */
    private DTBAdResponse AdResponse;
    private DTBAdInterstitial interstitial;

    //确保监听回调不执行
    private boolean isHangUp = false;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
    }

    @Override
    public void destructCallback() {
        log("Destruct Callback");
        isHangUp = true;
    }

    /**
     * The no-argument preload does nothing; loading happens only through preload(price) after a
     * bid.
     */
    @Override
    public void preload() {
    }

    @Override
    public void bidQueryPrice() {
        //don't call this method
        log("Wrong! Call wrong query price method!!");
    }

    public void bidQueryPriceWithPlatformAdapter(final AdPlatformAdapter adPlatformAdapter) {
        log("Amazon query price start");

        DTBAdNetworkInfo networkInfo = new DTBAdNetworkInfo(DTBAdNetwork.CUSTOM_MEDIATION);
        if (maxInterstitialAd != null){
            networkInfo = new DTBAdNetworkInfo(DTBAdNetwork.MAX);
        }
        DTBAdRequest loader = new DTBAdRequest(activity, new DTBAdNetworkInfo(DTBAdNetwork.CUSTOM_MEDIATION));

        // Interstitial size bound to adId as the slot id.
        DTBAdSize.DTBInterstitialAdSize dtbAdSize = new DTBAdSize.DTBInterstitialAdSize(adId);
        loader.setSizes(dtbAdSize);
        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                // The platform adapter hears of the failure first, and then the MAX ad, if set,
                // gets the error and loads.
                AdResponse = null;
                String msg = "fail to load Amazon bid : " + adError.getMessage() + " Code: " + adError.getCode();
                log(msg);
                adPlatformAdapter.onGotQueryInfoFailed(adId);

                if (maxInterstitialAd != null){
                    maxInterstitialAd.setLocalExtraParameter("amazon_ad_error", adError);//设置失败原因
                    maxInterstitialAd.loadAd();
                }
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                // Unlike the banner, success always reaches the platform adapter, and the same
                // encoded price also goes to the MAX ad under amazon_bid_price.
                String pricePoints = SDKUtilities.getPricePoint(dtbAdResponse);
                log(" query price finished with encoding price : " + pricePoints);

                AdResponse = dtbAdResponse;
                adPlatformAdapter.onGotQueryInfo(adId, pricePoints);

                if (maxInterstitialAd != null){
                    maxInterstitialAd.setLocalExtraParameter("amazon_bid_price", pricePoints);//设置amazon bid price，使用详见amazon文档
                    maxInterstitialAd.loadAd();
                }
            }
        });
    }

    @Override
    public void notifyWin(float price) {
        log("notify win.");
    }

    @Override
    public void notifyLoss(float price) {
        log("notify loss.");
    }

    @Override
    public void show() {
        // With no interstitial, onSdkAdClosed is reported in place of showing.
        if(interstitial != null) {
            onSdkAdShowing();
            interstitial.show();
        }
        else {
            onSdkAdClosed();
        }
    }

    @Override
    public void preload(String price) {
        // Reset so callbacks of the interstitial built here get through after an earlier
        // destructCallback.
        isHangUp = false;
        if (AdResponse == null) {
            log("preloading ad error, no ready price data.");
            onSdkAdLoadError(false, "Amazon no ready price data");
            return;
        }

        log("preloading ad.");

        // Clears the previous interstitial reference before the new one is built.
        freeAd();

        interstitial = new DTBAdInterstitial(
                activity,
                new DTBAdInterstitialListener() {
                    @Override
                    public void onAdLoaded(View view) {
                        // Load results are ignored once destructCallback has set isHangUp; clicks,
                        // opens and closes still pass.
                        if (isHangUp){
                            return;
                        }

                        log("loaded.");
                        onSdkAdLoaded();
                    }

                    @Override
                    public void onAdFailed(View view) {
                        if (isHangUp){
                            return;
                        }

                        log("load Ad Failed.");
                        onSdkAdLoadError(false, "load fail");
                    }

                    @Override
                    public void onAdClicked(View view) {
                        log("clicked.");
                        onSdkAdClicked();
                        onPauseGameByAd();
                    }

                    @Override
                    public void onAdLeftApplication(View view) {
                        log("leave app.");
                        onPauseGameByAd();
                    }

                    @Override
                    public void onAdOpen(View view) {
                        // Opening the full-screen ad pauses the game, as clicking and leaving the
                        // app do.
                        onPauseGameByAd();
                        log("showing.");
                    }

                    @Override
                    public void onAdClosed(View view) {
                        log("closed.");
                        onSdkAdClosed();
                    }

                    @Override
                    public void onImpressionFired(View view) {
                        log("onImpressionFired.");
                    }
                }
        );

        // The stored bid's rendering bundle drives the fetch, and loading is reported as started
        // right after the fetch call.
        Bundle bidInfo = AdResponse.getRenderingBundle();
        interstitial.fetchAd(bidInfo);
        onSdkAdStartLoading();
    }

    private void log(String msg) {
        Tool.log_v("\u3010AD\u3011","Amazon Interstitial Bid : " + adId + " : " + msg);
    }

    //Max
    static MaxInterstitialAd maxInterstitialAd;
    /**
     * Static setter shared by all interstitial instances; passing null stops the MAX hand-off in
     * bid callbacks.
     */
    public static void setMaxAd(MaxInterstitialAd maxInterstitialAd) {
        AdAdapterInterstitialAmazonBid.maxInterstitialAd = maxInterstitialAd;
    }

    private void freeAd() {
        if(interstitial != null) {
            interstitial = null;
        }
    }
}
