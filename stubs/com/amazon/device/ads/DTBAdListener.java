// Stand-in for Amazon Publisher Services (an ad service, not served here as a usable jar).
package com.amazon.device.ads;

import android.view.View;

public interface DTBAdListener {
    void onAdLoaded(View view);

    void onAdFailed(View view);

    void onAdClicked(View view);

    void onAdLeftApplication(View view);

    void onAdOpen(View view);

    void onAdClosed(View view);

    void onImpressionFired(View view);
}
