// Stand-in for the AppLovin MAX SDK (an ad service, not served here as a usable jar).
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAd;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;

/**
 * The MAX network as one app sees it: the fills a test or the example gives, by ad unit. A load
 * with no fill waiting fails with no fill.
 */
public class MaxAdNetwork {
    private static final Map<Context, MaxAdNetwork> NETWORKS = new WeakHashMap<>();
    private final Map<String, Queue<MaxAd>> fills = new HashMap<>();

    public static synchronized MaxAdNetwork of(Context context) {
        return NETWORKS.computeIfAbsent(context.getApplicationContext(), c -> new MaxAdNetwork());
    }

    public synchronized void fill(MaxAd ad) {
        fills.computeIfAbsent(ad.getAdUnitId(), unit -> new ArrayDeque<>()).add(ad);
    }

    synchronized MaxAd take(String adUnitId) {
        Queue<MaxAd> queue = fills.get(adUnitId);
        return queue == null ? null : queue.poll();
    }
}
