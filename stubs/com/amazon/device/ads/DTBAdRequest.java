// Stand-in for Amazon Publisher Services (an ad service, not served here as a usable jar).
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * A bid request for one slot. Bids come only from bid, given by a test or the example with the
 * encoded price point Amazon would send; a request without one fails with no fill. Answers come
 * on the main looper.
 */
public class DTBAdRequest {
    public static final int NO_FILL = 204;
    private static final Map<String, Queue<String>> bids = new HashMap<>();
    private DTBAdSize size;

    public DTBAdRequest(Context context, DTBAdNetworkInfo networkInfo) {
    }

    public static synchronized void bid(String slotUUID, String pricePoint) {
        bids.computeIfAbsent(slotUUID, slot -> new ArrayDeque<>()).add(pricePoint);
    }

    private static synchronized String take(String slotUUID) {
        Queue<String> queue = bids.get(slotUUID);
        return queue == null ? null : queue.poll();
    }

    public void setSizes(DTBAdSize... sizes) {
        // Only the first size counts here; the Amazon SDK takes every size set on the request.
        size = sizes[0];
    }

    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String pricePoint = take(size.slotUUID);
            if (pricePoint == null) {
                callback.onFailure(new AdError(NO_FILL, "No fill"));
            } else {
                callback.onSuccess(new DTBAdResponse(size.slotUUID, pricePoint));
            }
        });
    }
}
