/*
 * Declares the callbacks through which ad adapters report to C++. Every method is static and
 * native, so a call works only after the library with their implementations is loaded, and throws
 * UnsatisfiedLinkError otherwise. Most take the reporting slot's adapter key first, so the C++
 * side can tell slots apart.
 */
package com.facebook.appevents.a;

/**
 * The bridge from the ad code into the game's C++ code, which implements these methods.
 */
public class AdJniHelper {
    /**
     * Load progress for a slot: started, loaded, or failed with a message.
     */
    public static native void nativeOnAdStartLoading(String adapterKey);

    public static native void nativeOnAdLoaded(String adapterKey);

    public static native void nativeOnAdLoadError(String adapterKey, boolean interstate, String msg);

    public static native void nativeOnChangeLoadedState2Failed(String adapterKey, String adId);

    public static native void onSdkAdContinue(String adapterKey);

    /**
     * Show-time events also carry the adId of the ad that was shown.
     */
    public static native void nativeOnAdShow(String adapterKey, String adId);

    public static native void nativeOnAdClosed(String adapterKey, String adId);

    public static native void nativeOnAdClicked(String adapterKey, String adId);

    public static native void nativeOnVideoAdRewardGot(String adapterKey, String adId);

    public static native void nativeOnPauseGameByAd(String adapterKey, String adId);

    /**
     * Prices pass as float eCPM values: first the quoted price, then the real one once known.
     */
    public static native void nativeCallbackOnPriceReady(String adapterKey, float ecpm);

    public static native void nativeCallbackOnGotRealEcpm(String adapterKey, float ecpm);

    public static native void nativeCallbackOnNetworkInfo(String adapterKey, String info);

    public static native void nativeCallbackOnPriceError(String adapterKey, String errorMsg);

    public static native void nativeCallbackOnGotEncryptCPM(String adapterKey, String json);

    /**
     * Query info is keyed by channel, not by adapter key.
     */
    public static native void nativeOnGotQueryInfo(String channel, String token);

    public static native void nativeOnGotQueryInfoFailed(String channel);
}
