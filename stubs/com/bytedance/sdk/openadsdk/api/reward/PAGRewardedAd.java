// Stand-in for the Pangle SDK (an ad service, not served here as a usable jar).
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * A rewarded ad. Fills come only from fill, given by a test or the example (its extra info holds
 * the bid "price"); a load without one fails with no fill. Win and loss notices, which would go to
 * Pangle, are logged under the tag "Pangle". Answers come on the main looper.
 */
public class PAGRewardedAd {
    private static final Map<String, Queue<PAGRewardedAd>> fills = new HashMap<>();
    private final Map<String, Object> mediaExtraInfo;
    private final boolean rewardsUser;
    private PAGRewardedAdInteractionListener listener;

    public PAGRewardedAd(Map<String, Object> mediaExtraInfo, boolean rewardsUser) {
        this.mediaExtraInfo = mediaExtraInfo;
        this.rewardsUser = rewardsUser;
    }

    public static synchronized void fill(String adUnitId, PAGRewardedAd ad) {
        fills.computeIfAbsent(adUnitId, id -> new ArrayDeque<>()).add(ad);
    }

    private static synchronized PAGRewardedAd take(String adUnitId) {
        Queue<PAGRewardedAd> queue = fills.get(adUnitId);
        return queue == null ? null : queue.poll();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void loadAd(String adUnitId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        post(() -> {
            PAGRewardedAd ad = take(adUnitId);
            if (ad == null) {
                listener.onError(20001, "No fill");
            } else {
                listener.onAdLoaded(ad);
            }
        });
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public void win(Double price) {
        Log.i("Pangle", "win " + price);
    }

    public void loss(Double price, String reason, String winBidder) {
        Log.i("Pangle", "loss " + price);
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        post(() -> {
            listener.onAdShowed();
            if (rewardsUser) {
                listener.onUserEarnedReward(new PAGRewardItem());
            }
            listener.onAdDismissed();
        });
    }
}
