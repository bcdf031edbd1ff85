/*
 * Loads and shows a Unity Ads interstitial for placement adId and forwards the SDK events to the
 * AdAdapter callbacks. preload starts a load and sets _isLoaded only when a callback for this
 * placement arrives. show plays the ad only after that and otherwise reports closed at once; show
 * failure and show completion are both reported as a close.
 */
package com.facebook.appevents.a.adapter.unity;

import android.app.Activity;
import android.util.Log;

import com.facebook.appevents.a.adapter.AdAdapter;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

public class AdAdapterInterstitialUnity extends AdAdapter {
    /**
     * True only after a load callback for adId succeeds; cleared at the start of each preload.
     */
    private boolean _isLoaded = false;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);
    }

    @Override
    public void preload() {
        _isLoaded = false;

        // Without an initialized SDK, the load is reported as a failure that is not a no-fill, and
        // no load starts.
        if (!UnityAds.isInitialized()) {
            onSdkAdLoadError(false, "unity sdk not initialized");
            return;
        }

        onSdkAdStartLoading();

        UnityAds.load(adId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                Log.i("unity", "ad loaded : [" + placementId + "] _ [" + adId + "]");
                // Callbacks for other placements are ignored, so only this adapter's placement
                // changes its state.
                if (placementId != null && placementId.equals(adId)) {
                    _isLoaded = true;
                    onSdkAdLoaded();
                }
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                if (placementId != null && placementId.equals(adId)) {
                    // NO_FILL is passed as the no-fill flag; every other load error passes false.
                    onSdkAdLoadError(error == UnityAds.UnityAdsLoadError.NO_FILL, "unity load error: " + message);
                }
            }
        });
    }

    @Override
    public void show() {
        if (_isLoaded) {
            // Showing is reported before the SDK call, ahead of any show callback.
            onSdkAdShowing();
            UnityAds.show(activity, adId, new UnityAdsShowOptions(), new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                    onSdkAdClosed();
                    Log.i("unity", "onUnityAdsShowFailure: " + error.toString() + ", " + message);
                }

                @Override
                public void onUnityAdsShowStart(String placementId) {
                    Log.i("unity", "onUnityAdsStart: " + placementId);
                    onPauseGameByAd();
                }

                @Override
                public void onUnityAdsShowClick(String placementId) {
                    Log.i("unity", "onUnityAdsShowClick: " + placementId);
                    onSdkAdClicked();
                    onPauseGameByAd();
                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                    onSdkAdClosed();
                    Log.i("unity", "onUnityAdsFinish: " + placementId + "  " + state.toString());
                }
            });
        } else {
            // Nothing loaded: the show is reported as closed at once so the caller is not left
            // waiting.
            onSdkAdClosed();
        }
    }
}
