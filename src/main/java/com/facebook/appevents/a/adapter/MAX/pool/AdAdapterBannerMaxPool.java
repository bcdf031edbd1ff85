/*
 * Shows a MAX banner inside the base class's banner layouts and loads it only on request, because
 * auto refresh is stopped at init. init builds one MaxAdView, hands it to the Amazon bidding
 * helper and hides the banner. preloadCacheAd reports that loading has started and calls
 * internalBid, which loads once the AppLovin SDK is initialized and otherwise retries on a timer.
 * MAX load, click and close callbacks go to the base class's onSdk hooks, and showCurrentAd
 * re-attaches the same view to the active layout. Each paid impression is reported to Adjust.
 */
package com.facebook.appevents.a.adapter.MAX.pool;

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
import com.facebook.appevents.a.cfg.AdBannerCfg;
import com.cyvebex.tool.Tool;

import java.util.Timer;
import java.util.TimerTask;

public class AdAdapterBannerMaxPool extends AdAdapterBanner implements MaxAdViewAdListener, MaxAdRevenueListener {
    /**
     * The single view reused across every load and show; it is created once in init.
     */
    private MaxAdView adView;
    private AdAdapterBannerAmazonBid amazonBid;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
        Tool.log_v("【AD】", "MAX Bidding Banner : " + adId + " : init");
        adView = createAdView();
        // Auto refresh is stopped so that each new creative comes only from the explicit loadAd
        // call in internalBid.
        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        adView.stopAutoRefresh();

        AdAdapterBannerAmazonBid.setMaxAd(adView);

        // Keeps the banner out of sight until showCurrentAd makes adLayout visible.
        hideBanner();
    }

    private MaxAdView createAdView() {
        MaxAdView adView = new MaxAdView(adapterKey, activity);
        adView.setListener(this);
        // Both axes use the same configured scale, so the banner keeps its aspect ratio.
        adView.setScaleX(AdBannerCfg.getBannerScale());
        adView.setScaleY(AdBannerCfg.getBannerScale());

        adView.setRevenueListener(this);
        adView.setBackgroundColor(Color.TRANSPARENT);
        // With MAX's own retries turned off, each failed load reaches onAdLoadFailed.
        adView.setExtraParameter("disable_auto_retries", "true");

        return adView;
    }

    @Override
    protected void swap() {

    }

    /// ------------------------- show ------------------------- //
    @Override
    protected void showCurrentAd() {
        // The view is detached before it is added, because an Android View can have only one
        // parent.
        removeView();
        addView();
        adLayout.setVisibility(View.VISIBLE);
        onSdkAdShowing();
    }

    protected void removeView() {
        // The layout is chosen by the same test as in addView, so the container that gets cleared
        // is the one that is filled.
        if (!isBannerWithBackgroundImage()) {
            adViewLayout.removeAllViews();
        } else {
            adViewBgLayout.removeAllViews();
        }
    }

    protected void addView() {
        (isBannerWithBackgroundImage() ? adViewBgLayout : adViewLayout).addView(adView);
    }

    /// ------------------------- 预加载 ------------------------- //

    private void internalBid(int count) {
        // The first call passes 0, and retries are scheduled while count is 0, 1 or 2. The SDK is
        // therefore checked at 0, 3, 6 and 9 seconds, and the error is reported on the fourth
        // miss.
        if (AppLovinSdk.getInstance(activity).isInitialized()) {
            adView.loadAd();
        } else {
            // 重试三次
            if (count < 3) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel(); // its thread ends after this one task
                        // This recursive call runs on the Timer's own background thread, not on
                        // the thread that called preloadCacheAd.
                        internalBid(count + 1);
                    }
                }, 3 * 1000L);
            } else {
                onSdkAdLoadError(false, "AppLovinSdk isn't initialized");
            }
        }
    }

    @Override
    protected void preloadCacheAd() {
        // The start is reported before the null check, so a missing view appears as a load that
        // started and then failed.
        onSdkAdStartLoading();

        if (adView == null) {
            onSdkAdLoadError(false, "interstitialAd is null");
            return;
        }

        internalBid(0);
    }

    /// ------------------------- 回调 ------------------------- //

    // MAX Ad Listener
    @Override
    public void onAdLoaded(final MaxAd maxAd) {
        // 广告请求成功时调用
        OnGotRealEcpm((float) maxAd.getRevenue() * 1000);
        // The eCPM reported just above is per-impression revenue times 1000, so 0.0025 becomes
        // 2.5. The network info joins the name and the placement with a space.
        OnGotNetworkInfo(maxAd.getNetworkName() + " " + maxAd.getNetworkPlacement());

        onSdkAdLoaded();
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) {

    }

    @Override
    public void onAdHidden(final MaxAd maxAd) {
        // 当用户或因广告在固定时间后自动收起而导致广告隐藏时调用
        onSdkAdClosed();
    }

    @Override
    public void onAdClicked(final MaxAd maxAd) {
        // 广告被点击时调用
        onSdkAdClicked();
    }

    /**
     * A MAX load failure passes true as the first flag, while the uninitialized-SDK path passes
     * false.
     */
    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // 广告请求失败时调用
        onSdkAdLoadError(true, error.getMessage());
    }

    /**
     * A failed display is reported to the base class as a close.
     */
    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
        // 广告展示失败时调用
        onSdkAdClosed();
    }

    // AdView Ad Listener

    @Override
    public void onAdExpanded(final MaxAd maxAd) {
        // 广告被点击后弹出一个模态视图时调用。
    }

    @Override
    public void onAdCollapsed(final MaxAd maxAd) {
        // 广告模式视图关闭后调用
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Each paid impression goes to Adjust with its USD revenue, network, ad unit and
        // placement, under the source label applovin_max_sdk.
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adjustAdRevenue.setRevenue(ad.getRevenue(), "USD");
        adjustAdRevenue.setAdRevenueNetwork(ad.getNetworkName());
        adjustAdRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adjustAdRevenue.setAdRevenuePlacement(ad.getPlacement());
        Adjust.trackAdRevenue(adjustAdRevenue);
    }
}
