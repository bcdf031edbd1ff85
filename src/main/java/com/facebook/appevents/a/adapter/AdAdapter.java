/*
 * Provides the base ad adapter and a factory that maps an integer ad type to the matching
 * per-network subclass. After create returns an adapter, init must store the activity, adapter
 * key, ad id and type, because every onSdk and OnSdk callback sends adapterKey, and often adId, on
 * to AdJniHelper. Subclasses override the preload, show, hide and lifecycle hooks, which are empty
 * here, and call the callbacks as their SDK reports events. Any type that create does not list
 * gets a plain AdAdapter, whose hooks do nothing but whose callbacks still forward.
 */
package com.facebook.appevents.a.adapter;

import android.app.Activity;

import com.facebook.appevents.a.AdJniHelper;
import com.facebook.appevents.a.adapter.MAX.AdAdapterBannerMax;
import com.facebook.appevents.a.adapter.MAX.AdAdapterInterstitialMax;
import com.facebook.appevents.a.adapter.MAX.AdAdapterVideoMax;
import com.facebook.appevents.a.adapter.MAX.pool.AdAdapterBannerMaxPool;
import com.facebook.appevents.a.adapter.MAX.pool.AdAdapterInterstitialMaxPool;
import com.facebook.appevents.a.adapter.MAX.pool.AdAdapterVideoMaxPool;
import com.facebook.appevents.a.adapter.admob.AdAdapterAppOpenAdmob;
import com.facebook.appevents.a.adapter.admob.AdAdapterBannerAdmob;
import com.facebook.appevents.a.adapter.admob.AdAdapterInterstitialAdmob;
import com.facebook.appevents.a.adapter.admob.AdAdapterVideoAdmob;
import com.facebook.appevents.a.adapter.admob.bidding.AdAdapterBannerAdmobBid;
import com.facebook.appevents.a.adapter.admob.bidding.AdAdapterInterstitialAdmobBid;
import com.facebook.appevents.a.adapter.admob.bidding.AdAdapterVideoAdmobBid;
import com.facebook.appevents.a.adapter.amazon.bidding.AdAdapterBannerAmazonBid;
import com.facebook.appevents.a.adapter.amazon.bidding.AdAdapterInterstitialAmazonBid;
import com.facebook.appevents.a.adapter.facebook.bidding.AdAdapterBannerFacebookBid;
import com.facebook.appevents.a.adapter.facebook.bidding.AdAdapterInterstitialFacebookBid;
import com.facebook.appevents.a.adapter.facebook.bidding.AdAdapterVideoFacebookBid;
import com.facebook.appevents.a.adapter.fyber.AdAdapterBannerFyber;
import com.facebook.appevents.a.adapter.fyber.AdAdapterInterstitialFyber;
import com.facebook.appevents.a.adapter.fyber.AdAdapterVideoFyber;
import com.facebook.appevents.a.adapter.iron_source.AdAdapterInterstitialIronSource;
import com.facebook.appevents.a.adapter.iron_source.AdAdapterVideoIronSource;
import com.facebook.appevents.a.adapter.pangle.AdAdapterBannerPangle;
import com.facebook.appevents.a.adapter.pangle.AdAdapterInterstitialPangle;
import com.facebook.appevents.a.adapter.pangle.AdAdapterVideoPangle;
import com.facebook.appevents.a.adapter.pangle.bidding.AdAdapterBannerPangleBid;
import com.facebook.appevents.a.adapter.pangle.bidding.AdAdapterInterstitialPangleBid;
import com.facebook.appevents.a.adapter.pangle.bidding.AdAdapterVideoPangleBid;
import com.facebook.appevents.a.adapter.smaato.AdAdapterBannerSmaato;
import com.facebook.appevents.a.adapter.unity.AdAdapterInterstitialUnity;
import com.facebook.appevents.a.adapter.unity.AdAdapterVideoUnity;
import com.facebook.appevents.a.cfg.AdType;
import com.cyvebex.tool.Tool;

public class AdAdapter {

    /**
     * Set only by init; these stay null and zero until init runs.
     */
    protected Activity activity;
    /**
     * Sent with every callback, so it ties native-side events back to this adapter instance.
     */
    protected String adapterKey;
    protected String adId;
    protected int adType;

