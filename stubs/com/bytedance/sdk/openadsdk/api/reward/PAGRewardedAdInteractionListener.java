// Stand-in for the Pangle SDK (an ad service, not served here as a usable jar).
package com.bytedance.sdk.openadsdk.api.reward;

public interface PAGRewardedAdInteractionListener {
    void onUserEarnedReward(PAGRewardItem item);

    void onUserEarnedRewardFail(int code, String message);

    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
