// Stand-in for the Facebook SDK (sign-in, graph, share and app events services, not served here as a usable jar).
package com.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Executor;

/**
 * sdkInitialize reports ready on the main looper.
 */
public class FacebookSdk {
    public interface InitializeCallback {
        void onInitialized();
    }

    /**
     * Ignored in this stub. The Facebook SDK runs its background work on the executor given here.
     */
    public static void setExecutor(Executor executor) {
    }

    public static void sdkInitialize(Context context, InitializeCallback callback) {
        Log.i("Facebook", "sdkInitialize");
        new Handler(Looper.getMainLooper()).post(callback::onInitialized);
    }

    public static void setIsDebugEnabled(boolean enabled) {
        Log.i("Facebook", "debug " + enabled);
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        Log.i("Facebook", "logging " + behavior);
    }
}