    public  AdAdapter() {
    }
    /**
     * Each call returns a new instance, even for the same type, so callers own the adapter they
     * get and must call init on it before any callback.
     */
    public static AdAdapter create(int adtype) {
        Tool.log_v("[Ad]", "adtype:"+adtype);
        AdType type = AdType.getByInteger(adtype);
        switch (type) {
            case Admob_Video:
                return new AdAdapterVideoAdmob();
            // The bidding_bind variants reuse the non-bidding class, so they behave the same on
            // this side and differ only in the adType value passed to init.
            case Admob_Video_bidding_bind:
                return new AdAdapterVideoAdmob();
            case Facebook_Bid_Video:
                return new AdAdapterVideoFacebookBid();
            case Unity_Video:
                return new AdAdapterVideoUnity();
            case IronSource_Video:
                return new AdAdapterVideoIronSource();
            case Pangle_Video:
                return new AdAdapterVideoPangle();
            case Pangle_Bid_Video:
                return new AdAdapterVideoPangleBid();
            case Admob_Bid_Video:
                return new AdAdapterVideoAdmobBid();
            case Fyber_Video:
                return new AdAdapterVideoFyber();
            case Applovin_MAX_Video:
                return new AdAdapterVideoMax();
            case Applovin_MAX_Pool_Video:
                return new AdAdapterVideoMaxPool();
            case Admob_AppOpenAds:
                return new AdAdapterAppOpenAdmob();
            case Admob_Interstitial:
                return new AdAdapterInterstitialAdmob();
            // Same reuse as the video case: the bidding_bind interstitial gets the plain Admob
            // interstitial adapter.
            case Admob_Interstitial_Bidding_bind:
                return new AdAdapterInterstitialAdmob();
            case Facebook_Bid_Interstitial:
                return new AdAdapterInterstitialFacebookBid();
            case Unity_Interstitial:
                return new AdAdapterInterstitialUnity();
            case Pangle_Interstitial:
                return new AdAdapterInterstitialPangle();
            case Pangle_Bid_Interstitial:
                return new AdAdapterInterstitialPangleBid();
            case IronSource_Interstitial:
                return new AdAdapterInterstitialIronSource();
            case Amazon_Bid_Interstitial:
                return new AdAdapterInterstitialAmazonBid();
            case Admob_Bid_Interstitial:
                return new AdAdapterInterstitialAdmobBid();
            case Fyber_Interstitial:
                return new AdAdapterInterstitialFyber();
            case Applovin_MAX_Interstitial:
                return new AdAdapterInterstitialMax();
            case Applovin_MAX_Pool_Interstitial:
                return new AdAdapterInterstitialMaxPool();
            case Admob_Banner:
                return new AdAdapterBannerAdmob();
            // The banner bidding_bind type likewise maps to the plain Admob banner adapter.
            case Admob_Banner_bidding_bind:
                return new AdAdapterBannerAdmob();
            case Facebook_Bid_Banner:
                return new AdAdapterBannerFacebookBid();
            case Pangle_Banner:
                return new AdAdapterBannerPangle();
            case Pangle_Bid_Banner:
                return new AdAdapterBannerPangleBid();
            case Amazon_Bid_Banner:
                return new AdAdapterBannerAmazonBid();
            case Admob_Bid_Banner:
                return new AdAdapterBannerAdmobBid();
            case Fyber_Banner:
                return new AdAdapterBannerFyber();
            case Applovin_MAX_Banner:
                return new AdAdapterBannerMax();
            case Applovin_MAX_Pool_Banner:
                return new AdAdapterBannerMaxPool();
            case Smaato_Banner:
                return new AdAdapterBannerSmaato();
            // Returning a base instance rather than null lets callers call any hook on an unknown
            // type without a null check; those hooks then do nothing.
            default:
                return new AdAdapter();
        }
    }

    /**
     * Default hooks below are empty so that a subclass only overrides what its network supports.
     */
    public void preload() {

    }
    public void preload(String id) {

    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Must run before any callback method, since they read adapterKey and adId; calling it again
     * overwrites all four fields.
     */
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        this.activity = activity;
        this.adapterKey = adapterKey;
        this.adId = adId;
        this.adType = adType;
    }

    public void hide() {}

    public void show() {}

    public void release() {

    }
    /**
     * Returns 0 if init has not run yet.
     */
    public int getAdType() {
        return adType;
    }
    /**
     * The base ignores alpha and falls back to a plain show, so subclasses without alpha support
     * still display.
     */
    public void showWithAlpha(float alpha) {
        show();
    }

    public void nativeAdClicked() {

    }
    public void nativeAdShow() {

    }
    public void nativeAdChoiceClicked() {

    }
    public void nativeAdClosed() {

    }

