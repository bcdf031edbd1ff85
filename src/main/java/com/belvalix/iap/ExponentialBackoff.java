/*
 * Schedules a caller's Runnable on the main looper with growing delays. Every call to retry shares
 * one counter, which only reset clears.
 */
package com.belvalix.iap;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a retry later on the main looper, each delay double the last up to maxDelayMs, until
 * maxRetries retries have been made. reset starts over from firstDelayMs.
 */
public class ExponentialBackoff {
    private final int maxRetries;
    private final long firstDelayMs;
    private final long maxDelayMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int retries = 0;

    public ExponentialBackoff(int maxRetries, long firstDelayMs, long maxDelayMs) {
        this.maxRetries = maxRetries;
        this.firstDelayMs = firstDelayMs;
        this.maxDelayMs = maxDelayMs;
    }

    public void retry(Runnable runnable) {
        // The check counts retries scheduled, not retries that have finished. With maxRetries 3,
        // the fourth call only logs and never runs the Runnable.
        if (retries >= maxRetries) {
            IAPLogger.log("ExponentialBackoff", "retry", "Gave up after " + retries + " retries");
            return;
        }
        // With firstDelayMs 1000 and maxDelayMs 8000, the delays are 1000, 2000, 4000, 8000, 8000.
        // Capping the shift at 30 keeps the shift count below 64, where Java would wrap it.
        long delay = Math.min(maxDelayMs, firstDelayMs << Math.min(retries, 30));
        retries++;
        handler.postDelayed(runnable, delay);
    }

    public void reset() {
        retries = 0;
    }
}
