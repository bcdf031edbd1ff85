// Stand-in for the Unity Ads SDK (an ad service, not served here as a usable jar).
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills come only from fill, given by a test or the example; a load without one fails with no
 * fill. Each load answer reaches every load listener still waiting, as one shared SDK listener
 * would, so a listener also hears of other placements. Answers come on the main looper.
 */
public class UnityAds {
    /**
     * Only NO_FILL here, while the SDK's enum has more load errors.
     */
    public enum UnityAdsLoadError { NO_FILL }

    /**
     * Only NOT_READY here, while the SDK has more show errors.
     */
    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private static boolean initialized = false;
    // placement -> whether the user watches the ad to the end
    private static final Map<String, Boolean> fills = new HashMap<>();
    private static final Map<String, Boolean> loaded = new HashMap<>();
    private static final List<IUnityAdsLoadListener> waiting = new ArrayList<>();

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Always succeeds here on the next main-loop turn, while the SDK can fail to initialise.
     */
    public static void initialize(Context context, String gameId) {
        Log.i("UnityAds", "initialize " + gameId);
        post(() -> initialized = true);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void fill(String placementId, boolean watchedToEnd) {
        fills.put(placementId, watchedToEnd);
    }

    public static synchronized void load(String placementId, IUnityAdsLoadListener listener) {
        waiting.add(listener);
        post(() -> {
            Boolean fill;
            List<IUnityAdsLoadListener> listeners;
            synchronized (UnityAds.class) {
                fill = fills.remove(placementId);
                if (fill != null) {
                    loaded.put(placementId, fill);
                }
                listeners = new ArrayList<>(waiting);
                waiting.remove(listener);
            }
            for (IUnityAdsLoadListener each : listeners) {
                if (fill != null) {
                    each.onUnityAdsAdLoaded(placementId);
                } else {
                    each.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill for " + placementId);
                }
            }
        });
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options,
                            IUnityAdsShowListener listener) {
        // Nothing is displayed here: the activity and options go unused, and start and complete
        // arrive together.
        post(() -> {
            Boolean watchedToEnd;
            synchronized (UnityAds.class) {
                watchedToEnd = loaded.remove(placementId);
            }
            if (watchedToEnd == null) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement not ready");
                return;
            }
            listener.onUnityAdsShowStart(placementId);
            listener.onUnityAdsShowComplete(placementId, watchedToEnd
                    ? UnityAdsShowCompletionState.COMPLETED : UnityAdsShowCompletionState.SKIPPED);
        });
    }
}