    public void hideBanner() {

    }
    public void showBanner() {

    }
    /**
     * An empty string here stands for no native content; only subclasses return real JSON.
     */
    public String getNativeAdContentJson() {
        return "";
    }
    public void onDestroy() {

    }
    public void onStop() {

    }
    public void onPause() {

    }
    public void onResume() {

    }

    /**
     * Each callback below logs, where it does, and then forwards, so the native side learns of
     * each state change in the order the SDK reports it.
     */
    public void onSdkAdStartLoading() {
        Tool.log_v("【ad","onSdkAdStartLoading_adapterKey:"+adapterKey);
        AdJniHelper.nativeOnAdStartLoading(adapterKey);
    }
    public void onSdkAdLoaded() {
        Tool.log_v("【ad","onSdkAdLoaded_adapterKey:"+adapterKey);
        AdJniHelper.nativeOnAdLoaded(adapterKey);
    }

    /**
     * The interstate flag and message pass through unchanged; this class does not interpret
     * either.
     */
    public void onSdkAdLoadError(boolean interstate, String msg) {
        Tool.log_v("【ad","onSdkAdLoadError_adapterKey:"+adapterKey + " " + msg);
        AdJniHelper.nativeOnAdLoadError(adapterKey, interstate, msg);
    }
    /**
     * Unlike the load callbacks, this one and most of those after it send adId as well as
     * adapterKey. This one writes no log line.
     */
    public void onSdkChangeLoadedState2Failed() {
        AdJniHelper.nativeOnChangeLoadedState2Failed(adapterKey, adId);
    }
    /**
     * Forwards the key only and writes no log line.
     */
    public void onSdkAdContinue() {
        AdJniHelper.onSdkAdContinue(adapterKey);
    }
    public  void onSdkAdShowing() {
        Tool.log_v("【ad","onSdkAdShowing_adapterKey:"+adapterKey);
        AdJniHelper.nativeOnAdShow(adapterKey, adId);
    }

    public void onSdkAdClosed() {
        Tool.log_v("【ad","onSdkAdClosed_adapterKey:"+ adapterKey + ",adId:"+adId);
        AdJniHelper.nativeOnAdClosed(adapterKey, adId);
    }
    public void onSdkAdClicked() {
        Tool.log_v("【ad","onSdkAdClicked_adapterKey:"+adapterKey);
        AdJniHelper.nativeOnAdClicked(adapterKey, adId);
    }
    /**
     * Subclasses call this when their SDK grants the reward; the native side gets key and id.
     */
    public void onSdkVideoAdRewardGot() {
        Tool.log_v("【ad","onSdkVideoAdRewardGot_adapterKey:"+adapterKey);
        AdJniHelper.nativeOnVideoAdRewardGot(adapterKey, adId);
    }

    public void onPauseGameByAd() {
        Tool.log_v("【ad","onPauseGameByAd_adapterKey:"+adapterKey);
        AdJniHelper.nativeOnPauseGameByAd(adapterKey, adId);
    }

    /**
     * The ecpm float goes through unchanged, with no scaling or rounding on this side.
     */
    public void OnSdkPriceReady(float ecpm) {
        Tool.log_v("【ad","OnSdkPriceReady_adapterKey:"+adapterKey);
        AdJniHelper.nativeCallbackOnPriceReady(adapterKey, ecpm);
    }

    public void OnGotRealEcpm(float ecpm) {
        Tool.log_v("【ad","OnSdkPriceReady_adapterKey:"+adapterKey);
        AdJniHelper.nativeCallbackOnGotRealEcpm(adapterKey, ecpm);
    }
    /**
     * The price arrives as a string and goes on as one; nothing here parses it.
     */
    public void OnGotNetworkInfo(String price) {
        Tool.log_v("【ad","OnSdkPriceReady_adapterKey:"+adapterKey);

        AdJniHelper.nativeCallbackOnNetworkInfo(adapterKey, price);
    }
    public void OnSdkPriceError(String errorMsg) {
        Tool.log_v("【ad","OnSdkPriceError_adapterKey:"+adapterKey);
        AdJniHelper.nativeCallbackOnPriceError(adapterKey, errorMsg);
    }
    /**
     * The json string is passed through as given, without parsing or checks.
     */
    public void OnSdkGotEncryptCPM(String json) {
        Tool.log_v("【ad","OnSdkGotEncryptCPM_adapterKey:"+adapterKey);
        AdJniHelper.nativeCallbackOnGotEncryptCPM(adapterKey, json);
    }

    private static void log(String str, String str2) {
        Tool.log_v("zglog", "AdAdapter " + str + " " + str2);
    }
}
