// Stand-in for the Pangle SDK (an ad service, not served here as a usable jar).
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardedRequest {
}
