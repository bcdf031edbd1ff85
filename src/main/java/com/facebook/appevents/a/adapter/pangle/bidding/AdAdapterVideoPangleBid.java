/*
 * Loads a Pangle rewarded video as a bidding participant. bidQueryPrice starts a load, reads the
 * price from the loaded ad's media extra info, keeps the ad in videoAd and reports the price
 * through OnSdkPriceReady or OnSdkPriceError. The auction result comes back through notifyWin or
 * notifyLoss, which pass the price to that same ad. preload does no network work and reports
 * loaded at once, so show depends on a price query having stored an ad first. isQueryingPrice
 * blocks overlapping queries, isHangUp makes late load callbacks do nothing after
 * destructCallback, and isAdRewardGot decides how dismissal is reported.
 */
package com.facebook.appevents.a.adapter.pangle.bidding;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.bidding.IAdBidding;
import com.cyvebex.tool.Tool;

import java.util.Map;

public class AdAdapterVideoPangleBid extends AdAdapter implements IAdBidding {
    /**
     * Ad from the latest successful price query; cleared when each query starts and used by
     * notifyWin, notifyLoss and show.
     */
    private PAGRewardedAd videoAd = null;

    // flags
    private boolean isQueryingPrice = false;
    /**
     * Set by destructCallback so that load callbacks from a query already in flight return without
     * changing state or reporting anything.
     */
    private boolean isHangUp = false;
    /**
     * Set by the reward callbacks during show and read on dismissal to choose between the reward
     * report and the closed report; reset at each price query.
     */
    private boolean isAdRewardGot = false;

    @Override
    public void init(Activity activity, String adapterKey, String adId, int adType) {
        super.init(activity, adapterKey, adId, adType);

        log("Init.");
    }

    @Override
    public void destructCallback() {
        log("Destruct Callback.");

        // Marks pending load callbacks as stale and frees the query guard, so a later
        // bidQueryPrice can start a new load at once.
        isHangUp = true;
        isQueryingPrice = false;
    }

    @Override
    public void bidQueryPrice() {
        // Both flags are reset here, so a query after destructCallback is live again and a reward
        // from an earlier show does not carry over.
        isHangUp = false;
        isAdRewardGot = false;

        if (!PAGSdk.isInitSuccess()) {
            log("Pangle SDK isn't initiated.");
            this.OnSdkPriceError("Pangle SDK isn't initiated");
            return;
        }

        // A second call while a load is running is ignored; the caller gets its result from the
        // first query's callbacks.
        if (isQueryingPrice) {
            log("requesting, waiting for last query finish");
            return;
        }

        isQueryingPrice = true;
        // Dropped before loading so that a failed query leaves no earlier ad for show, notifyWin
        // or notifyLoss.
        videoAd = null;
        log("Query price start.");

        PAGRewardedRequest request = new PAGRewardedRequest();
        PAGRewardedAd.loadAd(adId, request, new PAGRewardedAdLoadListener() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                // 结束loading 状态
                if (isHangUp) {
                    return;
                }

                // The guard is cleared only on a live callback; when hung up, destructCallback has
                // already cleared it.
                isQueryingPrice = false;
                OnSdkPriceError(errorMessage);
                log("preload(queryPrice) failed. errorCode: " + errorCode + " errorMsg:" + errorMessage);
            }

            @Override
            public void onAdLoaded(PAGRewardedAd pagRewardedAd) {
                if (isHangUp) {
                    return;
                }

                isQueryingPrice = false;

                if (pagRewardedAd == null) {
                    OnSdkPriceError("video null when loaded");
                    log("video is null.");
                    return;
                }

                // The price comes from the "price" entry; a Double, Float or Integer is converted
                // to float, and any other type or a missing entry leaves -1. For example Integer 3
                // gives 3.0, while a String "3" gives -1.
                Map map = pagRewardedAd.getMediaExtraInfo();
                Object priceObj = map.get("price");
                float ecpm = -1;
                try {
                    if (priceObj instanceof Double) {
                        ecpm = ((Double) priceObj).floatValue();
                    }

                    if (priceObj instanceof Float) {
                        ecpm = (Float) priceObj;
                    }

                    if (priceObj instanceof Integer) {
                        ecpm = (Integer) priceObj;
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                videoAd = pagRewardedAd;
                log("start downLoad cache when queryPrice finished. ecpm is: " + ecpm);
                // Only a negative value is rejected, so a price of exactly 0 still goes to
                // OnSdkPriceReady. On rejection the ad stays in videoAd and a loss with price 0 is
                // sent for it.
                if (ecpm < 0) {
                    OnSdkPriceError("price is 0.");
                    notifyLoss(0);
                    return;
                }

                OnSdkPriceReady(ecpm);
            }
        });
    }

    @Override
    public void notifyWin(float win_price) {
        log("notify_result Win : " + win_price);

        // Null when no query has stored an ad; the result is then only logged.
        if (videoAd != null) {
            videoAd.win((double) win_price);
        }
    }

    @Override
    public void notifyLoss(float win_price) {
        log("notify_result Loss : " + win_price);

        if (videoAd != null) {
            videoAd.loss((double) win_price, null, null);
        }
    }

    @Override
    public void preload() {
        // Clears the hang-up flag and reports loading and then loaded at once; the ad itself must
        // already be in videoAd from a price query.
        isHangUp = false;

        // 加载中
        onSdkAdStartLoading();

        // 加载完成
        onSdkAdLoaded();
    }

    @Override
    public void show() {
        super.show();

        // With no stored ad, the show is reported as closed at once so the caller is not left
        // waiting.
        if (videoAd == null) {
            onSdkAdClosed();
            return;
        }

        // The listener is bound just before each show, so its callbacks report on the ad being
        // shown.
        bindAdListener(videoAd);
        videoAd.show(activity);
    }

    private void bindAdListener(PAGRewardedAd _videoAd) {
        _videoAd.setAdInteractionListener(new PAGRewardedAdInteractionListener() {
            @Override
            public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
                isAdRewardGot = true;
            }

            @Override
            public void onUserEarnedRewardFail(int i, String s) {
                isAdRewardGot = false;
            }

            @Override
            public void onAdShowed() {
                onSdkAdShowing();
                onPauseGameByAd();
                log("Show.");
            }

            @Override
            public void onAdClicked() {
                onSdkAdClicked();
                onPauseGameByAd();
                log("Clicked.");
            }

            @Override
            public void onAdDismissed() {
                // Dismissal reports either the reward or a plain close, never both.
                if (isAdRewardGot) {
                    log("Video reward verify");
                    onSdkVideoAdRewardGot();
                }
                else {
                    log("Closed.");
                    onSdkAdClosed();
                }
            }
        });
    }

    /**
     * *************************************************************************************************
     * Utils
     * *************************************************************************************************
     */

    private void log(String msg) {
        // Prefixes every message with the ad id, so logs from several instances can be told apart.
        Tool.log_v("", "Pangle Video Bid : " + adId + " : " + msg);
    }

}
