/*
 * Shows a Smaato 320x50 banner inside the layouts supplied by AdAdapterBanner. init builds one
 * BannerView with its listener, the configured scale and auto reload off, then hides the banner.
 * preloadCacheAd loads into that same view, and showCurrentAd re-attaches it and makes the layout
 * visible. Load success, load failure, clicks and expiry are passed to the base class callbacks,
 * which track the loaded state, and the view is destroyed in onDestroy and release.
 */
package com.facebook.appevents.a.adapter.smaato;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.facebook.appevents.a.TestAdManager;
import com.facebook.appevents.a.adapter.AdAdapterBanner;
import com.facebook.appevents.a.cfg.AdBannerCfg;
import com.cyvebex.tool.Tool;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.SmaatoSdk;

public class AdAdapterBannerSmaato extends AdAdapterBanner {
    // ad
    private BannerView bannerView_ = null;

    /**
     * //////////////////////////////////////////////////////////////////////////////////
     * //////////////////////////////////////////////////////////////////////////////////
     * override
     * //////////////////////////////////////////////////////////////////////////////////
     * //////////////////////////////////////////////////////////////////////////////////
     */

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);

        Tool.log_v("\u3010AD\u3011", "Smaato Banner : " + adId + " : init.");

        // The single view made here is reused for every load and show, and it is the one destroyed
        // in onDestroy and release.
        bannerView_ = createAdView();
        hideBanner();
    }

    private BannerView createAdView() {
        BannerView adView = new BannerView(activity);
        // The view keeps its natural size and is scaled equally on both axes by the configured
        // banner scale.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(layoutParams);
        adView.setScaleX(AdBannerCfg.getBannerScale());
        adView.setScaleY(AdBannerCfg.getBannerScale());
        // With auto reload off, a new ad is fetched only when preloadCacheAd calls loadAd.
        adView.setAutoReloadInterval(AutoReloadInterval.DISABLED);
        adView.setEventListener(new BannerView.EventListener() {
            @Override
            public void onAdLoaded(@NonNull BannerView bannerView) {
                Tool.log_v("\u3010AD\u3011", "Smaato Banner : " + adId + " : Loaded.");
                onSdkAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull BannerView bannerView, @NonNull BannerError error) {
                Tool.log_v("\u3010AD\u3011", "Smaato Banner : " + adId + " : Failed To Load. errorMsg:" + error + "(Publish ID: " + SmaatoSdk.getPublisherId() + ")");
                // Only NO_AD_AVAILABLE is passed to the base class as no fill; every other error
                // is passed with false.
                onSdkAdLoadError(error == BannerError.NO_AD_AVAILABLE, "error " + error);
            }

            @Override
            public void onAdImpression(@NonNull BannerView bannerView) {
                Tool.log_v("\u3010AD\u3011", "Smaato Banner : " + adId + " : Impression.");
            }

            @Override
            public void onAdClicked(@NonNull BannerView bannerView) {
                Tool.log_v("\u3010AD\u3011", "Smaato Banner : " + adId + " : Clicked.");
                onSdkAdClicked();
                onPauseGameByAd();
            }

            @Override
            public void onAdTTLExpired(@NonNull BannerView bannerView) {
                Tool.log_v("\u3010AD\u3011", "Smaato Banner : " + adId + " : Time to Live expired.");
                // An expired ad can no longer be shown, so the base class moves it from loaded to
                // failed.
                onSdkChangeLoadedState2Failed();
            }
        });

        return adView;
    }

    @Override
    protected void preloadCacheAd() {
        onSdkAdStartLoading();

        // Test mode loads a fixed test placement instead of adId; both use the same 320x50 size.
        if (TestAdManager.getIsTestSmaato()) {
            bannerView_.loadAd("130626424", BannerAdSize.XX_LARGE_320x50);
        } else {
            bannerView_.loadAd(adId, BannerAdSize.XX_LARGE_320x50);
        }

        Tool.log_v("\u3010AD\u3011", "Smaato Banner : " + adId + " : Preloading.");
    }

    /**
     * Does nothing in this adapter; the one view is reloaded in place.
     */
    @Override
    protected void swap() {

    }

    private void addView() {
        // The parent is chosen by whether the banner sits over a background image; removeView
        // makes the same test so both act on the same layout.
        if (!isBannerWithBackgroundImage()) {
            adViewLayout.addView(bannerView_);
        } else {
            adViewBgLayout.addView(bannerView_);
        }
    }

    private void removeView() {
        if (!isBannerWithBackgroundImage()) {
            adViewLayout.removeAllViews();
        } else {
            adViewBgLayout.removeAllViews();
        }
    }

    @Override
    protected void showCurrentAd() {
        // Clearing the target layout first means the view is not added while still attached there,
        // which Android rejects with an exception.
        removeView();
        addView();

        adLayout.setVisibility(View.VISIBLE);
        onSdkAdShowing();
        Tool.log_v("\u3010AD\u3011", "Smaato Banner : " + adId + " : Show.");
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that arrives before init has created the view.
        if (bannerView_ != null) {
            bannerView_.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void release() {
        if (bannerView_ != null) {
            bannerView_.destroy();
        }

        Tool.log_v("\u3010AD\u3011", "Smaato Banner : " + adId + " : Release smaato banner resource.");
        super.release();
    }
}
