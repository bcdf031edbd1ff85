// Stand-in for the AppLovin MAX SDK (an ad service, not served here as a usable jar).
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One SDK per app. initialize reports ready on the main looper.
 */
public class AppLovinSdk {
    private static final Map<Context, AppLovinSdk> INSTANCES = new WeakHashMap<>();
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private boolean initialized = false;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        return INSTANCES.computeIfAbsent(context.getApplicationContext(), c -> new AppLovinSdk());
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        Log.i("MAX", "initialize " + configuration.sdkKey);
        // Always succeeds in this stub, with an empty configuration. MAX first fetches its
        // configuration from its servers.
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }
}
