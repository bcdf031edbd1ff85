/*
 * Banner adapter that asks Amazon for a 320x50 bid and then renders the winning bid in a
 * DTBAdView. bidQueryPriceWithPlatformAdapter stores the DTBAdResponse and reports its price point
 * to the platform adapter. When a static MaxAdView is set, the response or error is handed to that
 * view instead, and the view loads itself. preloadCacheAd(price) builds a new view into oldAdView
 * from the stored response, swap makes it curAdView, and showCurrentAd attaches curAdView to the
 * layout. isHangUp is cleared on each preload and set by destructCallback, and it mutes load
 * callbacks from an abandoned view.
 */
package com.facebook.appevents.a.adapter.amazon.bidding;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdBannerListener;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdView;
import com.amazon.device.ads.SDKUtilities;
import com.applovin.mediation.ads.MaxAdView;
import com.facebook.appevents.a.adapter.AdAdapterBanner;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.facebook.appevents.a.bidding.IAdBidding;
import com.cyvebex.tool.Tool;

public class AdAdapterBannerAmazonBid extends AdAdapterBanner implements IAdBidding {

    /**
     * Latest bid, set only on the non-MAX success path and nulled on the non-MAX failure path;
     * preloadCacheAd(price) will not load without it.
     */
    private DTBAdResponse AdResponse;
    /**
     * curAdView is the view that is shown and oldAdView the one being loaded; after swap,
     * oldAdView holds the previously shown view, which freeAd destroys on the next preload.
     */
    private DTBAdView curAdView = null;
    private DTBAdView oldAdView = null;

