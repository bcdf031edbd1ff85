// Stand-in for the Facebook SDK (sign-in, graph, share and app events services, not served here as a usable jar).
package com.facebook.applinks;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The deferred app link that brought this install, if any: setDeferredAppLink gives it, as the
 * test or the example that stands for Facebook's servers. It is handed out once, on the main
 * looper.
 */
public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private static Bundle deferred;
    private final Bundle argumentBundle;

    private AppLinkData(Bundle argumentBundle) {
        this.argumentBundle = argumentBundle;
    }

    public static synchronized void setDeferredAppLink(Bundle argumentBundle) {
        deferred = argumentBundle;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Bundle args;
            synchronized (AppLinkData.class) {
                args = deferred;
                deferred = null;
            }
            handler.onDeferredAppLinkDataFetched(args == null ? null : new AppLinkData(args));
        });
    }

    public Bundle getArgumentBundle() {
        return argumentBundle;
    }
}