    //确保监听回调不执行
    private boolean isHangUp = false;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
    }

    private void addView() {
        log("add View");
        // With a background image the banner goes into adViewBgLayout instead of adViewLayout;
        // either container is cleared first so only one banner is attached, and -1 appends it at
        // the end.
        if (!isBannerWithBackgroundImage()) {
            adViewLayout.removeAllViews();
            adViewLayout.addView(curAdView, -1);
        } else {
            adViewBgLayout.removeAllViews();
            adViewBgLayout.addView(curAdView, -1);
        }
    }

    @Override
    public void bidQueryPrice() {
        //don't call this method
        log("Wrong! Call wrong query price method!!");
    }

    public void bidQueryPriceWithPlatformAdapter(final AdPlatformAdapter adPlatformAdapter) {
        log("query price start");
        DTBAdNetworkInfo networkInfo = new DTBAdNetworkInfo(DTBAdNetwork.CUSTOM_MEDIATION);
        // The MaxAdView comes from the static setMaxAd, so setting it switches the network to MAX
        // for every banner instance.
        if (maxAdView != null){
            networkInfo = new DTBAdNetworkInfo(DTBAdNetwork.MAX);
        }
        DTBAdRequest loader = new DTBAdRequest(activity, networkInfo);

        // Fixed 320x50 size, with adId as the slot id.
        DTBAdSize dtbAdSize = new DTBAdSize(320, 50, adId);
        loader.setSizes(dtbAdSize);
        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {

                // In MAX mode the error goes to the MAX view as a local extra before it loads, and
                // AdResponse is left as it was.
                if (maxAdView != null){
                    maxAdView.setLocalExtraParameter("amazon_ad_error", adError);//设置失败原因
                    adPlatformAdapter.onGotQueryInfoFailed(adId);
                    maxAdView.loadAd();
                }else {
                    AdResponse = null;
                    String msg = "fail to load Amazon bid : " + adError.getMessage() + " Code: " + adError.getCode();
                    log(msg);
                    adPlatformAdapter.onGotQueryInfoFailed(adId);
                }
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {

                if (maxAdView != null){
                    maxAdView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);//dtbAdResponse是实际从亚马逊获取的响应,只是拿了出去
                    adPlatformAdapter.onGotQueryInfoFailed(adId);
                    maxAdView.loadAd();
                }else {
                    // The price point is an encoded string from the SDK and is passed on unchanged
                    // as the bid price.
                    String pricePoints = SDKUtilities.getPricePoint(dtbAdResponse);
                    log("query price finished with encoding price : " + pricePoints);

                    AdResponse = dtbAdResponse;
                    adPlatformAdapter.onGotQueryInfo(adId, pricePoints);
                }
            }
        });
    }

    @Override
    public void preloadCacheAd() {
        // do nothing
    }

    @Override
    public void preloadCacheAd(String price) {
        // Reset so callbacks of the view built here get through even after an earlier
        // destructCallback.
        isHangUp = false;
        if (AdResponse == null) {
            onSdkAdLoadError(false, "no ready price data");
            log("preloading ad error");
            return;
        }

        // Destroys any view still held in oldAdView before it is replaced; curAdView, which may be
        // on screen, is kept.
        freeAd();

        oldAdView = new DTBAdView(activity, new DTBAdBannerListener() {
            @Override
            public void onAdLoaded(View view) {
                // Load results are dropped once destructCallback has set isHangUp; clicks and
                // closes are not filtered.
                if (isHangUp){
                    return;
                }

                log("loaded");
                onSdkAdLoaded();
            }

            @Override
            public void onAdFailed(View view) {
                if (isHangUp){
                    return;
                }

                log("load ad failed");
                onSdkAdLoadError(false, "load fail");
                // Drops the failed view, so a later swap leaves curAdView null, a case
                // showCurrentAd handles.
                freeAd();
            }

            @Override
            public void onAdClicked(View view) {
                log("clicked");
                onSdkAdClicked();
                onPauseGameByAd();
            }

            @Override
            public void onAdLeftApplication(View view) {
                log("leave app");
                onPauseGameByAd();
            }

            @Override
            public void onAdOpen(View view) {
                log("open");
            }

            @Override
            public void onAdClosed(View view) {
                log("close");
                onSdkAdClosed();
            }

            @Override
            public void onImpressionFired(View view) {
                log("onImpressionFired");
            }
        });

        log("preloading ad.");
        // The rendering bundle of the stored bid drives the fetch, and loading is reported as
        // started right after the fetch call.
        Bundle bidInfo = AdResponse.getRenderingBundle();
        oldAdView.fetchAd(bidInfo);
        onSdkAdStartLoading();
    }

    @Override
    protected void swap() {
        log("Swap.");
        DTBAdView tmp = curAdView;
        curAdView = oldAdView;
        oldAdView = tmp;
    }

    @Override
    protected void showCurrentAd() {
        // With no loaded view, onSdkAdShowing is still reported, but nothing is attached and
        // adLayout keeps its visibility.
        if(curAdView == null) {
            onSdkAdShowing();
            log("Current view is null.");
            return;
        }

        log("show.");
        addView();

        adLayout.setVisibility(View.VISIBLE);
        onSdkAdShowing();
    }

    @Override
    public void destructCallback() {
        log("Destruct Callback.");
        isHangUp = true;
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
    public void showBanner() {
        adLayout.setVisibility(View.VISIBLE);
        log("Show.");
    }

    @Override
    public void onDestroy() {
        log("Destroy.");
        // Both views are destroyed and cleared before the base class teardown runs.
        if(curAdView != null) {
            curAdView.destroy();
            curAdView = null;
        }

        if(oldAdView != null) {
            oldAdView.destroy();
            oldAdView = null;
        }

        super.onDestroy();
    }

    private void log(String msg) {
        Tool.log_v("\u3010AD\u3011","Amazon Banner Bid : " + adId + " : " + msg);
    }

    //banner 专用
    static MaxAdView maxAdView;
    /**
     * Static setter shared by all banner instances; passing null sends them back to the
     * custom-mediation path.
     */
    public static void setMaxAd(MaxAdView maxAdView) {
        AdAdapterBannerAmazonBid.maxAdView = maxAdView;
    }

    private void freeAd() {
        if(oldAdView != null) {
            oldAdView.destroy();
            oldAdView = null;
        }
    }
}
